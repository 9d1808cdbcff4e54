package com.calmetia.wordstudy.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.calmetia.wordstudy.course.WeChatOnDevice;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The WeChat app on the test device. Installed, it passes the served SDK's check; it answers the
 * app's auth request the way WeChat does: an SendAuth.Resp, packed by the SDK's own channel
 * (MMessageActV2) into the intent that opens the app's WXEntryActivity. The auth code it hands over
 * comes from WeChat's side, played by the server stand-in.
 */
final class WeChatApp {
    static final String PACKAGE = WeChatOnDevice.PACKAGE;

    private WeChatApp() {
    }

    /** WeChat installed as the served SDK checks it (the course part's helper does it). */
    static void install() throws Exception {
        WeChatOnDevice.install();
    }

    /** The auth request the screen sent to WeChat. */
    static SendAuth.Req authRequest(Activity from) {
        Intent sent = AppScenario.nextStarted(from);
        assertEquals(PACKAGE, sent.getComponent().getPackageName());
        return new SendAuth.Req(sent.getExtras());
    }

    /** WeChat answers the request: the user agreed, here is the code. Opens the app's WXEntryActivity. */
    static WXEntryActivity answer(SendAuth.Req request, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = request.state;
        resp.transaction = request.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        Intent delivered = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get();
        AppScenario.run(50);
        return entry;
    }
}
