package com.calmetia.wordstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.calmetia.wordstudy.dialog.RegistProtocolDialog;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.user.login.LoginActivity;


import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calmetia.wordstudy.main.fragment.TabCourseFragment;
import com.calmetia.wordstudy.main.fragment.TabHomeFragment;
import com.calmetia.wordstudy.main.fragment.TabMineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class StartPathTest extends AppScenario {

    private static RegistProtocolDialog agreementDialog() {
        waitFor("the agreement dialog", () -> ShadowDialog.getLatestDialog() instanceof RegistProtocolDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (RegistProtocolDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void freshInstallShowsAgreementThenLogin() {
        LauncherActivity launcher = launch(LauncherActivity.class);
        Dialog dialog = agreementDialog();
        System.out.println("agreement: " + ScreenText.of(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.tv_agree).performClick();
        Intent next = nextStarted(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedTokenGoesThroughTokenLoginToMainScreen() throws Exception {
        Store.User user = saveSession("13800000001");

        LauncherActivity launcher = launch(LauncherActivity.class);
        Activity main = follow(launcher);
        assertTrue(main instanceof MainActivity);
        run(500);
        assertTrue(ScreenText.of(main).contains(user.nickName));
        int[] tabs = {R.id.tab_layout_home, R.id.tab_layout_message, R.id.tab_layout_mine};
        Class<?>[] pages = {TabHomeFragment.class, TabCourseFragment.class, TabMineFragment.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            run(300);
            Fragment shown = null;
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown = f;
                }
            }
            assertNotNull("tab " + i + " opens a page", shown);
            assertEquals(pages[i], shown.getClass());
        }
    }
}
