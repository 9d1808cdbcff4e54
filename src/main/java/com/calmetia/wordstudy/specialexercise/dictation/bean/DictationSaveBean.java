/*
 * Carries the integer ids recorded as the last selection. The setter stores the caller's list
 * itself, so later changes the caller makes to that list show through the getter.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.ArrayList;

public class DictationSaveBean extends BaseBean {
    private ArrayList<Integer> lastSelectIds;

    public void setLastSelectIds(ArrayList<Integer> lastSelectIds) {
        this.lastSelectIds = lastSelectIds;
    }

    public ArrayList<Integer> getLastSelectIds() {
        return lastSelectIds;
    }

    @Override
    public String toString() {
        return "DictationSaveBean{" +
                "lastSelectIds=" + lastSelectIds +
                '}';
    }
}
