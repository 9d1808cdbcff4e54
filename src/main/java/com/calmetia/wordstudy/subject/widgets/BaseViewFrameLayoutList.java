/*
 * Base for subject views bound to a list of Content items rather than to a single one.
 * Construction works as in the single-item base: the context is stored, then the subclass's
 * initView is called from the three-argument constructor. Besides analysis display, subclasses
 * must handle showing or hiding the answer, the submit view, and hints together with disabling.
 * They also react to an operate mode pushed in through notifySubjectOperateMode. The listener,
 * exercise mode and bind extra are only held here for subclasses to use.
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

import java.util.List;

/**
 * 视图基础封装类
 */
public abstract class BaseViewFrameLayoutList extends FrameLayout implements IViewDataLayer<List<Content>, BaseViewFrameLayoutList> {

    /**
     * Uses the runtime subclass name, so log lines identify the concrete view.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /* 上下文 */
    protected Context mContext;

    /* 事件回调接口 */
    protected OnSubjectViewCallBackListener<List<Content>> onSubjectViewCallBackListener;

    /* 具体的子类实现初始化视图 */
    protected abstract void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr);

    /* 显示/隐藏解析 */
    public abstract void showOrHideAnalysisView(boolean isShow);

    /* 显示/隐藏提交按钮 */
    @Deprecated
    public abstract void showOrHideSubmitView(boolean isShow);

    /* 显示/隐藏答案 */
    public abstract void showOrHideAnswerView(boolean isShow);

    /* 通知题目操作类型 */
    public abstract void notifySubjectOperateMode(int mode);

    /* 显示/隐藏提示和禁用 */
    public abstract void showOrHideHintAndProhibit(boolean enable);

    /* 题目模式 */
    protected int exerciseMode;

    /* 绑定的额外属性 */
    protected AbstractBindExtra mAbsBindExtra;


    public BaseViewFrameLayoutList(@NonNull Context context) {
        this(context, null);
    }

    public BaseViewFrameLayoutList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    /**
     * Subclass field initializers have not run yet when initView is called from here, so initView
     * sees only values the superclass has already set, such as mContext.
     */
    public BaseViewFrameLayoutList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView(mContext,attrs,defStyleAttr);
    }

    /**
     * 设置事件回调
     *
     * @param onSubjectViewCallBackListener
     */
    public void setOnSubjectViewCallBackListener(OnSubjectViewCallBackListener<List<Content>> onSubjectViewCallBackListener) {
        this.onSubjectViewCallBackListener = onSubjectViewCallBackListener;
    }

    public OnSubjectViewCallBackListener<List<Content>> getOnSubjectViewCallBackListener() {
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
