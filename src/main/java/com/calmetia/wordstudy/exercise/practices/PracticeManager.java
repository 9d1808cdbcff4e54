/*
 * Runs one practice view from a PracticeBuilder. The constructor copies the builder's inputs;
 * startSubject() then checks them, sizes the host page view, and has a PracticeBinder build a
 * PracticeContentView for the bean before adding it to the page view. The manager registers itself
 * as the binder's Observer and forwards each update to an IDelegate, which falls back to
 * EmptyPracticeDelegate. startSubject() reports its outcome as an int code. destroy() clears the
 * context and passes the builder, page view and delegate to RecyclerUtils.recycle.
 */
package com.calmetia.wordstudy.exercise.practices;

import android.content.Context;
import android.widget.FrameLayout;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSListItemBean;
import com.calmetia.wordstudy.exercise.practices.a.PracticeBean;
import com.calmetia.wordstudy.exercise.practices.b.PracticeBinder;
import com.calmetia.wordstudy.exercise.practices.inter.IDelegate;
import com.calmetia.wordstudy.exercise.practices.layout.AbstractPracticeView;
import com.calmetia.wordstudy.exercise.practices.view.PracticeContentView;
import com.calmetia.wordstudy.subject.bean.core.RecyclableBindExtra;
import com.calmetia.wordstudy.subject.bind.core.BaseSubjectBinder;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.utils.RecyclerUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 功能描述：Practice管理器操作类
 */
public final class PracticeManager implements Observer {

    private final static String LOG_TAG = "PracticeManager";

    /**
     * Kept so that getDelegate() can attach it to the delegate and destroy() can hand it to
     * RecyclerUtils; the fields below are snapshots of its values.
     */
    private PracticeBuilder builder;
    private Context context;
    private AbstractPracticeView pageView;
    private ACSListItemBean content;
    private int mode;
    private int pageViewWidth;
    private int pageViewHeight;
    private RecyclableBindExtra subjectManager;

    /**
     * Assigned only in createPracticeView(), so it stays null until startSubject() passes the
     * builder check.
     */
    private BaseSubjectBinder<ACSListItemBean, PracticeContentView, PracticeBean> subjectBinder;
    private IDelegate<PracticeBuilder> delegate;

    PracticeManager(PracticeBuilder builder) {
        this.builder = builder;
        this.context = this.builder.context;
        this.content = this.builder.bean;
        this.pageView = this.builder.practiceView;
        this.mode = this.builder.mode;
        this.pageViewWidth = this.builder.pageViewWidth;
        this.pageViewHeight = this.builder.pageViewHeight;
        // The delegate field is still null at this point, so getDelegate() installs an
        // EmptyPracticeDelegate and attaches the builder to it.
        this.delegate = getDelegate();
    }

    /**
     * PracticeBuilder's constructor is package-private, so this is the entry point for callers in
     * other packages.
     */
    public static PracticeBuilder newBuilder() {
        return new PracticeBuilder();
    }

    /**
     * 开始做题
     *
     * @return 状态码
     */
    public int startSubject() {
        // 检查 Builder
        int check = checkBuilder();
        // Any failed check becomes 30001; only a 40000 from checkBuilder() lets sizing and view
        // creation go ahead.
        if (check != 40000) {
            return 30001;
        }
        // Sizing runs before the content view is created, so the page view already has its layout
        // params and dimensions when the view is added.
        initSubjectManager();
        SubjectUtils.logInfo(LOG_TAG, "\u5f53\u524d\u505a\u9898\u6570\u636e : mContent = " + content);
        // On success, the 50000 from createPracticeView() is returned here and the end log below
        // is skipped; an exception falls through to 40000.
        try {
            // 创建ContentView
            return startPracticeView();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_core", "startSubject()", " createSubjectView() error is " + e.getMessage());
        }
        SubjectUtils.logInfo(LOG_TAG, "startSubject() end ...");
        // Reached only when view creation threw an exception.
        return 40000;
    }

    /**
     * 启动PracticeView
     */
    private int startPracticeView() {
        return createPracticeView();
    }

    /**
     * 创建PracticeView
     */
    private int createPracticeView() {
        LogUtil.warnWithSourceToFile(LOG_TAG, "subject_core", "createPracticeView()", " start ...");
        // Mode, extra and observer are set before onBindSubject(), so the binder has them when it
        // builds the view; registering this manager routes notifications into update().
        subjectBinder = new PracticeBinder(context);
        subjectBinder.setMode(mode);
        subjectBinder.setExtra(subjectManager);
        subjectBinder.setObserver(this);
        PracticeContentView practiceView = subjectBinder.onBindSubject(content);
        // addSubjectView() skips a null view, so this method returns 50000 even when the binder
        // gives back no view.
        pageView.addSubjectView(practiceView);
        return 50000;
    }

    /**
     * 检查PracticeBuilder参数
     *
     * @return 状态码
     */
    private int checkBuilder() {
        // Checks run in the order builder, context, page view, bean. The first null logs its name
        // and returns 30001. Example: with a context and a page view set but no bean, the last
        // check fails.
        if (builder == null) {
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_core", "checkBuilder()", "mBuilder is null");
            return 30001;
        }
        if (context == null) {
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_core", "checkBuilder()", "mContext is null");
            return 30001;
        }
        if (pageView == null) {
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_core", "checkBuilder()", "mPageView is null");
            return 30001;
        }
        if (content == null) {
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_core", "checkBuilder()", "mContent is empty ");
            return 30001;
        }
        return 40000;
    }

    /**
     * 构建管理
     */
    private void initSubjectManager() {
        LogUtil.infoWithSource(LOG_TAG, "subject_view", "initSubjectManager()",
                " mPageViewWidth = " + pageViewWidth + " mPageViewHeight = " + pageViewHeight);
        // Both sizes must be positive. With width 1080 and height 0, the page view keeps its
        // existing layout params and stored sizes.
        if (pageViewWidth > 0 && pageViewHeight > 0) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pageViewWidth, pageViewHeight);
            pageView.setLayoutParams(lp);
            pageView.setPageViewWidth(pageViewWidth);
            pageView.setPageViewHeight(pageViewHeight);
            pageView.postSubjectPageViewMeasure();// 布局重新进行测量 传递测量参数
        }
    }

    /**
     * 获取代理
     */
    public IDelegate<PracticeBuilder> getDelegate() {
        // Falls back to EmptyPracticeDelegate lazily and re-attaches the builder on every call,
        // including each update().
        if (delegate == null) {
            this.delegate = new EmptyPracticeDelegate();
        }
        delegate.attachExtra(builder);
        return delegate;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Delegate errors are caught and logged here, so an exception in onUpdate() does not leave
        // this observer callback.
        try {
            getDelegate().onUpdate(o, arg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_core", "update()", " onUpdate error " + e.getMessage());
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        context = null;
        RecyclerUtils.recycle(builder);
        RecyclerUtils.recycle(pageView);
        RecyclerUtils.recycle(delegate);
        SubjectUtils.logInfo(LOG_TAG, "getUpdateMPage() : \u672c\u6b21\u7f16\u8f91 \u6570\u636e\u5747\u5df2\u9500\u6bc1 destroy() end ...");
    }
}
