/*
 * Groups app-wide constants in nested interfaces, annotation types and holder classes: grades,
 * login styles, study, book and rank type codes, timer lengths in milliseconds, and settings keys.
 * Every field is static and final and is set from a literal or a constant expression. Each value
 * is therefore copied into every class that reads it. Several groups repeat the same numbers under
 * different names, such as Grade and GradeType for grades 1 to 6, so values taken from either
 * group compare equal.
 */
package com.calmetia.wordstudy.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {
    public final static String appSecret = "APP_SECRET_PLACEHOLDER";

    /**
     * 16进制加密因子
     */
    public static final String encryptIv = "ENCRYPT_IV_PLACEHOLDER";

    /**
     * Unlike MaxCountHolder and DefaultValueHolder, this is a non-static inner class. bufferSize
     * is still static, so it is read through the class name without any instance of Constants or
     * BufferSizeHolder.
     */
    public class BufferSizeHolder {
        public static final int bufferSize = 500;
    }

    /**
     * 年级
     */

    public interface Grade {
        //一年级
        int grade_one = 1;
        //二年级
        int grade_two = 2;
        //三年级
        int grade_three = 3;
        //四年级
        int grade_four = 4;
        //五年级
        int grade_five = 5;
        //六年级
        int grade_six = 6;

    }

    public interface LoginStyle {
        String WECHAT = "wechat";
        String PHONE = "phone";
    }

    /**
     * SEX_MALE and SEX_FEMALE carry the same 1 and 2 as UserSex.MAN and UserSex.WOMAN below, so
     * codes from either group match.
     */
    public interface User {
        int SEX_MALE = 1;
        int SEX_FEMALE = 2;
    }


    /*==========================================开始:公共常量======================================================================*/


    @Retention(RetentionPolicy.SOURCE)
    public @interface StudyType {
        // 1 听写训练 2 同步练习 3 快速记词4 试卷训练5 全卡训练 6 课本诵读 7 同步练习 8 全班排行 9 课间小游戏
        int wordstudy = 1;
        /**
         * Fields of an annotation type are implicitly public static final and are read like
         * interface constants. RetentionPolicy.SOURCE affects only the annotation itself, not
         * these values.
         */
        int listening = 2;
        int barrier = 3;
        int paper = 4;
        int wordcard = 5;
        int courseread = 6;
        int sync = 7;
        int classroom = 8;
        int afterClass = 9;
        /**
         * act = 10 lies beyond the 1 to 9 list in the comment at the top of StudyType.
         */
        int act = 10;
    }

    /**
     * 课本类型   1 课本   2 辨音识形 3 多音多义  4 古诗词 5 学前古诗
     */
    public interface BookType {
        int course = 1;
        int pinyin = 2;
        int polypron = 3;
        int poem = 4;
        int preschool_poem = 5;
        /**
         * SPECIAL_PARAM = 6 is not in the 1 to 5 list in the doc comment of BookType.
         */
        int SPECIAL_PARAM = 6;
    }

    /**
     * 排行榜类型
     */
    public interface RankType {
        // level等级榜 main 全班排行 word 听词排行榜 read 阅读排行榜  speed 听词竞速榜 pk听词PK榜 wordCard 全卡排行榜
        String level = "level";
        /**
         * wordCard is the only value with a capital letter. String equality is case-sensitive, so
         * wordcard would not equal it.
         */
        String main = "main";
        String word = "word";
        String read = "read";
        String speed = "speed";
        String pk = "pk";
        String wordCard = "wordCard";
    }

    /**
     * 学习排行榜 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StudyRankType {
        int reading_aloud = 1;
        int word_practice = 2;
        int word_card_practice = 3;
        /**
         * These codes are not contiguous, since they run 1, 2, 3, 7, 8 and 99998, so they cannot
         * serve as array indexes or as loop bounds.
         */
        int paper = 99998;
        int dictation_ractice = 8;//;听写
        int sync_ractice = 7;//;同步
    }

    /**
     * 性别类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserSex {
        int MAN = 1;
        int WOMAN = 2;
    }

    /**
     * 年级
     * 年级 1 一年级 2 二年级 3 三年级 4 四年级 5 五年级 6 六年级 100 学前班
     */

    @Retention(RetentionPolicy.SOURCE)
    public @interface GradeType {

        /**
         * KINDERGARTEN lies outside 1 to 6, so a range test such as grade >= FIRST_GRADE && grade
         * <= SIXTH_GRADE rejects it: for 100 the upper comparison fails.
         */
        int KINDERGARTEN = 100;
        int FIRST_GRADE = 1;
        int SECOND_GRADE = 2;
        int THIRD_GRADE = 3;
        int FOURTH_GRADE = 4;
        int FIFTH_GRADE = 5;
        int SIXTH_GRADE = 6;

    }

    /**
     * 选择模式  0 未选  2 选择
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectMode {
        int UN_SELECT = 0;
        /**
         * No value 1 is defined, so only 0 and 2 are valid mode codes here.
         */
        int SELECT = 2;
    }

    /**
     * 一共输入次数
     */
    public static class MaxCountHolder {
        public static final int maxCount = 20;
    }

    /**
     * 默认值
     */
    public static class DefaultValueHolder {
        public static final int defaultValue = 0;
    }


    /**
     * 答对的分数
     */
    public interface ScoreValue {
        int right = 60;
    }

    /**
     * 使用之前选项卡答案  1 答案列表  2 确认对话框  3 同步练习
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UseAnswerNumberType {
        // 1 答案列表 2 确认对话框 3 同步练习
        int ANSWER_LIST = 1;
        int AFFIRM_DIALOG = 2;
        int SYNCHRONIZE = 3;
    }


    /**++++++++++++++++++++++++++++++++++++++++++公用时长控制++++++++++++++++++++++++++++++++++++++++++++++++*/

    public interface TimeValue {

        /**
         * Every TimeValue entry is a long count of milliseconds, and dividing by INTERVAL_MILLIS
         * gives seconds: 30000 / 1000 = 30 for CARD_COUNT_TIME and 60000 / 1000 = 60 for
         * EXERCISE_COUNT_TIME.
         */
        long INTERVAL_MILLIS = 1000;

        long CARD_COUNT_TIME = 30000;

        long ACT_RUSH_COUNT_TIME = 30000;

        long EXERCISE_COUNT_TIME = 60000;

        /**
         * 30 * 1000 is evaluated at compile time as the int 30000 and widened to long, giving the
         * same length as CARD_COUNT_TIME and ACT_RUSH_COUNT_TIME.
         */
        long WORD_PK_COUNT_TIME = 30 * 1000;

    }

    public interface UserConstant {
        String MODE_COURSE = "course";
        String MODE_SPECAIL = "special";
    }

    /*==========================================结束:公共常量======================================================================*/
    public interface Settings {
        /**
         * These four keys must stay distinct strings, because two equal keys would address one
         * stored value.
         */
        String SELECT_CITY_CODE = "select_city_code";//存储CityCode的常量
        String SELECT_STAIR_CITY_CODE = "select_stair_city_code";//存储选择城市的一级城市CityCode
        String SELECT_STAIR_CITY_NAME = "select_stair_city_name";//存储选择城市的一级城市CityName
        String SELECT_SUB_CITY_NAME = "select_sub_city_name";//存储选择城市的二级城市CityName
    }

}
