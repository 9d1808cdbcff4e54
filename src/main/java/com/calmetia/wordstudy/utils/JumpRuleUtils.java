/*
 * Routes an action string to a screen: "html" opens the web activity with data, "sign" starts the
 * sign activity, and any other action does nothing.
 */
package com.calmetia.wordstudy.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.web.utils.JumpUtils;

/**
 * @description 根据规则跳转的公共类
 */
public class JumpRuleUtils {

    private String tag = "JumpRuleUtils";

    public static void jumpTo(Context mContext, String action, JSONObject data) throws JSONException {
        LogUtil.debug("JumpRuleUtils", "onJumpTo() action =" + action + ",data =" + (data == null ? "null" : data.toString()));
        // Switching on a null string throws NullPointerException, so the action must be non-null.
        switch (action) {
            case "html":
                JumpUtils.openWebActivity(data, mContext);
                break;
            case "sign":
                JumpUtils.startSignActivity(mContext);
                break;
        }

    }
}
