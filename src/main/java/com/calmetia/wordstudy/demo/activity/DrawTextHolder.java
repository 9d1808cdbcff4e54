/*
 * Mutable holder for one DrawText list: the setter keeps the given reference and the getter
 * returns it, null until set.
 */
package com.calmetia.wordstudy.demo.activity;

import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;

import java.util.List;

public class DrawTextHolder {
    private List<DrawText> drawTexts;

    public List<DrawText> getDrawTexts() {
        return drawTexts;
    }

    public void setDrawTexts(List<DrawText> drawTexts) {
        this.drawTexts = drawTexts;
    }
}
