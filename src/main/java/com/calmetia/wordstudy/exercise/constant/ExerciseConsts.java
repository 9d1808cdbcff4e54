/*
 * Holds the integer and string constants that the exercise code shares. Mode, MarkFlag, CompeMode,
 * ExerciseMode and BoxType are source-retained IntDef annotations, so lint can flag an int tagged
 * with one of them when it is given a value outside the listed constants. At run time those
 * constants are ordinary static final ints. WordType has no IntDef, so its values get no such
 * check, and IntentKey holds only string keys.
 */
package com.calmetia.wordstudy.exercise.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A holder with no instance state; SEPARATOR is its only direct field, and every other constant
 * sits in a nested annotation or interface.
 */
public class ExerciseConsts {

    public static final String SEPARATOR = "|";
    /**
     * 练习模式
     */
    @IntDef({Mode.CUT,Mode.ACTIVITIES,
            Mode.LOOK_ANSWER,Mode.WRONG,Mode.EXERCISE,Mode.WRONG_WORDS_RECORD,Mode.DICTATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        // 单元练习
         int EXERCISE =  1;
        // 错题重练
        int WRONG = 2;
        // 运营活动
         int ACTIVITIES = 20;
        // 抽查
         int CUT = 4;
        // 默写模式
         int DICTATION = 16;
        // 查看答案
         int LOOK_ANSWER = 6;
         //错音错词记录
         int  WRONG_WORDS_RECORD = 18;
    }
    /**
     * 练习flag
     */
    @IntDef({MarkFlag.insert,MarkFlag.replace})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MarkFlag {
        int insert= 0;
        int replace =1;
    }

    /**
     * This annotation has no IntDef or Retention, so tagging an int with WordType does not check
     * it against word, letter and words.
     */
    public @interface WordType{
        int word  = 1;
        int letter  =  2;
        int words = 3;
    }
    /**
     * Each value is a literal string key, so changing one breaks any lookup that still uses the
     * old string.
     */
    public interface IntentKey {
        String EXERCISE_MODE = "exerciseMode";
        String LESSON_ID = "lessonId";
        String BOOK_ID = "bookId";
        String LESSON_IDS ="lessonIds";
        String CLASS_EXERCISE_MODE = "ClassExerciseMode";
        String BOOK_TYPE = "bookType";
        String STUDY_MODE = "study_mode";
        String SHOW_ESULTS = "showResults";
        String LESSON_BEAN = "lessonBean";
        String LEARNING = "learningRange";
        String learningModeName = "learningModeName";

    }
    /**
     * The IntDef lists COMPLETED before HAS_NOT_STARTED, but order does not matter: lint accepts
     * exactly the values 1 and 2.
     */
    @IntDef({CompeMode.COMPLETED,CompeMode.HAS_NOT_STARTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CompeMode {
        /**
         * 未开始
         */
        int HAS_NOT_STARTED = 1;
        /**
         * 已结束
         */
        int COMPLETED = 2;
    }
    @IntDef({ExerciseMode.EXERCISE_MODE,ExerciseMode.COMPETITION_MODE,ExerciseMode.RACING_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExerciseMode {
        /**
         * 练习模式
         */
        int EXERCISE_MODE = 1;
        /**
         * 竞技模式
         */
        int COMPETITION_MODE = 2;
        /**
         * 竞速模式
         */
        int RACING_MODE = 3;
    }
    /**
     * CompeModeContract tags the type argument of openBox with BoxType, so calls there are checked
     * against SAMILL (1) and BIG (2).
     */
    @IntDef({BoxType.SAMILL,BoxType.BIG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BoxType {
        /**
         * 小宝箱
         */
        int SAMILL = 1;
        /**
         * 大宝箱
         */
        int BIG = 2;
    }


}
