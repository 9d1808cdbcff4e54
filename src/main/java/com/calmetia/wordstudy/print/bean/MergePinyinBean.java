/*
 * Holds integer match indexes and string match words as two separate lists. Each getter creates an
 * empty ArrayList on first use, so callers always get a non-null list they can fill, and nothing
 * keeps the two sizes equal.
 */
package com.calmetia.wordstudy.print.bean;

import android.support.annotation.NonNull;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MergePinyinBean extends BaseBean {
    private List<Integer> matchIndexList;
    private List<String> matchWordList;

    @NonNull
    public List<Integer> getMatchIndexList() {
        if (null == matchIndexList) {
            matchIndexList = new ArrayList<>();
        }
        return matchIndexList;
    }

    public void setMatchIndexList(List<Integer> matchIndexList) {
        this.matchIndexList = matchIndexList;
    }

    @NonNull
    public List<String> getMatchWordList() {
        if (null == matchWordList){
            matchWordList = new ArrayList<>();
        }
        return matchWordList;
    }

    public void setMatchWordList(List<String> matchWordList) {
        this.matchWordList = matchWordList;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so a list that was never fetched prints as null, not [].
        return "MergePinyinBean{" +
                "matchIndexList=" + matchIndexList +
                ", matchWordList=" + matchWordList +
                '}';
    }
}
