/*
 * Binds a single Content question to a JudgeSubjectLayoutView and passes completions and
 * analysis-visibility refreshes between that view and BaseSubjectBinder. createDataLayer casts its
 * argument to Content, builds and configures the view and stores it in subjectView;
 * onRefreshSubject can only reach the view after that call. On completion the callback wraps
 * getCompleteArg() in a new ArgCompleteSubject, attaches the answered Content and sends it through
 * sendCompleteSubject.
 */
package com.calmetia.wordstudy.subject.bind.b;

import android.content.Context;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.subject.bean.AnswerStateBean;
import com.calmetia.wordstudy.subject.bean.ArgCompleteSubject;
import com.calmetia.wordstudy.subject.bean.core.AbstractRefresh;
import com.calmetia.wordstudy.subject.bind.core.BaseSubjectBinder;
import com.calmetia.wordstudy.subject.bind.core.IViewDataLayer;
import com.calmetia.wordstudy.subject.listener.OnSubjectViewCallBackListener;
import com.calmetia.wordstudy.subject.widgets.BaseSubjectViewFrameLayout;
import com.calmetia.wordstudy.subject.widgets.LayoutParamsUtils;
import com.calmetia.wordstudy.subject.widgets.judge.JudgeSubjectLayoutView;

public class JudgeSubjectBinder extends BaseSubjectBinder {


    /**
     * Replaced on every createDataLayer call and null before the first, so refreshes go only to
     * the most recently created view.
     */
    private BaseSubjectViewFrameLayout subjectView;


    public JudgeSubjectBinder(Context context) {
        super(context);

    }


    @Override
    protected IViewDataLayer createDataLayer(Object dataObject) {
        // Throws ClassCastException when dataObject is not a Content.
        return createLayoutView(((Content) dataObject));
    }

    /**
     * create layout and init data
     */
    protected IViewDataLayer<Content, BaseSubjectViewFrameLayout> createLayoutView(Content content) {

        subjectView = new JudgeSubjectLayoutView(getContext());

        subjectView.setLayoutParams(LayoutParamsUtils.createFrameMatchParams());
        //bind mode and listener
        subjectView.setExerciseMode(getExerciseMode());
        subjectView.setAbsBindExtra(getAbsBindExtra());
        // Exercise mode and bind extra are set first, so the view already has them when
        // onBinderSubject runs.
        subjectView.onBinderSubject(content);

        subjectView.setOnSubjectViewCallBackListener(new OnSubjectViewCallBackListener<Content>() {
            @Override
            public void onUserCompleteSubject(Content datasubject) {

                completeSubject(datasubject);
            }

            public void completeSubject(Content datasubject) {
                LogUtil.infoWithSource(TAG, "subject_view", "onUserCompleteSubject()", " getQsType()  = " + qsType);

                ArgCompleteSubject mArgCompleteSubject = new ArgCompleteSubject(getCompleteArg());
                mArgCompleteSubject.setContent(datasubject);
                sendCompleteSubject(mArgCompleteSubject);
            }
        });
        return subjectView;

    }


    @Override
    public void onRefreshSubject(AbstractRefresh refresh) {
        // Expects an AnswerStateBean; null passes the cast and is handled in refreshJudge, while
        // other refresh types fail with ClassCastException.
        refreshJudge(((AnswerStateBean) refresh));
    }

    public void refreshJudge(AnswerStateBean wrapperRefreshJudge) {

        LogUtil.infoWithSource(TAG, "subject_view", "onRefreshSubject()", " refreshJudge = " + wrapperRefreshJudge);

        if (null == wrapperRefreshJudge) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onRefreshSubject()", " refreshJudge is null ");
            return;
        }

        // Refreshes received before the view exists are logged to file and ignored.
        if (null == subjectView) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onRefreshSubject()", " judgeSubjectLayoutView is null ");
            return;
        }

        // Of the AnswerStateBean, only isShowAnalysis is consulted.
        subjectView.showOrHideAnalysisView(wrapperRefreshJudge.isShowAnalysis());
    }
}
