package com.calmetia.wordstudy.web.jsbridge;

import android.webkit.JavascriptInterface;

/**
 * 通用web  JavaBridge 桥梁: 不需要开放的桥梁写到这个里面
 * ajax 请求 window.parent.getNameSpace()
 * js请求 window.parent.getNameSpace()
 */
public class JsNamespaceBridge{

    /**
     * Always returns "parent", whatever msg holds.
     */
    @JavascriptInterface
    public String getNameSpace(Object msg) {
        return "parent";
    }
}
