/*
 * Frames a result popup. init inflates layout_result; callers then put their own view into the
 * layout_content frame and set its height, the share text and whether the share text shows. Taps
 * on the close icon and the share text go through onClick to the OnResultLayoutListener, and they
 * are dropped while no listener is set.
 */
package com.calmetia.wordstudy.read.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetia.wordstudy.R;

public class ResultLayout extends LinearLayout implements View.OnClickListener {

    private TextView tv_share;
    private ImageView iv_close;
    private FrameLayout layout_content;


    public ResultLayout(Context context) {
        super(context);
        init();
    }

    public ResultLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResultLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_result, this, true);
        tv_share = findViewById(R.id.tv_share);
        layout_content = findViewById(R.id.layout_content);
        iv_close = findViewById(R.id.iv_close);
        tv_share.setOnClickListener(this);
        iv_close.setOnClickListener(this);

    }

    /**
     * The view is sized to fill the frame. Any Throwable from addView, such as the
     * IllegalStateException for a view that already has a parent, is printed, and the view is not
     * added.
     */
    public void setContentView(View view) {
        try {
            layout_content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Edits the frame's existing layout params in place without requesting a layout. The new
     * height therefore shows on the next layout pass, for example when this is called before the
     * popup is first shown.
     */
    public void setContentHeight(int height) {
        layout_content.getLayoutParams().height = height;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setShareVisibility(int visibility) {
        tv_share.setVisibility(visibility);

    }

    public void setShareText(String text) {
        tv_share.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (onResultLayoutListener != null) {
                    onResultLayoutListener.close();
                }
                break;

            case R.id.tv_share:
                if (onResultLayoutListener != null) {
                    onResultLayoutListener.share();
                }
                break;
        }
    }

    /**
     * Package-private, and null until setOnResultLayoutListener is called.
     */
    OnResultLayoutListener onResultLayoutListener;

    public void setOnResultLayoutListener(OnResultLayoutListener onResultLayoutListener) {
        this.onResultLayoutListener = onResultLayoutListener;
    }

    public interface OnResultLayoutListener {
        void close();

        void share();
    }
}
