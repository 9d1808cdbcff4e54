/*
 * Binds a single Content question to a ChoiceSubjectLayoutView and relays user completions and
 * analysis-visibility refreshes between that view and the BaseSubjectBinder base. createDataLayer
 * casts its argument to Content, creates and configures the view and keeps it in subjectView, so
 * onRefreshSubject only has an effect after that call. When the user completes the question, the
 * callback copies getCompleteArg() into a new ArgCompleteSubject, attaches the answered Content
 * and passes it to sendCompleteSubject.
 */
package com.calmetia.wordstudy.subject.bind.a;

import android.content.Context;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.subject.bean.ArgCompleteSubject;
import com.calmetia.wordstudy.subject.bean.ViewStateBean;
import com.calmetia.wordstudy.subject.bean.core.AbstractRefresh;
import com.calmetia.wordstudy.subject.bind.core.BaseSubjectBinder;
import com.calmetia.wordstudy.subject.bind.core.IViewDataLayer;
import com.calmetia.wordstudy.subject.listener.OnSubjectViewCallBackListener;
import com.calmetia.wordstudy.subject.widgets.BaseSubjectViewFrameLayout;
import com.calmetia.wordstudy.subject.widgets.LayoutParamsUtils;
import com.calmetia.wordstudy.subject.widgets.choice.ChoiceSubjectLayoutView;

public class ChoiceSubjectBinder extends BaseSubjectBinder {


    /**
     * Holds the view from the latest createDataLayer call; each call replaces it, so refreshes
     * reach only the newest view.
     */
    private BaseSubjectViewFrameLayout subjectView;


    public ChoiceSubjectBinder(Context context) {
        super(context);


    }


    @Override
    protected IViewDataLayer createDataLayer(Object dataObject) {
        // A dataObject that is not a Content fails here with a ClassCastException.
        return createLayoutView(((Content) dataObject));
    }

    /**
     * create layout and init data
     */
    protected IViewDataLayer<Content, BaseSubjectViewFrameLayout> createLayoutView(Content content) {

        subjectView = new ChoiceSubjectLayoutView(getContext());

        subjectView.setLayoutParams(LayoutParamsUtils.createFrameMatchParams());
        //bind mode and listener
        subjectView.setExerciseMode(getExerciseMode());
        subjectView.setAbsBindExtra(getAbsBindExtra());
        // Mode and bind extra are applied before onBinderSubject, so both are already set when the
        // content is bound.
        subjectView.onBinderSubject(content);

        subjectView.setOnSubjectViewCallBackListener(new OnSubjectViewCallBackListener<Content>() {
            @Override
            public void onUserCompleteSubject(Content dataSubjectBean) {
                completeSubject(dataSubjectBean);
            }

            public void completeSubject(Content dataSubjectBean) {
                LogUtil.infoWithSource(TAG, "subject_view", "onUserCompleteSubject()", " getQsType()  = " + qsType);

                ArgCompleteSubject mArgCompleteSubject = new ArgCompleteSubject(getCompleteArg());
                mArgCompleteSubject.setContent(dataSubjectBean);
                sendCompleteSubject(mArgCompleteSubject);
            }
        });
        return subjectView;

    }


    @Override
    public void onRefreshSubject(AbstractRefresh argRefreshSubject) {
        // A null argument passes the cast and is handled in refreshChoice; any other
        // AbstractRefresh subclass throws ClassCastException here.
        refreshChoice(((ViewStateBean) argRefreshSubject));
    }

    public void refreshChoice(ViewStateBean wrapperViewState) {
        LogUtil.infoWithSource(TAG, "subject_view", "onRefreshSubject()", " refreshChoice = " + wrapperViewState);

        if (null == wrapperViewState) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onRefreshSubject()", " refreshChoice is null ");
            return;
        }
        // A refresh that arrives before createDataLayer finds no view, so it is logged to file and
        // dropped.
        if (null == subjectView) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onRefreshSubject()", " mSubjectLayoutView is null ");
            return;
        }

        // Only the analysis flag of the state bean is used.
        subjectView.showOrHideAnalysisView(wrapperViewState.isShowAnalysis());
    }


}
