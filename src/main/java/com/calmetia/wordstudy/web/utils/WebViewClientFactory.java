/*
 * Builds X5 (Tencent smtt) WebViewClient and WebChromeClient instances whose events are forwarded
 * to a WebViewClientCallBack, so one callback can serve several WebViews. The view client records
 * the last load error between onPageStarted and onPageFinished and reports it to the callback when
 * the page finishes. It opens Alipay scheme links as external intents and cancels loads on SSL
 * errors. The chrome client forwards progress, titles and file-chooser requests; it denies
 * geolocation and claims new-window requests without opening a window.
 */
package com.calmetia.wordstudy.web.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.quatevex.common.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calmetia.wordstudy.web.callback.WebViewClientCallBack;

/**
 * <pre>
 *      desc   :WebView 工具类
 * </pre>
 */
public class WebViewClientFactory {

    private static final String LOG_TAG = "WebViewClientUtils";

    /**
     * Client 回调 CallBack 装载类代理 CallBack 作用： 一套 Callback 可以给多个 WebView 使用
     *
     * @param param CallBack 注意此处为非空对象
     * @return WebViewClient 对象
     */
    public static WebViewClient createWebViewClient(final Activity activity, @NonNull final WebViewClientCallBack param) {
        // Each call returns a new client, so the recorded errorCode belongs to that client alone.
        WebViewClient webViewClient = new WebViewClient() {

            // Last error code for the current load; 0 means no error has been received since
            // onPageStarted.
            private int errorCode;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                this.errorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            /**
             * 映射返回事件
             *
             * @param view view对象
             * @param url  WebView 的 url
             * @return BOOL值
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.info("DSBridgeWebApiActivity", "shouldOverrideUrlLoading() " + url);
                boolean intercept = false;
                try {
                    if (url.startsWith("alipays://platformapi/startapp")) {
                        LogUtil.error("gjl", "跳转的地址 - contains(alipays://platformapi/startapp)");

                        // The intent is parsed from the URI, limited to browsable activities, and
                        // stripped of any explicit component or selector the URI carried, so the
                        // system resolves the target.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (activity != null)
                            activity.startActivity(intent);

                        // This is set only after startActivity returns, so a failure such as no
                        // app handling the intent leaves intercept false.
                        intercept = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The callback makes the final decision; intercept tells it whether the link was
                // already launched externally.
                if (param != null)
                    return param.shouldOverrideUrlLoading(view, url, intercept);
                return false;
            }

            /**
             * 顾名思义，在资源加载之前触发，一个加载过程只会调用一次
             *
             * @param view view对象
             * @param url  WebView 的 url
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                // The reset happens at page start so an error from an earlier page is not reported
                // for this one.
                errorCode = 0;
            }

            /**
             * 顾名思义，在资源加载之后触发，一个加载过程只会调用一次
             *
             * @param view view对象
             * @param url  WebView 的 url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    super.onPageFinished(view, url);
                    if (param != null) {
                        // Passes the recorded error code, or 0 if none arrived during this load.
                        param.onPageFinished(view, url, errorCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        };
        return webViewClient;
    }


    /**
     * WebChromeClient 回调 callBack 装载类 代理 callBack 作用： 一套 callBack 可以给多个 WebView 使用
     *
     * @param param callBack 可以为 null
     * @return WebChromeClient 对象
     */
    public static WebChromeClient createChromeClient(@NonNull final WebViewClientCallBack param) {

        // A new client is created per call. Each override checks param for null before forwarding.
        WebChromeClient webChromeClient = new WebChromeClient() {
            /** 判断webView的加载进度,更新进度条 */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (param != null)
                    param.onProgressChanged(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // Left empty, so a page request to show a custom (for example full-screen) view has no
            // effect.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onHideCustomView() {

            }

            /** 支持javaScript的调用 */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            // 网页 input 上传文件时交给回调处理
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // This has no @Override and hands the single-Uri callback to the shared callback.
                if (param != null)
                    param.openFileChooserImpl(uploadFile);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (param != null)
                    param.openFileChooserImplForAndroid5(filePathCallback);
                // Returning true claims the request, so a result must come back through
                // filePathCallback.
                return true;
            }

            /**
             * 接受网页的标题的设置
             *
             * @param view  执行的 WebView
             * @param title WebView 加载的标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.debug("whb", "onReceivedTitle()--1 title = " + title);
                if (param != null) {
                    param.onReceivedTitle(view, title);
                }
                super.onReceivedTitle(view, title);
            }

            /** 支持javascript警告框 */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, "www.baidu.com", "aa", result);
            }

            /** 支持javascript输入框 点击确认返回输入框中的值 点击取消为null */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            // 设置程序的地理定位
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // The permission is denied and not retained (third argument false), so the page
                // gets no location and is asked again next time.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // 拦截新窗口的创建
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                // Returns true without placing a WebView in resultMsg, so no new window is opened.
                return true;
            }
        };
        return webChromeClient;
    }

}
