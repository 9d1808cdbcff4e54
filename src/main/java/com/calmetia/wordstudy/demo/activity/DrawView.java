/*
 * Image view that, once drawing is enabled, takes over touch handling and logs where the first
 * text of a bound AccentTextView lies each time a finger lifts. bindView supplies that text view
 * and setDrawEnabled switches the behaviour on. Until both are called, touches either go to the
 * normal ImageView handling or are consumed without effect.
 */
package com.calmetia.wordstudy.demo.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.read.view.accent.AccentTextView;

public class DrawView extends AppCompatImageView {
    private final String TAG = "DrawView";

    /**
     * Text view whose first DrawText is inspected on ACTION_UP; it is null until bindView is
     * called.
     */
    private AccentTextView mBindView;

    private boolean drawEnabled = false;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!drawEnabled) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                actionUp();

                break;
        }

        // Returning true claims the whole gesture, so the later ACTION_UP reaches this view.
        // Events other than ACTION_UP are swallowed without action.
        return true;
    }

    private void actionUp() {

        if (mBindView == null) {
            return;
        }

        // Returns early on an empty or missing text list, so index 0 is only read when an entry
        // exists.
        if (CollectionUtils.isEmpty(mBindView.getTexts())) {
            return;
        }

        DrawText drawText = mBindView.getTexts().get(0);

        Rect rect = drawText.getTextRect();

        if (rect != null) {
            // Logs only the left edge of the rect, converted to text, through logI.
            logI("actionUp", rect.left + "");
        } else {
            logI("actionUp", "rect == null");

        }

    }


    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    public void bindView(AccentTextView view) {
        this.mBindView = view;
    }


    private void logI(String method, String msg) {
        LogUtil.info(TAG, method + "() " + msg);
    }


    private void logD(String method, String msg) {
        LogUtil.debug(TAG, method + "() " + msg);
    }
}
