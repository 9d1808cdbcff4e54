/*
 * Source-only IntDef that limits useStyle in ExpandLessonLayout and ExpandLessonListAdapter to
 * SELECTED, CLICKING or AFTER_CLASS. The adapter compares these values with == when drawing rows.
 */
package com.calmetia.wordstudy.specialexercise.view;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef( {ExpandUseStyle.SELECTED, ExpandUseStyle.CLICKING, ExpandUseStyle.AFTER_CLASS} )
@Retention( RetentionPolicy.SOURCE )
public @interface ExpandUseStyle {
    /**
     * 普通选中使用场合
     */
    int SELECTED = 2;

    /**
     * 普通点击使用场合
     */
    int CLICKING = 3;

    /**
     * 课后专属练习
     */
    int AFTER_CLASS = 5;
}
