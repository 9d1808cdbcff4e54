/*
 * Tests the course features against the test server's Store. They cover the course tab's category
 * albums and bought courses, and the audio album playing its free trials in turn and offering to
 * buy a locked item. They also cover the video album's mobile-data prompt, control bar and player
 * error, and buying a course or redeeming a code. ShadowMediaPlayer records each source handed to
 * the platform player. WeChat exists only as an installed package record, so payment ends at an
 * intent to it. An order counts as paid only when a test sets its tradeStatus to 1.
 */
package com.calmetia.wordstudy.course;

import static com.calmetia.wordstudy.testing.Screens.shows;
import static com.calmetia.wordstudy.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.audio.activity.CourseAudioDetailsActivity;
import com.calmetia.wordstudy.course.audio.view.AudioPlayerHeaderView;
import com.calmetia.wordstudy.course.video.activity.BuyCoursesActivity;
import com.calmetia.wordstudy.course.video.activity.CourseVideoDetailsActivity;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.main.fragment.MineCourseFragment;
import com.calmetia.wordstudy.main.fragment.TabCourseFragment;
import com.calmetia.wordstudy.pay.PayManager;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.testing.Screens;
import com.quatevex.ui.uibase.widget.refreshlayout.SmartRefreshLayout;
import com.quatevex.videoplayerlib.controller.BasePlayController;
import com.quatevex.videoplayerlib.view.VodPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** The course tab, the audio and video albums with their players, and buying a course. */
public class CourseTest extends AppScenario {

    /**
     * Saves the phone's session, then opens MainActivity on tab index 1, the course tab, through
     * KEY_FRAGMENT_TAB.
     */
    private static MainActivity courseTab(String phone) {
        saveSession(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_FRAGMENT_TAB, 1);
        return launch(MainActivity.class, intent);
    }

    /** A paid order of the album, which only a test may make (billing never pays). */
    static void paidOrder(Store.User user, long albumId) {
        JSONObject order = new JSONObject();
        // The order id is T plus the album id, for example T2001. It is also the map key, so a
        // second call for the same album replaces the order instead of adding one.
        order.put("orderId", "T" + albumId);
        order.put("tradeNo", "test");
        order.put("albumId", albumId);
        // 1 marks the order paid. The purchase test shows that an unpaid order has 0.
        order.put("tradeStatus", 1);
        JSONObject orders = user.data.getJSONObject("orders");
        // A user without orders first gets an empty orders object stored on their data.
        if (orders == null) {
            orders = new JSONObject();
            user.data.put("orders", orders);
        }
        orders.put(order.getString("orderId"), order);
    }

    @Test
    public void courseTabListsTheCategoryAlbumsAndMyBoughtCourses() {
        // A newly created user, so no course has been bought yet.
        Store.User user = server.store.createUser("13900000004", "e14fcd72fc01736928c70c08a0328de5");
        MainActivity main = courseTab(user.phone);
        // Only the default category loads first. 儿歌识字 belongs to the other category, hence the
        // assertFalse below.
        waitFor("the default category's albums", () -> shows(main, "汉字动画课"));
        System.out.println("course tab: " + ScreenText.of(main));
        assertTrue(shows(main, "视频 3集"));
        assertTrue(shows(main, "古诗朗读"));
        assertFalse(shows(main, "儿歌识字"));

        tap(main, "古诗词");
        waitFor("the other category's albums", () -> shows(main, "儿歌识字") && !shows(main, "汉字动画课"));
        tap(main, "儿歌识字");
        Intent next = nextStarted(main);
        assertEquals(CourseAudioDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The album id travels as a long extra: 2003 for 儿歌识字.
        assertEquals(2003L, next.getLongExtra(CourseAudioDetailsActivity.ALBUM_ID, 0));

        tap(main, "我的课程");
        // The course tab is found by its simple class name used as the tag. Its child fragments
        // are then searched for the bought-course list.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(TabCourseFragment.class.getSimpleName());
        Fragment mine = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MineCourseFragment) {
                mine = f;
            }
        }
        View mineView = mine.getView();
        // 暂无数据 is the empty-list text.
        waitFor("nothing bought yet", () -> Screens.text(mineView, "暂无数据") != null);
        // Adds a paid order directly in the store. The list shows it only after the refresh below.
        paidOrder(user, 2001);
        ((SmartRefreshLayout) mineView.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor("the bought course after a pull", () -> Screens.text(mineView, "汉字动画课") != null);
    }

    /**
     * The sources handed to the platform player, in order. Each plays as a 20 s clip; a video
     * (content ids 3xxxx) shows its first frame at once, as a device's decoder reports it.
     */
    private static List<String> playerSources() {
        // Shared with the caller, so sources appear in the list as the player asks for them.
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The shadow source keeps the URL in its dataSource field, read by reflection.
            String url = ReflectionHelpers.getField(source, "dataSource");
            played.add(url);
            // 20000 ms duration and 0 ms preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(20000, 0);
            // Sources whose content id starts with 3, such as 30011, are videos and report
            // rendering start 1 ms into playback.
            if (url.contains("/files/audio/3")) {
                info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
            return info;
        });
        return played;
    }

    private static String audioUrl(String contentId) {
        // Every content file, audio or video, is served under /files/audio/ with a .wav ending.
        return server.baseUrl() + "/files/audio/" + contentId + ".wav";
    }

    @Test
    public void audioAlbumPlaysItsTrialsInTurnAndAsksToBuyTheLockedOne() {
        saveSession("13800000001");
        List<String> played = playerSources();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseAudioDetailsActivity.class)
                .putExtra(CourseAudioDetailsActivity.ALBUM_ID, 2002L);
        CourseAudioDetailsActivity album = launch(CourseAudioDetailsActivity.class, intent);
        AudioPlayerHeaderView header = album.findViewById(R.id.audio_player_view);
        // The album starts its first trial without any tap.
        waitFor("the first trial to play", () -> played.size() == 1 && header.isPlayering());
        System.out.println("audio album: " + ScreenText.of(album));
        // startsWith allows anything appended after the file name.
        assertTrue(played.get(0), played.get(0).startsWith(audioUrl("40021")));
        assertTrue(shows(album, "目录(3)"));
        assertTrue(shows(album, "购买：9.9"));
        assertTrue(Screens.text(album.findViewById(R.id.audio_player_view), "静夜思") != null);

        album.findViewById(R.id.button_play_next).performClick();
        waitFor("the next trial", () -> played.size() == 2);
        assertTrue(played.get(1), played.get(1).startsWith(audioUrl("40022")));
        // Lets the second trial settle before asking for the next one.
        run(600);
        album.findViewById(R.id.button_play_next).performClick();
        // After 1.5 s the count must still be 2, because the third item is locked and is never
        // requested.
        run(1500);
        assertEquals("the locked third item is not asked for", 2, played.size());
        // Going back from the second trial plays the first again, as a third source.
        album.findViewById(R.id.button_play_last).performClick();
        waitFor("back to the first", () -> played.size() == 3);
        assertTrue(played.get(2).startsWith(audioUrl("40021")));

        // Tapping the locked item opens the buy tips instead of playing.
        tap(album, "咏鹅");
        waitFor("the buy tips", () -> Screens.dialogText().contains("仅限9.9元"));
        Screens.dialog().findViewById(R.id.tv_buy).performClick();
        Intent buy = nextStarted(album);
        assertEquals(BuyCoursesActivity.class.getName(), buy.getComponent().getClassName());
        // The buy screen gets album 2002 as a String content id and 12 as the content type.
        assertEquals("2002", buy.getStringExtra(BuyCoursesActivity.KEY_CONTENT_ID));
        assertEquals(12, buy.getIntExtra(BuyCoursesActivity.KEY_CONTENT_TYPE, 0));
    }

    @Test
    public void videoAlbumWaitsForConsentOnMobileDataThenPlaysTheTrial() {
        saveSession("13800000001");
        List<String> played = playerSources();
        // On mobile data the album must wait for consent before playing.
        CourseVideoDetailsActivity album = openVideoAlbumOn(ConnectivityManager.TYPE_MOBILE);
        waitFor("the mobile-data prompt", () -> shows(album, "当前为非WiFi网络"));
        System.out.println("video album: " + ScreenText.of(album));
        assertTrue(played.isEmpty());
        assertTrue(shows(album, "目录(3)"));
        assertTrue(shows(album, "购买：19.9元"));

        // The prompt's retry button acts as consent.
        album.findViewById(R.id.tv_player_prompt_retry).performClick();
        VodPlayerView player = album.findViewById(R.id.video_player);
        // Waits until Screens.deliverSurfaces reports at least one surface handed to the player.
        waitFor("the player's picture", () -> Screens.deliverSurfaces(player) > 0);
        waitFor("the trial to play", () -> played.size() == 1 && player.isPlaying());
        // Video trial 30011 is served from the same files path as the audio.
        assertTrue(played.get(0), played.get(0).startsWith(audioUrl("30011")));
        assertFalse(shows(album, "当前为非WiFi网络"));

        tap(album, "第2讲 山和水");
        waitFor("the buy tips", () -> Screens.dialogText().contains("仅限19.9元"));
        // Still one source: the locked lesson was not loaded.
        assertEquals(1, played.size());
    }

    @Test
    public void aTapShowsTheVideoControlBarAgainAfterItHidItself() {
        saveSession("13800000001");
        playerSources();
        CourseVideoDetailsActivity album = openVideoAlbumOn(ConnectivityManager.TYPE_WIFI);
        VodPlayerView player = album.findViewById(R.id.video_player);
        waitFor("the player's picture", () -> Screens.deliverSurfaces(player) > 0);
        waitFor("the trial to play", player::isPlaying);
        View controller = Screens.find(player, BasePlayController.class);
        View bar = player.findViewById(R.id.ll_player_layout_bottom);

        // The first tap shows the bottom bar, which then hides itself after a while.
        controller.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        waitFor("the bar to hide itself", () -> bar.getVisibility() != View.VISIBLE);
        controller.performClick();
        assertEquals("one tap shows the bar again", View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void aVideoWhoseSourceCannotBeSetShowsThePlayerError() {
        saveSession("13800000001");
        ShadowMediaPlayer.setMediaInfoProvider(source -> null); // the player takes no source, as with a broken url
        CourseVideoDetailsActivity album = openVideoAlbumOn(ConnectivityManager.TYPE_WIFI);
        VodPlayerView player = album.findViewById(R.id.video_player);
        waitFor("the player's picture", () -> Screens.deliverSurfaces(player) > 0);
        // The error text appears after the surface arrives, and isError must agree.
        waitFor("the player's error", () -> shows(album, "视频播放出错了"));
        assertTrue(player.isError());
    }

    /** Video album 2001, opened while the device is on the given network type. */
    private CourseVideoDetailsActivity openVideoAlbumOn(int networkType) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set on the shadow ConnectivityManager before launch, so the activity sees
        // that type when it starts.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoDetailsActivity.class)
                .putExtra(CourseVideoDetailsActivity.ALBUM_ID, 2001L);
        return launch(CourseVideoDetailsActivity.class, intent);
    }

    private static JSONObject orders(Store.User user) {
        JSONObject o = user.data.getJSONObject("orders");
        // A user without orders yields an empty object, so size() gives 0.
        return o == null ? new JSONObject() : o;
    }

    /** Leaving the screen for WeChat and coming back to it. */
    private static void awayAndBack(ActivityController<?> screen) {
        // Pause and stop, give the looper 300 ms, then restart and resume, as when returning from
        // another app.
        screen.pause().stop();
        run(300);
        screen.restart().resume();
    }

    @Test
    public void buyingACourseLeavesItLockedWhileTheOrderIsUnpaid() throws Exception {
        // saveSession returns the store user of a freshly created account, so it starts with no
        // orders.
        Store.User user = saveSession(server.store.createUser("13900000003", "e14fcd72fc01736928c70c08a0328de5").phone);
        playerSources();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseAudioDetailsActivity.class)
                .putExtra(CourseAudioDetailsActivity.ALBUM_ID, 2002L);
        CourseAudioDetailsActivity album = launch(CourseAudioDetailsActivity.class, intent);
        waitFor("the buy bar", () -> shows(album, "购买：9.9元"));
        tap(album, "购买：9.9元");
        // Built through a controller rather than launch, so awayAndBack can later pause, stop and
        // resume it.
        ActivityController<BuyCoursesActivity> screen = Robolectric.buildActivity(BuyCoursesActivity.class,
                nextStarted(album)).setup();
        BuyCoursesActivity buy = screen.get();
        waitFor("the order preview", () -> shows(buy, "立即支付 9.9元"));
        System.out.println("buy: " + ScreenText.of(buy));
        assertTrue(shows(buy, "古诗朗读"));
        assertTrue(shows(buy, "共3讲"));
        assertTrue(shows(buy, "微信支付"));
        // The order count before paying. The new order is later taken at this index.
        int before = orders(user).size();

        tap(buy, "立即支付");
        run(1000);
        assertEquals("no WeChat on the device: no order", before, orders(user).size());

        // Installs only a package record that the WeChat SDK accepts. No WeChat code runs.
        WeChatOnDevice.install();
        tap(buy, "立即支付");
        waitFor("the order", () -> orders(user).size() == before + 1);
        // Takes the value at position before, for example 0 for a user who had none, as the new
        // order.
        JSONObject order = (JSONObject) orders(user).values().toArray()[before];
        // 9.9 on screen is stored as 990, in hundredths of the unit.
        assertEquals(990L, order.getLongValue("price"));
        // 0 means the order was created but not paid.
        assertEquals(0, order.getIntValue("tradeStatus"));
        Intent toWeChat = nextStarted(buy);
        // The SDK's payment request leaves as an intent to the WeChat package.
        assertTrue(String.valueOf(toWeChat), WeChatOnDevice.isFor(toWeChat));

        // Coming back while the order is still unpaid must leave the buy screen open.
        awayAndBack(screen);
        run(1500);
        assertFalse("unpaid: the screen stays", buy.isFinishing());
        assertTrue(shows(buy, "立即支付 9.9元"));
        assertTrue("the album stays locked", shows(album, "购买：9.9元"));

        order.put("tradeStatus", 1); // paid, as only a test may say
        // Once the order is marked paid, the next return closes the screen with a 购买成功 toast and
        // unlocks the album.
        awayAndBack(screen);
        waitFor("the paid order closes the screen", buy::isFinishing);
        assertEquals("购买成功", Screens.toast());
        waitFor("the album unlocked", () -> !shows(album, "购买：9.9元"));
    }

    @Test
    public void aWeChatPaymentAskedOfThePayManagerOrdersWithItsPayMethod() throws Exception {
        Store.User user = saveSession(server.store.createUser("13900000005", "e14fcd72fc01736928c70c08a0328de5").phone);
        // A bare Activity is enough to host PayManager.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WeChatOnDevice.install();
        PayManager pay = new PayManager();
        pay.init(screen);

        // The asserts below pair these arguments: content id 2002, content type 12, pay method
        // 1001 and amount 990.
        pay.payByWeChat("2002", 12, "1001", 990, null);
        waitFor("the order", () -> orders(user).size() == 1);
        JSONObject order = (JSONObject) orders(user).values().toArray()[0];
        assertEquals(1001, order.getIntValue("payMethod"));
        assertEquals(0, order.getIntValue("tradeStatus"));
        // The payment ends as an intent to WeChat.
        assertTrue(WeChatOnDevice.isFor(nextStarted(screen)));
    }

    @Test
    public void courseCodeIsRefusedWithTheServersMessage() {
        saveSession("13800000001");
        playerSources();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseAudioDetailsActivity.class)
                .putExtra(CourseAudioDetailsActivity.ALBUM_ID, 2002L);
        CourseAudioDetailsActivity album = launch(CourseAudioDetailsActivity.class, intent);
        waitFor("the buy bar", () -> shows(album, "课程码兑换"));
        // 课程码兑换 opens the course-code dialog.
        tap(album, "课程码兑换");
        waitFor("the code dialog", () -> Screens.dialog() != null);
        android.app.Dialog dialog = Screens.dialog();
        // Exchanging with an empty field is refused in the app with a toast, before any request.
        dialog.findViewById(R.id.tv_exchange).performClick();
        run(300);
        assertEquals("an empty code is refused here", "请输入课程码", Screens.toast());

        ((android.widget.EditText) dialog.findViewById(R.id.et_code)).setText("ABC123");
        // Lets the text change settle for 600 ms before the exchange click.
        run(600);
        dialog.findViewById(R.id.tv_exchange).performClick();
        waitFor("the server's answer", () -> Screens.toast() != null && Screens.toast().startsWith("课程码无效"));
        // The server's refusal is shown as given, with the entered code in parentheses.
        assertEquals("课程码无效或已被使用（ABC123）", Screens.toast());
        assertTrue("still locked", shows(album, "购买：9.9元"));
    }
}
