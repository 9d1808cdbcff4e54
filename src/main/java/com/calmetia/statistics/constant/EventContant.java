/*
 * Lists the event names reported for user actions as constants in one interface, so each is
 * implicitly public static final. As compile-time String constants they are inlined into the
 * classes that use them, so a changed value takes effect there only after those classes are
 * recompiled. Each value is its field name in lower case, and the casing of the field names is
 * mixed.
 */
package com.calmetia.statistics.constant;

public interface EventContant {
    /**
     * Login screen actions; the codes for the login pages are in PageConstant.MainPage.
     */
    String LOGIN_WECHAT_CLICK = "login_wechat_click";//微信登录点击
    String LOGIN_PHONE_CLICK = "login_phone_click";//手机登录点击
    String LOGIN_PHONE_REGISTRY_CLICK = "login_phone_registry_click";//手机注册点击
    String LOGIN_PHONE_SUBMIT_CLICK = "login_phone_submit_click";//手机确定登录点击
    /**
     * Result-page and practice actions for the listen, card and word exercises, whose page codes
     * sit in PageConstant.ExercisePage.
     */
    String LISTEN_SET_RESULT_CLICK = "listen_set_result_click";//听音选字结果页再来一套点击
    String LISTEN_SET_CLICK = "listen_set_click";//听音选字再来一套点击
    String card_set_result_click = "card_set_result_click";//看卡识字结果页面再来一套点击
    String CARD_WRONG_CLICK = "card_wrong_click";//看卡识字错字回顾点击
    String CARD_RANK_CLICK = "card_rank_click";//看卡识字快速通过排行榜点击
    String PAPER_SET_CLICK = "paper_set_click";//识字练字再来一套点击
    String WORD_WRONG_CLICK = "word_wrong_click";//识字练字错字回顾点击
    String WORD_RANK_CLICK = "word_rank_click";//识字练字快速通过排行榜
    String LISTEN_SHARE_CLICK = "listen_share_click";//听音选字分享榜点击
    String WORD_SHARE_CLICK = "word_share_click";//识字练字分享成绩点击
    String CARD_SHARE_CLICK = "card_share_click";//看卡识字分享成绩点击
    /**
     * The wrong_word prefix matches the page code PageConstant.RacePage.wrong_word.
     */
    String wrong_word_card_click = "wrong_word_card_click";//错字点击看卡识字
    String wrong_word_listen_click = "wrong_word_listen_click";//错字点击听音选字
    String wrong_word_word_click = "wrong_word_word_click";//错字点击识字复现
    /**
     * Each race_word_ value is its PageConstant.RacePage page code with _click appended.
     */
    String race_word_pk_click = "race_word_pk_click";//词语pk
    String race_word_speed_click = "race_word_speed_click";//闪电战
    String race_word_rush_click = "race_word_rush_click";//词语闯关
    String topic_openvip_click = "topic_openvip_click";//主题练习页面点击开通VIP
    String unit_openvip_click = "unit_openvip_click";//课后练习页面点击开通VIP
    String topic_class_click = "topic_class_click";//主题练习页面点击练习
    String unit_class_click = "unit_class_click";//课后练习页面点击练习
    /**
     * Not every name here ends in _click: course_buy, the two _share names, main_popup_display and
     * exchange_code do not.
     */
    String course_buy = "course_buy";//看课本页面点击立即购买
    String course_read_click = "course_read_click";//看课本页面点击跟读
    /**
     * The my_ prefix matches the PageConstant.User page codes, for example my_set_click and
     * my_set.
     */
    String my_edition_click = "my_edition_click";//我的页面点击教材版本
    String my_account_click = "my_account_click";//我的页面点击我的账号
    String my_set_click = "my_set_click";//我的页面点击设置
    String my_feedback_click = "my_feedback_click";//设置页面点击意见反馈
    String my_cancel_click = "my_cancel_click";//设置页面点击注销账号
    String pinclass_click = "pinclass_click";//自由选择点击
    String topic_class_share = "topic_class_share";//主题练习分享
    String topic_pinyin_click = "topic_pinyin_click";//主题练习拼音点击
    String topic_polyphone_click = "topic_polyphone_click";//主题练习多音字点击
    String topic_poetry16_click = "topic_poetry16_click";
    String topic_poetry100_click = "topic_poetry100_click";
    String unit_class_share = "unit_class_share";//课后练习分享
    String pafterclass_click = "pafterclass_click";//课后练习点击
    String race_click = "race_click";//我的能力点击
    /**
     * word_pk_rank_click drops the race_ prefix of PageConstant.RacePage.race_word_pk_rank; the
     * speed and rush names follow the same pattern.
     */
    String word_pk_rank_click = "word_pk_rank_click";//词语pk分享到黄金榜点击
    String word_speed_rank_click = "word_speed_rank_click";//闪电战分享到黄金榜点击
    String word_rush_rank_click = "word_rush_rank_click";//词语闯关分享到黄金榜点击
    String word_rush_point_click = "word_rush_point_click";//词语闯关点点通点击
    String main_popup_click = "main_popup_click";//主页弹窗点击
    String main_popup_display = "main_popup_display";//主页弹窗展示
    String read_record_click = "read_record_click";//跟读录音点击录音
    String read_playback_click = "read_playback_click";//跟读录音点击回放
    String read_next_click = "read_next_click";//跟读录音下一句点击
    String MY_WECHAT_CLICK = "my_wechat_click";//扫码关注微信公众号
    String MY_BACKGROUND_CLICK = "my_background_click";//点击换背景
    String MY_MUSIC_CLICK = "my_music_click";//点击换音乐
    String syn_share_click = "syn_share_click";//语音识别/同步训练分享成绩点击
    String calendar_click = "calendar_click";
    String sign_click = "sign_click";//签到页面签到
    String listen_photo_click = "listen_photo_click";//点击拍图
    String wrong_word_click = "wrong_word_click";//点击错字
    /**
     * word_write_click matches PageConstant.ExercisePage.word_write, and word_practice_click
     * matches word_practice.
     */
    String word_write_click = "word_write_click";//识字练字跟我写点击
    String paper_practice_click = "paper_practice_click";//试卷中心点击练习
    String card_practice_click = "card_practice_click";//看卡识字点击练习
    String word_practice_click = "word_practice_click";//识字练字点击练习
    String syn_practice_click = "syn_practice_click";//同步教材点击练习
    String listen_practice_click = "listen_practice_click";//听音选字点击练习
    String TASK_CLICK = "task_click";//红点点击
    /**
     * Daily task actions; the codes for the task pages are in PageConstant.TaskPage.
     */
    String daily_sign_click = "daily_sign_click";//立即签到点击
    String daily_study_click = "daily_study_click";//去学习点击
    String daily_share_click = "daily_share_click";//去分享点击
    String daily_invite_click = "daily_invite_click";//去邀请点击
    /**
     * These last names carry no trailing description, but several pair with page codes:
     * textbook_click with CoursePage.textbook, dictionary_click with RacePage.dictionary and
     * course_click with CoursePage.course.
     */
    String my_task_click = "my_task_click";
    String my_share_click = "my_share_click";
    String my_invite_click = "my_invite_click";
    String my_vip_click = "my_vip_click";
    String textbook_click = "textbook_click";
    String dictionary_click = "dictionary_click";
    String read_rank_click = "read_rank_click";
    String course_click = "course_click";
    String treasurebox_click = "treasurebox_click";
    String exchange_code_click = "exchange_code_click";
    String exchange_code = "exchange_code";
    String dic_search_click = "dic_search_click";

}
