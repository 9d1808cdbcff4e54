/*
 * Serializable wrapper whose single field holds the poem content. The getter returns null when
 * that content is absent.
 */
package com.calmetia.wordstudy.read.bean;

import java.io.Serializable;

public class PoemsReadBean implements Serializable {
    private PoemsReadContentBean poemInfo;

    public PoemsReadContentBean getPoemInfo() {
        return poemInfo;
    }

    public void setPoemInfo(PoemsReadContentBean poemInfo) {
        this.poemInfo = poemInfo;
    }
}
