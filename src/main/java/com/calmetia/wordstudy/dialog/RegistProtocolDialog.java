/*
 * Shows a protocol page in a bridge-enabled WebView with reject and agree buttons, as a dialog
 * that neither back press nor an outside touch can close. The constructor picks the URL, falling
 * back to a bundled asset page when none is given, then builds the view, which loads the page at
 * once. Agree notifies the listener and then dismisses. Reject only notifies, leaving the dialog
 * open for the listener to handle.
 */
package com.calmetia.wordstudy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.web.jsbridge.JsNamespaceBridge;
import com.calmetia.wordstudy.web.utils.DSBridWebViewJSApi;

import wendu.dsbridge.DNWebView;

public class RegistProtocolDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "RegistProtocolDialog";
    private DNWebView webView;
    private DSBridWebViewJSApi bridge;
    private Activity activity;
    private boolean fullWidth;
    private String url;
    private TextView tvReject;
    private TextView tvAgree;
    private OnDialogClickListener listener;

    /**
     * Used both when no URL is passed and as the page reloaded after a load error.
     */
    private String defaultUrl = "file:///android_asset/userNotice.html";

    public RegistProtocolDialog(@NonNull Activity context, @StyleRes int themeResId, boolean fullWidth, String url) {
        super(context, themeResId);
        this.fullWidth = fullWidth;
        this.activity = context;
        // Null and empty URLs both fall back to defaultUrl, since TextUtils.isEmpty is true for
        // either.
        if (TextUtils.isEmpty(url)) {
            this.url = defaultUrl;
        } else {
            this.url = url;
        }
        initView();
    }

    public RegistProtocolDialog(@NonNull Activity context, boolean fullWidth, String url) {
        this(context, R.style.net_prompt, fullWidth, url);
    }

    private void initView() {
        setContentView(R.layout.dialog_regist_protocol);
        setCanceledOnTouchOutside(false);
        // initWebView catches every Throwable itself, so the buttons below are still wired even if
        // the WebView setup fails.
        initWebView();
        tvReject = findViewById(R.id.tv_reject);
        tvAgree = findViewById(R.id.tv_agree);
        tvReject.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        setCancelable(false);
    }



    public void initWebView() {
        try {
            webView =  findViewById(R.id.webview);
            bridge = new DSBridWebViewJSApi();
            bridge.initWithContext(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            // JsNamespaceBridge is added with no namespace and the activity-bound bridge under
            // "parent"; page scripts reach them through dsbridge by those names.
            webView.addJavascriptObject(new JsNamespaceBridge(), null);
            webView.addJavascriptObject(bridge, "parent");
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Blanking first clears the failed page before the bundled page loads; the
                    // failing URL is not retried.
                    view.loadUrl("about:blank");
                    view.loadUrl(defaultUrl);
                }

                @RequiresApi(api = 21)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning true stops the WebView from following any link itself; the URL
                    // goes to handleUrl instead. This overload serves API 21 and up, and the
                    // String overload below serves older versions.
                    handleUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    handleUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load rather than proceeding; the error is only
                    // logged.
                    handler.cancel();
                    LogUtil.debug(TAG, " -> : onReceivedSslError(): handler = " + handler + " error = " + error);
                }
            });
            if (fullWidth) {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                layoutParams.height = layoutParams.width * 1 / 1;
            } else {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                layoutParams.height = (int) (layoutParams.width * 1.0f / 1);
            }
            LogUtil.debug(TAG, "addX5WebView  url = " + url);
            webView.loadUrl(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void handleUrl(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two button views are given this listener, so only their ids reach here.
        switch (v.getId()) {
            case R.id.tv_reject:
                if (listener != null) {
                    listener.onRejectClick();
                }
                break;
            case R.id.tv_agree:
                if (listener != null) {
                    listener.onAgreeClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RegistProtocolDialog setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }


    public interface OnDialogClickListener {
        void onAgreeClick();
        void onRejectClick();
    }
}
