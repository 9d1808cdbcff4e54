/*
 * Converts Chinese text to pinyin with pinyin4j in one fixed output format. toPinyin gives a
 * single spelling from each character's first reading, while getPinyinList spells out the reading
 * combinations of a word, capped in number. Both go through readings, which merges readings that
 * differ only in tone and gives nothing for characters without one, so those characters are kept
 * as they are.
 */
package com.calmetia.wordstudy.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 汉字转拼音（pinyin4j）：小写、不带声调，ü 写作 v
 */
public class PinyinUtils {

    /*多音字组合的上限，避免长文本组合爆炸*/
    private static final int MAX_COMBINATIONS = 64;

    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * 文本的拼音，每个汉字取第一个读音依次连接，非汉字原样保留。例："北京" -> "beijing"
     */
    public static String toPinyin(String text) {
        // null gives an empty string; text without Chinese characters comes back unchanged.
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = readings(c, format);
            if (readings.length > 0) {
                builder.append(readings[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * 词语所有可能的拼音（多音字的读音组合，去重），如 "银行" -> [yinhang, yinxing]
     */
    public static ArrayList<String> getPinyinList(String word) {
        List<String> results = new ArrayList<>();
        // Starts from one empty prefix, so the first character's readings become the results
        // directly; for null input this single empty string is returned.
        results.add("");
        if (word != null) {
            HanyuPinyinOutputFormat format = format();
            for (char c : word.toCharArray()) {
                String[] readings = readings(c, format);
                if (readings.length == 0) {
                    readings = new String[]{String.valueOf(c)};
                }
                List<String> next = new ArrayList<>();
                for (String prefix : results) {
                    for (String reading : readings) {
                        // Stops adding once 64 strings exist for this step. The break leaves only
                        // the inner loop, so later prefixes add nothing. Example: four characters
                        // with three readings each would reach 81 strings and are cut to 64.
                        if (next.size() >= MAX_COMBINATIONS) {
                            break;
                        }
                        next.add(prefix + reading);
                    }
                }
                results = next;
            }
        }
        // Removes repeated spellings while keeping the first-seen order.
        Set<String> unique = new LinkedHashSet<>(results);
        return new ArrayList<>(unique);
    }

    /**
     * 一个字的不同读音（去掉声调后去重），非汉字返回空数组
     */
    private static String[] readings(char c, HanyuPinyinOutputFormat format) {
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // pinyin4j gives null for characters it has no reading for, such as letters and
            // digits.
            if (all == null) {
                return new String[0];
            }
            // Dropping tones can make readings equal; for example, two tones of one syllable
            // collapse into a single entry.
            Set<String> unique = new LinkedHashSet<>();
            for (String s : all) {
                unique.add(s);
            }
            return unique.toArray(new String[0]);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return new String[0];
        }
    }
}
