package com.calmetia.wordstudy.exercise.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 注释类型（枚举类型）.
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MarkType {

    // 点
    int DOT = 1;

    // 下划线
    int UNDERLINE = 2;

    // 波浪线
    int WAVYLINE = 3;

    // 文本注释线
    int MATTS = 5;

    // 方框
    int BOX = 6;

    // 花括号
    int BRACE = 7;

    // 拼音
    int PRON = 8;

    // 跟读拼音
    int PRON_READ = 9;

    // 中括号
    int BRACKET = 10;

}
