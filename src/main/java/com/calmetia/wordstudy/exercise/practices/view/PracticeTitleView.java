/*
 * Header view that inflates a title layout and shows the content of a QsString in its TextView.
 */
package com.calmetia.wordstudy.exercise.practices.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;

/**
 * <p>描述：头部</p>
 */
public class PracticeTitleView extends FrameLayout {
    private static final String TAG = "PracticeTitleView";
    private TextView tvTitle;
    private QsString mQsString;

    public PracticeTitleView(@NonNull Context context) {
        this(context, null);
    }

    public PracticeTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes the title TextView reachable through this view's
     * findViewById.
     */
    public PracticeTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_practice_title_view, this, true);
        tvTitle = findViewById(R.id.tv_practice_title);
    }

    /**
     * The value is stored even when it is not shown. A null value or blank content returns before
     * setText and leaves the earlier title on screen, as does a missing TextView.
     */
    public void setTitleData(QsString qsString) {
        mQsString = qsString;
        if (mQsString == null || StringUtils.isBlank(mQsString.getContent())) {
            return;
        }
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(mQsString.getContent());
    }

}
