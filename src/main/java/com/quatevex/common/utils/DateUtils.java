package com.quatevex.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /*formatDate 的样式：年月日 时分秒*/
    public static final int STYLE_DATE_TIME = 11;
    /*formatDate 的样式：年月日*/
    public static final int STYLE_DATE = 12;

    /**
     * 按 pattern 格式化时间（毫秒）
     */
    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * @param style {@link #STYLE_DATE_TIME}（yyyy-MM-dd HH:mm:ss）或 {@link #STYLE_DATE}（yyyy-MM-dd），
     *              其他值按 {@link #STYLE_DATE_TIME}
     */
    public static String formatDate(Date date, int style) {
        String pattern = style == STYLE_DATE ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 两个时间（毫秒）是否不在同一天
     */
    public static boolean isDifferentDay(long time1, long time2) {
        return !DateUtil.isSameDay(time1, time2);
    }
}
