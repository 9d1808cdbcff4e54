/*
 * Base FrameLayout that hosts a practice's subject view and stores the page size that
 * PracticeManager applies. Subclasses hook in through initView(), postSubjectPageViewMeasure() and
 * addStatusView(), which here only log or do nothing. Null views are skipped when added.
 */
package com.calmetia.wordstudy.exercise.practices.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.listener.IRecyclerListener;

public class AbstractPracticeView extends FrameLayout implements IRecyclerListener {
    /**
     * getClass() makes this tag the runtime subclass name, not this class's name.
     */
    protected final String TAG = getClass().getSimpleName();

    private Context mContext;
    /**
     * 当前 题目所属页面的 View 宽度
     */
    private int pageViewWidth;
    /**
     * 当前 题目所属页面的 View 高度
     */
    private int pageViewHeight;


    public AbstractPracticeView(@NonNull Context context) {
        this(context, null);
    }

    public AbstractPracticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initView() runs inside this constructor, before any subclass
     * field initializers run, so an override cannot rely on its own fields being set yet.
     */
    public AbstractPracticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(mContext);
    }

    /**
     * Holds only what setPageViewWidth() stored; it is 0 until PracticeManager applies a positive
     * size.
     */
    public int getPageViewWidth() {
        return pageViewWidth;
    }

    public void setPageViewWidth(int pageViewWidth) {
        this.pageViewWidth = pageViewWidth;
    }

    public int getPageViewHeight() {
        return pageViewHeight;
    }

    public void setPageViewHeight(int pageViewHeight) {
        this.pageViewHeight = pageViewHeight;
    }

    /**
     * PracticeManager calls this right after setting both sizes, so a subclass can remeasure from
     * them; here it only logs.
     */
    public void postSubjectPageViewMeasure() {
        LogUtil.info(TAG, "postSubjectPageViewMeasure() start ... ");
    }

    protected void initView(Context context) {
        // no action
    }

    public void addSubjectView(View view) {
        // A null view is skipped rather than passed to addView().
        if (view == null) {
            return;
        }
        addView(view);
    }

    /**
     * 添加 结果反馈 的视图布局
     */
    public void addStatusView(View view) {
        // no action
    }

    @Override
    public void onRecycler() throws Exception {
        //no action
    }
}
