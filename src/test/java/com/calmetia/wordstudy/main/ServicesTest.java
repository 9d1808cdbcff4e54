/*
 * Checks work done beside the screens: the push token the app registers on the server, custom push
 * messages becoming a single notification that brings the app forward through
 * NotificationTransferService, statistics written to the local tidocount.db and then uploaded to
 * the server's log store and deleted, and sharing an invite link to WeChat from the invite web
 * page, the study-result share helper and the invite screen. The helpers read server-side state
 * directly: the pushDevices object in a user's data, the static STORES map of
 * stubserver.LogEndpoints through reflection, and row counts in the app's database.
 */
package com.calmetia.wordstudy.main;

import static com.calmetia.wordstudy.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.testing.Screens;
import com.calmetia.wordstudy.course.WeChatOnDevice;
import com.calmetia.wordstudy.invite.activity.InviteShowActivity;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.push.NotificationTransferService;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.BridgePage;
import com.calmetia.wordstudy.utils.StudyResultShareHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import wendu.dsbridge.DWebView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** What runs beside the screens: push, statistics upload, the share sheet. */
public class ServicesTest extends AppScenario {

    /**
     * Returns the first entry of the user's pushDevices, or null when it is missing or empty. With
     * several devices the order of values() decides which one comes back, so the tests rely on a
     * single device.
     */
    private static JSONObject pushDevice(Store.User user) {
        JSONObject devices = user.data.getJSONObject("pushDevices");
        return devices == null || devices.isEmpty() ? null : (JSONObject) devices.values().iterator().next();
    }

    @Test
    public void pushTokenIsUploadedAndACustomMessageBecomesANotificationThatOpensTheApp() throws Exception {
        Store.User user = server.store.createUser("13900000041", "e14fcd72fc01736928c70c08a0328de5");
        MainActivity main = HomeTest.startWithBook101(user.phone);
        waitFor("the home tab", () -> shows(main, "天地人"));
        // Both checks are needed because the device entry can exist before its deviceTokens array
        // does.
        waitFor("the device's push token on the server", () -> pushDevice(user) != null
                && pushDevice(user).getJSONArray("deviceTokens") != null);
        JSONObject token = pushDevice(user).getJSONArray("deviceTokens").getJSONObject(0);
        assertEquals("the token the push service gave this device", 44, token.getString("token").length());
        assertEquals(1, token.getIntValue("pushChannel"));
        assertEquals("APP_TYPE_WORD", pushDevice(user).getString("appType"));
        Application app = RuntimeEnvironment.getApplication();

        // the push service hands over a custom message for this user
        UmengMessageHandler handler = ReflectionHelpers.getField(PushAgent.getInstance(app), "messageHandler");
        UMessage message = new UMessage();
        // The custom JSON carries a msgId, the title and subtitle the notification must show, and
        // this user's id.
        message.custom = "{\"msgId\":\"m2001\",\"title\":\"今日任务\",\"subTitle\":\"签到领金豆\",\"userId\":\"" + user.userId + "\"}";
        handler.dealWithCustomMessage(app, message);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> !Shadows.shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("今日任务", Shadows.shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("签到领金豆", Shadows.shadowOf(shown.get(0)).getContentText().toString());

        // A second delivery with the same msgId. One second of run time gives a second
        // notification the chance to appear before the count is checked.
        handler.dealWithCustomMessage(app, message);
        run(1000);
        assertEquals("the same message is shown once", 1, Shadows.shadowOf(nm).getAllNotifications().size());

        // tapping it
        PendingIntent tap = shown.get(0).contentIntent;
        // The notification's PendingIntent holds an intent for the transfer service rather than
        // for an activity. The test starts that service itself with the saved intent, using flags
        // 0 and start id 1.
        Intent toService = Shadows.shadowOf(tap).getSavedIntent();
        assertEquals(NotificationTransferService.class.getName(), toService.getComponent().getClassName());
        Robolectric.buildService(NotificationTransferService.class, toService).create().startCommand(0, 1);
        // The activity is started from the application context, so it is looked for on the
        // application's shadow and not on main.
        waitFor("the app brought forward", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** What the server's log store received, by logstore. */
    @SuppressWarnings("unchecked")
    private static Map<String, List<JSONObject>> logStores() {
        try {
            Field f = Class.forName("stubserver.LogEndpoints").getDeclaredField("STORES");
            f.setAccessible(true);
            return (Map<String, List<JSONObject>>) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int rows(String table) {
        // Opens the app's database read-only and returns the row count of a table; the name is
        // joined into the SQL, so callers pass only fixed table names. The cursor closes before
        // the database does.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("tidocount.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /**
     * True when any received log in that store has contents[key] equal to value; a store that has
     * received nothing gives false. Each log must carry a contents object.
     */
    private static boolean received(String store, String key, String value) {
        List<JSONObject> logs = logStores().get(store);
        if (logs == null) {
            return false;
        }
        for (JSONObject log : logs) {
            if (value.equals(log.getJSONObject("contents").getString(key))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void statisticsAreStoredThenUploadedToTheLogStoreAndDeleted() throws Exception {
        Store.User user = server.store.createUser("13900000051", "e14fcd72fc01736928c70c08a0328de5");
        MainActivity main = HomeTest.startWithBook101(user.phone);
        waitFor("the home tab", () -> shows(main, "天地人"));
        // Uploads are batched in the background, so both waits allow 20000 ms.
        waitFor("the start-up record uploaded", () -> logStores().containsKey("word_startup"), 20000);

        // Opening the message tab shows the course page, whose page view is recorded as
        // classic_course.
        main.findViewById(R.id.tab_layout_message).performClick();
        waitFor("the course page's view record uploaded", () -> received("word_pv", "page", "classic_course"), 20000);
        JSONObject pv = null;
        // The loop keeps the last matching record, which holds if the page was logged more than
        // once.
        for (JSONObject log : logStores().get("word_pv")) {
            if ("classic_course".equals(log.getJSONObject("contents").getString("page"))) {
                pv = log;
            }
        }
        assertEquals("1", pv.getJSONObject("contents").getString("status"));
        assertEquals(user.userId, pv.getJSONObject("contents").getString("user_id"));
        assertTrue(pv.getLongValue("time") > 0);
        // Rows are deleted only after upload, so both tables reaching zero shows the upload
        // finished.
        waitFor("uploaded rows deleted", () -> rows("word_pv") == 0 && rows("word_startup") == 0);
    }

    @Test
    public void invitePageOpensTheShareSheetAndWeChatGetsTheLink() throws Exception {
        // Makes WeChat look installed, so the share sheet offers it and sharing produces an intent
        // that isFor recognises.
        WeChatOnDevice.install();
        MainActivity main = MineTest.mineTab("13800000001");
        waitFor("the mine tab", () -> shows(main, "邀请好友"));
        run(520);
        main.findViewById(R.id.ll_invite).performClick();
        Activity web = follow(main);
        DWebView view = Screens.find(web.getWindow().getDecorView(), DWebView.class);
        String link = server.baseUrl() + "/files/page/userinvite.html?code=WS1";
        // Calls the page bridge's parent.share with callback id cb1, as the web page would, and
        // returns the bridge's answer. The link is supplied by the call itself, so the test checks
        // that it reaches WeChat unchanged.
        String answer = new BridgePage((android.webkit.WebView) view.getView()).call("parent.share", JSON.parseObject(
                "{\"title\":\"一起来识字\",\"content\":\"我在用识字，快来一起学\",\"url\":\"" + link + "\"}"), "cb1");
        assertEquals("{\"code\":0}", answer);
        waitFor("the share sheet", () -> Screens.dialog() != null);
        Dialog sheet = Screens.dialog();
        assertTrue(Screens.dialogText().contains("分享到"));
        RecyclerView items = sheet.findViewById(R.id.recycler_view);
        assertEquals("朋友圈 and 微信好友", 2, items.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out, so
        // the click waits for it.
        waitFor("the sheet laid out", () -> items.findViewHolderForAdapterPosition(1) != null);
        items.findViewHolderForAdapterPosition(1).itemView.performClick(); // 微信好友
        Intent toWeChat = nextStarted(web);
        assertTrue(String.valueOf(toWeChat), WeChatOnDevice.isFor(toWeChat));
        // The share data arrives as intent extras under these keys, one each for the title, the
        // description and the page URL.
        assertEquals("一起来识字", toWeChat.getStringExtra("_wxobject_title"));
        assertEquals("我在用识字，快来一起学", toWeChat.getStringExtra("_wxobject_description"));
        assertEquals(link, toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
    }

    @Test
    public void aStudyResultSharedWithoutAPictureSendsTheInviteLinkToWeChat() throws Exception {
        WeChatOnDevice.install();
        // The mine tab is opened first, so the signed-in user's info has loaded before the share
        // runs.
        MainActivity main = MineTest.mineTab("13800000001");
        waitFor("the mine tab", () -> shows(main, "邀请好友"));
        // Shares a study result with no picture; the assertion below expects the user's invite
        // link to be sent instead.
        new StudyResultShareHelper(main, 101, 1, 60, 3).share();
        Intent toWeChat = nextStarted(main);
        assertTrue(String.valueOf(toWeChat), WeChatOnDevice.isFor(toWeChat));
        assertEquals(server.baseUrl() + "/files/page/userinvite.html?code=WS100001", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
    }

    @Test
    public void theInvitePagesSendButtonSendsTheInviteLinkToAWeChatFriend() throws Exception {
        WeChatOnDevice.install();
        MainActivity main = MineTest.mineTab("13800000001");
        waitFor("the mine tab", () -> shows(main, "邀请好友"));
        // Launched directly rather than through a tap; the 520 ms pause keeps the button's click
        // from being ignored as too soon after the launch.
        InviteShowActivity invite = launch(InviteShowActivity.class);
        run(520);
        invite.findViewById(R.id.tv_send_friends).performClick();
        Intent toWeChat = nextStarted(invite);
        assertTrue(String.valueOf(toWeChat), WeChatOnDevice.isFor(toWeChat));
        assertEquals(server.baseUrl() + "/files/page/userinvite.html?code=WS100001", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
    }
}
