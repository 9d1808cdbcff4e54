/*
 * Holds int codes for content data types inside a source-only annotation, and those constants stay
 * usable in code after compilation.
 */
package com.calmetia.wordstudy.main.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppConstant {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {
        int ARTICLE = 1;
        int AUDIO = 2;
        int VIDEO = 3;
        /**
         * ALBUM_AUDIO and ALBUM_VIDEO are AUDIO and VIDEO plus 10.
         */
        int ALBUM_AUDIO = 12;
        int ALBUM_VIDEO = 13;
    }
}
