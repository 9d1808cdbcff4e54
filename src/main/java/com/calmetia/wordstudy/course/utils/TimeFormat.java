/*
 * Converts epoch milliseconds to display strings and back, choosing between a clock time, 昨天, a
 * month-day form or a full date depending on how far the time lies from now. The relative
 * formatters read the clock through now() and compare Calendar fields in the default time zone,
 * while the six shared SimpleDateFormat instances hold the patterns every method uses.
 * formatDuration stands apart: it turns a count of seconds into zero-padded, colon-separated
 * fields.
 */
package com.calmetia.wordstudy.course.utils;

import com.quatevex.common.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Description ：设置时间格式
 */
public class TimeFormat {

    /**
     * The first four formats fix the Chinese locale; the two month-day formats below use the
     * device's default locale.
     */
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 将long类型的毫秒数转换成时间字符串
     */
    public static String formatSmart(long ms) {
        // A time in another year gets the full yyyy-MM-dd HH:mm form; one in the current year
        // drops the year as MM-dd HH:mm.
        if (currentYear() != getYear(ms)) {
            return minuteFormat.format(ms);
        }
        return monthDayTimeFormat.format(ms);
    }


    /**
     * 将long类型的毫秒数转换成时间字符串
     */
    public static String formatDayTime(long ms) {
        return formatDayTimeWithYesterday(ms, true);
    }

    /**
     * 将long类型的毫秒数转换成时间字符串
     *
     * @param ms             毫秒
     * @param useYesterdayKw 是否使用“昨天”关键字
     */
    public static String formatDayTimeWithYesterday(long ms, boolean useYesterdayKw) {
        StringBuffer sb = new StringBuffer();
        long currentTimeMillis = now();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        // Fields of the given time are read first, then the same Calendar is moved to now and read
        // again, so the order of these two blocks matters.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(currentTimeMillis);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        int dayOffset = currentDay - day;
        int monthOffset = currentMonth - month;
        int yearOffset = currentYear - year;
        boolean isToday = false;
        boolean isYesterday = false;
        boolean isThisYear = false;
        if (yearOffset == 0 && monthOffset == 0 && (currentWeek - week) == 0
                && dayOffset == 0) {
            isToday = true;
        }
        // Yesterday is matched within one month, across a month start when the last month ended on
        // day 28, 29, 30 or 31, and across a year start.
        if ((yearOffset == 1 && monthOffset == -11 && dayOffset == -30)
                || (yearOffset == 0 && monthOffset == 0 && dayOffset == 1)
                || (yearOffset == 0 && monthOffset == 1 && currentDay == 1
                && (dayOffset == -29 || dayOffset == -30 || dayOffset == -27 || dayOffset == -28))) {
            // Worked case: ms on the 31st of a month and now on the 1st of the next gives
            // monthOffset 1, currentDay 1 and dayOffset 1 - 31 = -30, so this flag is set.
            isYesterday = true;
        }
        // Any time in the current calendar year that is neither today nor yesterday falls to the
        // MM-dd HH:mm branch; other years, past or future, get the full form.
        if (yearOffset == 0) {
            isThisYear = true;
        }

        if (isToday) {
            sb.append(hourMinuteFormat.format(ms));
        } else if (isYesterday) {
            // With the keyword the result reads 昨天, a space and HH:mm; without it only HH:mm
            // remains, the same as for today.
            sb.append(useYesterdayKw ? "昨天 " : "");
            sb.append(hourMinuteFormat.format(ms));
        } else if (isThisYear) {
            sb.append(monthDayTimeFormat.format(ms));
        } else {
            sb.append(minuteFormat.format(ms));
        }
        return sb.toString();
    }


    /**
     * 将long类型的毫秒数转换成日组件的文字
     */
    public static String formatDayLabel(long ms) {
        // Uses the same today, yesterday and this-year tests as formatDayTimeWithYesterday, but
        // past today it shows dates only: 昨天 alone, MM-dd this year, yyyy-MM-dd otherwise.
        StringBuffer sb = new StringBuffer();
        long currentTimeMillis = now();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(currentTimeMillis);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        int dayOffset = currentDay - day;
        int monthOffset = currentMonth - month;
        int yearOffset = currentYear - year;
        boolean isToday = false;
        boolean isYesterday = false;
        boolean isThisYear = false;
        if (yearOffset == 0 && monthOffset == 0 && (currentWeek - week) == 0
                && dayOffset == 0) {
            isToday = true;
        }
        // Year crossing: ms on 31 December and now on 1 January gives yearOffset 1, monthOffset 0
        // - 11 = -11 and dayOffset 1 - 31 = -30.
        if ((yearOffset == 1 && monthOffset == -11 && dayOffset == -30)
                || (yearOffset == 0 && monthOffset == 0 && dayOffset == 1)
                || (yearOffset == 0 && monthOffset == 1 && currentDay == 1
                && (dayOffset == -29 || dayOffset == -30 || dayOffset == -27 || dayOffset == -28))) {
            isYesterday = true;
        }
        if (yearOffset == 0) {
            isThisYear = true;
        }

        if (isToday) {
            sb.append(hourMinuteFormat.format(ms));
        } else if (isYesterday) {
            sb.append("昨天");
        } else if (isThisYear) {
            sb.append(monthDayFormat.format(ms));
        } else {
            sb.append(dateFormat.format(ms));
        }
        return sb.toString();
    }


    /**
     * 根据一个日期相对于当前的时间差得到 刚刚、几分钟前
     */
    public static String formatTimeAgo(long ms) {

        StringBuffer sb = new StringBuffer();
        long time = now();

        // 乘以1000后早于当前时间时才采用换算后的值
        long scaledMs = ms * 1000;
        // A value in seconds, multiplied by 1000, lands in the past and is used; a value already
        // in milliseconds becomes three orders of magnitude larger, lands far in the future and is
        // kept as it was.
        if ((scaledMs - time) < 0) {
            ms = scaledMs;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        int sourceYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(time);
        int currentYear = calendar.get(Calendar.YEAR);
        int yearDistance = currentYear - sourceYear;

        // Integer division truncates each unit, e.g. 7,250 seconds gives minute 120 and hour 2; a
        // future ms makes second negative, which lands in the 刚刚 branch.
        long second = (time - ms) / 1000;
        long minute = second / 60;
        long hour = second / 3600;
        long day = second / (24 * 3600);
        long week = second / (24 * 3600 * 7);

        if (second < 60) {
            sb.append("刚刚");
        } else if (second < 60 * 60) {
            sb.append(minute);
            sb.append("分钟前");
        } else if (second < 60 * 60 * 24) {
            sb.append(hour);
            sb.append("小时前");
        } else {
            // Beyond 24 hours the result is a date only, with the year left out when both times
            // fall in the same calendar year.
            if (yearDistance == 0) {
                sb.append(monthDayFormat.format(ms));
            } else {
                sb.append(dateFormat.format(ms));
            }
        }
        return sb.toString();
    }

    /**
     * 返回long型ms代表的时间，yyyy-MM-dd
     */
    public static String formatDate(long time) {
        return dateFormat.format(time);
    }

    /**
     * 返回ms
     */
    public static long now() {
        return System.currentTimeMillis();

    }

    /**
     * 返回yyyy-MM-dd HH:mm表示的当前时间
     */
    public static String formatNowMinute() {
        return minuteFormat.format(now());
    }

    /**
     * 返回long型ms代表的时间，yyyy-MM-dd HH:mm
     */
    public static String formatMinute(long ms) {
        return minuteFormat.format(ms);
    }

    /**
     * 返回long型ms代表的时间，yyyy-MM-dd HH:mm:ss
     */
    public static String formatSecond(long ms) {
        return secondFormat.format(ms);
    }

    /**
     * @param ms 毫秒
     */
    public static int getYear(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 当前年份
     */
    public static int currentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 解析yyyy-MM-dd HH:mm格式的时间，返回毫秒
     */
    public static long parseMinute(String time) {
        try {
            // On a ParseException the trace is printed and 0 is returned, so callers cannot tell a
            // failed parse from the epoch start.
            return minuteFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Takes a duration in seconds and pads every field to two digits: 45 gives "00:45", 75 gives
     * "01:15", 3725 gives "01:02:05" and 90000 gives "01:01:00:00" as days:hours:minutes:seconds.
     */
    public static String formatDuration(long totalTime) {
        String text = "0:" + totalTime;
        long second = totalTime % 60;
        long min = totalTime / 60;
        // Under a minute the seconds follow a fixed 00: prefix; each later branch overwrites text
        // with a longer form.
        text = "00:" + (totalTime <= 9 ? "0" + totalTime : totalTime + "");
        if (totalTime >= 60) {
            text = (min <= 9 ? "0" + min : min + "") + ":" + (second <= 9 ? "0" + second : second + "");
            LogUtil.debug("TimeFormat", "seconds > 60" + text);
            if (min >= 60) {
                long hours = min / 60;
                min = min % 60;
                text = (hours <= 9 ? "0" + hours : hours + "") + ":" + (min <= 9 ? "0" + min : min + "") + ":" + (second <= 9 ? "0" + second : second + "");
                LogUtil.debug("TimeFormat", "min > 60" + text);
                if (hours >= 24) {
                    long day = hours / 24;
                    hours = hours % 24;
                    text = (day <= 9 ? "0" + day : day + "")
                            + ":" + (hours <= 9 ? "0" + hours : hours + "")
                            + ":" + (min <= 9 ? "0" + min : min + "")
                            + ":" + (second <= 9 ? "0" + second : second + "");
                    LogUtil.debug("TimeFormat", "hour > 24" + text);
                }
            }
        }
        return text;
    }

    /**
     * 是否在X天内
     * 0-x算0
     *
     * @param startTime start 毫秒
     * @param inDays    moreDay 天
     */
    public boolean isInnerDays(long startTime, int inDays) {
        if (startTime <= 0) {
            // 未设置开始时间时视为在范围内
            return true;
        }
        long diff = 0;
        try {
            // Counts whole days elapsed, truncated: a start 2.5 days ago gives diff 2, so inDays 3
            // returns true and inDays 2 returns false.
            diff = (System.currentTimeMillis() - startTime) / 86400000;
        } catch (Exception e) {
        }
        LogUtil.info("CommonTime", "isInnerDays() diff day:" + diff + ";start:" + startTime + ";inDay:" + inDays);
        return diff < inDays;
    }

    public static float secondsToMillis(float seconds) {
        // E.g. 1.5 seconds gives 1500.0.
        return seconds * 1000;
    }


}
