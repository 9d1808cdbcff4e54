/*
 * Serializable wrapper for one list of pronunciation strings; the getter returns null until a list
 * is set.
 */
package com.calmetia.wordstudy.print.bean;

import java.io.Serializable;
import java.util.List;

public class PronListBean implements Serializable {

    private List<String> pronList;

    public List<String> getPronList() {
        return pronList;
    }

    public void setPronList(List<String> pronList) {
        this.pronList = pronList;
    }

}
