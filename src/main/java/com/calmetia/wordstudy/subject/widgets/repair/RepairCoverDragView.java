/*
 * A FrameLayout overlay holding a styled TagTextView that copies the tag being dragged. On its
 * first call while empty, updateFloatView takes the text from the dragged TagViewLayout's target
 * TagTextView and adds the copy. Each call then sets the copy's margins so it is centred on the
 * drag point. clearFloatView removes the copy, so the next drag adds it again with fresh text.
 */
package com.calmetia.wordstudy.subject.widgets.repair;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.view.flowlayout.TagTextView;
import com.calmetia.wordstudy.view.flowlayout.TagViewLayout;

public class RepairCoverDragView extends FrameLayout {

    private static final String TAG = "RepairCoverDragView";
    /**
     * Created once in the constructor and reused for every drag.
     */
    private TagTextView mTagTextView;
    private Context mContext;
    /**
     * Keeps the last text read. When the dragged child is not a TagViewLayout with a TagTextView
     * target, the previous text is shown.
     */
    private CharSequence mTagText;
    private int textColor;

    public RepairCoverDragView(@NonNull Context context) {
        this(context, null);
    }

    public RepairCoverDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepairCoverDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        textColor = ContextCompat.getColor(mContext, R.color.color_525A62);
        mTagTextView = createTagTextView(null);
    }

    /**
     * A null child gives wrap-content size, which is what the constructor passes. The second
     * setGravity call overrides the first, so the text sits at top-start.
     */
    private TagTextView createTagTextView(View child) {
        mTagTextView = new TagTextView(mContext);
        mTagTextView.setTextColor(textColor);
        mTagTextView.setTextSize(16);
        mTagTextView.setBackgroundResource(R.drawable.bg_d9f7ff_corners5_line_0098ff);
        mTagTextView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams;
        if (child != null) {
            layoutParams = new LayoutParams(child.getWidth(), child.getHeight());
        } else {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        mTagTextView.setPadding(WidgetUtils.dimen10, WidgetUtils.dimen5, WidgetUtils.dimen10, WidgetUtils.dimen5);
        mTagTextView.setLayoutParams(layoutParams);
        mTagTextView.setGravity(Gravity.START | Gravity.TOP);
        return mTagTextView;
    }

    /**
     * child must be non-null, because its size is used to centre the copy. For example, a drag at
     * (200, 150) with a 120×60 child gives margins left 140 and top 120.
     */
    public void updateFloatView(View child, float dragX, float dragY) {
        if (mTagTextView == null) {
            mTagTextView = createTagTextView(child);
        }
        if (!isAdded()) {
            LogUtil.infoWithSource(TAG, "subject_view", "updateFloatView()", " 添加到view上 -----");
            if (child instanceof TagViewLayout) {
                View targetTagView = ((TagViewLayout) child).getTargetTagView();
                if (targetTagView instanceof TagTextView) {
                    mTagText = ((TagTextView) targetTagView).getText();
                }
            }
            mTagTextView.setText(mTagText);
            addView(mTagTextView);

        }
        LayoutParams layoutParams = (LayoutParams) mTagTextView.getLayoutParams();
        layoutParams.leftMargin = (int) dragX - (child.getWidth() >> 1);
        layoutParams.topMargin = (int) dragY - (child.getHeight() >> 1);
        requestLayout();
    }

    /**
     * Works only because the copy is the only view this overlay ever adds.
     */
    private boolean isAdded() {
        return getChildCount() > 0;
    }

    /**
     * Removing the copy makes isAdded false, so the next drag reads its text again.
     */
    public void clearFloatView() {
        if (mTagTextView == null) {
            return;
        }
        try {
            removeView(mTagTextView);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "clearFloatView()", " 清除出错 " + e.getMessage());
        }
    }

}
