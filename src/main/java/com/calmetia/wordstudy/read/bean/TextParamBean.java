/*
 * One insertion instruction for display text: a character index and the symbol ids to insert
 * there.
 */
package com.calmetia.wordstudy.read.bean;

import java.io.Serializable;
import java.util.List;

public class TextParamBean implements Serializable {

    private int position;
    /**
     * In BookContentItem.getDisplayText, id 1 becomes a space and id 2 a newline, inserted before
     * the character at position; other ids insert nothing.
     */
    private List<Integer> symbolIds;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<Integer> getSymbolIds() {
        return symbolIds;
    }

    public void setSymbolIds(List<Integer> symbolIds) {
        this.symbolIds = symbolIds;
    }

    @Override
    public String toString() {
        return "TextParamBean{" +
                "position=" + position +
                ", symbolIds=" + symbolIds +
                '}';
    }
}
