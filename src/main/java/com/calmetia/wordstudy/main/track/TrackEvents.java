/*
 * Static helpers that report clicks and page views for analytics. Each method builds a CountEvent
 * for a click or a CountPv for a page view and queues it through TidoCount.getInstance(). Many
 * methods then also send a named event to Umeng, using the application context from SBApplication.
 * Page-view methods take a status and a stay time: status 1 zeroes the time, and in the named page
 * methods only status 1 reaches Umeng. The class holds no state, so its methods can be called in
 * any order.
 */
package com.calmetia.wordstudy.main.track;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.umeng.UmengStatistics;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountEvent;
import com.calmetia.statistics.bean.CountPv;
import com.calmetia.wordstudy.SBApplication;
import com.calmetia.wordstudy.cache.UserSession;

import java.util.List;

import org.json.JSONException;

public class TrackEvents {
    // region 切换教材
    public static void trackTextbookClick() {
        // The event is queued to TidoCount first and sent to Umeng second. Both names are
        // hard-coded, and the Umeng name differs from the TidoCount id here, so renaming one does
        // not rename the other.
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("textbook_click");
        countEvent.setF_page("main");

        JSONObject parms = new JSONObject();
        // Both values become strings by appending "", so a textbook id of 42 is sent as "42", not
        // 42. getUserInfo() is dereferenced without a check, so the session must already hold user
        // info when this runs.
        parms.put("textbook_id", UserSession.getInstance().getTextbookId() + "");
        parms.put("grade", UserSession.getInstance().getUserInfo().getGrade() + "");
        // Click parameters are stored as the fastjson string form of the object, not as the object
        // itself.
        countEvent.setParm(parms.toJSONString());

        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_select_course");
    }
    // endregion

    // region 点击教材目录
    public static void trackCourseClick() {
        CountEvent countEvent = new CountEvent();
        // This shares the event id with trackCourseClickFrom; the two differ only in f_page, which is
        // "main" here.
        countEvent.setEvent_id("course_click");
        countEvent.setF_page("main");

        JSONObject parms = new JSONObject();
        // The lesson id is read from the session when the call runs, so the event records
        // whichever lesson the session holds at the moment of the click.
        parms.put("lesson_id", UserSession.getInstance().getLessonId() + "");
        countEvent.setParm(parms.toJSONString());

        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_select_lesson");
    }
    // endregion

    // region 课程读点击
    public static void trackCourseReadClick() {
        // Clicks with no parameters leave parm unset; only the event id and f_page are filled in
        // before queuing.
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("course_read_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_course_read");
    }
    // endregion

    // region 单词练习
    public static void trackWordPracticeClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("word_practice_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_course_exercise");
    }
    // endregion

    // region 听写练习
    public static void trackListenPracticeClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("listen_practice_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_listening_exercise");
    }
    // endregion

    // region 单词卡片练习
    public static void trackCardPracticeClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("card_practice_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_wordcard_exercise");
    }
    // endregion

    // region 选择试卷页
    public static void trackPaperSet(Context mContext, int paperType, int contentType, List<Long> froms) {
        // This is the only click method that builds parameters with org.json instead of fastjson.
        // Its put can throw the checked JSONException, and printType and contentType stay numbers
        // rather than strings.
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("paper_set_click");
        countEvent.setF_page("paper_choose");

        org.json.JSONObject parms = new org.json.JSONObject();
        try {
            parms.put("printType", paperType);
            parms.put("contentType", contentType);
            parms.put("contentFroms", froms);
            // If any put throws, setParm is skipped and the event is still queued below without
            // parameters.
            countEvent.setParm(parms.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TidoCount.getInstance().addEvent(countEvent);

        // Umeng gets the caller's Context here rather than the application context. A null context
        // skips only the Umeng call; the TidoCount event above has already been recorded.
        if (mContext != null)
            UmengStatistics.onEvent(mContext, "paper_set_click");
    }
    // endregion

    // region 试卷练习
    public static void trackPaperPracticeClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("paper_practice_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_print_exercise");
    }
    // endregion

    // region 点击错词
    public static void trackWrongWordClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("wrong_word_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "wrong_word_click");
    }
    // endregion

    // region 字典
    public static void trackDictionaryClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("dictionary_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "dictionary_click");
    }
    // endregion

    // region 日历
    public static void trackCalendarClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("calendar_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_calendar");
    }
    // endregion

    // region 点击签到
    public static void trackSignClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("sign_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_sign");
    }
    // endregion

    // region 跟读回放
    public static void trackReadPlaybackClick() {
        // This click is not sent to Umeng. The same holds for read_next_click, my_set, my_edition,
        // my_feedback, my_account, my_vip, my_task, card_set_result_click and trackPageView.
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("read_playback_click");
        countEvent.setF_page("course_aloud");
        TidoCount.getInstance().addEvent(countEvent);
    }
    // endregion

    // region 跟读下一个
    public static void trackReadNextClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("read_next_click");
        countEvent.setF_page("course_aloud");
        TidoCount.getInstance().addEvent(countEvent);
    }
    // endregion

    // region 跟读记录
    public static void trackReadRecordClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("read_record_click");
        countEvent.setF_page("course_aloud");
        TidoCount.getInstance().addEvent(countEvent);

        // From here many methods use the same string for the TidoCount id and the Umeng event, but
        // earlier ones such as ev_course_read do not, so check both when renaming.
        UmengStatistics.onEvent(SBApplication.getContext(), "read_record_click");
    }
    // endregion

    // region 跟读排行
    public static void trackReadRankClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("read_rank_click");
        countEvent.setF_page("course_aloud");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "read_rank_click");
    }
    // endregion

    // region 拼音点击
    public static void trackTopicPinyinClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("topic_pinyin_click");
        countEvent.setF_page("topic_class");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "topic_pinyin_click");
    }
    // endregion

    // region 多音字
    public static void trackTopicPolyphoneClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("topic_polyphone_click");
        countEvent.setF_page("topic_class");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "topic_polyphone_click");
    }
    // endregion

    // region 十六首古诗
    public static void trackTopicPoetry16Click() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("topic_poetry16_click");
        countEvent.setF_page("topic_class");

        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "topic_poetry16_click");
    }
    // endregion

    // region 百首古诗
    public static void trackTopicPoetry100Click() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("topic_poetry100_click");
        countEvent.setF_page("topic_class");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "topic_poetry100_click");
    }
    // endregion

    // region 错词单词练习
    public static void trackWrongWordWordClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("wrong_word_word_click");
        countEvent.setF_page("wrong_word");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "wrong_word_word_click");
    }
    // endregion

    // region 错词听写练习
    public static void trackWrongWordListenClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("wrong_word_listen_click");
        countEvent.setF_page("wrong_word");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "wrong_word_listen_click");
    }
    // endregion

    // region 错词卡片练习
    public static void trackWrongWordCardClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("wrong_word_card_click");
        countEvent.setF_page("wrong_word");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "wrong_word_card_click");
    }
    // endregion

    // region 我的-设置
    public static void trackMySetClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("my_set_click");
        countEvent.setF_page("my");
        TidoCount.getInstance().addEvent(countEvent);
    }
    // endregion

    // region 字典搜索
    public static void trackDicSearchClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("dic_search_click");
        countEvent.setF_page("dictionary");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "dic_search_click");
    }
    // endregion

    // region 我的-版本
    public static void trackMyEditionClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("my_edition_click");
        countEvent.setF_page("my");
        TidoCount.getInstance().addEvent(countEvent);
    }
    // endregion

    // region 我的-邀请
    public static void trackMyInviteClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("my_invite_click");
        countEvent.setF_page("my");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "ev_invite");
    }
    // endregion

    // region 我的-意见反馈
    public static void trackMyFeedbackClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("my_feedback_click");
        countEvent.setF_page("my");
        TidoCount.getInstance().addEvent(countEvent);
    }
    // endregion

    // region 我的-账户管理
    public static void trackMyAccountClick() {
        CountEvent countEvent = new CountEvent();
        // f_page is "my_set" here, while most other my_* clicks use "my".
        countEvent.setEvent_id("my_account_click");
        countEvent.setF_page("my_set");
        TidoCount.getInstance().addEvent(countEvent);
    }
    // endregion

    //region  我的-注销
    public static void trackMyCancelClick() {
        // No f_page is set for this event, unlike every other click method in this class.
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("my_cancel_click");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "my_cancel_click");
    }
    //endregion

    // region 卡片练习设置结果
    public static void trackCardSetResultClick(int printType) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("card_set_result_click");
        countEvent.setF_page("card_set");

        JSONObject parms = new JSONObject();
        // printType is stored under the key "mode" as a string, so printType 2 gives a mode of
        // "2".
        parms.put("mode", printType + "");
        countEvent.setParm(parms.toJSONString());

        TidoCount.getInstance().addEvent(countEvent);
    }
    // endregion

    // region 拍照
    public static void trackListenPhotoClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("listen_photo_click");
        countEvent.setF_page("listen_camera");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "listen_photo_click");
    }
    // endregion

    // region 我的-会员
    public static void trackMyVipClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("my_vip_click");
        countEvent.setF_page("my");
        TidoCount.getInstance().addEvent(countEvent);
    }
    // endregion

    // region 我的-任务
    public static void trackMyTaskClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("my_task_click");
        countEvent.setF_page("my");
        TidoCount.getInstance().addEvent(countEvent);
    }
    // endregion

    // region 首页-任务
    public static void trackTaskClick(Context mContext) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("task_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        // As in trackPaperSet, a null context skips only the Umeng call.
        if (mContext != null)
            UmengStatistics.onEvent(mContext, "task_click");
    }
    // endregion

    // region 经典课程
    public static void trackClassicCoursePv(int status, float time) {
        // When status is 1 the stay time is forced to 0 before recording. trackClassicCoursePv(1,
        // 8.5f) records 0, while status 2 with 8.5f records 8.5. Reassigning the parameter does
        // not change the caller's value.
        if (1 == status) {
            time = 0;
        }

        CountPv countPv = new CountPv();
        countPv.setPage("classic_course");
        countPv.setStatus(status);
        countPv.setStay_time(time);

        TidoCount.getInstance().addPv(countPv);

        // Only status 1 reaches Umeng; other statuses are recorded by TidoCount alone.
        if (status == 1) {
            UmengStatistics.onEvent(SBApplication.getContext(), "classic_course");
        }
    }
    // endregion

    // region 页面-我的
    public static void trackMyPv(int status, float time) {
        // Same rule as trackClassicCoursePv: status 1 zeroes the time and is the only status that
        // triggers Umeng.
        if (1 == status) {
            time = 0;
        }

        CountPv countPv = new CountPv();
        countPv.setPage("my");
        countPv.setStatus(status);
        countPv.setStay_time(time);

        TidoCount.getInstance().addPv(countPv);

        if (status == 1) {
            UmengStatistics.onEvent(SBApplication.getContext(), "my");
        }
    }
    // endregion

    // region 页面-电子课本
    public static void trackCourseEbookPv(int status, float time) {
        if (1 == status) {
            time = 0;
        }

        CountPv countPv = new CountPv();
        countPv.setPage("course_ebook");
        countPv.setStatus(status);
        countPv.setStay_time(time);

        TidoCount.getInstance().addPv(countPv);

        if (status == 1) {
            // The Umeng name "pv_ebook" differs from the TidoCount page name "course_ebook".
            UmengStatistics.onEvent(SBApplication.getContext(), "pv_ebook");
        }
    }
    // endregion

    // region 页面-跟读
    public static void trackCourseAloudPv(int status, float time) {
        if (1 == status) {
            time = 0;
        }

        CountPv countPv = new CountPv();
        countPv.setPage("course_aloud");
        countPv.setStatus(status);
        countPv.setStay_time(time);

        TidoCount.getInstance().addPv(countPv);

        if (status == 1) {
            // The Umeng name "pv_follow_read" differs from the page name "course_aloud", which is
            // the same f_page the read_* click events use.
            UmengStatistics.onEvent(SBApplication.getContext(), "pv_follow_read");
        }
    }
    // endregion

    // region 点读pv
    public static void trackCourseReadPv(int status, float time, final int type) {
        if (1 == status) {
            time = 0;
        }

        CountPv countPv = new CountPv();
        countPv.setPage("course_read");
        countPv.setStatus(status);
        countPv.setStay_time(time);
        // lesson_type keeps its int type, and the JSONObject itself, not its string form, is
        // passed to setParm. The click methods instead pass toJSONString().
        JSONObject parm = new JSONObject();
        parm.put("lesson_type", type);
        countPv.setParm(parm);

        TidoCount.getInstance().addPv(countPv);

        // Umeng needs both status 1 and type 1: trackCourseReadPv(1, 0f, 2) records the page view
        // but sends nothing to Umeng.
        if (status == 1 && type == 1) {
            UmengStatistics.onEvent(SBApplication.getContext(), "pv_click_read");
        }
    }
    // endregion

    // region 页面-单词课本
    public static void trackCourseWordPv(int status, float time) {
        if (1 == status) {
            time = 0;
        }

        CountPv countPv = new CountPv();
        countPv.setPage("course_word");
        countPv.setStatus(status);
        countPv.setStay_time(time);

        TidoCount.getInstance().addPv(countPv);

        // Umeng receives the page name itself, "course_word", on status 1.
        if (status == 1) {
            UmengStatistics.onEvent(SBApplication.getContext(), "course_word");
        }
    }
    // endregion

    // region 页面-拼课自由模式
    public static void trackPinclassFreedomPv(int status, float time) {
        if (1 == status) {
            time = 0;
        }

        CountPv countPv = new CountPv();
        countPv.setPage("pinclass_freedom");
        countPv.setStatus(status);
        countPv.setStay_time(time);

        TidoCount.getInstance().addPv(countPv);

        // The pinclass page views follow the same status-1 rule and pass the page name unchanged
        // to Umeng.
        if (status == 1) {
            UmengStatistics.onEvent(SBApplication.getContext(), "pinclass_freedom");
        }
    }
    // endregion

    // region 页面-拼课关卡模式
    public static void trackPinclassLevelPv(int status, float time) {
        if (1 == status) {
            time = 0;
        }

        CountPv countPv = new CountPv();
        countPv.setPage("pinclass_level");
        countPv.setStatus(status);
        countPv.setStay_time(time);

        TidoCount.getInstance().addPv(countPv);

        if (status == 1) {
            UmengStatistics.onEvent(SBApplication.getContext(), "pinclass_level");
        }
    }
    // endregion

    // region 点击宝箱
    public static void trackTreasureboxClick(int type, int result) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("treasurebox_click");
        // f_page ties this click to the "pinclass_level" page, which trackPinclassLevelPv also
        // records.
        countEvent.setF_page("pinclass_level");

        JSONObject parms = new JSONObject();
        // Both ints become strings, so type 2 with result 1 gives a result of "1" and a type of
        // "2" in the parm.
        parms.put("result", result + "");
        parms.put("type", type + "");
        countEvent.setParm(parms.toJSONString());

        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "treasurebox_click");
    }
    // endregion

    // region 点击兑换码
    public static void trackExchangeCodeClick(String exchangeCode, int status) {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("exchange_code_click");
        countEvent.setF_page("classic_course_detail");

        JSONObject parms = new JSONObject();
        // exchangeCode is put in as given, while the status is stringified and stored under
        // "result".
        parms.put("exchange_code", exchangeCode);
        parms.put("result", status + "");
        countEvent.setParm(parms.toJSONString());

        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "exchange_code_click");
    }
    // endregion

    // region 点击课程
    public static void trackCourseClickFrom(String page) {
        // The caller supplies f_page, which is what separates this from trackCourseClick's
        // "course_click".
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("course_click");
        countEvent.setF_page(page);
        TidoCount.getInstance().addEvent(countEvent);

        // Umeng gets "course_click" here, while trackCourseClick sends "ev_select_lesson" for the
        // same TidoCount id.
        UmengStatistics.onEvent(SBApplication.getContext(), "course_click");
    }
    // endregion

    // region 购买课程
    public static void trackCourseBuyClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("course_buy");
        // This shares f_page "classic_course_detail" with trackExchangeCodeClick.
        countEvent.setF_page("classic_course_detail");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "course_buy");
    }
    // endregion

    // region 点击拼课
    public static void trackPinclassClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("pinclass_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "pinclass_click");
    }
    // endregion

    // region 点击课后
    public static void trackPafterclassClick() {
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("pafterclass_click");
        countEvent.setF_page("main");
        TidoCount.getInstance().addEvent(countEvent);

        UmengStatistics.onEvent(SBApplication.getContext(), "pafterclass_click");
    }
    // endregion

    public static void trackPageView(int status, String pageType, float time) {
        // Both status 1 and status 2 zero the stay time here, wider than the status-1 rule of the
        // named page-view methods. trackPageView(2, "x", 6f) records 0, while trackPageView(3,
        // "x", 6f) records 6.
        if (1 == status || 2 == status) {
            time = 0;
        }

        CountPv countPv = new CountPv();
        // The caller's string is used directly as the page name. The three f_page fields are
        // explicitly set to empty strings rather than left unset.
        countPv.setPage(pageType);
        countPv.setStatus(status);
        countPv.setStay_time(time);
        countPv.setF_page("");
        countPv.setF_page_id("");
        countPv.setF_page_location("");

        // No Umeng call follows, so these page views reach TidoCount only, whatever the status.
        TidoCount.getInstance().addPv(countPv);
    }
}
