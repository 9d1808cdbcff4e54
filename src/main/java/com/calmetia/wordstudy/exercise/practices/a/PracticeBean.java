package com.calmetia.wordstudy.exercise.practices.a;

import com.calmetia.wordstudy.subject.bean.core.AbstractRefresh;

/**
 * description    绑定类AbsRefresh 实现
 */
public class PracticeBean extends AbstractRefresh {
}
