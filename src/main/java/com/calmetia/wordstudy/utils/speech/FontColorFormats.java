/*
 * HTML font-tag templates, one per display colour, each with a single %s placeholder that
 * String.format fills with the text to colour.
 */
package com.calmetia.wordstudy.utils.speech;

/**
 * function:和颜色相关的类
 */

public class FontColorFormats {
    public static String normalFormat = "<font color='#333333'>%s</font>";
    public static String errorFormat = "<font color='#E70101'>%s</font>";
    public static String correctFormat = "<font color='#07AB07'>%s</font>";
    public static String warningFormat = "<font color='#EC8F03'>%s</font>";
    public static String mutedFormat = "<font color='#666666'>%s</font>";
}
