package com.calmetia.wordstudy.web.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述:分享平台
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SharePlatformConstants {

    /**
     * 保存到手机
     */
    String SAVE_TO_PHONE = "saveToPhone";

    /**
     * 微信好友
     */
    String WECHAT = "weChat";

    /**
     * 朋友圈
     */
    String FRIENDS_CIRCLE = "friendsCircle";

    /**
     * 微信拼团分享
     */
    String GROWP_SPELL = "GoodsPinTuanInfoImShare";


}
