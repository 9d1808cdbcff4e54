/*
 * Collects the relative request paths the app calls, grouped by feature in nested interfaces,
 * whose fields are implicitly public static final, and in two static classes that declare those
 * modifiers explicitly. Each value begins with "/" and, apart from one audio file path, ends in a
 * version segment, so changing a version here changes the server route reached by every use of
 * that constant.
 */
package com.calmetia.wordstudy.http;

/**
 * 接口常量
 */
public class ServerAdr {

    /**
     * Despite its name, this group also holds mistake-book (/stud/), score (/score/), paid media
     * (/media/) and push (/push/) paths, so look a path up by its value rather than by its group.
     */
    public interface ContentManager {
        //获取课程详细信息
        String CourseInfo = "/content/course/getcourseinfo/v2.1";

        /**
         * Lesson and word lookups each carry their own version, e.g. word details at v2.0 and
         * lesson words at v1.0, so bumping one route leaves the others unchanged.
         */
        String lesson_info_list = "/content/lesson/getlessoninfo/v1.0";
        String word_detail_info = "/content/word/getwordinfo/v2.0";
        String lesson_word = "/content/lesson/getlessonword/v1.0";
        String word_read_info = "/content/lesson/getwordread/v1.4";


        /**
         * Polyphone and poem paths sit under /content/special/, like GET_SPECIAL_EXERCISE_CONTENT
         * below.
         */
        String poly_word_info = "/content/special/getpolyphone/v1.0";
        String letter_detail_info = "/content/word/getletterinfo/v1.0";


        String get_lesson_analysis = "/content/lesson/getlessonanalysis/v1.0";
        String get_poem_content = "/content/special/getpoem/v2.0";//获取诗词信息
        String getidiominfo = "/content/word/getidiominfo/v1.0";


        String learning_mode = "/content/learning/getlearningmode/v3.0";
        /**
         * The only value in this class naming a file rather than a versioned route.
         */
        String dic_start = "/content/audio/listen-title.mp3";
        /**
         * exercise_list and exercise_wordids are separate routes, the second selecting exercises
         * by word ids; dictation has the same split between dictation_list and
         * get_dictation_list_woridids.
         */
        String exercise_list = "/content/learning/getexercise/v2.0";
        String print_info_list = "/content/print/getprintinfo/v1.0";
        /**
         * Dictation is fetched by three routes, the regular one at v3.0, one by word ids and one
         * by lesson ids, each at its own version.
         */
        String dictation_list = "/content/learning/getlisten/v3.0";
        String exercise_wordids = "/content/learning/getexercisebywordids/v1.0";//获取课后练习题 指定wordids
        String get_dictation_list_woridids = "/content/learning/getlistenbywordids/v1.0";//听写题型
        //同步练习题相关接口
        String GET_SYNC_EXERCISE_LIST = "/content/learning/getlessonexercise/v1.0";//单元同步练习

        String GET_SPECIAL_EXERCISE_CONTENT = "/content/special/getpractice/v1.0";//获取特殊练习题

        String getvocabulary = "/content/lesson/getvocabulary/v1.0";

        /**
         * 获取单元 筛选测试页面数据
         */
        String GET_UNIT_EXERCISE_CONTENT_LIST = "/content/lesson/getunittest/v1.0";
        /**
         * 获取 区间测试内容
         */
        String GET_UNIT_EXERCISE_CONTENT = "/content/learning/getunitexercise/v1.0";


        String get_lesson_detail = "/content/lesson/getlessondetail/v1.0";
        String get_lesson_content = "/content/lesson/getlessoncontent/v1.0";

        //错题本
        String add_mistake = "/stud/mistake/addmistake/v1.0";
        /**
         * Single and batch add/delete are separate routes, and del_mistake_by_lesson removes by
         * lesson id instead of by entry.
         */
        String get_mistake = "/stud/mistake/getmistake/v1.0";
        String del_mistake = "/stud/mistake/delmistake/v1.0";
        String batch_add_mistake = "/stud/mistake/batchaddmistake/v1.0";
        String batch_del_mistake = "/stud/mistake/batchdelmistake/v1.0";
        String del_mistake_by_lesson = "/stud/mistake/delmistakebylessonid/v1.0";

        //添加缓存 听写信息
        String getlistenbylessonids = "/content/learning/getlistenbylessonids/v1.0";
        //获取教材列表
        String textbook_word_list = "/content/textbook/gettextbookword/v1.0";

        //获取 天豆
        String tido_bean = "/score/bean/get/v1.0";


        //vip 开通
        String get_category = "/media/category/getcategory/v1.0";//获取支付相分类
        /**
         * Media paths are split by resource into category, content, album and pay; get_play_url
         * and pay_by_code below follow the same prefixes.
         */
        String get_media_list = "/media/content/getmedialist/v1.0";//获取支付课程列表
        String get_album_list = "/media/album/getalbumlist/v1.0";//获取 专辑 列表
        String get_album_info = "/media/album/getalbuminfo/v1.0";//专辑支付数据
        String get_buy_list = "/media/album/getbuylist/v1.0";//已购买列表

        String get_play_url = "/media/content/getplayurl/v1.0"; //获取资源url
        String pay_by_code = "/media/pay/paybycode/v1.0"; //兑换码激活

        //获取push开关  推送消息信息接口
        String push_popup_load = "/push/popup/load/v1.0";

    }

    //统计相关
    public interface Statistics {
        /**
         * Statistics mixes a /stud/ submit path, several /rank/ paths and the /appproxy/-prefixed
         * recordList.
         */
        String studyRecordSubmit = "/stud/record/add/v1.0";
        /**
         * The lesson challenge list and add routes differ only in their last path segment.
         */
        String get_lesson_challenge = "/rank/lessonchallenge/list/v1.0";
        String lesson_challenge_add = "/rank/lessonchallenge/add/v1.0";
        //获取上次练习数据
        String lastpractise = "/rank/lastpractise/get/v1.0";

        //开宝箱接口
        String open_box = "/rank/box/open/v1.0";


        /**
         * 获取学习记录
         */
        String recordList = "/appproxy/stud/getrecordlist/v1.0";

        /**
         * 阅读提交成绩
         */
        String rankReadingAdd = "/rank/reading/add/v1.0";

    }

    /**
     * 购买频道 url
     */
    public interface PayUrl {
        /**
         * 订单支付预览
         */
        String getOrderPreview = "/media/pay/orderpreview/v1.0";
        /**
         * With createOrder and getOrderPreview, every order path here lives under /media/pay/, as
         * does ContentManager.pay_by_code.
         */
        String orderQuery = "/media/pay/querystatus/v1.0";

        String createOrder = "/media/pay/createorder/v1.0";
    }

    //意见反馈相关
    public interface FeedBack {
        /**
         * Only this entry saves feedback; the other two members of this group are push upload
         * routes, one for app info and one for the switch state.
         */
        String feedBack = "/admin/feedback/save/v1.0";

        // 配置推送接口地址
        String push = "/push/app/uploadinfo/v1.0";

        String pushswitch = "/push/app/uploadswitch/v1.0";//推送开关接口

    }

    //签到相关
    public interface SignIn {
        /**
         * 签到
         */
        String signed_in_save = "/stud/signedin/save/v1.0";


        /**
         * 获取签到数据
         */
        String sign_in_list = "/stud/signedin/list/v1.0";

        /**
         * 连续签到
         */
        String continus_sign = "/score/sign/get/v1.0";

    }

    /**
     * Declares no members.
     */
    public interface H5 {
    }

    public interface Settings {
        /**
         * 获取城市列表
         */
        String select_city = "/user/city/getadcodelist/v1.0";
    }

    public interface Search {
        String SEARCH = "/content/dict/lookup/v1.0";

    }


    /**
     * Member routes span the /user/, /vip/ and /member/ prefixes.
     */
    public interface MemberConst {

        //邀请码
        String inviteCode = "/user/invite/getinvitecode/v1.0";

        String memberGiveInfo = "/vip/give/info/v1.0";

        //会员权益
        String vipInfo = "/member/query/getmemberinfo/v1.0";

        //获取会员产品列表
        String vipProductInfo = "/member/query/getproductlist/v1.0";
    }


    /**
     * Unlike the interfaces above, these two static classes spell out public static final; the
     * constants behave the same way.
     */
    public static class RankChallengeUrls {
        /**
         * 字词速记排行数据提交
         */
        public static final String wordSpeedAddUrl = "/rank/wordspeed/add/v1.0";
        /**
         * 字词速记pk数据提交
         * */
        public static final String wordPkAddUrl = "/rank/wordpk/add/v1.0";
        /**
         * 字词接龙排行数据提交
         */
        public static final String wordChallengeAddUrl = "/rank/wordchallenge/add/v1.0";
        /**
         * 获取对手信息
         **/
        public static final String opponentGetUrl = "/rank/opponent/get/v1.0";
        /**
         * 字词接龙上次对战信息
         */
        public static final String lastRecordGetUrl = "/rank/lastrecord/get/v1.0";
        /**
         * 字词接龙列表
         */
        public static final String wordChallengeListUrl = "/rank/wordchallenge/list/v1.0";
        /**
         * 字词接龙游戏页
         */
        public static final String matchPkUrl = "/content/match/getpk/v1.0";

        /**
         * 识字游戏页
         */
        public static final String matchLiteracyUrl = "/content/match/getliteracy/v1.0";


    }

    /**
     * Every path here is an add route under /rank/, one per practice type named in its comment.
     */
    public static class PractiseAddUrls {
        /**
         * 单元同步练习结果收集
         */
        public static final String syncPractiseAddUrl = "/rank/syncpractise/add/v1.0";
        /**
         * 听写结果上传
         */
        public static final String listenPractiseAddUrl = "/rank/listenpractise/add/v1.0";
        /**
         * 卡片学习结果保存
         */
        public static final String cardPractiseAddUrl = "/rank/cardpractise/add/v1.0";
        /**
         * 看词写字结果上传
         */
        public static final String wordPractiseAddUrl = "/rank/wordpractise/add/v1.0";

    }

}
