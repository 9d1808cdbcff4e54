/*
 * Dispatches navigation actions sent from web pages to JumpUtils, choosing the target by the
 * action string. It holds the context it was built with, the same object typed as an Activity when
 * it is one, and an optional listener for auto-finish requests.
 */
package com.calmetia.wordstudy.web.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.LogUtil;

import wendu.dsbridge.CompletionHandler;

public class JumpToMoreUtil {
    private String TAG = "JumpToMoreUtil";
    private Context context;
    private OnJumpListener listener;
    private Activity activity;

    /**
     * activity stays null when context is not an Activity, so the actions that take activity
     * (savepic, html, finish) then receive null.
     */
    public JumpToMoreUtil(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Only this constructor sets the listener; with the other constructor, autoFinish passes null
     * to JumpUtils.
     */
    public JumpToMoreUtil(Activity activity, OnJumpListener listener) {
        this(activity);
        this.listener = listener;
    }

    public interface OnJumpListener {
        void onAutoFinish(boolean isActive);

        void onAutoReload(boolean isActive);

        void onAutoReFresh(boolean isReFresh);
    }

    /**
     * Returns def for a null object, a missing key, or an exception while reading. A key that is
     * present with a null value returns null, not def.
     */
    public String getStringOrDefault(JSONObject obj, String key, String def) {
        if (obj == null) {
            return def;
        }

        try {
            if (!obj.containsKey(key)) {
                return def;
            }

            return obj.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public void onJumpTo(String action, JSONObject data, CompletionHandler<String> callBack) throws JSONException {
        LogUtil.debug(TAG, "onJumpTo() action =" + action + ",data =" + (data == null ? "null" : data.toString()));
        // A null action throws NullPointerException from the string switch, and unknown actions
        // fall through with no effect. "exercise" and "main" both open the main activity with 0.
        switch (action) {
            case "exercise":
            case "main":
                JumpUtils.startMainActivity(context, 0);
                break;
            case "sign":
                JumpUtils.startSignActivity(context);
                break;
            case "savepic":
                JumpUtils.saveImageFromUrl(activity, data);
                break;
            case "qqGroup":
                JumpUtils.joinQqGroup(data, context);
                break;
            case "appSetting":
                JumpUtils.openAppSettings(data, context);
                break;
            case "html":
                JumpUtils.openWebActivity(data, activity);
                break;
            case "toast":
                JumpUtils.showTips(data);
                break;
            case "finish":
                JumpUtils.finishWithResult(data, activity);
                break;
            case "autoFinish":
                JumpUtils.notifyAutoFinish(listener);
                break;
        }
    }
}
