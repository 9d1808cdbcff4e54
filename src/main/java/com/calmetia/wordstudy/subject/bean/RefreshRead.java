/*
 * Mutable refresh instruction for a question view. It carries a refresh mode from RefreshReadMode
 * (default ANALYSIS), submit and answer flags and an operate mode, on top of the base state bean
 * fields. BeanProvider reuses one instance and resets only the mode and the one flag each of its
 * getters concerns.
 */
package com.calmetia.wordstudy.subject.bean;

import android.support.annotation.IntDef;

import com.calmetia.wordstudy.subject.bean.core.BaseStateBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 刷新原则写在这里
 *
 */
public class RefreshRead extends BaseStateBean {
    //操作模式
    private int operateMode;
    //刷新模式
    private int refMode = RefreshReadMode.ANALYSIS;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isShowSubmit = false;
    private boolean isShowAnswer = false;

    public RefreshRead() {

    }

    public void setShowSubmit(boolean isShowSubmit) {
        this.isShowSubmit = isShowSubmit;
    }

    public boolean isShowSubmit() {
        return isShowSubmit;
    }

    public void setRefMode(int refMode) {
        this.refMode = refMode;
    }

    public int getRefMode() {
        return refMode;
    }

    public boolean isShowAnswer() {
        return isShowAnswer;
    }

    public void setShowAnswer(boolean isShowAnswer) {
        this.isShowAnswer = isShowAnswer;
    }

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    public int getOperateMode() {
        return operateMode;
    }

    @Override
    public String toString() {
        return "RefreshRead{" +
                "refMode=" + refMode +
                ", isShowSubmit=" + isShowSubmit +
                ", isShowAnswer=" + isShowAnswer +
                ", operateMode=" + operateMode +
                '}';
    }

    /**
     * This IntDef has source retention, so only lint checks these values; setRefMode takes a plain
     * int and stores whatever it gets. The values are 2, 4, 6, 8 and 9, not a sequence.
     */
    @IntDef({RefreshReadMode.SUBMIT, RefreshReadMode.ANALYSIS, RefreshReadMode.ANSWER, RefreshReadMode.OPERATE_MODE, RefreshReadMode.ANSWER_PROHIBIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshReadMode {
        //刷新模式为提交
        int SUBMIT = 2;

        //刷新模式为解析
        int ANALYSIS = 4;

        //刷新模式为显示答案
        int ANSWER = 6;

        //刷新模式为 操作模式
        int OPERATE_MODE = 8;

        //刷新模式为操作禁用答案
        int ANSWER_PROHIBIT = 9;

    }

}
