/*
 * Runs one special-question page. It validates the builder's inputs, sizes the page view, creates
 * a SpecialReadBinder whose layout is added to the page, and then sends show/hide requests to that
 * binder as RefreshRead messages. It also observes the binder and passes each notification to a
 * SpecialDelegate, which reports completed answers to the builder's listener. Callers go
 * newBuilder, setters, build, startSubject, then the show/hide calls, with destroy last. Results
 * are plain ints: 30001 for rejected input, 50000 once the view exists, and 40000 when view
 * creation throws.
 */
package com.calmetia.wordstudy.exercise.special;

import android.content.Context;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.practices.inter.IDelegate;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.special.read.SpecialReadBinder;
import com.calmetia.wordstudy.subject.bean.RefreshRead;
import com.calmetia.wordstudy.subject.bean.core.RecyclableBindExtra;
import com.calmetia.wordstudy.subject.bind.core.BaseSubjectBinder;
import com.calmetia.wordstudy.subject.utils.BeanProvider;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.subject.view.AbstractSubjectPageView;
import com.calmetia.wordstudy.subject.widgets.BaseViewFrameLayoutList;
import com.calmetia.wordstudy.utils.RecyclerUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *  特殊题型 Manager
 */
public final class SpecialManager implements Observer {

    private static final String TAG = "SpecialManager";

    /**
     * Set true by enableSubject and false by disableSubject; only isFinished reads it.
     */
    private boolean finished;

    private SpecialBuilder builder;
    private IDelegate<SpecialBuilder> delegate;

    private Context context;
    private List<Content> contents;
    private AbstractSubjectPageView pageView;

    private BaseSubjectBinder<List<Content>, BaseViewFrameLayoutList, RefreshRead> binder;

    /**
     * Never assigned here, so it stays 0. That is the index given to the bind extra, the binder
     * and every refresh message.
     */
    private int index;

    private RecyclableBindExtra subjectConfig;
    private int qsType;
    private int pageViewWidth;
    private int pageViewHeight;

    /**
     * Settings are copied once, so later builder setters do not reach this manager. The exceptions
     * are subjectKey and pageSize, read at startSubject, and the listener, which the delegate
     * rereads.
     */
    SpecialManager(SpecialBuilder builder) {
        this.builder = builder;

        this.context = this.builder.context;
        this.contents = builder.contents;
        this.pageView = builder.pageView;
        this.qsType = builder.qsType;
        this.pageViewWidth = builder.pageViewWidth;
        this.pageViewHeight = builder.pageViewHeight;

        // getDelegate also attaches the builder, so the delegate picks up the listener right away.
        this.delegate = this.getDelegate();
    }

    public static SpecialBuilder newBuilder() {
        return new SpecialBuilder();
    }

    public int startSubject() {
        // Any result other than 40000 means a null or empty input. The method stops here before
        // the page view is resized.
        if (this.checkBuilder() != 40000) {
            return 30001;
        }
        this.initSubjectManager();

        SubjectUtils.logInfo(TAG, "当前做题数据 : mContent = " + this.contents);
        try {
            // On success this returns 50000 from createReadSubjectView.
            return this.createSubjectConfig();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(TAG, "subject_core",
                    "startSubject()", " createSubjectView() error is " + e.getMessage());
            SubjectUtils.logInfo(TAG, "startSubject() end ...");
        }
        // Reached only if view creation throws. The binder may already be assigned by then, so
        // later notify calls can still reach it.
        return 40000;
    }

    public void enableSubject(){
        // The analysis refresh is sent first. Without a binder it is only logged, but the flag
        // still changes.
        notifySubjectCheck(true);
        setFinished(true);
    }

    public void disableSubject(){
        notifySubjectCheck(false);
        setFinished(false);
    }

    public boolean showAnswer( ) {
        this.notifySubjectAnswer( true );
        return true;
    }

    public void hideAnswer( ) {
        this.notifySubjectAnswer( false );
    }

    public void hideSubmit() {
        this.notifySubjectSubmit(false);
    }

    public void showSubmit() {
        this.notifySubjectSubmit(true);
    }

    /**
     * Every notify method needs binder, which exists only after startSubject reaches view
     * creation; before that the call is only logged.
     */
    public void notifyUserAnswer(int checkType) {
        if (this.binder == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_core",
                    "getUserAnswer()", " this.mSpecialBinder is null");
            return;
        }
        binder.onRefreshSubject(BeanProvider.getOperateModeRead(checkType, index));
    }

    private void notifySubjectCheck(boolean enable ){
        if (this.binder == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "getUserAnswer()", " this.mSpecialBinder is null");
            return;
        }
        binder.onRefreshSubject(BeanProvider.getAnalysisRead(enable, index));
    }

    private void notifySubjectSubmit( boolean isShowSubmit ) {
        if (this.binder == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_core",
                    "notifySubjectSubmit()", " this.mSpecialBinder is null");
            return;
        }
        binder.onRefreshSubject(BeanProvider.getSubmitRead(isShowSubmit, index) );
    }

    private void notifySubjectAnswer( boolean isShowAnswer ) {
        if (this.binder == null) {
            LogUtil.warnWithSourceToFile( TAG, "subject_core",
                    "notifySubjectAnswer()", " this.mSpecialBinder is null");
            return;
        }
        binder.onRefreshSubject(BeanProvider.getAnswerRead(isShowAnswer, index));
    }

    public void notifySubjectHint(boolean hasAnswer){
        if (this.binder == null) {
            LogUtil.warnWithSourceToFile( TAG, "subject_core", "notifySubjectAnswer()", " this.mSpecialBinder is null");
            return;
        }
        binder.onRefreshSubject(BeanProvider.getAnswerProhibitRead(hasAnswer, index));
    }

    private int createSubjectConfig() {
        // The extra carries index 0, the builder's current subjectKey as its text and pageSize 3
        // as its flag.
        subjectConfig = new RecyclableBindExtra(index);
        subjectConfig.setExtraText(this.builder.subjectKey);
        subjectConfig.setExtraFlag(this.builder.pageSize);
        return this.createReadSubjectView();
    }

    private int createReadSubjectView() {

        LogUtil.warnWithSourceToFile(TAG, "subject_core",
                "createReadSubjectView()", " start ...");

        // A new binder on each start. The layout it builds reads the exercise mode and bind extra,
        // so these setters must run before onBindSubject.
        this.binder = new SpecialReadBinder(context);
        this.binder.setQsType(this.qsType);
        // The builder's qsType carries the exercise mode (PracticeExerciseLayout sets it so), which
        // the binder hands its layout as the mode (4 answer and check, 6 review).
        this.binder.setMode(this.qsType);
        this.binder.setIndex(this.index);
        this.binder.setBindExtra(this.subjectConfig);
        // This registration makes binder notifications arrive in update().
        this.binder.registerObserver(this);

        BaseViewFrameLayoutList subjectLayout = binder.onBindSubject(contents);
        pageView.addSubjectView(subjectLayout);

        return 50000;
    }

    /**
     * Checks the builder, then the context, the page view and the contents. The first failure is
     * logged and returns 30001.
     */
    private int checkBuilder() {
        if (this.builder == null) {
            LogUtil.warnWithSourceToFile( TAG, "subject_core", "checkBuilder()", "mBuilder is null");
            return 30001;
        } else if (this.context == null) {
            LogUtil.warnWithSourceToFile( TAG, "subject_core", "checkBuilder()", "mContext is null");
            return 30001;
        } else if (this.pageView == null) {
            LogUtil.warnWithSourceToFile( TAG, "subject_core", "checkBuilder()", "mPageView is null");
            return 30001;
        } else if (CollectionUtils.isEmpty(this.contents)) {
            LogUtil.warnWithSourceToFile( TAG, "subject_core", "checkBuilder()", "mContent is empty ");
            return 30001;
        }

        return 40000;
    }

    private void initSubjectManager() {

        LogUtil.infoWithSource(TAG, "subject_view", "initSubjectManager()", " mPageViewWidth = "
                + pageViewWidth + " mPageViewHeight = " + pageViewHeight);

        // Both sizes must be positive. Zeros from a recycled builder or a zero root size leave the
        // page view's size unchanged.
        if ( pageViewWidth > 0 && pageViewHeight > 0) {
            pageView.getLayoutParams().width = pageViewWidth;
            pageView.getLayoutParams().height = pageViewHeight;

            pageView.setPageViewWidth( pageViewWidth);
            pageView.setPageViewHeight( pageViewHeight );

            // The measure is posted only after both the layout params and the page view hold the
            // new size.
            pageView.postSubjectPageViewMeasure();
        }
    }

    /**
     * The delegate is created once, but the builder is attached again on every call, including
     * each update.
     */
    public IDelegate<SpecialBuilder> getDelegate() {
        if (this.delegate == null) {
            this.delegate = new SpecialDelegate();
        }
        delegate.attachExtra(this.builder);

        return this.delegate;
    }

    @Override
    public void update(Observable o, Object arg)
    {
        try {
            // Exceptions from the delegate, such as a failing listener, are caught and logged
            // here.
            getDelegate().onUpdate( o, arg );
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSourceToFile( TAG, "subject_core",
                    "update()", " onUpdate error " + e.getMessage());
        }
    }

    public void destroy() {
        this.context = null;

        // Recycling the builder clears its fields, so a later startSubject on this manager reads a
        // null subjectKey.
        RecyclerUtils.recycle( this.builder );
        RecyclerUtils.recycle( this.pageView );
        RecyclerUtils.recycle( this.delegate );

        SubjectUtils.logInfo(TAG, "getUpdateMPage() : 本次编辑 数据均已销毁" + " destroy() end ...");
    }

    private void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
