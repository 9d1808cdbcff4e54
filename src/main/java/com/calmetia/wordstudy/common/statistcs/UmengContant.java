/*
 * Holds the string names of statistics events in three nested interfaces: click and action events
 * in Event, one parameter key in Paras, and page-view names in PvEvent. Interface fields are
 * implicitly public static final, and each is set from a literal, so every value is a compile-time
 * constant copied into each class that reads it. A class that reads a value keeps the old copy
 * until it is recompiled. Nothing here checks that values are unique, and several constants share
 * a string.
 */
package com.calmetia.wordstudy.common.statistcs;

/**
 * Declares no members of its own and serves only as a holder, so its constants are read as
 * UmengContant.Event.NAME without creating an instance.
 */
public class UmengContant {

    /**
     * Spelling of the values varies: some start with ev_ and some do not. The prefix is part of
     * each literal and is not added by any code, so a new value must be written out in full.
     */
    public interface Event {


        /**
         * 主页上方专题班点击 参数：专题班名称
         */
        String topic_class_click = "topic_class_click";
        /**
         * Holds the same string as topic_class_click just above, so the two constants name one
         * event and anything keyed on the string cannot tell which was used.
         */
        String TOPIC_CLASS_CLICK = "topic_class_click";
        /**
         * 主页下方分级单元班点击 参数：班级名称
         */
        String unit_class_click = "unit_class_click";
        /**
         * 主页【写字】点击 参数：主页【写字】
         */
        String word_write_click = "word_write_click";
        /**
         * 主页【课堂】点击 参数：主页【课堂】
         */
        String pinclass_click = "pinclass_click";
        /**
         * 主页【课间】点击 参数：主页【课间】
         */
        String pafterclass_click = "pafterclass_click";
        /**
         * 主页【竞技】点击 参数：主页【竞技】
         */
        String race_click = "race_click";

        /**
         * 我的【签到】点击 参数：签到信息
         */
        String sign_click = "sign_click";

        /**
         * 我的【兑换】点击 参数：兑换信息
         */
        String EXCHANGE_CODE_CLICK = "exchange_code_click";

        /**
         * 我的【我的邀请】点击 参数：邀请信息
         */
        String my_invite_click = "my_invite_click";

        /**
         * 分享点击 参数：分享方式（微信，朋友圈）
         */
        String my_share_click = "my_share_click";

        /**
         * 我的【注销】点击 参数：退出登录
         */
        String my_cancel_click = "my_cancel_click";
        /**
         * 注册微信请求 参数：注册来源微信
         */
        String EV_LOGIN_TRY = "ev_login_try";
        /**
         * 注册微信成功 参数：注册来源微信
         */
        String EV_LOGIN_SUC = "ev_login_suc";

        /**
         * 注册手机请求 参数：注册来源手机
         */
        String EV_REGISTER_TRY = "ev_register_try";
        /**
         * 注册手机成功 参数：注册来源手机
         */
        String EV_REGISTER_SUC = "ev_register_suc";


        /**
         * 登陆页面登陆按钮被点击 参数：直接点击登陆投稿（未选择登陆方式）
         */
        String login_phone_submit_click = "login_phone_submit_click";

        /**
         * 登陆点击微信按钮 参数：微信登录
         */
        String LOGIN_WECHAT_CLICK = "login_wechat_click";
        /**
         * 手机登陆点击 参数：手机登录
         */
        String LOGIN_PHONE_CLICK = "login_phone_click";
        /**
         * 手机注册点击 参数：手机注册点击
         */
        String LOGIN_PHONE_REGISTRY_CLICK = "login_phone_registry_click";
        /**
         * 签到
         */
        String SIGN = "ev_sign";
        /**
         * 选择年级： 参数：选择年级
         */
        String SELECT_COURSE = "ev_select_course";

        /**
         * 选择单元： 参数：选择单元
         */
        String SELECT_LESSON = "ev_select_lesson";


        /**
         * 听古文： 参数：听古文
         */
        String COURSE_READ = "ev_course_read";
        /**
         * Its value has no ev_ prefix, unlike COURSE_READ just above, so course_click and
         * ev_course_read are two distinct names.
         */
        String course_click = "course_click";
        /**
         * 专题班： 参数：专题班名称
         */
        String SPECAIL_COURSE = "ev_special_course";

        /**
         * 辨音识形： 参数：练习
         */
        String PRINT_EXERCISE = "ev_print_exercise";
        /**
         * 辨音识形： 参数：分享
         */
        String PRINT_SHARE = "ev_print_share";
        /**
         * 辨音识形： 参数：印象
         */
        String PRINT = "ev_print";


        /**
         * 听词辨义： 参数：练习
         */
        String LISTENING_EXERCISE = "ev_listening_exercise";
        /**
         * 词卡识记： 参数：练习
         */
        String WORDCARD_EXERCISE = "ev_wordcard_exercise";
        /**
         * 趣味过关： 参数：练习
         */
        String BARRIER_EXERCISE = "ev_barrier_exercise";

        /**
         * 课文诵读： 参数：练习
         */
        String COURSE_EXERCISE = "ev_course_exercise";


        /**
         * 分享hover页面的分享按钮：
         */
        String EV_SHARE_CLICK = "ev_share_click";
        /**
         * 分享hover页面的关闭按钮：
         */
        String EV_UPDATE_CLOSE = "ev_update_close";
        /**
         * 分享hover页面的马上更新按钮：
         */
        String EV_UPDATE_CLICK = "ev_update_click";

        /**
         * 分享hover页面的显示：
         */
        String EV_UPDATE_SHOW = "ev_update_show";

        /**
         * 分享hover页面的下载更新按钮：
         */
        String EV_UPDATE_DOWNLOADCANCEL = "ev_update_downloadcancel";

        /**
         * 分享hover页面的继续下载按钮：
         */
        String EV_UPDATE_DOWNLOADSUC = "ev_update_downloadsuc";

        /**
         * 版本更新：
         */
        String CHECK_UPDATE = "ev_check_update";
        /**
         * 分享点击
         */
        String WORD_SHARE_CLICK = "word_share_click";           // 听写
        String CARD_SHARE_CLICK = "card_share_click";        // 全卡
        /**
         * Has the same name and value as PvEvent.LISTEN_SHARE_CLICK, so either reference yields
         * listen_share_click; the interface qualifier alone shows which group was meant.
         */
        String LISTEN_SHARE_CLICK = "listen_share_click";    // 听句  同步练习分享点击
        /**
         * syn_share_click is a different string from listen_share_click, even though the trailing
         * notes of both mention the same mode.
         */
        String syn_share_click = "syn_share_click";           // 听句
        String syn_practice_click = "syn_practice_click";
        String TASK_CLICK = "task_click";           // 点击
        /**
         * 点击排行榜
         */
        String WORD_RANK_CLICK = "word_rank_click";           // 听写
        String CARD_RANK_CLICK = "card_rank_click";  // 全卡
        /**
         * The wrong_word_*_click values below put wrong first, while WORD_WRONG_CLICK and
         * CARD_WRONG_CLICK put it second, so wrong_word_card_click and card_wrong_click are
         * separate names despite their similar spelling.
         */
        String WRONG_WORD_CLICK = "wrong_word_click";           // 进入
        String EV_WRONG_WORD_CARD_CLICK = "wrong_word_card_click";  // 全卡
        String EV_WRONG_WORD_WORD_CLICK = "wrong_word_word_click";  // 听写
        String EV_WRONG_WORD_LISTEN_CLICK = "wrong_word_listen_click";  // 同步练习
        String WORD_WRONG_CLICK = "word_wrong_click";           // 听写
        String CARD_WRONG_CLICK = "card_wrong_click";       // 全卡
        /**
         * 调字典
         */
        String DICTIONARY_CLICK = "dictionary_click";           //字典
        //红日冲关
        String word_rush_point_click = "word_rush_point_click";
        /**
         * The rank events for the three race games follow the form word_<game>_rank_click, with
         * rush, speed and pk as the game words.
         */
        String word_rush_rank_click = "word_rush_rank_click";
        //字词竞速
        String word_speed_rank_click = "word_speed_rank_click";
        //字词PK
        String word_pk_rank_click = "word_pk_rank_click";
        /**
         * 连对挑战
         */
        String race_word_rush_click = "race_word_rush_click";
        /**
         * The entry events use race_word_<game>_click with the same game words as the rank events
         * above, so speed maps to race_word_speed_click and word_speed_rank_click.
         */
        String race_word_speed_click = "race_word_speed_click";
        String race_word_pk_click = "race_word_pk_click";
			/*===========================================我的页面==============================================================*/

        String ACTIVE = "active";
        /**
         * The divider comment above only groups source lines; every field below still belongs to
         * Event. ACTIVE has no ev_ prefix, while INVITE has one.
         */
        String INVITE = "ev_invite";

        /**
         * 邀请得学豆
         */
        String exchange_code = "exchange_code";
        /**
         * 学习日历
         */
        String STUDY_CALENDE = "ev_calendar";

        /**
         * This constant keeps the ev_ prefix in its value, unlike the EV_-named constants below,
         * whose values drop it.
         */
        String EV_STUDYRESULT_SHARE = "ev_studyresult_share";
        String PAPER_SET_CLICK = "paper_set_click";
        /**
         * Holds the same string as my_cancel_click declared earlier in Event, so both constants
         * name one event.
         */
        String EV_MY_CANCEL_CLICK = "my_cancel_click";

        /**
         * For these four constants the field names carry EV_, but the values start at topic_, for
         * example EV_TOPIC_PINYIN_CLICK holds topic_pinyin_click.
         */
        String EV_TOPIC_POLYPHONE_CLICK = "topic_polyphone_click";
        String EV_TOPIC_PINYIN_CLICK = "topic_pinyin_click";
        String EV_TOPIC_POETRY16_CLICK = "topic_poetry16_click";
        String EV_TOPIC_POETRY100_CLICK = "topic_poetry100_click";
        /**
         * 阅读排行榜点击事件
         */
        String EV_READ_RANK_CLICK = "read_rank_click";
        String EV_READ_RECORD_CLICK = "read_record_click";
        /**
         * 字典搜索点击事件
         */
        String EV_DIC_SEARCH_CLICK = "dic_search_click";
        /**
         * In these lowercase fields the field name and the value are the same text. Renaming such
         * a field in code does not change the stored string, and changing the string does not
         * rename the field.
         */
        String topic_openvip_click = "topic_openvip_click";
        String topic_class_share = "topic_class_share";
        String unit_openvip_click = "unit_openvip_click";
        String course_buy = "course_buy";

    }

    /**
     * Parameter-key constants kept apart from the event names in Event and PvEvent; ZT holds the
     * lowercase literal zt.
     */
    public interface Paras {
        String ZT = "zt";
    }

    /**
     * Page-view names. Most values start with pv_, but course_word, my, classic_course,
     * pinclass_freedom, pinclass_level, listen_photo_click and listen_share_click do not, so a
     * check on the pv_ prefix alone would miss them. Names such as PRINT_EXERCISE repeat names in
     * Event but hold pv_ rather than ev_ values.
     */
    public interface PvEvent {
        /**
         * 课本课文阅读
         */
        String ebook = "pv_ebook";
        /**
         * 点读机  课本课文阅读
         */
        String clickRead = "pv_click_read";
        /**
         * 专题班  课本课文阅读
         */
        String followRead = "pv_follow_read";
        /**
         * 诗词阅读  课本课文阅读
         */
        String poemRead = "pv_poem_read";
        /**
         * 图文阅读  课本课文阅读
         */
        String imageClickRead = "pv_image_click_read";
        /**
         * 课文诵读
         */
        String course_word = "course_word";

        /**
         * 主页
         */
        String PV_MAIN = "pv_main";
        /**
         * 个人信息
         */
        String PV_MY = "my";
        /**
         * 辨音识形
         */
        String PRINT_EXERCISE = "pv_print_exercise";
        /**
         * 听词辨义
         */
        String LISTENING_EXERCISE = "pv_listening_exercise";
        /**
         * 趣味过关
         */
        String BARRIER_EXERCISE = "pv_barrier_exercise";
        /**
         * 课文诵读
         */
        String COURSE_EXERCISE = "pv_course_exercise";
        /**
         * 拼课   自由班
         */
        String PINCLASS_FREEDOM = "pinclass_freedom";
        /**
         * 拼课   分级班
         */
        String PINCLASS_LEVEL = "pinclass_level";
        /**
         * 全卡练习
         */
        String WORDCARD_EXERCISE = "pv_wordcard_exercise";
        /**
         * 学习结果页
         */
        String STUDY_RESULT = "pv_exercise_result";
        /**
         * 词典查询
         */
        String PV_DICTIONARY = "pv_dictionary";
        /**
         * 财富活动,积分商城
         */
        String Integral = "pv_integral";
        /**
         * 登录
         */
        String PV_LOGIN = "pv_login";
        /**
         * 注册
         */
        String PV_REGISTER = "pv_register";
        /**
         * 验证码
         */
        String PV_FIND_PASSWORD = "pv_find_password";

        /**
         * 重置密码
         */
        String PV_RESET_PASSWORD = "pv_reset_password";
        /**
         * 个人信息编辑
         */
        String USERINFO = "pv_userinfo";
        /**
         * 设置
         */
        String SETTING = "pv_setting";
        /**
         * 专题班
         */
        String PV_SPECIAL_COURSE = "pv_special_course";
        /**
         * 精品课程
         */
        String PV_CLASSIC_COURSE = "classic_course";
        String PV_CONTENT_PAY = "pv_content_pay";
        /**
         * 课堂听说PK   课后巩固  听古文听
         */
        String LISTEN_PHOTO_CLICK = "listen_photo_click";
        /**
         * 课堂听说PK 课后巩固  听古文分
         */
        String LISTEN_SHARE_CLICK = "listen_share_click";
        /**
         * 听写训练
         */
        String WORD_STUDY = "pv_wordstudy";


    }

}
