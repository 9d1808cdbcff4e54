/*
 * Describes one annotation over a span of text: a type code from the MarkType constants, begin and
 * end positions, a replace flag and the text for that span. Every field is an int or an immutable
 * String, so clone() gets an independent copy from Object.clone() alone. toString() prints all
 * five fields for logging.
 */
package com.calmetia.wordstudy.exercise.bean;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;

/**
 * 注释.
 */
public class Mark implements Serializable, Cloneable {
    private static final String TAG = "Mark";
    /**
     * 条目类型（枚举类型）.
     *
     * @see com.calmetia.wordstudy.exercise.bean.MarkType
     */
    private int type;
    /**
     * 字符串起始位置.
     */
    private int beginPos;
    /**
     * 字符串结束位置.
     */
    private int endPos;
    /**
     * 替换标记.
     */
    private int replaceFlag;
    /**
     * 对应start到end之间的替换文本.
     */
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBeginPos() {
        return beginPos;
    }

    public void setBeginPos(int beginPos) {
        this.beginPos = beginPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getReplaceFlag() {
        return replaceFlag;
    }

    public void setReplaceFlag(int replaceFlag) {
        this.replaceFlag = replaceFlag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public Mark clone() {
        Mark copy = null;
        try {
            // No nested object needs cloning. If Object.clone() throws, the catch branch logs a
            // warning and copies the five fields one by one through the setters.
            copy = (Mark) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            copy = new Mark();
            copy.setType(getType());
            copy.setBeginPos(getBeginPos());
            copy.setEndPos(getEndPos());
            copy.setReplaceFlag(getReplaceFlag());
            copy.setText(getText());
        }
        return copy;
    }

    @Override
    public String toString() {
        // Example: type 2, beginPos 3, endPos 7, replaceFlag 0 and text "ab" print as Mark{type=2,
        // beginPos=3, endPos=7, replaceFlag=0, text='ab'}.
        return "Mark{" +
                "type=" + type +
                ", beginPos=" + beginPos +
                ", endPos=" + endPos +
                ", replaceFlag=" + replaceFlag +
                ", text='" + text + '\'' +
                '}';
    }

}
