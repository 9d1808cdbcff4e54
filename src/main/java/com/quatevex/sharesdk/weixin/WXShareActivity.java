/*
 * Gives a Weixin share a foreground activity. onCreate attaches to the WeixinShareApi stored in
 * the static field and passes it the launch intent, and later intents go the same way. After
 * returning from a pause, it calls handleIntent(null) and finishes if nothing has finished it
 * within one second.
 */
package com.quatevex.sharesdk.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.quatevex.sharesdk.ShareUtils;

/**
 * 微信分享的通道类
 */
public class WXShareActivity extends Activity  {

    /**
     * Set before launch and cleared in onDestroy; unlike QQShareActivity, a null value does not
     * finish the activity in onCreate.
     */
    private static WeixinShareApi shareApi;

    public static void setShareApi(WeixinShareApi shareApi) {
        WXShareActivity.shareApi = shareApi;
    }

    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (shareApi != null) {
            shareApi.attachShareActivity(this);
            shareApi.handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent() return the new one.
        setIntent(intent);
        WeixinShareApi api = shareApi;
        if (api != null) {
            api.handleIntent(getIntent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            ShareUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && shareApi != null) {
                        shareApi.handleIntent(null);
                        finish();
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareApi = null;
    }
}
