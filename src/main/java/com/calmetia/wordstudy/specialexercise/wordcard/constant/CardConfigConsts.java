/*
 * Card flash modes as int constants 0, 1 and 2, grouped in a source-retained annotation that
 * leaves no runtime trace.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 闪卡相关的配置
 */

public class CardConfigConsts {
    /**
     * 闪卡模式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardMode {
        int VOICE = 0;
        int CHOOSE = 1;
        int MANUAL = 2;
    }
}
