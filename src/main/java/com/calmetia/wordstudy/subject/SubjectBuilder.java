/*
 * Collects the settings for a SubjectManager through chained setters that each return the builder
 * itself, and build hands the builder to the manager, which reads these package-visible fields
 * directly. Defaults are mode 1 and the page size from the DisplayUtils root layout size.
 * onRecycler clears every field, so a recycled builder holds no Context or views.
 */
package com.calmetia.wordstudy.subject;

import android.content.Context;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.listener.IRecyclerListener;
import com.calmetia.wordstudy.subject.listener.OnSubjectCallBackListener;
import com.calmetia.wordstudy.subject.view.AbstractSubjectPageView;
import com.calmetia.wordstudy.subject.view.ISubjectStatusView;

import java.util.List;

/**
 * file功能描述 : 题目展示构造完成
 */

public final class SubjectBuilder implements IRecyclerListener {
    /**
     * Package-private so SubjectManager and SubjectDelegate can read them without getters.
     */
    Context context = null;
    List<Content> contentList = null;
    AbstractSubjectPageView pageView = null;
    ISubjectStatusView statusView = null;
    OnSubjectCallBackListener callBackListener = null;
    String tag = null;
    int mode = 1;
    int pageWidth = DisplayUtils.getRootLayoutWidth();
    int pageHeight = DisplayUtils.getRootLayoutHeight();

    private static final String TAG = "SubjectBuilder";

    /**
     * Package-private: instances come from SubjectManager.newBuilder.
     */
    SubjectBuilder() {

    }

    public SubjectBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public SubjectBuilder setContents(List<Content> list) {
        this.contentList = list;
        return this;
    }

    public SubjectBuilder setPageView(AbstractSubjectPageView pageView) {
        this.pageView = pageView;
        return this;
    }

    public SubjectBuilder withStatusView(ISubjectStatusView view) {
        this.statusView = view;
        return this;
    }

    public SubjectBuilder setExerciseMode(int mode) {
        this.mode = mode;
        return this;
    }

    public SubjectBuilder setWidth(int width) {
        this.pageWidth = width;
        return this;
    }

    public SubjectBuilder setHeight(int height) {
        this.pageHeight = height;
        return this;
    }

    public SubjectBuilder setCallBackListener(OnSubjectCallBackListener listener) {
        this.callBackListener = listener;
        return this;
    }

    /**
     * Stores tag, which SubjectManager reads when binding and sets as the extra text of its
     * RecyclableBindExtra.
     */
    public SubjectBuilder setWord(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Each call makes a new manager on this same builder; the manager reads tag from it only when
     * startSubject runs, so a later setWord still takes effect.
     */
    public SubjectManager build() {
        return  new SubjectManager(this);
    }

    @Override
    public void onRecycler() {
        context = null;
        contentList = null;
        pageView = null;
        statusView = null;
        callBackListener = null;
        tag = null;
        mode = 0;
        pageWidth = 0;
        pageHeight = 0;
        LogUtil.infoWithSource(TAG, "subject_view", "onRecycler()", " complete --- ");
    }
}
