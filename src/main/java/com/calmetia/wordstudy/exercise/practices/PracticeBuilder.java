/*
 * Collects the inputs for one practice session through chainable setters and turns them into a
 * PracticeManager, whose constructor reads these package-private fields directly. Because the
 * constructor is package-private, callers outside the package get instances from
 * PracticeManager.newBuilder(). The page size defaults to the root layout size from DisplayUtils,
 * and the mode defaults to 1.
 */
package com.calmetia.wordstudy.exercise.practices;

import android.content.Context;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSListItemBean;
import com.calmetia.wordstudy.exercise.practices.layout.AbstractPracticeView;
import com.calmetia.wordstudy.listener.IRecyclerListener;
import com.calmetia.wordstudy.subject.listener.OnSubjectCallBackListener;
import com.calmetia.wordstudy.subject.view.ISubjectStatusView;

/**
 * 功能描述：逻辑构造类
 */
public final class PracticeBuilder implements IRecyclerListener {

    private final static String LOG_TAG = "PracticeBuilder";

    /**
     * PracticeManager copies these values when it is built, so a setter called after build() does
     * not reach a manager that already exists.
     */
    Context context;//上下文
    ACSListItemBean bean;//数据
    AbstractPracticeView practiceView;//展示视图
    ISubjectStatusView statusView;// 状态视图
    OnSubjectCallBackListener callBackListener;//事件回调
    int mode;//模式
    int pageViewWidth;//展示视图宽
    int pageViewHeight;//展示视图高

    PracticeBuilder() {
        this.context = null;
        this.bean = null;
        this.practiceView = null;
        this.statusView = null;
        this.callBackListener = null;
        this.mode = 1;
        // PracticeManager applies the two sizes only when both are above zero, so these defaults
        // normally take effect unless a setter overrides them.
        this.pageViewWidth = DisplayUtils.getRootLayoutWidth();
        this.pageViewHeight = DisplayUtils.getRootLayoutHeight();
    }

    public PracticeBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public PracticeBuilder setBean(ACSListItemBean bean) {
        this.bean = bean;
        return this;
    }

    public PracticeBuilder setPracticeView(AbstractPracticeView practiceView) {
        this.practiceView = practiceView;
        return this;
    }

    public PracticeBuilder setStatusView(ISubjectStatusView statusView) {
        this.statusView = statusView;
        return this;
    }

    public PracticeBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PracticeBuilder setPageViewWidth(int pageViewWidth) {
        this.pageViewWidth = pageViewWidth;
        return this;
    }

    public PracticeBuilder setPageViewHeight(int pageViewHeight) {
        this.pageViewHeight = pageViewHeight;
        return this;
    }

    public PracticeBuilder setCallBackListener(OnSubjectCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
        return this;
    }

    /**
     * Each call makes a new PracticeManager from the current field values, and that manager keeps
     * this builder for its delegate and for destroy().
     */
    public PracticeManager build() {
        return new PracticeManager(this);
    }

    @Override
    public void onRecycler() {
        // Mode becomes 0 rather than the default 1, and both sizes become 0. A manager built from
        // this builder afterwards therefore skips page sizing unless both sizes are set again.
        context = null;
        bean = null;
        practiceView = null;
        statusView = null;
        callBackListener = null;
        mode = 0;
        pageViewWidth = 0;
        pageViewHeight = 0;
        LogUtil.info(LOG_TAG, "onRecycler() complete --- ");
    }
}
