/*
 * Drives the mine tab against the test server and checks what it leads to: profile, prices and
 * version, the screens and web pages its entries open, the feedback form, the update flow for an
 * older installed build, and how often the operational popup shows. Clicks and server answers land
 * asynchronously, so most steps go through run or waitFor before the screen is read. The popup
 * tests depend on three pieces of state: the server's popup list in server.store, the PopupManager
 * singleton, and the per-user PopupData kept in the params cache.
 */
package com.calmetia.wordstudy.main;

import static com.calmetia.wordstudy.testing.Screens.shows;
import static com.calmetia.wordstudy.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.R;
import com.quatevex.common.Core;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.testing.Screens;
import com.calmetia.wordstudy.feedback.activity.FeedBackActivity;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.main.helper.PopupManager;
import com.calmetia.wordstudy.main.popup.PopupData;
import com.calmetia.wordstudy.setting.activity.AppSettingsActivity;
import com.calmetia.wordstudy.task.activity.TaskActivity;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import stubserver.Store;

/** The mine tab and what it opens: feedback, tasks, settings, invite, VIP, the update check. */
public class MineTest extends AppScenario {

    /**
     * Starts the app for this phone and waits until the home tab shows a word of book 101. It then
     * switches tabs and lets 300 ms pass, so the mine views exist before callers read or tap them.
     */
    static MainActivity mineTab(String phone) throws Exception {
        MainActivity main = HomeTest.startWithBook101(phone);
        waitFor("the home tab", () -> shows(main, "天地人"));
        main.findViewById(R.id.tab_layout_mine).performClick();
        run(300);
        return main;
    }

    /**
     * Pauses 520 ms before clicking so that consecutive calls in one test are more than half a
     * second apart. It returns the next intent started from main, which also takes that intent off
     * the queue.
     */
    private static Intent opens(MainActivity main, int viewId) {
        run(520);
        main.findViewById(viewId).performClick();
        return nextStarted(main);
    }

    /**
     * Fails unless the intent targets the DSBridge web screen, then returns the URL carried in its
     * DSParamBean extra.
     */
    private static String webUrl(Intent intent) {
        assertEquals(DSBridgeWebActivity.class.getName(), intent.getComponent().getClassName());
        return ((DSParamBean) intent.getSerializableExtra("DSParamBean")).getUrl();
    }

    /**
     * Besides the profile, two price labels and the version, each entry is tapped in turn, and
     * every tap must start exactly the screen or page asserted for it.
     */
    @Test
    public void mineTabShowsProfileAndVipOfferAndOpensItsLinks() throws Exception {
        MainActivity main = mineTab("13800000001");
        waitFor("the VIP offer", () -> shows(main, "年度会员"));
        // Prints the visible texts so a failing assertion below can be read against what the tab
        // actually showed.
        System.out.println("mine: " + ScreenText.of(main));
        assertTrue(shows(main, "小明"));
        assertTrue(shows(main, "三年级"));
        assertTrue(shows(main, "¥ 198元"));
        assertTrue(shows(main, "¥ 360元"));
        assertTrue(shows(main, "V1.5.1"));

        assertEquals(FeedBackActivity.class.getName(), opens(main, R.id.ll_feed_back).getComponent().getClassName());
        Intent task = opens(main, R.id.ll_daily_task);
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(AppSettingsActivity.class.getName(), opens(main, R.id.ll_app_settings).getComponent().getClassName());
        // the invite page gets the user's invite code from getuserinfo
        assertEquals(server.baseUrl() + "/files/page/userinvite.html?code="
                + UserSession.getInstance().getUserInfo().getInviteCode(), webUrl(opens(main, R.id.ll_invite)));
        assertTrue(webUrl(opens(main, R.id.tv_vip_buy)).endsWith("/files/page/vipcenter.html"));
        assertTrue(webUrl(opens(main, R.id.ll_about_us)).endsWith("/files/page/aboutus.html"));
        // The version row needs the same pause as opens, but it starts no activity: its result is
        // the toast from the server's update check.
        run(520);
        main.findViewById(R.id.rrl_version).performClick();
        waitFor("the update check's answer", () -> "已是最新版本".equals(Screens.toast()));
    }

    /**
     * Starts straight on the feedback screen with a saved session, so the user is signed in
     * without going through the main screen.
     */
    @Test
    public void feedbackWithEmptyTextIsRefusedHereAndAFilledOneIsSaved() throws Exception {
        Store.User user = server.store.createUser("13900000011", "e14fcd72fc01736928c70c08a0328de5");
        saveSession(user.phone);
        FeedBackActivity screen = launch(FeedBackActivity.class);
        // Submits with both fields empty; the refusal must come from the app, as the server's
        // record below stays untouched.
        tap(screen, "提交");
        run(500);
        assertEquals("请填写意见信息", Screens.toast());
        assertTrue(shows(screen, "请填写意见信息"));
        // No feedback key in the user's data proves that no request reached the server.
        assertEquals(null, user.data.get("feedback"));

        ((EditText) screen.findViewById(R.id.login_et_feed_info)).setText("听写的声音太快了");
        ((EditText) screen.findViewById(R.id.login_et_phone)).setText("13900000011");
        tap(screen, "提交");
        // A successful submit closes the screen, so this wait also confirms that the server
        // answered.
        waitFor("the screen closes", screen::isFinishing);
        assertEquals("意见反馈成功", Screens.toast());
        // The server keeps feedback as an array per user, and after one submit it must hold
        // exactly one entry with both fields.
        JSONArray saved = (JSONArray) user.data.get("feedback");
        assertEquals(1, saved.size());
        assertEquals("听写的声音太快了", saved.getJSONObject(0).getString("content"));
        assertEquals("13900000011", saved.getJSONObject(0).getString("phone"));
        assertFalse(shows(screen, "请填写意见信息"));
    }

    /**
     * Robolectric's package info is edited before the app starts, so the installed version the app
     * reports is the older one.
     */
    @Test
    public void olderAppShowsTheUpdateNoticeAndDownloadsTheNewPackage() throws Exception {
        // the device has an older build of the app installed
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).versionName = "1.4.0";
        // Allows this package to request installs, so the finished download can be handed to the
        // installer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = HomeTest.startWithBook101("13800000001");
        waitFor("the update notice", () -> Screens.dialogText().contains("立即更新"));
        System.out.println("update notice: " + Screens.dialogText());
        assertTrue(Screens.dialogText().toString().contains("新增古诗"));
        Screens.dialog().findViewById(R.id.btn_update).performClick();
        // The download runs in the background, so the wait allows up to 20000 ms instead of the
        // default.
        waitFor("the package downloaded and handed to the installer", () -> {
            Intent next = Shadows.shadowOf(main).peekNextStartedActivity();
            return next != null;
        }, 20000);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent install = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(install.getData().toString().endsWith("/download/wordstudy.apk"));
        // The file the install intent points to is read from the external cache directory and
        // opened as a zip archive.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "download/wordstudy.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry e = zip.getEntry("META-INF/stand-in.txt");
            // The entry's declared size sizes the buffer, and readFully fails if fewer bytes
            // arrive, so the comparison sees the whole entry.
            byte[] text = new byte[(int) e.getSize()];
            new DataInputStream(zip.getInputStream(e)).readFully(text);
            assertEquals("the new version's package from the server",
                    "backend stand-in package wordstudy-1.5.1.apk", new String(text, StandardCharsets.UTF_8));
        }
    }

    /**
     * A dialog counts as the operational popup only if it has the iv_image view; any other dialog,
     * such as the update notice, gives false.
     */
    private static boolean popupShowing() {
        android.app.Dialog d = Screens.dialog();
        return d != null && d.findViewById(R.id.iv_image) != null;
    }

    /** A member since yesterday whose membership ends in 30 days ({@code now} in seconds). */
    private Store.User member(String phone, long now) {
        // With now = 1,000,000 the stored member object gets startTime 913,600 and endTime
        // 3,592,000, both in seconds.
        Store.User user = server.store.createUser(phone, "e14fcd72fc01736928c70c08a0328de5");
        user.data.put("member", com.alibaba.fastjson.JSON.parseObject(
                "{\"status\":1,\"startTime\":" + (now - 86400) + ",\"endTime\":" + (now + 30L * 86400) + "}"));
        return user;
    }

    @Test
    public void memberSeesTheOperationalPopupOnceADayAndTheExpiryOnMine() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Store.User user = member("13900000031", now);
        MainActivity main = mineTab(user.phone);
        waitFor("the operational popup", MineTest::popupShowing);
        Screens.dialog().findViewById(R.id.iv_close).performClick();
        run(300);
        assertFalse(popupShowing());
        // Formats the same endTime in milliseconds with the JVM's default time zone, so the
        // expected date matches the one the tab prints.
        String expiry = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((now + 30L * 86400) * 1000));
        waitFor("the member's expiry", () -> shows(main, "会员到期日：" + expiry));
        // A member's tab replaces the VIP offer with the expiry date.
        assertFalse(shows(main, "年度会员"));

        // the app is started again the same day: popupNum is 1, so no second showing
        main.finish();
        MainActivity again = HomeTest.startWithBook101(user.phone);
        waitFor("the home tab", () -> shows(again, "天地人"));
        // Two seconds give a popup time to appear if it were going to; only then does its absence
        // mean something.
        run(2000);
        assertFalse(popupShowing());
    }

    @Test
    public void aPopupOfTwoADayIsCountedAgainOnANewDay() throws Exception {
        Store.User user = member("13900000032", System.currentTimeMillis() / 1000);
        // Edits the server's first popup in place, so the app reads popupNum 2 on its next fetch.
        JSONObject popup = server.store.data("popups").getJSONArray("popups").getJSONObject(0);
        popup.put("popupNum", 2);
        // a new process: no popup list left in the manager by an earlier test
        java.lang.reflect.Field left = PopupManager.class.getDeclaredField("popups");
        left.setAccessible(true);
        left.set(PopupManager.getInstance(), null);
        try {
            // the member saw it once yesterday
            PopupData yesterday = new PopupData();
            yesterday.setPopupId(popup.getString("popupId"));
            yesterday.setPopupNum(2);
            yesterday.setShowTimes(1);
            yesterday.setTime(System.currentTimeMillis() - 86400000L);
            // The cache key joins the user id, "_popup_" and the popup id; a record under any
            // other key would not be found for this user.
            Core.getParamsCacheManager().putObject(user.userId + "_popup_" + popup.getString("popupId"), yesterday);

            MainActivity main = HomeTest.startWithBook101(user.phone);
            waitFor("today's first showing", MineTest::popupShowing);
            Screens.dialog().findViewById(R.id.iv_close).performClick();
            run(300);
            main.finish();
            // started again the same day: the second of today's two showings
            HomeTest.startWithBook101(user.phone);
            // Checks every dialog shown so far, not only the one Screens.dialog returns, for one
            // still showing that has the popup image.
            waitFor("today's second showing", () -> ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> d.isShowing() && d.findViewById(R.id.iv_image) != null));
        } finally {
            // Puts popupNum back to 1 even when an assertion fails, so the shared entry is left as
            // the other popup test expects it.
            popup.put("popupNum", 1);
        }
    }
}
