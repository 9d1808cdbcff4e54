/*
 * Bean for one character or word, carrying server fields plus local state such as whether it was
 * answered right. Two beans count as equal when wordId and lessonId match. Sets and maps built
 * from them therefore merge repeats of the same word within one lesson, while keeping the same
 * word from different lessons apart. Text, type and mistake state play no part in equality.
 */
package com.calmetia.wordstudy.course.textbookdetail.bean;

import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * 课文中的一个字/词（生字、词语），也是生字卡、听写、错题本中的条目
 */
public class WordListBean extends BaseBean {

    /**
     * Together with lessonId forms the equality key; changing either while the bean sits in a
     * HashSet or HashMap leaves it in the wrong bucket.
     */
    private long wordId;

    private String word;

    private long lessonId;

    /**
     * Not part of equals, so the same word and lesson under two textbook ids still compare equal.
     */
    private long textbookId;

    /**
     * 类型：1 字，2 词
     */
    private int type;

    /**
     * 字词类别名称（如“会写字”“会认字”），作为详情页标题
     */
    private String wordType;

    /**
     * 朗读评测用的读音文本
     */
    private String pronRead;

    /**
     * 错题ID，-1 表示不在错题本中
     */
    private long mistakeId = -1;

    /**
     * 本地状态：生字卡中是否答对
     */
    private boolean rightAnswer;

    /**
     * 该字词对应的练习题
     */
    private Content exercise;

    public long getWordId() {
        return wordId;
    }

    public void setWordId(long wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWordType() {
        return wordType;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }

    public String getPronRead() {
        return pronRead;
    }

    public void setPronRead(String pronRead) {
        this.pronRead = pronRead;
    }

    public long getMistakeId() {
        return mistakeId;
    }

    public void setMistakeId(long mistakeId) {
        this.mistakeId = mistakeId;
    }

    public boolean isRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(boolean rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public Content getExercise() {
        return exercise;
    }

    public void setExercise(Content exercise) {
        this.exercise = exercise;
    }

    /**
     * 同一课中的同一个字词视为相同条目
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WordListBean)) return false;
        WordListBean that = (WordListBean) o;
        return wordId == that.wordId && lessonId == that.lessonId;
    }

    @Override
    public int hashCode() {
        // Same mixing as Long.hashCode for each id, combined as 31 * h(wordId) + h(lessonId); e.g.
        // wordId 5 and lessonId 7 give 31 * 5 + 7 = 162. Equal beans always get equal hashes
        // because both methods use only these two fields.
        return 31 * (int) (wordId ^ (wordId >>> 32)) + (int) (lessonId ^ (lessonId >>> 32));
    }

    @Override
    public String toString() {
        return "WordListBean{" +
                "wordId=" + wordId +
                ", word='" + word + '\'' +
                ", lessonId=" + lessonId +
                ", textbookId=" + textbookId +
                ", type=" + type +
                ", mistakeId=" + mistakeId +
                '}';
    }
}
