/*
 * Bundles the arguments for coloring a range of a SpannableStringBuilder: the text, start and end
 * offsets and the color that SpanStyler.applyColorSpan reads, with a tag and flags stored
 * alongside. It does no validation, so the range must fit inside the text before the span is
 * applied.
 */
package com.calmetia.wordstudy.utils.speech.bean;

import android.text.SpannableStringBuilder;

public class SpanStyleInfo {
    private int start;
    private int end;
    private SpannableStringBuilder text;
    private int color;
    private Object tag;
    private int flags;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }
}
