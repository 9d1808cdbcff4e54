/*
 * Gives subject views that bind a single Content a shared base. The three constructors all lead
 * into one that stores the context and then calls the subclass's initView, so subclasses build
 * their children there rather than in their own constructors. Callers then set the event listener,
 * the exercise mode and the bind extra. This class only holds those values for subclasses to read,
 * and each subclass decides how the analysis is shown.
 */
package com.calmetia.wordstudy.subject.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.subject.bean.core.AbstractBindExtra;
import com.calmetia.wordstudy.subject.bind.core.IViewDataLayer;
import com.calmetia.wordstudy.subject.listener.OnSubjectViewCallBackListener;

/**
 * 视图基础封装类
 */
public abstract class BaseSubjectViewFrameLayout extends FrameLayout implements IViewDataLayer<Content,BaseSubjectViewFrameLayout> {

    /**
     * Built from the runtime class, so each subclass logs under its own simple name rather than
     * this base name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /* 上下文 */
    protected Context mContext;

    /* 事件回调接口 */
    protected OnSubjectViewCallBackListener<Content> onSubjectViewCallBackListener;

    /* 具体的子类实现初始化视图 */
    protected abstract void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr);

    /* 显示/隐藏解析 */
    public abstract void showOrHideAnalysisView(boolean isShow);

    /* 题目模式 */
    protected int exerciseMode;

    /* 绑定的额外属性 */
    protected AbstractBindExtra mAbsBindExtra;


    public BaseSubjectViewFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseSubjectViewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    /**
     * initView runs inside this superclass constructor, before any field initializers of the
     * subclass have run, so fields a subclass assigns at declaration still hold their defaults
     * inside initView.
     */
    public BaseSubjectViewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Assigned before initView so that subclasses can already use mContext there.
        mContext = context;
        initView(mContext,attrs,defStyleAttr);
    }

    /**
     * 设置事件回调
     *
     * @param onSubjectViewCallBackListener
     */
    public void setOnSubjectViewCallBackListener(OnSubjectViewCallBackListener<Content> onSubjectViewCallBackListener) {
        this.onSubjectViewCallBackListener = onSubjectViewCallBackListener;
    }

    public OnSubjectViewCallBackListener getOnSubjectViewCallBackListener() {
        return this.onSubjectViewCallBackListener;
    }

    /**
     * 设置类型
     * @param exerciseMode
     */
    public void setExerciseMode(int exerciseMode){
        this.exerciseMode = exerciseMode;
    }

    /**
     * 获取类型
     * @return
     */
    public int getExerciseMode(){
        return exerciseMode;
    }

    public Context getViewContext(){
        return mContext;
    }

    /**
     * 获取绑定的额外属性
     * @return
     */
    public AbstractBindExtra getAbsBindExtra() {
        return mAbsBindExtra;
    }

    /**
     * 设置绑定的额外属性
     * @param mAbsBindExtra
     */
    public void setAbsBindExtra(AbstractBindExtra mAbsBindExtra) {
        this.mAbsBindExtra = mAbsBindExtra;
    }

}
