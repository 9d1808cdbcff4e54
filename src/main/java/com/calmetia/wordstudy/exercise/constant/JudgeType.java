/*
 * Declares a source-retained IntDef whose accepted values are RIGHT, which is 0, and WRONG, which
 * is 1.
 */
package com.calmetia.wordstudy.exercise.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({JudgeType.RIGHT, JudgeType.WRONG})
@Retention(RetentionPolicy.SOURCE)
public @interface JudgeType {
    int RIGHT = 0;
    int WRONG = 1;
}
