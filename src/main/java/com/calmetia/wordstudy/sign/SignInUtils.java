/*
 * Turns a list of sign-in times into calendar markers. For each day of a month it decides whether
 * the day is signed, unsigned or still to come, and builds a marked Calendar for the first two.
 * addSignSchemes drives this by calling getDaysOfMonth, checkSignStatus and createSchemeCalendar
 * in turn. checkSignStatus matches each day through the midnight string from getDateString. The
 * class also supplies the fixed grade list used by the settings screen and maps a type number to a
 * sign-in icon.
 */
package com.calmetia.wordstudy.sign;

import android.content.Context;
import android.graphics.Color;

import com.haibin.calendarview.Calendar;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.sign.bean.SettingGradeBean;
import com.calmetia.wordstudy.sign.util.GradeFormatter;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.TimeFormatUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SignInUtils {
    private static String logTag = "SignInUtils";
    /**
     * 返回月份的天数
     *
     * @param year  年
     * @param month 月（1，2，3...）
     * @return
     */
    public static int getDaysOfMonth(int year, int month) {
        // Returns 0 for a month outside 1 to 12, which makes the day loop in addSignSchemes mark
        // nothing; for example, year 2024 and month 2 give 29.
        int days = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                days = isLeapYear(year) ? 29 : 28;
                break;
            default:
                break;
        }
        return days;
    }
    /**
     * 判断参数年份是否是闰年
     *
     * @param year
     * @return
     */
    private static boolean isLeapYear(int year) {
        // Any year divisible by 4 counts as leap, so February has 29 days in 2024 and 28 in 2023.
        if (year % 4 == 0) {
            return true;
        } else {
            return false;
        }
    }




    /**
     * 获取签到状态：1 = 未签到，2 = 已签到，3 = 未到
     *
     * @param signedTimes
     * @param year
     * @param month
     * @param day
     * @param selectedTime
     * @param claimTime
     * @return
     */
    public static int checkSignStatus(List<Long> signedTimes, int year, int month, int day, long selectedTime, long claimTime) {
        // This is midnight of the asked day, parsed from a string such as 2020-2-2 00:00; a signed
        // time counts only if it equals this value exactly.
        long dayTime = TimeFormatUtils.parseDateMinute(getDateString(year, month, day));

        // A day whose midnight is later than claimTime has not come yet, so it gets 3 before the
        // signed list is checked.
        if (claimTime < dayTime) {
            logCheckResult("checkSigned", "return = 1");
            return 3;
        }

        // With no signed times at all, every day that has come is unsigned (1).
        if (CollectionUtils.isEmpty(signedTimes)) {
            logCheckResult("checkSigned", "return = 3");
            return 1;
        }

        // This is a linear scan: the first entry equal to the day's midnight marks it signed (2),
        // and duplicate entries change nothing.
        for (int index = 0; index < signedTimes.size(); index++) {
            if (dayTime == signedTimes.get(index)) {
                logCheckResult("checkSigned", "return = 2");
                return 2;
            }
        }

        // No entry matched, so the day is unsigned.
        logCheckResult("checkSigned", "return = 3");
        return 1;

    }

    /**
     * Writes the result to the sign-in file log together with the calling thread's name.
     */
    private static void logCheckResult(String methodName, String msg) {
        LogUtil.infoWithSourceToFile(logTag, LogTags.signInTag, methodName + "()" + msg,
                "线程 =" + Thread.currentThread().getName());
    }


    /**
     * 设置日历的默认显示值
     */
    public static void addSignSchemes(Context context, Map<String, Calendar> schemes, int year, int month, List<Long> signedTimes, long selectedTime, long claimTime, int curYear, int curMonth, int today) {
        // A null context or map leaves everything untouched.
        if (context == null || schemes == null) {
            return;
        }
        int maxDay = getDaysOfMonth(year, month);
        // Each day of the month is handled: signed days get a blue marker with white text, days
        // not yet come get none, and all others get a grey marker with black text.
        for (int i = 1; i <= maxDay; i++) {
            int status = SignInUtils.checkSignStatus(signedTimes, year, month, i, selectedTime, claimTime);
            switch (status) {
                case 2:
                    // The key is the toString of a second calendar, built from the same values as
                    // the stored one.
                    schemes.put(SignInUtils.createSchemeCalendar(year, month, i, context.getResources().getColor(R.color.color_56C2FF), Color.WHITE, "").toString(),
                            SignInUtils.createSchemeCalendar(year, month, i, context.getResources().getColor(R.color.color_56C2FF), Color.WHITE, ""));
                    break;
                case 3:

                    // Days after claimTime are not put in the map, so any marker already under
                    // that key stays.
                    break;
                default:
                    schemes.put(SignInUtils.createSchemeCalendar(year, month, i, context.getResources().getColor(R.color.color_e1e1e1), Color.BLACK, "").toString(),
                            SignInUtils.createSchemeCalendar(year, month, i, context.getResources().getColor(R.color.color_e1e1e1), Color.BLACK, ""));
                    break;
            }
        }
    }


    /**
     * 创建签到圆圈
     * @return
     */
    public static Calendar createSchemeCalendar(int year, int month, int day, int schemeColor, int schemeTextColor, String schemeText) {
        // Fills in the date, colors and text, then adds one empty Scheme.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(schemeColor);
        calendar.setSchemeTextColor(schemeTextColor);
        calendar.setScheme(schemeText);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    /**
     * 获取日期字符串2020-2-2 00:00
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static String getDateString(int year, int month, int day) {
        // Numbers are not zero-padded, so year 2020, month 12 and day 5 give 2020-12-5 00:00, the
        // form checkSignStatus parses.
        return year + "-" + month + "-" + day + " " + "00:00";
    }


    /**
     * 获取年级数组
     * @return
     */
    public static List<SettingGradeBean> getSettingGrades() {
        // Each call builds new beans with grade 100 first and then 1 to 6, so callers may change
        // statuses freely. The list from Arrays.asList has a fixed size, so add and remove throw.
        return Arrays.asList(
                new SettingGradeBean(100, GradeFormatter.getGradeName(100)).setStatus(SettingGradeBean.STATUS_UNSELECTED),
                new SettingGradeBean(1, GradeFormatter.getGradeName(1)).setStatus(SettingGradeBean.STATUS_UNSELECTED),
                new SettingGradeBean(2, GradeFormatter.getGradeName(2)).setStatus(SettingGradeBean.STATUS_UNSELECTED),
                new SettingGradeBean(3, GradeFormatter.getGradeName(3)).setStatus(SettingGradeBean.STATUS_UNSELECTED),
                new SettingGradeBean(4, GradeFormatter.getGradeName(4)).setStatus(SettingGradeBean.STATUS_UNSELECTED),
                new SettingGradeBean(5, GradeFormatter.getGradeName(5)).setStatus(SettingGradeBean.STATUS_UNSELECTED),
                new SettingGradeBean(6, GradeFormatter.getGradeName(6)).setStatus(SettingGradeBean.STATUS_UNSELECTED));
    }


    /**
     * Types 3 and 5 give the card icon, 2 gives the listen icon, and any other type gives the
     * course icon.
     */
    public static int getSignIconRes(int type) {
        // 奖品
        int iconRes = R.drawable.sign_course;
        switch (type) {
            case 3:
            case 5:
                iconRes = R.drawable.sign_card;
                break;
            case 2:
                iconRes = R.drawable.sign_listen;
                break;
            default:

                break;
        }
        return iconRes;
    }

}
