/*
 * Formats and parses timestamps for display, with Chinese labels for relative times. Static
 * SimpleDateFormat instances are shared by every method. The relative formatters read the current
 * time through currentTimeMillis, split both instants into Calendar fields in the default time
 * zone, and choose a pattern by comparing them. formatDuration and formatElapsed turn a length of
 * time into colon-separated fields. getStartOfDay round-trips through a date string and
 * parseDateMinute to find midnight.
 */
package com.calmetia.wordstudy.utils;

import com.quatevex.common.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
    /**
     * These formatters are shared by every method below and use the default time zone.
     */
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale.CHINA);
    private static SimpleDateFormat secondFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
            "HH:mm",
            Locale.CHINA);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.CHINA);
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat(
            "MM-dd");
    private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat(
            "MM-dd HH:mm");

    public static String formatHourMinute(long time) {
        return hourMinuteFormat.format(time);
    }

    /**
     * 格式化短时间格式：同一年为"MM-dd HH:mm"，否则为"yyyy-MM-dd HH:mm"
     */
    public static String formatDateTimeShort(long time) {
        // Years are compared in the default time zone. A time from an earlier year gets the full
        // yyyy-MM-dd HH:mm form; one from the current year leaves the year out.
        int currentYear = getCurrentYear();
        int year = getYear(time);
        if (currentYear != year) {
            return minuteFormat.format(time);
        } else {
            return monthDayTimeFormat.format(time);
        }
    }

    /**
     * Yesterday's times get the 昨天 prefix.
     */
    public static String formatChatTime(long time) {
        return formatChatTime(time, true);
    }

    /**
     * One Calendar is read first for time and then for now, so the field reads must stay in this
     * order. Branches are tried in the order today, yesterday, this year, older. A time two days
     * ago in the current year therefore gets MM-dd HH:mm, and a time later than now on another day
     * also falls to the this-year or older branch.
     */
    public static String formatChatTime(long time, boolean isAddPrefix) {
        StringBuffer sb = new StringBuffer();
        long now = currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int d1 = cal.get(Calendar.DAY_OF_MONTH);
        int w1 = cal.get(Calendar.WEEK_OF_YEAR);
        int m1 = cal.get(Calendar.MONTH);
        int y1 = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(now);
        int d0 = cal.get(Calendar.DAY_OF_MONTH);
        int w0 = cal.get(Calendar.WEEK_OF_YEAR);
        int m0 = cal.get(Calendar.MONTH);
        int y0 = cal.get(Calendar.YEAR);
        // 相差天数
        int countDay = d0 - d1;
        int countMonth = m0 - m1;
        int countYear = y0 - y1;

        final boolean isToday = countYear == 0 && countMonth == 0
                && w0 - w1 == 0
                && countDay == 0;
        // Yesterday matches only three cases. The first is Jan 1 after Dec 31 (month -11, day 1 -
        // 31 = -30). The second is one day earlier in the same month. The third is the 1st of a
        // month after a month ending on day 30, 31, 28 or 29 (day -29, -30, -27, -28).
        final boolean isYesterday = (countYear == 1 && countMonth == -11 && countDay == -30)
                || (countYear == 0 && countMonth == 0 && countDay == 1)
                || (countYear == 0 && countMonth == 1 && d0 == 1
                && (countDay == -29 || countDay == -30 || countDay == -27 || countDay == -28));
        final boolean isThisYear = countYear == 0;

        if (isToday) {
            // 今天时间格式："HH:MM"
            sb.append(hourMinuteFormat.format(time));

        } else if (isYesterday) {
            // 昨天
            if (isAddPrefix) {
                sb.append("昨天 ");
            } else {
                // Without the prefix, yesterday's output is plain HH:mm, the same form as today's.
                sb.append("");
            }
            sb.append(hourMinuteFormat.format(time));
        } else if (isThisYear) {
            sb.append(monthDayTimeFormat.format(time));
        } else {
            sb.append(minuteFormat.format(time));
        }
        return sb.toString();
    }

    /**
     * Uses the same today, yesterday and this-year tests as formatChatTime. Yesterday becomes the
     * bare label 昨天, and older dates drop the time: MM-dd in the current year, yyyy-MM-dd before
     * it.
     */
    public static String formatDateLabel(long time) {
        StringBuffer sb = new StringBuffer();
        long now = currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int d1 = cal.get(Calendar.DAY_OF_MONTH);
        int w1 = cal.get(Calendar.WEEK_OF_YEAR);
        int m1 = cal.get(Calendar.MONTH);
        int y1 = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(now);
        int d0 = cal.get(Calendar.DAY_OF_MONTH);
        int w0 = cal.get(Calendar.WEEK_OF_YEAR);
        int m0 = cal.get(Calendar.MONTH);
        int y0 = cal.get(Calendar.YEAR);
        // 相差天数
        int countDay = d0 - d1;
        int countMonth = m0 - m1;
        int countYear = y0 - y1;

        final boolean isToday = countYear == 0 && countMonth == 0
                && w0 - w1 == 0
                && countDay == 0;
        final boolean isYesterday = (countYear == 1 && countMonth == -11 && countDay == -30)
                || (countYear == 0 && countMonth == 0 && countDay == 1)
                || (countYear == 0 && countMonth == 1 && d0 == 1
                && (countDay == -29 || countDay == -30 || countDay == -27 || countDay == -28));
        final boolean isThisYear = countYear == 0;

        if (isToday) {
            // 今天时间格式："HH:MM"
            sb.append(hourMinuteFormat.format(time));

        } else if (isYesterday) {
            // 昨天
            sb.append("昨天");
        } else if (isThisYear) {
            sb.append(monthDayFormat.format(time));
        } else {
            sb.append(dateFormat.format(time));
        }
        return sb.toString();
    }

    /**
     * Accepts epoch seconds or milliseconds. If seconds*1000 is still before now, the value is
     * taken as seconds and scaled. A millisecond value times 1000 lies far in the future, so it is
     * kept as is.
     */
    public static String formatTimeAgo(long seconds) {
        StringBuffer sb = new StringBuffer();
        long now = currentTimeMillis();
        if (seconds * 1000 - now < 0) {
            // 将秒转化成毫秒
            seconds = seconds * 1000;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(seconds);
        int y1 = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(now);
        int y0 = cal.get(Calendar.YEAR);
        int countYear = y0 - y1;
        long second = (now - seconds) / 1000;
        long minute = second / 60;
        long hour = second / 3600;
        long day = second / (24 * 3600);
        long week = second / (24 * 7 * 3600);
        // The thresholds use integer division: 150 s ago gives 2分钟前 and 5400 s ago gives 1小时前. A
        // time later than now gives a negative difference and so 刚刚; a day or more gives a date,
        // with the year only if it differs.
        if (second < 60) {
            sb.append("刚刚");
        } else if (second < 60 * 60) {
            sb.append(minute);
            sb.append("分钟前");
        } else if (second < 24 * 3600) {
            sb.append(hour);
            sb.append("小时前");
        } else {
            if (countYear == 0) {
                sb.append(monthDayFormat.format(seconds));
            } else {
                sb.append(dateFormat.format(seconds));
            }
        }
        return sb.toString();
    }

    public static String formatDate(long time) {
        return dateFormat.format(time);
    }

    /**
     * The relative formatters all read the current time through this method.
     */
    public static long currentTimeMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis;
    }

    public static String formatNowDateTime() {
        return minuteFormat.format(currentTimeMillis());
    }

    /**
     * 格式化短时间格式：年月日 时分
     */
    public static String formatDateMinute(long time) {
        return minuteFormat.format(time);
    }

    public static String formatDateTimeSeconds(long time) {
        return secondFormat.format(time);
    }

    /**
     * 获取年份
     */
    public static int getYear(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.YEAR);
    }

    public static int getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * 解析时间：格式：年月日时分
     */
    public static long parseDateMinute(String time) {

        // Parses yyyy-MM-dd HH:mm in the default time zone into epoch milliseconds. Unparseable
        // text is printed and reported as 0, the same value as the epoch itself.
        Date date = null;
        try {
            date = minuteFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    public static String formatDuration(long time) {
        String min = "0:" + time;
        // time is a count of seconds; below 60 the result is 00:SS, so 7 gives 00:07. Each field
        // below 10 gets a leading zero.
        String sec = "00:" + (time > 9 ? time : "0" + time);
        // From 60 seconds the result is MM:SS, so 125 gives 02:05.
        if (time >= 60) {
            long s = time % 60;
            long totalMinutes = time / 60;
            sec = (totalMinutes > 9 ? totalMinutes : "0" + totalMinutes) + ":"
                    + (s > 9 ? s : "0" + s);
            LogUtil.debug("dev", "seconds > 60" + sec);
            // Hours appear only when total minutes exceed 60: 3725 gives 62 minutes, shown as
            // 01:02:05.
            if (totalMinutes > 60) {
                long m = totalMinutes % 60;
                long h = totalMinutes / 60;
                sec = (h > 9 ? h : "0" + h) + ":" + (m > 9 ? m : "0" + m) + ":"
                        + (s > 9 ? s : "0" + s);
                LogUtil.debug("dev", "min > 60" + sec);
                // Days appear only when hours exceed 24: 90061 gives 1501 minutes, then 25 hours,
                // shown as 01:01:01:01.
                if (h > 24) {
                    long remainingHours = h % 24;
                    long d = h / 24;
                    sec = (d > 9 ? d : "0" + d) + ":"
                            + (remainingHours > 9 ? remainingHours : "0" + remainingHours) + ":"
                            + (m > 9 ? m : "0" + m) + ":"
                            + (s > 9 ? s : "0" + s);
                    LogUtil.debug("dev", "hour > 24" + sec);
                }
            }
        }
        return sec;
    }

    public static int getDayOfMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, so one is added to give 1 to 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * Returns English three-letter abbreviations, except "Sept" for September. The empty default
     * remains only if getMonth returns a value outside 1 to 12.
     */
    public static String getMonthAbbr(long time) {
        int month = getMonth(time);
        String str = "";
        switch (month) {
            case 1:
                str = "Jan";
                break;
            case 2:
                str = "Feb";
                break;
            case 3:
                str = "Mar";
                break;
            case 4:
                str = "Apr";
                break;
            case 5:
                str = "May";
                break;
            case 6:
                str = "Jun";
                break;
            case 7:
                str = "Jul";
                break;
            case 8:
                str = "Aug";
                break;
            case 9:
                str = "Sept";
                break;
            case 10:
                str = "Oct";
                break;
            case 11:
                str = "Nov";
                break;
            case 12:
                str = "Dec";
                break;

        }
        return str;
    }

    public static int getWeekOfYear(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Rebuilds the local date as text without zero padding, such as year-3-5 00:00. Parsing it
     * back with the yyyy-MM-dd HH:mm formatter, which accepts single-digit month and day, gives
     * local midnight in milliseconds. A parse failure yields 0.
     */
    public static long getStartOfDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        StringBuilder sb = new StringBuilder();
        sb.append(year)
                .append("-")
                .append(month + 1)
                .append("-")
                .append(day)
                .append(" 00:00");
        return TimeFormatUtils.parseDateMinute(sb.toString());
    }

    /**
     * Formats elapsed milliseconds as hours, minutes and seconds, or minutes and seconds.
     */
    public static String formatElapsed(int elapsedMillis) {
        // 3,725,000 ms gives 3725 s, or 62 minutes, so 1:02:05 with the hour unpadded; 65,000 ms
        // gives 01:05. Leftover milliseconds are truncated.
        int totalSeconds = elapsedMillis / 1000;
        int totalMinutes = totalSeconds / 60;
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        int seconds = totalSeconds % 60;
        if (hours != 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }
}
