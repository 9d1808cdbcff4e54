/*
 * Integer constants for the reading screens: click-view type codes and insert or replace mark
 * flags.
 */
package com.calmetia.wordstudy.read.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReadConsts {


    public interface ClickViewType {
        int BOOK_TYPE = 101;
        int ANALYSIS_TYPE = 103;
        int QUESTION_TYPE = 104;

    }

    /**
     * Source retention means this annotation is absent at runtime; its fields are plain
     * compile-time constants, read as MarkFlag.insert and MarkFlag.replace.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MarkFlag {
        int insert = 0;
        int replace = 1;
    }

}
