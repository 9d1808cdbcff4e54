/*
 * Decides whether a lesson is locked for the current user from its pay flags and the session's VIP
 * state.
 */
package com.calmetia.wordstudy.exercise.afterclass;

import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

/**
 * @description:判断一个 lessonID是否可以学习
 */
public class LessonAccessChecker {

    /**
     * 判断lessonId是否可以学习
     *
     * @return true 不可学习，false可学习
     */
    public static boolean isLocked(LessonInfoBean lessonInfo) {
        if (lessonInfo == null) {
            return false;
        }
        // A lesson with isPay 1 is open only when vipFree is 1 and the user is VIP. For example,
        // vipFree 1 with a non-VIP user returns true. A null lesson, isPay 0 or any other isPay
        // value returns false.
        if (lessonInfo.getIsPay() == 1) {
            return lessonInfo.getVipFree() != 1 || !UserSession.getInstance().isVip() ? true : false;
        } else if (lessonInfo.getIsPay() == 0) {
            return false;
        }
        return false;
    }
}
