/*
 * Runs a QQ share from its own activity: QQShareApi stores itself statically and starts this
 * activity, whose onCreate attaches itself and calls share() again so the request runs here.
 * Results reach the listener from setIUiListener through onActivityResult, after which the
 * activity finishes.
 */
package com.quatevex.sharesdk.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatevex.sharesdk.ShareApi;
import com.quatevex.sharesdk.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShareActivity extends Activity {

    /**
     * Hand-off from QQShareApi.share(); cleared after use and in onDestroy, so a relaunch without
     * setShareApi just finishes.
     */
    private static ShareApi shareApi;

    public static void setShareApi(ShareApi shareApi) {
        QQShareActivity.shareApi = shareApi;
    }

    private boolean paused;
    private IUiListener listener;

    public QQShareActivity setIUiListener(IUiListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shareApi != null) {
            // Attaching must come first, otherwise share() would start another copy of this
            // activity instead of sending the request.
            shareApi.attachShareActivity(this);
            shareApi.share();
            shareApi = null;
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        finish();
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
            // If no result has finished the activity within 1000 ms of returning, onError(null)
            // reports a COMMON_ERROR with empty message and detail.
            ShareUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && listener != null) {
                        listener.onError(null);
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
