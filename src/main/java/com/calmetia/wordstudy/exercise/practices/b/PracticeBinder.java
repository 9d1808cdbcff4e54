/*
 * Binds an ACSListItemBean into a PracticeContentView. createContentLayer() builds the content
 * view, hands it the data and returns it as the data layer; refresh requests are only logged.
 */
package com.calmetia.wordstudy.exercise.practices.b;

import android.content.Context;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSListItemBean;
import com.calmetia.wordstudy.exercise.practices.a.PracticeBean;
import com.calmetia.wordstudy.exercise.practices.view.PracticeContentView;
import com.calmetia.wordstudy.subject.bind.core.BaseSubjectBinder;
import com.calmetia.wordstudy.subject.bind.core.IViewDataLayer;
import com.calmetia.wordstudy.subject.widgets.LayoutParamsUtils;

/**
 * 功能描述：Practice
 */
public class PracticeBinder extends BaseSubjectBinder<ACSListItemBean, PracticeContentView, PracticeBean> {

    /**
     * Holds the view from the latest createContentLayer() call; each call replaces it.
     */
    private PracticeContentView contentView;

    public PracticeBinder(Context context) {
        super(context);
    }

    @Override
    protected IViewDataLayer<ACSListItemBean, PracticeContentView> createContentLayer(ACSListItemBean data) {
        LogUtil.info(TAG, "onBindDataLayer() acsListItemBean = " + data);
        contentView = new PracticeContentView(getContext());
        contentView.setLayoutParams(LayoutParamsUtils.createFrameMatchParams());
        // The data is bound before the view is returned, so the view is already filled when the
        // caller adds it to the page.
        contentView.onBinderSubject(data);
        return contentView;
    }

    @Override
    public void onRefreshSubject(PracticeBean refreshBean) {
        // A PracticeBean refresh changes nothing and only writes a log line.
        LogUtil.info(TAG, "onRefreshSubject()");
    }
}
