/*
 * List item that holds one lesson ID and up to four WordListBean slots, forming one row of words
 * in the textbook detail list. getViewType tags the item with the word-row type so a multi-type
 * adapter can pick its holder from that code.
 */
package com.calmetia.wordstudy.course.textbookdetail.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.course.textbookdetail.constant.TextBookDetailConstant;

public class TextBookDetailWordItemBean extends BaseBean {

    /**
     * Lesson this row of words belongs to; a row carries no reference to its lesson other than
     * this ID.
     */
    private long lessonId;

    /**
     * The four slots are set independently, and any of them may be left null when a lesson has
     * fewer words than fill a row; toString then prints null for that slot.
     */
    private WordListBean word_1;

    private WordListBean word_2;

    private WordListBean word_3;

    private WordListBean word_4;


    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public WordListBean getWord_1() {
        return word_1;
    }

    public void setWord_1(WordListBean word_1) {
        this.word_1 = word_1;
    }

    public WordListBean getWord_2() {
        return word_2;
    }

    public void setWord_2(WordListBean word_2) {
        this.word_2 = word_2;
    }

    public WordListBean getWord_3() {
        return word_3;
    }

    public void setWord_3(WordListBean word_3) {
        this.word_3 = word_3;
    }

    public WordListBean getWord_4() {
        return word_4;
    }

    public void setWord_4(WordListBean word_4) {
        this.word_4 = word_4;
    }

    @Override
    public String toString() {
        return "TextBookDetailWordItemBean{" +
                "lessonId=" + lessonId +
                ", word_1=" + word_1 +
                ", word_2=" + word_2 +
                ", word_3=" + word_3 +
                ", word_4=" + word_4 +
                '}';
    }

    /**
     * Returns TEXTBOOKDETAIL_WORKD_TYPE, value 1, the code a multi-type adapter switches on to
     * choose this item's holder.
     */
    @Override
    public int getViewType() {
        return TextBookDetailConstant.TextBookDetailViewType.TEXTBOOKDETAIL_WORKD_TYPE;
    }
}
