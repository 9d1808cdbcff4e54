/*
 * Builds and drives the reading subject view for a list of question Content items. startSubject
 * checks the builder's context, page view and content, applies any explicit page size, then
 * creates a ReadSubjectBinder, binds the content and adds the resulting frame to the page view.
 * Afterwards each public refresh method sends one read bean from BeanProvider to that binder,
 * tagged with scene. The binder reports back through update, which this class as its Observer
 * hands to a SubjectDelegate; destroy recycles builder, page view and delegate.
 */
package com.calmetia.wordstudy.subject;

import android.content.Context;
import android.widget.FrameLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.subject.bean.RefreshRead;
import com.calmetia.wordstudy.subject.bean.core.RecyclableBindExtra;
import com.calmetia.wordstudy.subject.bind.core.BaseSubjectBinder;
import com.calmetia.wordstudy.subject.bind.c.ReadSubjectBinder;
import com.calmetia.wordstudy.subject.utils.BeanProvider;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.subject.view.AbstractSubjectPageView;
import com.calmetia.wordstudy.subject.widgets.BaseViewFrameLayoutList;
import com.calmetia.wordstudy.utils.RecyclerUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * file功能描述 : 课件-题目 核心类
 */

public final class SubjectManager implements Observer {

    private Context context;
    private SubjectBuilder builder;
    private List<Content> contentList;
    private AbstractSubjectPageView pageView;
    private SubjectDelegate delegate;
    /**
     * Null until startSubject creates it; every refresh method called before that only logs a
     * warning and returns.
     */
    private BaseSubjectBinder<List<Content>, BaseViewFrameLayoutList, RefreshRead> readViewBinder;
    private RecyclableBindExtra subjectBean;
    private int mode;
    /**
     * Passed to the binder, the bind extra and every BeanProvider read bean, so all of them share
     * one scene value.
     */
    private int scene;
    private int pageWidth;
    private int pageHeight;

    /**
     * Set only through enableSubject (true) and disableSubject (false); read by isSubmitted.
     */
    private boolean submitted;

    private static final String TAG = "SubjectManager";

    /**
     * Copies builder values once, so changing the builder after build does not alter size, mode or
     * content; tag is the exception, read when the subject starts. The delegate is made here so it
     * captures the builder's callback listener.
     */
    SubjectManager(SubjectBuilder builder) {
        this.builder = builder;
        this.context = this.builder.context;
        this.contentList = this.builder.contentList;
        this.pageView = this.builder.pageView;
        this.mode = this.builder.mode;
        this.pageWidth = this.builder.pageWidth;
        this.pageHeight = this.builder.pageHeight;
        this.delegate = getDelegate();
    }

    public static SubjectBuilder newBuilder() {
        return new SubjectBuilder();
    }

    /**
     * 开始题目学习
     */
    public int startSubject(){
        // Codes: 30001 when the builder check fails, 50000 after the view is bound, and 40000 when
        // binding throws; 40000 is also what checkBuilder returns on success.
        if (checkBuilder() != 40000) {
            return 30001;
        }
        initSubjectManager();
        SubjectUtils.logInfo(TAG, "当前做题数据 : mContent = " + this.contentList);
        try {
            return createReadSubject();
        } catch (Exception e){
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "startSubject()", " createSubjectView() error is " + e.getMessage());
            SubjectUtils.logInfo(TAG, "startSubject() end ...");
            return 40000;
        }
    }

    /**
     * 使所有题目重新开始作答
     */
    public void enableSubject() {
        // Needs startSubject first for the bean to reach a binder; otherwise refreshEnabled only
        // logs, yet submitted still changes.
        refreshEnabled(true);
        setSubmitted(true);
    }

    /**
     * 使所有题目停止作答
     */
    public void disableSubject() {
        refreshEnabled(false);
        setSubmitted(false);
    }

    /**
     * 用户提交题目详细进行提交
     */
    public boolean submitAnswer() {
        // Returns true whether or not a binder exists to receive the answer bean.
        refreshAnswerState(true);
        return true;
    }

    /**
     * 用户回退操作
     */
    public void cancelAnswer() {
        refreshAnswerState(false);
    }

    /**
     * 菜单问题解析取消
     */
    public void cancelSubmit() {
        refreshSubmit(false);
    }

    /**
     * 菜单解析开始
     */
    public void notifySubmit() {
        refreshSubmit(true);
    }

    /**
     * 刷新用户作答数据
     */
    public void refreshUserAnswer(int mode) {
        if (readViewBinder == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "getUserAnswer()", " this.mSubjectReadViewBinder is null");
            return;
        }
        // This mode argument is separate from the builder's mode field and only goes into the read
        // bean.
        readViewBinder.onRefreshSubject(BeanProvider.getOperateModeRead(mode, scene));
    }

    /**
     * 所有含有解析的页面都进行生效
     * 例如 跟读页面
     */
    private void refreshEnabled(boolean enabled) {
        if (readViewBinder == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "getUserAnswer()", " this.mSubjectReadViewBinder is null");
            return;
        }
        readViewBinder.onRefreshSubject(BeanProvider.getAnalysisRead(enabled, scene));
    }

    /**
     * 设置提交
     */
    private void refreshSubmit(boolean isSubmit) {
        if (readViewBinder == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "notifySubjectSubmit()", " this.mSubjectReadViewBinder is null");
            return;
        }
        readViewBinder.onRefreshSubject(BeanProvider.getSubmitRead(isSubmit, scene));
    }

    /**
     * 设置用户作答
     */
    private void refreshAnswerState(boolean answer) {
        if (readViewBinder == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "notifySubjectAnswer()", " this.mSubjectReadViewBinder is null");
            return;
        }
        readViewBinder.onRefreshSubject(BeanProvider.getAnswerRead(answer, scene));
    }

    /**
     * 设置用户作答状态
     */
    public void refreshState(boolean prohibit) {
        if (readViewBinder == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "notifySubjectAnswer()", " this.mSubjectReadViewBinder is null");
            return;
        }
        readViewBinder.onRefreshSubject(BeanProvider.getAnswerProhibitRead(prohibit, scene));
    }

    /**
     * 创建读题
     */
    private int createReadSubject() {
        // The bind extra carries scene and builder.tag and must exist before createReadSubjectView
        // hands it to the binder.
        subjectBean = new RecyclableBindExtra(scene);
        subjectBean.setExtraText(builder.tag);
        return createReadSubjectView();
    }

    private int createReadSubjectView() {
        LogUtil.warnWithSourceToFile(TAG, "subject_core", "createReadSubjectView()", " start ...");
        // A new binder on each call, so a second startSubject replaces the reference and calls
        // addSubjectView again.
        readViewBinder = new ReadSubjectBinder(context);
        readViewBinder.setMode(mode);
        readViewBinder.setScene(scene);
        readViewBinder.setBindExtra(subjectBean);
        // Registering this manager as observer is what routes binder notifications through update
        // to the delegate.
        readViewBinder.setObserver(this);
        BaseViewFrameLayoutList viewFrameLayout = readViewBinder.onBindSubject(contentList);
        pageView.addSubjectView(viewFrameLayout);
        return 50000;
    }

    /**
     * 构造者模式检测建造是否成功
     * 只要存在一个参数为 null 或者为无效值均视为错误
     */
    private int checkBuilder() {
        // Checks run in the order builder, context, page view, content; the first failure is
        // logged and gives 30001. Status view, listener and tag are not checked.
        int result;
        if (builder == null) {
            result = 30001;
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "checkBuilder()", "mBuilder is null");
            return result;
        }
        if (context == null) {
            result = 30001;
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "checkBuilder()", "mContext is null");
            return result;
        }
        if (pageView == null) {
            result = 30001;
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "checkBuilder()", "mPageView is null");
            return result;
        }
        if (CollectionUtils.isEmpty(contentList)) {
            result = 30001;
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "checkBuilder()", "mContent is empty ");
            return result;
        }
        return 40000;
    }

    /**
     * 页面布局初始化
     */
    private void initSubjectManager() {
        LogUtil.infoWithSource(TAG, "subject_view", "initSubjectManager()", " mPageViewWidth = " + pageWidth + " mPageViewHeight = " + pageHeight);
        // 构造者模式中选用的宽 高 信息，如果没有进行指定选用系统默认 宽 高
        if (pageWidth > 0 && pageHeight > 0) {
            // Applied only when both sides are positive, e.g. 1080 by 0 leaves the page view's
            // layout untouched.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pageWidth, pageHeight);
            pageView.setLayoutParams(params);
            pageView.setPageViewWidth(pageWidth);
            pageView.setPageViewHeight(pageHeight);
            pageView.postSubjectPageViewMeasure();
        }
    }

    /**
     * Lazily creates the delegate from the builder; the constructor already calls this, so
     * delegate is normally set.
     */
    public SubjectDelegate getDelegate() {
        if (delegate == null) {
            delegate = new SubjectDelegate(builder);
        }
        return delegate;
    }

    /**
     * 绑定处理方式
     */
    @Override
    public void update(Observable o, Object arg) {
        // Exceptions from the delegate or listener are caught and logged, so a failing callback
        // does not propagate into the notifying binder.
        try {
            getDelegate().dispatchUpdate(o, arg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(TAG, "subject_core", "update()", " onUpdate error " + e.getMessage());
        }
    }

    /**
     * After this, context is null, so a later startSubject returns 30001; the builder's onRecycler
     * also clears its fields, tag included.
     */
    public void destroy() {
        context = null;
        RecyclerUtils.recycle(builder);
        RecyclerUtils.recycle(pageView);
        RecyclerUtils.recycle(delegate);
        SubjectUtils.logInfo(TAG, "getUpdateMPage() : 本次编辑 数据均已销毁 destroy() end ...");
    }

    private void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isSubmitted() {
        return submitted;
    }
}
