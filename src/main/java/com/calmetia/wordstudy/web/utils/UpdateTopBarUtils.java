/*
 * Turns a top bar configuration JSON into a DSBTopBarRightBean and tells the callback how the
 * right side of the bar should look. A null JSON, a null callback or a failed parse does nothing.
 * Otherwise the bean is first stored through setDSBTopBarRightBean, and then one display call is
 * made: icon with text, icon only, text only, or hide.
 */
package com.calmetia.wordstudy.web.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.web.bean.DSBTopBarRightBean;
import com.calmetia.wordstudy.web.inter.UpdateTopBarCallBack;

/**
 * 类说明：webview 顶部跟新
 */
public class UpdateTopBarUtils {

    private static String logTag = "DSBridgeUpDateTopBarUtils";

    public static void updateTopBarRight(JSONObject jsonObject, UpdateTopBarCallBack callBack) {
        if (jsonObject == null || callBack == null) {
            return;
        }

        DSBTopBarRightBean dsbTopBarRightBean = DataParserUtil.parseObject(jsonObject.toString(), DSBTopBarRightBean.class);
        if (dsbTopBarRightBean == null) {
            LogUtil.debug(logTag, "updateRightSign() dSBTopBarRightBean = null ");
            return;
        }
        LogUtil.debug(logTag, LogTags.dsBridgeTag + " -> : updateRightSign(): " + dsbTopBarRightBean.toString());
        callBack.setDSBTopBarRightBean(dsbTopBarRightBean);
        // Order matters: both values are tested first, so an icon with text never falls into the
        // single branches. For example, a right_icon with an empty right_txt shows the icon only,
        // and both empty hides the area.
        if (!TextUtils.isEmpty(dsbTopBarRightBean.getRight_icon()) && !TextUtils.isEmpty(dsbTopBarRightBean.getRight_txt())) {
            LogUtil.debug(logTag, LogTags.dsBridgeTag + " -> : updateRightSign(): 图片和文字展示");
            callBack.updateTopBarRightTxtIcon(dsbTopBarRightBean.getRight_txt(), dsbTopBarRightBean.getRightTextColor(), dsbTopBarRightBean.getRight_icon());
        } else if (!TextUtils.isEmpty(dsbTopBarRightBean.getRight_icon())) {
            LogUtil.debug(logTag, LogTags.dsBridgeTag + " -> : updateRightSign(): 图片展示");
            callBack.updateTopBarRightIcon(dsbTopBarRightBean.getRight_icon());
        } else if (!TextUtils.isEmpty(dsbTopBarRightBean.getRight_txt())) {
            LogUtil.debug(logTag, LogTags.dsBridgeTag + " -> : updateRightSign(): 文字展示");
            callBack.updateTopBarRightTxt(dsbTopBarRightBean.getRight_txt(), dsbTopBarRightBean.getRightTextColor());
        } else {
            LogUtil.debug(logTag, LogTags.dsBridgeTag + " -> : updateRightSign(): 右上角隐藏");
            callBack.hideTopBarRightTxtIcon();
        }
    }

}
