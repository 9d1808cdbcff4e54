/*
 * Holds a single sign-in entry; the time is a plain long, with no zone or date conversion done
 * here.
 */
package com.calmetia.wordstudy.sign.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 一次签到：签到时间（毫秒）
 */
public class SignInDayBean implements WordStudyClass {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
