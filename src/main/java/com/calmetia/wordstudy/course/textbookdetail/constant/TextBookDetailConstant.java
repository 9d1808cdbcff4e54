/*
 * Constants for the textbook detail screen: view-type codes that list items return from
 * getViewType, keys for the screen's intent extras, and the values for the default tab.
 */
package com.calmetia.wordstudy.course.textbookdetail.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TextBookDetailConstant {

    public interface TextBookDetailViewType {

        /**
         * Each code must be distinct, since the adapter switches on the value to pick a holder.
         */
        int TEXTBOOKDETAIL_WORKD_TYPE = 0x01; // 课本单词详情

        int TEXTBOOKDETAIL_NAME_TYPE = 0x02; //课本标题

        int TEXTBOOKDETAIL_STUDY_TYPE = 0x03;//课本学习情况

        int TEXTBOOKDETAIL_GROUP_TYPE = 0x05;//课本组


    }

    public interface TextBookDetailIntent {

        String textBookId = "TextBookDetail_textBookId"; //教程id

        String selectedType = "TextBookDetail_selectedType";//跳转默认tab
    }


    /**
     * With SOURCE retention the annotation is dropped at compile time; only its int constants
     * remain usable at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectedType {

        int SELECTED_LESSON = 0x01;

        int SELECTED_STORM = 0x02;
    }
}
