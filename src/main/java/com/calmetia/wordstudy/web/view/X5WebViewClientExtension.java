/*
 * Forwards each touch and scroll hook that the X5 web engine raises to the matching tbs_ method of
 * the one X5WebView given at construction, passing every argument unchanged. For the hooks that
 * return a boolean, the web view's answer goes back to the engine as it is, so the web view alone
 * decides whether an event is consumed.
 */
package com.calmetia.wordstudy.web.view;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

/**
 * X5 内核把网页视图的触摸、滚动事件交给这里; 每个事件转给 {@link X5WebView} 的 tbs_ 方法处理.
 */
public class X5WebViewClientExtension extends ProxyWebViewClientExtension {

    /**
     * Final and set once: the extension stays bound to a single web view for as long as it exists.
     */
    private final X5WebView webView;

    public X5WebViewClientExtension(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        return webView.tbs_onTouchEvent(event, view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        // All ten arguments are passed on in the same order, including the hosting view, which the
        // engine passes last.
        return webView.tbs_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }

    @Override
    public void computeScroll(View view) {
        webView.tbs_computeScroll(view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        webView.tbs_onScrollChanged(l, t, oldl, oldt, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        webView.tbs_onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        return webView.tbs_dispatchTouchEvent(event, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, View view) {
        return webView.tbs_onInterceptTouchEvent(event, view);
    }
}
