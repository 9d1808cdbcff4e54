/*
 * The concrete form of AbstractSubjectPageView, so it can be declared in a layout. All three
 * constructors only pass through; layout inflation uses the two-argument constructor with Context
 * and AttributeSet.
 */
package com.calmetia.wordstudy.subject.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 题目页面（布局中使用）
 */
public class SubjectPageView extends AbstractSubjectPageView {

    public SubjectPageView(@NonNull Context context) {
        super(context);
    }

    public SubjectPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
