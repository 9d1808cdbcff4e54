/*
 * Carries the server's count of consecutive sign-in days; an unset count reads as 0.
 */
package com.calmetia.wordstudy.sign.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 连续签到天数
 */
public class ContinuSignBean implements WordStudyClass {

    private int signContinuation;

    public int getSignContinuation() {
        return signContinuation;
    }

    public void setSignContinuation(int signContinuation) {
        this.signContinuation = signContinuation;
    }
}
