/*
 * Offers a close button and two mode choices, exercise and dictation, on a centred vertical panel,
 * and reports the choice to an OnViewClickListener. init inflates the layout, sets the background
 * and routes all three buttons to onClick, which calls close() for the close button and onClick
 * with 1 for exercise or 2 for dictation. If no listener is set, taps do nothing.
 */
package com.calmetia.wordstudy.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calmetia.wordstudy.R;

public class ClassroomPracticeLayout extends LinearLayout implements View.OnClickListener {
    private final String TAG = "ClassroomPracticeLayout";

    private OnViewClickListener onSelectModeListener;

    public ClassroomPracticeLayout(Context context) {
        super(context);
        init();
    }

    public ClassroomPracticeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClassroomPracticeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_classroom_practice, this, true);
        setBackgroundResource(R.drawable.bg_single_normal);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        findViewById(R.id.iv_close).setOnClickListener(ClassroomPracticeLayout.this);
        findViewById(R.id.exercise).setOnClickListener(ClassroomPracticeLayout.this);
        findViewById(R.id.dictation).setOnClickListener(ClassroomPracticeLayout.this);
    }

    public void setOnSelectModeListener(OnViewClickListener onSelectModeListener) {
        this.onSelectModeListener = onSelectModeListener;
    }

    /**
     * Mode codes sent to the listener: exercise is 1, dictation is 2; receivers tell the modes
     * apart only by these numbers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (onSelectModeListener != null) {
                    onSelectModeListener.close();
                }
                break;
            case R.id.exercise:
                if (onSelectModeListener != null) {
                    onSelectModeListener.onClick(1);
                }
                break;

            case R.id.dictation:
                if (onSelectModeListener != null) {
                    onSelectModeListener.onClick(2);
                }
                break;
        }
    }

    /**
     * close() fires for the close button; onClick(int) receives 1 or 2 as mapped above, not a view
     * id.
     */
    public interface OnViewClickListener {
        void close();

        void onClick(int id);
    }
}
