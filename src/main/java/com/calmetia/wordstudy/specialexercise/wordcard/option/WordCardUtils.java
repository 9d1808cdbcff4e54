/*
 * Decides whether the card hint popup should appear, showing it once per app version by keeping a
 * CardHintStateBean in the parameter cache. Each call that answers true first writes the updated
 * bean back, so the next call with the same version answers false.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.option;

import android.content.Context;
import android.text.TextUtils;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.params.ParamsCacheManager;
import com.calmetia.wordstudy.specialexercise.wordcard.bean.CardHintStateBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class WordCardUtils {
    private static final String TAG = "WordCardUtils";
    private static final String KEY_CARD_POPUP_STATE = "key_show_card_popup_data";

    /**
     * 第一次进来弹出提示
     */
    public static boolean shouldShowCardPopup(Context context) {
        ParamsCacheManager cacheManager = AppParamsManager.getInstance().getCacheManager();
        CardHintStateBean stateBean = cacheManager.getValueCached(KEY_CARD_POPUP_STATE, CardHintStateBean.class, null);
        LogUtil.debug(TAG, "isShowCardPopupView: stateBean = " + stateBean);
        // A missing bean or one whose firstShow flag is false counts as never shown: the flag is
        // set and the current version recorded before returning true.
        if (stateBean == null || !stateBean.isFirstShow()) {
            if (stateBean == null) {
                stateBean = new CardHintStateBean();
            }
            stateBean.setFirstShow(true);
            stateBean.setVersionName(ClickUtils.getVersionName(context));
            cacheManager.putBoth(KEY_CARD_POPUP_STATE, stateBean);
            LogUtil.debug(TAG, "isShowCardPopupView: 首次弹出 :  stateBean = " + stateBean);
            return true;
        } else {
            String versionName = ClickUtils.getVersionName(context);
            // TextUtils.equals treats two nulls as equal; e.g. stored 2.1 and current 2.2 differ,
            // so the popup shows once and 2.2 is stored for later calls.
            if (!TextUtils.equals(stateBean.getVersionName(), versionName)) {
                stateBean.setFirstShow(true);
                stateBean.setVersionName(versionName);
                cacheManager.putBoth(KEY_CARD_POPUP_STATE, stateBean);
                LogUtil.debug(TAG, "isShowCardPopupView: 版本升级进行显示 ： stateBean = " + stateBean);
                return true;
            }
        }
        return false;
    }
}
