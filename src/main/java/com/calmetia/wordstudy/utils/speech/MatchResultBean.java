/*
 * Mutable span inside the original sentence, given by a start index and the matched text; the
 * length and the end are both derived from the text.
 */
package com.calmetia.wordstudy.utils.speech;

/**
 * 识别结果与原句的一段匹配: 原句中的起点 start 与匹配到的文字; 终点 getEnd() 含在匹配内.
 */
public class MatchResultBean {

    private int start;

    private String text;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 匹配的字数
     */
    public int getLenth() {
        return text == null ? 0 : text.length();
    }

    /**
     * 最后一个匹配字在原句中的位置, 例如从 2 开始的 3 个字结束于 4
     */
    public int getEnd() {
        // A null or empty text gives end = start - 1; for example, start 5 gives 4.
        return start + getLenth() - 1;
    }

    @Override
    public String toString() {
        return "MatchResultBean{" +
                "start=" + start +
                ", text='" + text + '\'' +
                ", end=" + getEnd() +
                '}';
    }
}
