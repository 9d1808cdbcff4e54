/*
 * Word entry holding the word text, a numeric word ID and the list of Audio clips that go with it.
 * It is a plain holder with getters and setters and a toString for logging.
 */
package com.calmetia.wordstudy.course.textbookdetail.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;
import com.calmetia.wordstudy.exercise.bean.Audio;

import java.util.List;

public class WordsListBean extends BaseBean implements WordStudyClass {

    private String words;

    private long wordsId;

    /**
     * May be null or empty for a word without audio.
     */
    private List<Audio> audios;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public long getWordsId() {
        return wordsId;
    }

    public void setWordsId(long wordsId) {
        this.wordsId = wordsId;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    @Override
    public String toString() {
        // Log output labels this object WordListBean and prints the ID under the key wordId, so
        // search logs for those names.
        return "WordListBean{" +
                "wordId=" + wordsId +
                ", words='" + words + '\'' +
                ", audios=" + audios +
                '}';
    }
}
