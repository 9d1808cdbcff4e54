/*
 * Binds a group of Content questions, held together as one list, to a SubjectReadLayoutView,
 * unlike the single-question binders that take one Content. On completion the whole list goes back
 * through sendCompleteSubject via setContentList. Refreshes arrive as RefreshRead and are routed
 * by their mode to one of five view operations: analysis, submit, answer, operate mode or answer
 * prohibit. The view is kept in subjectListView, so refreshes only act after createDataLayer has
 * run.
 */
package com.calmetia.wordstudy.subject.bind.c;

import android.content.Context;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.subject.bean.ArgCompleteSubject;
import com.calmetia.wordstudy.subject.bean.RefreshRead;
import com.calmetia.wordstudy.subject.bean.core.AbstractRefresh;
import com.calmetia.wordstudy.subject.bind.core.BaseSubjectBinder;
import com.calmetia.wordstudy.subject.bind.core.IViewDataLayer;
import com.calmetia.wordstudy.subject.listener.OnSubjectViewCallBackListener;
import com.calmetia.wordstudy.subject.widgets.BaseViewFrameLayoutList;
import com.calmetia.wordstudy.subject.widgets.LayoutParamsUtils;
import com.calmetia.wordstudy.subject.widgets.read.SubjectReadLayoutView;

import java.util.List;

public class ReadSubjectBinder extends BaseSubjectBinder {

    /**
     * Latest list view created by createDataLayer; it is replaced on each call and null before the
     * first.
     */
    private BaseViewFrameLayoutList subjectListView;


    public ReadSubjectBinder(Context context) {

        super(context);


    }


    @Override
    protected IViewDataLayer createDataLayer(Object dataObject) {
        // The cast is unchecked: only the List type is checked at runtime, so a list holding
        // non-Content elements fails later, where an element is used as a Content.
        return createLayoutView(((List<Content>) dataObject));
    }

    /**
     * create layout and init data，和单题不一样
     */
    protected IViewDataLayer<List<Content>, BaseViewFrameLayoutList> createLayoutView(List<Content> contentList) {
        LogUtil.infoWithSource(TAG, "subject_view", "onBindDataLayer()", " getQsType()  = " + qsType);

        subjectListView = new SubjectReadLayoutView(getContext());

        subjectListView.setLayoutParams(LayoutParamsUtils.createFrameMatchParams());
        subjectListView.setExerciseMode(getExerciseMode());
        subjectListView.setAbsBindExtra(getAbsBindExtra());
        // Mode and bind extra are set before the list is bound, so the view has both when
        // onBinderSubject runs.
        subjectListView.onBinderSubject(contentList);

        subjectListView.setOnSubjectViewCallBackListener(new OnSubjectViewCallBackListener<List<Content>>() {

            @Override
            public void onUserCompleteSubject(List<Content> contentList) {

                completeSubject(contentList);
            }

            public void completeSubject(List<Content> listContent) {
                LogUtil.infoWithSource(TAG, "subject_view", "onUserCompleteSubject()", " getQsType()  = " + qsType);

                ArgCompleteSubject mArgCompleteSubject = new ArgCompleteSubject(getCompleteArg());
                // The whole list goes into the argument through setContentList, not setContent.
                mArgCompleteSubject.setContentList(listContent);
                sendCompleteSubject(mArgCompleteSubject);
            }
        });
        return subjectListView;

    }


    @Override
    public void onRefreshSubject(AbstractRefresh abstractRefreshSubject) {
        // Payloads that are not a RefreshRead throw ClassCastException; null passes the cast and
        // is handled in refreshRead.
        refreshRead(((RefreshRead) abstractRefreshSubject));
    }

    public void refreshRead(RefreshRead wrapperRefreshRead) {

        LogUtil.infoWithSource(TAG, "subject_view", "onRefreshSubject()", " refreshRead = " + wrapperRefreshRead);

        if (null == wrapperRefreshRead) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onRefreshSubject()", " refreshLigature is null ");
            return;
        }

        if (null == subjectListView) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onRefreshSubject()", " subjectViewFrameLayout is null ");
            return;
        }

        //处理数据
        if (wrapperRefreshRead.getRefMode() == RefreshRead.RefreshReadMode.ANALYSIS) {
            // Only the flag matching the mode is read; for example, mode SUBMIT with isShowSubmit
            // true shows the submit view and leaves the analysis view unchanged, and a mode
            // outside these five branches changes nothing.
            subjectListView.showOrHideAnalysisView(wrapperRefreshRead.isShowAnalysis());
        } else if (wrapperRefreshRead.getRefMode() == RefreshRead.RefreshReadMode.SUBMIT) {
            subjectListView.showOrHideSubmitView(wrapperRefreshRead.isShowSubmit());
        } else if (wrapperRefreshRead.getRefMode() == RefreshRead.RefreshReadMode.ANSWER) {
            subjectListView.showOrHideAnswerView(wrapperRefreshRead.isShowAnswer());
        } else if (wrapperRefreshRead.getRefMode() == RefreshRead.RefreshReadMode.OPERATE_MODE) {
            // This mode passes the operate mode value itself rather than a show or hide flag.
            subjectListView.notifySubjectOperateMode(wrapperRefreshRead.getOperateMode());
        }else if (wrapperRefreshRead.getRefMode() == RefreshRead.RefreshReadMode.ANSWER_PROHIBIT) {
            // ANSWER_PROHIBIT reads the same isShowAnswer flag as the ANSWER mode.
            subjectListView.showOrHideHintAndProhibit(wrapperRefreshRead.isShowAnswer());
        }
    }
}
