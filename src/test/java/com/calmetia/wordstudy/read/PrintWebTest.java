package com.calmetia.wordstudy.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.WeChatOnDevice;
import com.calmetia.wordstudy.print.activity.PrintActivity;
import com.calmetia.wordstudy.print.activity.PrintPreviewActivity;
import com.calmetia.wordstudy.print.adapter.PdfPrintHelper;
import com.calmetia.wordstudy.print.adapter.PrintPageItem;
import com.calmetia.wordstudy.print.adapter.PrintPreviewAdapter;
import com.calmetia.wordstudy.testing.BridgePage;
import com.calmetia.wordstudy.testing.ScreenText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.utils.TextToSpeechHelper;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.web.view.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import print.OnTextToSpeechInitListener;

/**
 * PdfOnHost is installed as a shadow for every test here; its static held field persists across
 * tests, so a test that sets it must clear it.
 */
@Config(shadows = PdfOnHost.class)
public class PrintWebTest extends ReadingScenario {

    @Test
    public void printWorksheetPreviewsSavesPdfAndShares() throws Exception {
        // No lesson starts ticked, so the two taps below select exactly these two lessons.
        PrintActivity print = openPrintWithNoLessonChosen();
        // two lessons are chosen
        tapText(print.getWindow().getDecorView(), "天地人");
        tapText(print.getWindow().getDecorView(), "金木水火土");
        tap(print.findViewById(R.id.tv_print));
        // The screen started by the print tap must be the preview.
        Activity preview = follow(print);
        assertTrue(preview instanceof PrintPreviewActivity);
        RecyclerView pages = preview.findViewById(R.id.recyclerView);
        waitFor("the preview pages", () -> pages.getChildCount() > 0);
        // the page shown is what the app drew for it: the lessons and their characters to write pinyin for
        assertTrue(((ImageView) pages.getChildAt(0).findViewById(R.id.iv_selected)).getDrawable() instanceof BitmapDrawable);
        // The page model behind the first preview row is redrawn onto a canvas we own, so its text
        // can be read back.
        PrintPageItem item = (PrintPageItem) ((PrintPreviewAdapter<?>) pages.getAdapter()).getItem(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(595, 841, Bitmap.Config.ARGB_8888));
        item.drawPage(canvas, 0);
        // ShadowCanvas records every drawText call; joining them with '|' keeps the separate
        // pieces visible in a failure message.
        ShadowCanvas drawn = Shadows.shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.append(drawn.getDrawnTextEvent(i).text).append('|');
        }
        System.out.println("page 1: " + texts);
        // The lesson titles and characters from both chosen lessons must all be among the drawn
        // texts, e.g. "他" and "五", which appear in neither title.
        for (String s : new String[]{"天地人", "金木水火土", "天", "他", "二", "五"}) {
            assertTrue(texts.toString(), texts.toString().contains(s));
        }

        // saved as a PDF file with the same pages
        File pdf = new File(PdfPrintHelper.getStorageDirectory(preview) + "acme.pdf");
        // The PDF is written after the preview appears, so its size is polled until it is
        // non-empty.
        waitFor("the PDF saved", () -> pdf.length() > 0);
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text without
        // any decoding failure.
        String file = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(file.startsWith("%PDF-1.4"));
        // The page tree's count must equal the item's page count; the trailing space stops "/Count
        // 1" from matching "/Count 12".
        assertTrue(file, file.contains("/Count " + item.getPageCount() + " "));
        // 5929 is the hexadecimal Unicode code point of 天, which is how the character is found
        // inside the file.
        assertTrue("天 on the page", file.contains("5929"));

        WeChatOnDevice.install();
        tap(preview.findViewById(R.id.img_share_pdf));
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // screen is seen only once.
        Intent toWeChat = nextStartedFrom(preview);
        assertTrue(String.valueOf(toWeChat), WeChatOnDevice.isFor(toWeChat));
        // The share intent's extras must carry the path of the PDF saved above.
        assertTrue(String.valueOf(toWeChat.getExtras()), String.valueOf(toWeChat.getExtras()).contains(pdf.getPath()));
    }

    @Test
    public void shareWaitsUntilThePdfIsWritten() throws Exception {
        PrintActivity print = openPrintWithNoLessonChosen();
        tapText(print.getWindow().getDecorView(), "天地人");
        WeChatOnDevice.install();
        // The one-count latch is set before the print tap, so the PDF writing begun by that tap
        // runs while the latch is held.
        PdfOnHost.held = new CountDownLatch(1);
        tap(print.findViewById(R.id.tv_print));
        Activity preview = follow(print);
        RecyclerView pages = preview.findViewById(R.id.recyclerView);
        waitFor("the preview pages", () -> pages.getChildCount() > 0);
        // a tap while the PDF is still being written sends nothing to WeChat
        tap(preview.findViewById(R.id.img_share_pdf));
        // Null from both the application and the screen means the tap started nothing at all.
        assertNull(nextStartedFrom(preview));

        // The latch is released and then cleared, so later tests in this class meet no latch.
        PdfOnHost.held.countDown();
        PdfOnHost.held = null;
        // A one-slot array lets the polling lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] toWeChat = new Intent[1];
        // Each poll taps share again, because a tap made before the PDF is ready starts nothing
        // and is not retried.
        waitFor("the PDF sent once it is written", () -> {
            tap(preview.findViewById(R.id.img_share_pdf));
            toWeChat[0] = nextStartedFrom(preview);
            return toWeChat[0] != null;
        });
        assertTrue(String.valueOf(toWeChat[0]), WeChatOnDevice.isFor(toWeChat[0]));
    }

    /** The next screen started from the application's context or from this screen, or null. */
    private static Intent nextStartedFrom(Activity screen) {
        // Screens started through the application context are recorded on the application's
        // shadow, so that shadow is checked first and the screen's own shadow second.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(screen).getNextStartedActivity();
    }

    /** The seeded user's print page of book 101 with every lesson unticked. */
    private PrintActivity openPrintWithNoLessonChosen() throws Exception {
        user = saveSession(PHONE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrintActivity.class);
        // Book 101 is passed in the extra the print screen reads for its textbook.
        open.putExtra("Print_textBookId", 101L);
        PrintActivity print = launch(PrintActivity.class, open);
        // Lessons load asynchronously; the untick taps below only work once "天地人" is shown.
        waitFor("the lessons of the book", () -> withText(print, "天地人") != null);
        // every printable lesson starts ticked: "全选" ticks all, again unticks all
        tap(print.findViewById(R.id.tv_right_text));
        tap(print.findViewById(R.id.tv_right_text));
        return print;
    }

    @Test
    public void webPageCallsEachBridgeMethodAndGetsWhatTheAppComputes() throws Exception {
        // a user on the main screen (the session and profile loaded) opens a web page
        openHome(101, 1, 10101);
        String url = server.baseUrl() + "/files/page/bridge.html";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DSBridgeWebActivity.class);
        open.putExtra("DSParamBean", new DSParamBean(url, "JS 接口自检"));
        // setup() takes the activity through create, start and resume, so the page load has been
        // started.
        ActivityController<DSBridgeWebActivity> screen = Robolectric.buildActivity(DSBridgeWebActivity.class, open).setup();
        DSBridgeWebActivity web = screen.get();
        run(200);
        assertTrue(ScreenText.of(web).contains("JS 接口自检"));
        X5WebView x5 = web.findViewById(R.id.webview);
        android.webkit.WebView view = (android.webkit.WebView) x5.getView();
        // The wrapped X5 view exposes a platform WebView whose shadow records the URL it was asked
        // to load.
        assertEquals(url, Shadows.shadowOf(view).getLastLoadedUrl());
        // the page the stand-in serves makes these calls (stubs/server/data/pages/bridge.html)
        String page = BridgePage.source(url);
        for (String method : new String[]{"_dsb.dsinit", "getNameSpace", "parent.getUserInfo", "parent.putTextIntoClip",
                "parent.updateTopBarRightStyle", "parent.autoRefresh", "parent.onStatisticEvent", "parent.onUmengEvent",
                "parent.onNotify", "parent.updateVipStatus", "parent.addRecord", "parent.onFinishTask",
                "parent.sendHttpRequest", "parent.share", "parent.jumpTo"}) {
            // Each bridge method must appear in the served page's source as a quoted name.
            assertTrue(method, page.contains("\"" + method + "\""));
        }
        BridgePage js = new BridgePage(view);
        assertEquals("{\"code\":0}", js.call("_dsb.dsinit", new JSONObject(), null));
        // The namespace reply is "parent", which is why every app method below is called with the
        // "parent." prefix.
        assertEquals("{\"code\":0,\"data\":\"parent\"}", js.call("getNameSpace", null, null));
        // The asynchronous request method must be reported as present.
        assertEquals("{\"code\":0,\"data\":true}", js.call("_dsb.hasNativeMethod",
                JSON.parseObject("{\"name\":\"parent.sendHttpRequest\",\"type\":\"asyn\"}"), null));

        // the user's own session: id, name and token
        JSONObject me = JSON.parseObject(js.ask("parent.getUserInfo", null));
        assertEquals(user.userId, me.getString("userId"));
        assertEquals(user.nickName, me.getString("nickName"));
        // The token the page gets is the one currently held in the login session.
        assertEquals(UserSession.getInstance().getLoginBean().getAccessToken(), me.getString("token"));

        // a request the page names goes out with the user's token: the lesson's follow-read ranking
        JSONObject reply = JSON.parseObject(js.ask("parent.sendHttpRequest", JSON.parseObject("{\"url\":\"" + server.baseUrl()
                + "/rank/reading/list/v1.0\",\"method\":1,\"parameters\":{\"lessonId\":10101},\"httpHeaderContentType\":2}")));
        assertEquals(10000, reply.getIntValue("code"));
        assertEquals(10101, reply.getJSONObject("body").getLongValue("lessonId"));

        // Each call carries its own callback id, from dscb90 upward.
        js.call("parent.putTextIntoClip", JSON.parseObject("{\"content\":\"天地人\"}"), "dscb90");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("天地人", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

        // the page's button in the top bar calls back into the page
        js.call("parent.updateTopBarRightStyle", JSON.parseObject("{\"right_txt\":\"排行\",\"clickAction\":\"onRightClick\"}"), "dscb91");
        run(100);
        tapText(web.getWindow().getDecorView(), "排行");
        // Tapping the new top-bar text calls back into the page with the method name given as
        // clickAction.
        assertEquals("onRightClick", js.lastNativeCall().getString("method"));

        // asked to refresh, the page is called back when the screen comes back
        js.call("parent.autoRefresh", JSON.parseObject("{\"needRefresh\":true}"), "dscb92");
        // Pausing and resuming the screen is what triggers the refresh callback the page asked
        // for.
        screen.pause().resume();
        run(100);
        assertEquals("parent.autoRefreshCallback", js.lastNativeCall().getString("method"));

        js.call("parent.onNotify", JSON.parseObject("{\"msg\":\"lesson\",\"data\":{\"lessonId\":10102}}"), "dscb93");
        // A "lesson" notice moves the session's current lesson to the id in its data.
        assertEquals(10102, UserSession.getInstance().getLessonId());
        js.call("parent.updateVipStatus", JSON.parseObject("{\"status\":0,\"startTime\":0,\"endTime\":0}"), "dscb94");
        run(100);
        assertEquals(0, UserSession.getInstance().getVipInfo().getStatus());

        // a study record and a finished task reach the server
        int records = user.data.getJSONArray("studyRecords") == null ? 0 : user.data.getJSONArray("studyRecords").size();
        js.call("parent.addRecord", JSON.parseObject("{\"studType\":3,\"lessonId\":10101,\"studTime\":60,\"studWordCount\":3}"), "dscb95");
        waitFor("the study record stored", () -> user.data.getJSONArray("studyRecords") != null
                && user.data.getJSONArray("studyRecords").size() == records + 1);
        JSONObject record = user.data.getJSONArray("studyRecords").getJSONObject(records);
        assertEquals(10101, record.getLongValue("lessonId"));
        assertEquals(3, record.getIntValue("studWordCount"));
        js.call("parent.onFinishTask", JSON.parseObject("{\"taskId\":101}"), "dscb96");
        waitFor("the task done", () -> user.data.getJSONObject("tasksDone") != null
                && user.data.getJSONObject("tasksDone").containsKey("101"));

        // page views and events are counted; nothing is answered
        assertEquals("{\"code\":0}", js.call("parent.onStatisticEvent",
                JSON.parseObject("{\"event\":\"word_pv\",\"data\":{\"pageId\":\"bridge\"}}"), "dscb99"));
        assertEquals("{\"code\":0}", js.call("parent.onUmengEvent",
                JSON.parseObject("{\"eventid\":\"ev_bridge\",\"para\":\"check\"}"), "dscb100"));

        js.call("parent.jumpTo", JSON.parseObject("{\"action\":\"toast\",\"data\":{\"tips\":\"你好\"}}"), "dscb97");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // pay stays unpaid: the page hears the payment did not go through
        JSONObject pay = JSON.parseObject(js.ask("parent.jumpTo", JSON.parseObject("{\"action\":\"wxpay\",\"data\":{\"orderId\":\"1\","
                + "\"appPayParams\":{\"appId\":\"wx\",\"timestamp\":\"1\",\"merchantId\":\"m\",\"prepayId\":\"p\","
                + "\"nonceStr\":\"n\",\"pk\":\"Sign=WXPay\",\"sign\":\"s\"}}}")));
        System.out.println("pay: " + pay);
        // The pay reply is printed and its status must be 3, with no payment made.
        assertEquals(pay.toJSONString(), 3, pay.getIntValue("payStatus"));

        // with WeChat on the device, sharing sends the page to the WeChat app
        WeChatOnDevice.install();
        js.call("parent.share", JSON.parseObject("{\"platform\":\"weChat\",\"url\":\"" + url
                + "\",\"title\":\"识字\",\"content\":\"一起来识字\",\"shareCallback\":\"onShared\"}"), "dscb101");
        run(300);
        // Sharing to WeChat starts an activity, found through either context.
        Intent toWeChat = nextStartedFrom(web);
        System.out.println("share: " + toWeChat);
        assertTrue(String.valueOf(toWeChat), WeChatOnDevice.isFor(toWeChat));

        // a link opens another web screen
        js.call("parent.jumpTo", JSON.parseObject("{\"action\":\"html\",\"data\":{\"url\":\"" + server.baseUrl()
                + "/files/page/writeorder.html?word=%E5%A4%A9\",\"title\":\"写一写\"}}"), "dscb98");
        // The html action starts a new screen whose DSParamBean extra carries the linked URL and
        // title unchanged.
        Intent next = nextStarted(web);
        DSParamBean linked = (DSParamBean) next.getSerializableExtra("DSParamBean");
        assertEquals(server.baseUrl() + "/files/page/writeorder.html?word=%E5%A4%A9", linked.getUrl());
        assertEquals("写一写", linked.getTitle());
    }

    @Test
    public void aRequestThePageNamesOnAnotherHostGoesOutWithoutTheUsersToken() throws Exception {
        openHome(101, 1, 10101);
        // The "not asked" start value tells a request that never arrived apart from one sent with
        // no token, which String.valueOf turns into "null".
        String[] sent = {"not asked"};
        server.on("/partner/echo", r -> {
            sent[0] = String.valueOf(r.token());
            return new JSONObject();
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DSBridgeWebActivity.class);
        open.putExtra("DSParamBean", new DSParamBean(server.baseUrl() + "/files/page/bridge.html", "JS 接口自检"));
        DSBridgeWebActivity web = Robolectric.buildActivity(DSBridgeWebActivity.class, open).setup().get();
        run(200);
        BridgePage js = new BridgePage((android.webkit.WebView) ((X5WebView) web.findViewById(R.id.webview)).getView());
        // the same stand-in, named by another host than the app's API host
        JSONObject reply = JSON.parseObject(js.ask("parent.sendHttpRequest", JSON.parseObject("{\"url\":\"http://localhost:"
                + server.port() + "/partner/echo\",\"method\":1,\"httpHeaderContentType\":2}")));
        assertEquals(10000, reply.getIntValue("code"));
        // The server got a null token, so the user's token was not attached for this host.
        assertEquals("null", sent[0]);
    }

    @Test
    public void textToSpeechSpeaksAndReportsTheEnd() throws Exception {
        // the device has a Chinese voice
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        TextToSpeechHelper tts = new TextToSpeechHelper();
        final int[] ends = new int[1];
        tts.init(RuntimeEnvironment.getApplication(), new OnTextToSpeechInitListener() {
            @Override
            public void onPrepared(boolean success) {
            }

            @Override
            public void onStartPlay() {
            }

            @Override
            public void onPlayEnd() {
                // Only the number of finished utterances is counted; the test expects exactly one.
                ends[0]++;
            }
        });
        // the system's speech engine has started
        ShadowTextToSpeech engine = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow never finishes initialising by itself, so the test reports success to the
        // helper's listener.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        tts.speak("天地人");
        assertEquals("天地人", engine.getLastSpokenText());
        waitFor("the end of the speech", () -> ends[0] == 1);
        tts.release();
        // release shuts the engine down.
        assertTrue(engine.isShutdown());
        tts.speak("你我他");
        // After release a new speak never reaches the engine, so the last spoken text is still the
        // first phrase.
        assertEquals("天地人", engine.getLastSpokenText());
    }
}
