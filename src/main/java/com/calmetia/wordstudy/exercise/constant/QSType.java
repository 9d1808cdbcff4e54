/*
 * Defines question type codes as a source-retained IntDef with seven constants numbered 1 to 7, so
 * lint can flag any QSType-tagged int outside that set.
 */
package com.calmetia.wordstudy.exercise.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 题目类型
 */
@IntDef({QSType.CHOICE, QSType.JUDGE,QSType.LIGATURE,QSType.DICTATION,QSType.MULTIPLE,QSType.REPAIR,QSType.FILLBLANK})
@Retention(RetentionPolicy.SOURCE)
public @interface QSType {
    int CHOICE = 1;
    int JUDGE = 2;
    int LIGATURE = 3;
    int DICTATION = 4;
    int MULTIPLE = 5;
    int REPAIR = 6;
    int FILLBLANK = 7;
}
