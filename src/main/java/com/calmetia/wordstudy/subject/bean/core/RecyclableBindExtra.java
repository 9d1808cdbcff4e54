/*
 * Concrete bind extra that adds a text and an integer flag to the inherited question type.
 */
package com.calmetia.wordstudy.subject.bean.core;

public class RecyclableBindExtra extends AbstractBindExtra {

    public RecyclableBindExtra(int qsType) {
        super(qsType);
    }


    private String extraText;
    private int extraFlag;

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    @Override
    public void onRecycler() throws Exception {
        setExtraText(null);
    }
}
