/*
 * Extends the dsbridge DWebView over the Tencent X5 engine with one configured setup path. The
 * two-argument constructor, which layout inflation uses, attaches a client extension built around
 * this view. It also sets a client that answers stored HTTP auth and cancels on certificate
 * errors, and applies a broad settings profile. The Context-only constructor does none of this and
 * only sets a background color. Each tbs_ method hands its event straight to the matching super_
 * method, keeping the engine's default touch and scroll behavior.
 */
package com.calmetia.wordstudy.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

import wendu.dsbridge.DWebView;

public class X5WebView extends DWebView {

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        X5WebViewClientExtension webextension = new X5WebViewClientExtension(this);
        this.setWebViewClientExtension(webextension);
        // Field initializers run once super returns, so client is already built when it is set
        // here.
        this.setWebViewClient(client);
        initWebViewSettings();
        // Marks the inner view clickable so it receives touch events; the listener returns false,
        // leaving every event to the WebView's own handling.
        this.getView().setClickable(true);
        this.getView().setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
//客户根据自己需要是否处理滑动事件  
                return false;
            }
        });
    }

    public X5WebView(Context context) {
        super(context);
        setBackgroundColor(85621);
    }

    private void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Lets page scripts open new windows without waiting for a user gesture.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setUseWideViewPort(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
//支持插件  
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE means this code puts no practical cap on the application cache.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
//缓存  
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // File URLs may be loaded because of setAllowFileAccess, but scripts on such pages are
        // kept from reaching other origins.
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        // The mixed content setting exists only from Lollipop on, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(2);
        }
    }

    private WebViewClient client = new WebViewClient() {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            loadUrlWithHttpDNS(url);
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host,
                                              String realm) {
            // Answers the auth challenge with credentials the WebView already stored for the host,
            // and cancels it when none are stored.
            String[] credentials = handler.useHttpAuthUsernamePassword()
                    ? webView.getHttpAuthUsernamePassword(host, realm) : null;
            // Needs exactly two entries and a non-null user name. For stored {"u", null} the
            // request still proceeds with a null password, while a null array, or an array of any
            // other length, cancels.
            if (credentials != null && credentials.length == 2 && credentials[0] != null) {
                handler.proceed(credentials[0], credentials[1]);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Matches the wrapper view's client: any certificate error cancels the load instead of
            // proceeding.
            sslErrorHandler.cancel();
        }
    };

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    protected boolean tbs_onTouchEvent(MotionEvent event, View view) {
        return super_onTouchEvent(event);
    }

    protected boolean tbs_overScrollBy(
            int deltaX,
            int deltaY,
            int scrollX,
            int scrollY,
            int scrollRangeX,
            int scrollRangeY,
            int maxOverScrollX,
            int maxOverScrollY,
            boolean isTouchEvent,
            View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    protected void tbs_computeScroll(View view) {
        super_computeScroll();
    }

    protected void tbs_onScrollChanged(int left, int top, int oldLeft, int oldTop, View view) {
        super_onScrollChanged(left, top, oldLeft, oldTop);
    }

    protected void tbs_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public boolean tbs_dispatchTouchEvent(MotionEvent event, View view) {
        boolean tbsValue = super_dispatchTouchEvent(event);
        // Logs the action code and whether the event was consumed under the tag TouchTrace, for
        // example "dispatchTouchEvent 0 true" for a handled ACTION_DOWN.
        Log.d("TouchTrace", "dispatchTouchEvent " + event.getAction() + " " + tbsValue);
        return tbsValue;
    }

    public boolean tbs_onInterceptTouchEvent(MotionEvent event, View view) {
        return super_onInterceptTouchEvent(event);
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
    }

    private void loadUrlWithHttpDNS(String url) {
    }
}
