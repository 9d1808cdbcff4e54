/*
 * Limits a search box to one Chinese character or to Latin letters, and rejects mixing the two.
 * Android calls filter for each edit with the proposed source range and the current text;
 * returning null accepts the edit, an empty string rejects it, and a shortened source accepts part
 * of it. Each rejection or cut calls showInputHint, which toasts a prompt asking for one pinyin or
 * Chinese character.
 */
package com.calmetia.wordstudy.search.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchInputFilter implements InputFilter {
    /**
     * 汉字正则表达式
     */
    Pattern chinesePattern = Pattern.compile("[\u4E00-\u9FA5]+");
    /**
     * 英文字母正则表达式
     */
    Pattern letterPattern = Pattern.compile("[a-zA-Z]+");
    /**
     * 空白字符正则表达式
     */
    Pattern whitespacePattern = Pattern.compile("\\s+");

    /**
     * Cap on the characters a field may hold when Chinese is being entered; letter input is not
     * held to it.
     */
    private int maxLength = 1;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        LogUtil.debug("SearchEditTextFilter", " source = " + source + ", start = " + start + ",end = " + end);
        LogUtil.debug("SearchEditTextFilter", "dest = " + dest + ", dstart = " + dstart + ",dend = " + dend);
        // An empty field with an empty replacement is no real edit, so it passes unchanged.
        if (TextUtils.isEmpty(dest) && end - start <= 0) {
            //没有内容，不是输入
            return null;
        }

        // The whole source string is tested, not only start..end, against the range U+4E00 to
        // U+9FA5.
        if (fullMatch(chinesePattern, source.toString())) {
            //已经输入了字母
            if (fullMatch(letterPattern, dest.toString())) {
                showInputHint();
                return "";
            }

            // keep is the room left once the replaced span is removed: typing into an empty field
            // gives 1 - (0 - 0) = 1, typing after an existing character gives 1 - (1 - 0) = 0 and
            // is rejected, and typing over a selected character gives 1 - (1 - 1) = 1.
            int keep = maxLength - (dest.length() - (dend - dstart));

            if (keep <= 0) {
                //只会输入一个
                showInputHint();
                return "";
            } else if (keep >= end - start) {
                //不剪切
                return null;
            } else {
                //剪切超过最大
                keep += start;
                // keep is now an absolute index, so pasting two characters into an empty field
                // with start 0 returns only the first; if the last kept char is a high surrogate
                // the cut steps back so a pair is not split, and an empty result rejects the
                // insert.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    if (--keep == start) {
                        showInputHint();
                        return "";
                    }
                }
                showInputHint();
                //剪切输入字符串
                return source.subSequence(start, keep);
            }
        } else if (fullMatch(letterPattern, source.toString())) {
            // Letters have no length limit, but are refused if any Chinese character already
            // appears in the field.
            if (containsMatch(chinesePattern, dest.toString())) {
                showInputHint();
                return "";
            } else {
                //不过滤
                return null;
            }
        } else if (end - start <= 0) {
            //删除内容，不过滤
            return null;
        } else {
            // Anything else with content, such as digits, spaces or letters mixed with Chinese, is
            // rejected.
            showInputHint();
            return "";
        }
    }

    private void showInputHint() {
        // The toast is skipped whenever ClickUtils.isFastClick() reports true.
        if (ClickUtils.isFastClick()) {
            return;
        }
        ToastUtils.show3("请输入一个拼音或汉字");
    }

    private boolean containsMatch(Pattern pattern, String content) {
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    /**
     * matches() needs the entire string to fit the pattern, so an empty string never fully matches
     * these one-or-more patterns.
     */
    private boolean fullMatch(Pattern pattern, String content) {
        Matcher matcher = pattern.matcher(content);
        return matcher.matches();
    }

    /**
     * Returns a one-element array in the form TextView.setFilters takes, with a new filter
     * instance on each call.
     */
    public static InputFilter[] createFilters() {
        return new InputFilter[]{new SearchInputFilter()};
    }
}
