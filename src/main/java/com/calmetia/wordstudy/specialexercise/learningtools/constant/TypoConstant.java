/*
 * Groups integer view-type codes for the kinds of rows shown: book title, lesson title and word.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.constant;

public class TypoConstant {


    public interface ViewType {
        /**
         * 课本
         */
        int BOOK_TITLE = 1;

        /**
         * 课程
         */
        int LESSON_TITLE = 2;

        /**
         * word
         */
        int WORD = 3;
    }
}
