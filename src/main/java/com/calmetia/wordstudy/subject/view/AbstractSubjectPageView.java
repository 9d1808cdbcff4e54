/*
 * A FrameLayout page container for one question view. It stores a page width and height set from
 * outside, logs them and requests a new layout on demand. It also implements the recycle hook as a
 * no-op.
 */
package com.calmetia.wordstudy.subject.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.listener.IRecyclerListener;

/**
 * 题目所在页面的容器：记下页面宽高，放入题目视图
 */
public abstract class AbstractSubjectPageView extends FrameLayout implements IRecyclerListener {

    protected final String TAG = getClass().getSimpleName();

    /* 当前题目所属页面的 View 宽度 */
    private int pageViewWidth;
    /* 当前题目所属页面的 View 高度 */
    private int pageViewHeight;

    /**
     * The one- and two-argument constructors chain to the three-argument one, passing null attrs
     * and style 0, so setup added there covers every path.
     */
    public AbstractSubjectPageView(@NonNull Context context) {
        this(context, null);
    }

    public AbstractSubjectPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractSubjectPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageViewWidth(int pageViewWidth) {
        this.pageViewWidth = pageViewWidth;
    }

    public void setPageViewHeight(int pageViewHeight) {
        this.pageViewHeight = pageViewHeight;
    }

    /**
     * 宽高设定后重新测量
     */
    public void postSubjectPageViewMeasure() {
        LogUtil.info(TAG, "postSubjectPageViewMeasure() pageViewWidth = " + pageViewWidth + " pageViewHeight = " + pageViewHeight);
        // requestLayout only schedules a new measure and layout pass. No measuring happens inside
        // this call.
        requestLayout();
    }

    /**
     * 放入题目视图
     */
    public void addSubjectView(View view) {
        // A null view is ignored rather than passed to addView. Views are appended, so repeated
        // calls stack several children in the frame.
        if (view == null) {
            return;
        }
        addView(view);
    }

    /**
     * Nothing needs releasing at this level. Subclasses can override this method to free their own
     * resources.
     */
    @Override
    public void onRecycler() throws Exception {
        // no action
    }
}
