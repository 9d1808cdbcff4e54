/*
 * Shows a VIP prompt with replaceable text, a go-to-VIP button and a close icon, and reports both
 * taps through OnResultLayoutListener. The layout is inflated and both click handlers are set in
 * the constructor. The two shorter constructors chain into that constructor.
 */
package com.calmetia.wordstudy.exercise.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetia.wordstudy.R;

/**
 * @desc: 提示VIP的界面
 */
public class PracticeVipHintLayout extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "PracticeVipHintLayout";
    private TextView tvGotoVip;
    private ImageView ivClose;
    private TextView tv_content;
    private OnResultLayoutListener onResultLayoutListener;

    public PracticeVipHintLayout(@NonNull Context context) {
        this(context, null);
    }

    public PracticeVipHintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeVipHintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_practice_vip_hint_view, this, true);
        tv_content = findViewById(R.id.tv_content);

        tvGotoVip = findViewById(R.id.tv_goto_vip);
        ivClose = findViewById(R.id.iv_close);

        tvGotoVip.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    public void setContentText(String content) {
        // tv_content is found in the constructor, so this can be called any time after
        // construction.
        tv_content.setText(content);
    }


    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; with no listener set, both taps do nothing.
        if (v.getId() == R.id.iv_close) {
            //提示界面的关闭按钮
            if (onResultLayoutListener != null)
                onResultLayoutListener.close();
        } else if (v.getId() == R.id.tv_goto_vip) {
            if (onResultLayoutListener != null)
                onResultLayoutListener.onGotoVip();
        }
    }

    public void setOnResultLayoutListener(OnResultLayoutListener onResultLayoutListener) {
        this.onResultLayoutListener = onResultLayoutListener;
    }

    /**
     * The go-to-VIP text fires onGotoVip and the close icon fires close. This layout never hides
     * itself, so the listener decides what happens next.
     */
    public interface OnResultLayoutListener {
        void onGotoVip();

        void close();
    }


}
