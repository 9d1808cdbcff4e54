/*
 * Gathers the inputs for a SpecialManager through chained setters, each returning this same
 * builder, and passes itself to the new manager in build(). The manager copies most fields when it
 * is constructed, but it reads subjectKey and pageSize from the builder later, inside
 * startSubject. SpecialDelegate rereads callBackListener from it each time it is attached.
 * onRecycler nulls or zeroes every field except pageSize, so anything reading the builder after
 * that sees empty values.
 */
package com.calmetia.wordstudy.exercise.special;

import android.content.Context;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.listener.IRecyclerListener;
import com.calmetia.wordstudy.subject.listener.OnSubjectCallBackListener;
import com.calmetia.wordstudy.subject.view.AbstractSubjectPageView;
import com.calmetia.wordstudy.subject.view.ISubjectStatusView;

import java.util.List;

public final class SpecialBuilder  implements IRecyclerListener {

    private static final String TAG = "SpecialBuilder";

    /**
     * No setter changes this, so the manager always uses 3 as the bind extra flag.
     */
    int pageSize = 3;

    Context context = null;
    List<Content> contents = null;
    AbstractSubjectPageView pageView = null;
    ISubjectStatusView statusView = null;
    /**
     * SpecialManager does not copy this; SpecialDelegate takes it from the builder each time the
     * builder is attached.
     */
    OnSubjectCallBackListener callBackListener = null;

    /**
     * Read during startSubject, not at build time, and passed to the binder as its bind extra
     * text.
     */
    String subjectKey = null;

    /**
     * SpecialManager gives this to the binder as both the qsType and the mode.
     */
    int qsType = 1;
    /**
     * The defaults are the root layout size when the builder is created. The manager resizes the
     * page view only if both width and height are above zero.
     */
    int pageViewWidth = DisplayUtils.getRootLayoutWidth();
    int pageViewHeight = DisplayUtils.getRootLayoutHeight();

    /**
     * Package-private, so callers outside this package get a builder through
     * SpecialManager.newBuilder().
     */
    SpecialBuilder() {
        this.pageSize = 3;
    }

    public SpecialBuilder setContext(Context mContext) {
        this.context = mContext;
        return this;
    }

    public SpecialBuilder setContents(List<Content> contentArrays) {
        this.contents = contentArrays;
        return this;
    }

    public SpecialBuilder setPageView(AbstractSubjectPageView pageView) {
        this.pageView = pageView;
        return this;
    }

    public SpecialBuilder setStatusView(ISubjectStatusView statusView) {
        this.statusView = statusView;
        return this;
    }

    public SpecialBuilder setQsType(int qsType) {
        this.qsType = qsType;
        return this;
    }

    public SpecialBuilder setPageViewWidth(int pageViewWidth) {
        this.pageViewWidth = pageViewWidth;
        return this;
    }

    public SpecialBuilder setPageViewHeight(int pageViewHeight) {
        this.pageViewHeight = pageViewHeight;
        return this;
    }

    public SpecialBuilder setCallBackListener(OnSubjectCallBackListener cbl) {
        this.callBackListener = cbl;
        return this;
    }

    public SpecialBuilder setSubjectKey(String subjectKey) {
        this.subjectKey = subjectKey;
        return this;
    }

    /**
     * Each call makes a new manager that shares this builder instead of a copy of it.
     */
    public SpecialManager build() {
        return new SpecialManager(this);
    }

    @Override
    public void onRecycler() {
        this.context = null;
        this.contents = null;
        this.pageView = null;
        this.statusView = null;
        this.callBackListener = null;
        this.subjectKey = null;
        this.qsType = 0;
        // Zero sizes make a manager built afterwards skip its page view resizing.
        this.pageViewWidth = 0;
        this.pageViewHeight = 0;

        LogUtil.infoWithSource(TAG, "subject_view","onRecycler()", " complete --- " );
    }
}
