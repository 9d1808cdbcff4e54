/*
 * Tracks one word in a PK round together with its state: waiting, succeeded or failed. The state
 * starts at WAIT and is changed through setPkState. The bean can be copied with clone.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import android.support.annotation.IntDef;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActPKTagBean implements Serializable, Cloneable {
    private String wordId;
    private String word;
    /**
     * Starts as WAIT (0). The IntDef has SOURCE retention, so only lint checks it. setPkState
     * takes a plain int, and the compiler does not limit it to the three constants.
     */
    @PKState
    private int pkState = PKState.WAIT;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PKState.WAIT, PKState.SUCCESS, PKState.FAIL})
    public @interface PKState {
        int WAIT = 0;
        int SUCCESS = 1;
        int FAIL = 2;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getPkState() {
        return pkState;
    }

    public void setPkState(int pkState) {
        this.pkState = pkState;
    }

    /**
     * Returns an ActPKTagBean directly, so callers need no cast. super.clone makes a
     * field-by-field copy, which is independent here because the fields are Strings and an int.
     * The class implements Cloneable, so the catch branch is not reached by Object.clone. The
     * catch still builds an equal copy by hand with the three setters.
     */
    @Override
    public ActPKTagBean clone() {
        ActPKTagBean bean = null;
        try {
            bean = (ActPKTagBean) super.clone();
        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.debug("ActPKTagBean", " clone() error is " + e.getMessage());

            bean = new ActPKTagBean();
            bean.setPkState(getPkState());
            bean.setWord(getWord());
            bean.setWordId(getWordId());
        }
        return bean;
    }

    @Override
    public String toString() {
        return "ActPKTagBean{" +
                "wordId='" + wordId + '\'' +
                ", word='" + word + '\'' +
                ", pkState=" + pkState +
                '}';
    }
}
