package com.calmetia.wordstudy.web.callback;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * 描述:配合Webview使用处理
 */
public interface WebViewClientCallBack {

    /**
     * 处理路由转发
     *
     * @param view
     * @param url
     * @param handled
     * @return
     */
    boolean shouldOverrideUrlLoading(WebView view, String url, boolean handled);

    /**
     * 当页面加载结束调用的方法
     *
     * @param view
     * @param url
     */
    void onPageFinished(WebView view, String url,int type);

    /**
     * 网页进度变化监听
     *
     * @param webView
     * @param newProgress
     */
    void onProgressChanged(WebView webView, int newProgress);

    /**
     * 网页Title变化
     *
     * @param webView
     * @param title
     */
    void onReceivedTitle(WebView webView, String title);

    /**
     * 通知wekView 启动打开文件的方法
     *
     * @param valueCallback
     */
    void openFileChooserImpl(ValueCallback<Uri> valueCallback);

    /**
     * 通知wekView 启动打开文件的方法
     *
     * @param filePathCallback
     */
    void openFileChooserImplForAndroid5(ValueCallback<Uri[]> filePathCallback);
}
