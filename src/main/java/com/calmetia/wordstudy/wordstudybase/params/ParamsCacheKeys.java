/*
 * Holds the SP file name and the string keys used with ParamsCacheManager, grouped into nested
 * interfaces for SP only, SP and memory, memory, and temporary memory. The grouping is by name
 * only: which put or get method the caller uses decides where a value is stored. For example,
 * AppParamsManager seeds MemoryKeys with putMemory, while HostStrategyFactory uses keys of its
 * own. Lookups match the exact string value, case included.
 */
package com.calmetia.wordstudy.wordstudybase.params;

/**
 * 缓存到SP、内存中的key值及sp name<br/>
 * 分区域保存，方便管理<br/>
 */
public class ParamsCacheKeys {

  /*创建SP的name*/
  public static final String SP_APP_NAME = "sp_app";

  /*--------------------------------------------------------------------------------*/
  /**
   * SP中保存数据的key值<br/>
   */
  public interface SPKeys {

    /*上次使用的appVersion*/
    String LAST_APP_VERSION = "last_app_version";
    /*存储读写权限检测*/
    String READ_STORAGE_STATE = "show_read_storage_state";

    /**
     * 听写最后一次选中的单元ids，用于下次进入直接加载
     */
    String LAST_DICTATION_SELECT_IDS = "last_dictation_select_id_list";

    /*软件更新*/
    String SPKEY_SOFT_UPDATE = "app_update";
    /*软件更多页功能开关*/
    String KEY_INTEGRAL = "task"; //积分系统
    String KEY_USERINVITE_URL = "userinvite"; //用户邀请
    String feedback = "feedback";
    /*用户协议*/
    String userProtocol = "userProtocol";
    /*隐私政策*/
    String privacyProtocol = "privacyProtocol";
    /**
     * SP values persist across launches, so changing any string in this interface leaves data
     * saved under the old value unreachable through the new key.
     */
    String KEY_WRITEORDER = "writeorder";
    /*---------------------------------商城----------------------------------*/

    String KEY_MALL = "mallentry";
    String KEY_STUDY_SHARE = "studyshare";
    String KEY_RACERANK = "racerank";
    /* app升级*/
    String NEW_VERSION = "new_version";
    String KEY_RACESHARE = "raceshare";

    String KEY_ALIFILE = "alifile";
    String KEY_MODULE_CONFIG = "module_config";
    String KEY_COURSE_CONFIG = "course_config";
    String ALLOW_4G_PLAY_VIDEO = "allow_4g_play_video";//允许4g播放视频

    /**
     * This value is mixed case, so it is a different entry from MemoryKeys.STUDY_INFO
     * ("study_info").
     */
    String SPKEY_STUDY_INFO_BEAN = "Study_Info_Bean";
    String KEY_READ_SETTING_FONT = "read_setting_font";

    String KEY_READ_SETTING_ACCENT_FONT = "read_setting_accent_font";
    String KEY_READ_SETTING_BACKGROUND = "read_setting_background";

    /* 关于我们 */
    String KEY_ABOUTUS_URL = "aboutus";
    String KEY_VIPPAY_URL = "vippay";
    String KEY_VIPINVITE_URL = "vipinvite";

    String VIP_CENTER = "vipcenter";
    /*协议版本号*/
    String IS_PROTOCOL_VERSION = "is_protocol_version";
    /*是否同意协议*/
    String IS_AGREE_PROTOCOL = "is_agree_protocol";
    /*用户是否点击过通知*/
    String IS_CHECK_USERNOTICE = "is_check_userNotice";
    /*是否使用音乐*/
    String ENABLE_EXERCISE_MUSIC = "enable_exercise_music";
    /*是否使用音效*/
    String ENABLE_SOUND_EFFECT = "enable_sound_effect";

    /**
     * The constant name and its value "eventLog" differ, so search for the string itself when
     * tracing stored data.
     */
    String KET_EVENT_LOG = "eventLog";

    /**
     * The value "cut_lessonID" is separate from SPAndMemoryKeys.SPKEY_LESSON_ID ("lesson_id"), so
     * the two never share an entry.
     */
    String CUT_LESSON_ID = "cut_lessonID";
}
  /*--------------------------------------------------------------------------------*/

  /**
   * SP和内存中都保存的key值<br/>
   */
  public interface SPAndMemoryKeys {
    /*登录信息（非string值则使用json）*/
    String SPKEY_LOGIN_INFO = "login_info";
    /*书籍选择类型*/
    String SPKEY_BOOK_TYPE = "book_type";
    /*教材ID*/
    String SPKEY_TEXTBOOK_ID = "textbook_id";
    /*教材名称*/
    String SPKEY_TEXTBOOK_NAME = "textbook_name";
    /*课程ID*/
    String SPKEY_LESSON_ID = "lesson_id";
    /*课程名称*/
    String SPKEY_LESSON_NAME = "lesson_name";
    /*课程id*/
    String spkey_book_type_lesson_id = "lesson_id_book_type";
    /*用户信息*/
    String SPKEY_USER_INFO = "Userinfo";
    /*会员信息*/
    String SPKEY_VIP_INFO = "Vipinfo";

    /**
     * The value does not follow from the constant name, so trace stored data by this string rather
     * than by the name.
     */
    String  SPKEY_MSGID="spkey_int_id_tido";

    /**
     * This is stored under "course_id", which does not clash with SPKeys.KEY_COURSE_CONFIG
     * ("course_config").
     */
    String SELECTED_COURSE_ID="course_id";
    /** 功能：学习模式 */
    String USER_STUDY_MODE = "user_study_mode";

    String CLICK_READ_MODE = "click_read_mode";
    /*登录类型*/
    String LOGIN_STYLE = "login_style";
    /*听写设置默认模式*/
    String DICTATION_SETTING_MODE = "dictation_setting_mode";
    /*带读模式*/
    String BOOK_READ_AI_MODE = "BOOK_READ_AI_MODE";
    /*签到时间*/
    String SIGN_DATE = "Sign_Date";
    /*字卡模式*/
    String CARD_MODE = "CARD_MODE";
  }
  /*--------------------------------------------------------------------------------*/

  /**
   * 仅在内存中保存（按模块区域保存，方便删除，防止混乱）<br/>
   */
  public interface MemoryKeys {
    /* 登录提示语code码*/
    String LOGIN_MSG_CODE = "login_msgCode";
    /*程序是否正在使用*/
    String IS_ACTIVE = "is_active";
    /*是否是新用户*/
    String IS_NEW_USER = "is_new_user";
    /*单词读音*/
    String WORD_READ = "word_read";
    /*学习信息*/
    String STUDY_INFO = "study_info";

    /*首次安装状态值*/
    String FIRST_INSTALL = "firstInstall";
    /*是否使用自动登录*/
    String AUTO_LOGIN = "auto_login";
    /*搜索结果数据*/
    String SEARCH_DATA_RESULT = "search_data_result";
    /*用于 存储 已选 课程*/
    String SELECT_LESSON_LIST_DATA = "select_lesson_list";
    /* 显示欢迎页*/
    String WELCOM_UI = "welcome_ui";
    /* 显示首页*/
    String HOME_UI = "home_ui";
    /*学习模式*/
    String LEANING_MODE = "Leaning_Mode";
    /*登出*/
    String LOGIN_OUT = "LOGIN_OUT";

    /**
     * These values are upper case and equal to their constant names, unlike most keys here.
     */
    String COMPE_SCORE = "COMPE_SCORE";
    String EXERCISE_SCORE = "EXERCISE_SCORE";

    String START_APP_TIME = "startappTime";
    String SUBJECT_DETAILS_CONTENT_DATA = "subject_details_content_data";
    String EXERCISE_COUNT = "exercise_count";
    String EXERCISE_AFFIRM_CONTENT_DATA = "exercise_affirm_content_data";
    String WORD_COUNT = "word_count";
  }

  /**
   * 临时内存保存数据
   */
  public interface TemporaryMemoryKeys {
    String MISTAKE_LIST = "mistake_list";
    /**
     * This has the same string as DICTATION_LESSON_LIST, so a value stored through either constant
     * is read and overwritten through the other.
     */
    String LESSON_LIST = "lesson_list";
    /**
     * This is the only value here that ends in an underscore, and a lookup must include that
     * character.
     */
    String QUESTION_LIST = "question_list_";
    String ERROR_LIST = "error_list";
    String LESSON_INFO = "lessonInfo";
    String dictation_exercise_answer_data = "dictation_exercise_answer_data";
    String DICTATION_LESSON_LIST = "lesson_list";
    String LESSONS_LIST = "lessons_list";
  }
}
