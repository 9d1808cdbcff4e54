/*
 * Data bean for a textbook's words, nested three levels deep. The top level holds a list of
 * ListBean groups; each group has a numeric type, a display name and a list of LessonInfoListBean
 * entries. Each lesson entry holds a lesson ID and its WordListBean words, so reaching a word
 * means walking group, then lesson, then word.
 */
package com.calmetia.wordstudy.course.textbookdetail.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

import java.util.List;

public class TextBookWordBean extends BaseBean implements WordStudyClass {

    /**
     * May be null when nothing has been set; callers iterating it need to handle that.
     */
    private List<ListBean> textbookWordList;

    public List<ListBean> getTextbookWordList() {
        return textbookWordList;
    }

    public void setTextbookWordList(List<ListBean> textbookWordList) {
        this.textbookWordList = textbookWordList;
    }

    /**
     * Printing a whole textbook also prints every nested group, lesson and word through their own
     * toString, so the output grows with the word count.
     */
    @Override
    public String toString() {
        return "TextBookWordBean{" +
                "textbookWordList=" + textbookWordList +
                '}';
    }

    /**
     * One group of lessons sharing a type code and display name.
     */
    public static class ListBean extends BaseBean {
        /**
         * Numeric group code; typeName carries the matching display text.
         */
        private int type;

        private String typeName;

        /**
         * Lessons in this group, in list order; may be null if unset.
         */
        private List<LessonInfoListBean> lessonInfoList;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<LessonInfoListBean> getLessonInfoList() {
            return lessonInfoList;
        }

        public void setLessonInfoList(List<LessonInfoListBean> lessonInfoList) {
            this.lessonInfoList = lessonInfoList;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "type=" + type +
                    ", typeName='" + typeName + '\'' +
                    ", lessonInfoList=" + lessonInfoList +
                    '}';
        }

        /**
         * One lesson inside a group, linking its lesson ID to its words.
         */
        public static class LessonInfoListBean extends BaseBean implements WordStudyClass{
            private long lessonId;

            /**
             * Words of this lesson in list order; may be null if unset.
             */
            private List<WordListBean> wordList;

            public long getLessonId() {
                return lessonId;
            }

            public void setLessonId(long lessonId) {
                this.lessonId = lessonId;
            }

            public List<WordListBean> getWordList() {
                return wordList;
            }

            public void setWordList(List<WordListBean> wordList) {
                this.wordList = wordList;
            }

            @Override
            public String toString() {
                return "LessonInfoListBean{" +
                        "lessonId=" + lessonId +
                        ", wordList=" + wordList +
                        '}';
            }
        }
    }
}
