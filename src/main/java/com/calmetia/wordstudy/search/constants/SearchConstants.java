/*
 * Holds search constants; SearchViewType is a source-retained annotation whose STANDARD value 5
 * marks the plain result display.
 */
package com.calmetia.wordstudy.search.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchConstants {
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchViewType {
        /**
         * 普通的搜索内容显示格式类型
         */
        int STANDARD = 5;
    }
}
