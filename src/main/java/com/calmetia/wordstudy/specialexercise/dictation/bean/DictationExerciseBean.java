/*
 * Wraps the list of listen items that the model's exercise calls deliver through their
 * DataCallBack. The list stays null until it is set.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import java.io.Serializable;
import java.util.List;

public class DictationExerciseBean implements Serializable {

    private List<DictationListenItemBean> listens;

    public List<DictationListenItemBean> getListens() {
        return listens;
    }

    public void setListens(List<DictationListenItemBean> listens) {
        this.listens = listens;
    }
}
