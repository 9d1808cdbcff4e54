/*
 * Turns a list of poem lines into display text, either as a newline-joined string or as a
 * span-styled builder in which each line's first row is indented. Null entries are skipped in both
 * paths, and every kept line ends with a newline.
 */
package com.calmetia.wordstudy.read.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.LeadingMarginSpan;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.wordstudy.read.bean.PoemContentBean;

import java.util.List;

public class PoemTextUtils {

    public static SpannableString createIndentedSpan(String text, int firstLineIndent, int restIndent) {
        SpannableString spannable = new SpannableString(text);

        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(firstLineIndent, restIndent);
        // Flags 0 and a range over the whole text, so every paragraph in it gets firstLineIndent
        // pixels on its first row and restIndent on wrapped rows.
        spannable.setSpan(leadingMarginSpan, 0, text.length(), 0);
        return spannable;
    }

    public static SpannableStringBuilder buildIndentedText(List<PoemContentBean> contents) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (PoemContentBean contentBean : contents) {
            if (contentBean == null) continue;
            // Each line is its own span ending in a newline, so every poem line starts 30dp in
            // while its wrapped rows stay flush left.
            builder.append(createIndentedSpan(contentBean.getContent() + "\n", DeviceUtil.dpToPx(Core.getContext(), 30.0F), 0));
        }
        return builder;
    }

    public static String joinLines(List<PoemContentBean> contents) {
        StringBuilder text = new StringBuilder();
        for (PoemContentBean contentBean : contents) {
            if (contentBean == null) continue;
            // A newline follows every line, including the last, so a non-empty result always ends
            // in one.
            text.append(contentBean.getContent());
            text.append("\n");
        }
        return text.toString();
    }

}
