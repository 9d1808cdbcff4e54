/*
 * Serializable holder for a list of PolyPhoneInfo entries; SpecialDetailPresenter hands it to its
 * view when the word-list request succeeds.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.bean;

import java.io.Serializable;
import java.util.List;

public class PolyPhoneInfoBean implements Serializable {
    private List<PolyPhoneInfo> polyphoneInfos;

    public List<PolyPhoneInfo> getPolyphoneInfos() {
        return polyphoneInfos;
    }

    public void setPolyphoneInfos(List<PolyPhoneInfo> polyphoneInfos) {
        this.polyphoneInfos = polyphoneInfos;
    }
}
