/*
 * Holds negative placeholder answers, which cannot clash with option indexes that start at 0.
 * INVALID_ANSWER and INVALID_ORDER are aliases, so all four constants equal -1. The private
 * constructor blocks instances.
 */
package com.calmetia.wordstudy.subject.constants;

/**
 * 题目常量：用户答案中的占位值（选项下标从 0 开始，占位值取负数）
 */
public final class SubjectConstants {

    /* 连线题：左侧选项还没有连线 */
    public static final int NO_ANSWER = -1;

    /* 连线题：无效答案（未连线） */
    public static final int INVALID_ANSWER = NO_ANSWER;

    /* 排序（修复）题：每一行的默认答案 */
    public static final int DEFAULT_USER_ANSWER = -1;

    /* 排序（修复）题：无效顺序（未填） */
    public static final int INVALID_ORDER = DEFAULT_USER_ANSWER;

    private SubjectConstants() {
    }
}
