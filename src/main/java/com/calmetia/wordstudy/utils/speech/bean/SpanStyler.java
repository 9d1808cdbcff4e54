/*
 * Applies a foreground color span over start to end of the text in a SpanStyleInfo, exclusive at
 * both edges so text typed at either boundary stays uncolored.
 */
package com.calmetia.wordstudy.utils.speech.bean;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanStyler {

    public static void applyColorSpan(SpanStyleInfo spanStyleInfo) {
        ForegroundColorSpan span = new ForegroundColorSpan(spanStyleInfo.getColor());
        spanStyleInfo.getText().setSpan(span, spanStyleInfo.getStart(), spanStyleInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
