/*
 * Exercises app start from LauncherActivity. It covers the user agreement on a fresh install,
 * accepting or rejecting it, a saved token leading to the main screen and its three tabs, an
 * unreachable API host, and where the image disk cache is placed. Tests launch activities, then
 * either wait on a condition or run the looper for a fixed number of milliseconds. They read the
 * next started intent to see where navigation went.
 */
package com.calmetia.wordstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.dialog.RegistProtocolDialog;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.user.login.LoginActivity;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialRequestBean;
import com.calmetia.wordstudy.wordstudybase.http.HostStrategyFactory;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.quatevex.common.constant.Net;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.image.ImageLoader2;


import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calmetia.wordstudy.main.fragment.TabCourseFragment;
import com.calmetia.wordstudy.main.fragment.TabHomeFragment;
import com.calmetia.wordstudy.main.fragment.TabMineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

import stubserver.Store;

/**
 * Tests that need a logged-in user call saveSession before launching. The others start with no
 * session and so meet the agreement dialog.
 */
public class StartPathTest extends AppScenario {

    /**
     * Checks both the type and isShowing, because the latest dialog may be another kind or already
     * dismissed.
     */
    private static RegistProtocolDialog agreementDialog() {
        waitFor("the agreement dialog", () -> ShadowDialog.getLatestDialog() instanceof RegistProtocolDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (RegistProtocolDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void freshInstallShowsAgreementThenLogin() {
        LauncherActivity launcher = launch(LauncherActivity.class);
        Dialog dialog = agreementDialog();
        // Prints the dialog's visible texts to the log only. Nothing asserts on them.
        System.out.println("agreement: " + ScreenText.of(dialog.getWindow().getDecorView()));
        // Accepting should make the launcher start the login screen, which is read from the next
        // started intent.
        dialog.findViewById(R.id.tv_agree).performClick();
        Intent next = nextStarted(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedTokenGoesThroughTokenLoginToMainScreen() throws Exception {
        Store.User user = saveSession("13800000001");

        LauncherActivity launcher = launch(LauncherActivity.class);
        // With a saved session, follow() chases the launcher's started activities to where the app
        // settles, expected to be MainActivity.
        Activity main = follow(launcher);
        assertTrue(main instanceof MainActivity);
        // Gives the main screen 500 ms to load the user's data before its text is searched for the
        // nickname.
        run(500);
        assertTrue(ScreenText.of(main).contains(user.nickName));
        int[] tabs = {R.id.tab_layout_home, R.id.tab_layout_message, R.id.tab_layout_mine};
        Class<?>[] pages = {TabHomeFragment.class, TabCourseFragment.class, TabMineFragment.class};
        // Walks from the last tab back to the first, so each click selects a tab other than the
        // one just checked.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            run(300);
            Fragment shown = null;
            // Keeps the last visible fragment in the manager's list. Hidden tab pages are skipped.
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown = f;
                }
            }
            assertNotNull("tab " + i + " opens a page", shown);
            // Tabs and page classes pair by index. For example, index 1, tab_layout_message, must
            // show TabCourseFragment.
            assertEquals(pages[i], shown.getClass());
        }
    }

    @Test
    public void rejectingTheAgreementShowsToastAndGoesNowhere() {
        LauncherActivity launcher = launch(LauncherActivity.class);
        Dialog dialog = agreementDialog();
        dialog.findViewById(R.id.tv_reject).performClick();
        // 1.5 s of looper time lets any delayed navigation happen, so the null next-activity check
        // below means something.
        run(1500);
        assertEquals(launcher.getString(R.string.toast_register_agreement), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(Shadows.shadowOf(launcher).getNextStartedActivity());
        // The agreement flag must still read false, which is also the default when the key is
        // absent.
        assertFalse(AppParamsManager.getInstance().getCacheManager().getValue("is_agree_protocol", Boolean.class, false));
    }

    @Test
    public void unreachableServerStillReachesAgreementAndRequestsReportNetworkError() throws Exception {
        int closedPort;
        // Port 0 asks the system for a free port. Closing the socket leaves a port nobody listens
        // on, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // Points the API host at the closed port before launch, so every request from the app
        // fails to connect.
        AppParamsManager.getInstance().getCacheManager()
                .putBoth(HostStrategyFactory.CUSTOM_API_HOST_KEY, "http://127.0.0.1:" + closedPort);

        LauncherActivity launcher = launch(LauncherActivity.class);
        assertTrue(agreementDialog().isShowing());
        assertNull(Shadows.shadowOf(launcher).getNextStartedActivity());

        // A one-element array lets the anonymous callback write the outcome. Null means no answer
        // yet.
        final Integer[] code = new Integer[1];
        LoadDataModel.getCourseList(new DataCallBack<TeachingMaterialRequestBean>() {
            @Override
            public void onSuccess(TeachingMaterialRequestBean o) {
                // Success is recorded as the SUCCESS code, so the assert below tells it apart from
                // the expected connect error.
                code[0] = Net.HttpErrorCode.SUCCESS;
            }

            @Override
            public void onError(int errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        waitFor("the course request to fail", () -> code[0] != null);
        assertEquals(Net.HttpErrorCode.NET_CONNECT_ERROR, (int) code[0]);
    }

    @Test
    public void imageCacheGoesToTheFolderGivenAtStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cache folder under the app's internal cache directory.
        File dir = new File(app.getCacheDir(), "images");
        ImageLoader2.initCache(app, 10, dir.getPath());
        // The clear runs on a separate thread that is joined before the check, since Glide does
        // not allow clearing its disk cache on the main thread.
        Thread clear = new Thread(() -> ImageLoader2.clearDiskCache(app));
        clear.start();
        clear.join();
        assertTrue("Glide keeps its disk cache in " + dir, dir.isDirectory());
    }
}
