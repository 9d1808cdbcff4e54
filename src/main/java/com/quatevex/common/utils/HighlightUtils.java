/*
 * Replaces keywords in a string with replacement text that carries a foreground color span, and
 * returns the result as rich text. colorizeKeywords applies each KeywordStyle in list order to one
 * SpannableStringBuilder, so a later style searches text that earlier styles have already changed.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public class HighlightUtils {

    public static SpannableStringBuilder colorizeKeywords(Context context,
                                                          String content,
                                                          List<KeywordStyle> keywordColors){
        SpannableStringBuilder ssb = null;
        // Returns null, not an empty builder, for blank content or for a null or empty style list,
        // so callers must handle null.
        if(StringUtils.isBlank(content) || keywordColors==null
            || keywordColors.size()<=0) return ssb;

        ssb = new SpannableStringBuilder(content);
        for (KeywordStyle keywordColor : keywordColors) {
            String keyword = keywordColor.getKeyword();
            String replacement = keywordColor.getReplacement();
            int colorRes = keywordColor.getColorRes();
            // content is refreshed from ssb after each replacement, so an index found in content
            // always lines up with ssb. Example: "a-b-a" with keyword "a" and replacement "xx"
            // becomes "xx-b-a" (search resumes at 2), then "xx-b-xx" (resumes at 7), then no match
            // is found and the loop ends.
            if(content.contains(keyword)){

                // Each keyword must be non-empty. The search resumes after each inserted
                // replacement, so a keyword inside its own replacement is not matched again.
                int searchFrom = 0;
                while (true){
                    int klen = keyword.length();
                    int start_index = content.indexOf(keyword, searchFrom);
                    SpannableString content_span = new SpannableString(replacement);
                    // ContextCompat.getColor turns the color resource id into an ARGB value, and
                    // the span covers the whole replacement.
                    content_span.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, colorRes)),
                                    0, content_span.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if(start_index>=0){
                        ssb.replace(start_index, start_index + klen, content_span);
                        searchFrom = start_index + content_span.length();
                        content = ssb.toString();
                    }else{
                        break;
                    }
                }


            }
        }
        return ssb;
    }

    /**
     * Holds one rule: the text to find, the text to put in its place and the color resource to
     * paint it with. The getters turn null strings into empty ones.
     */
    public static class KeywordStyle{
        private int colorRes;
        private String keyword;
        private String replacement;

        public KeywordStyle(
                @ColorRes int colorRes, // 关键字颜色
                @NonNull String keyword, // 关键字
                @NonNull String replacement){ // 替换后的文字
            this.colorRes = colorRes;
            this.keyword = keyword;
            this.replacement = replacement;
        }

        public int getColorRes() {
            return colorRes;
        }

        public String getKeyword() {
            return keyword==null?"":keyword;
        }

        public String getReplacement() {
            return replacement==null?"":replacement;
        }
    }
}
