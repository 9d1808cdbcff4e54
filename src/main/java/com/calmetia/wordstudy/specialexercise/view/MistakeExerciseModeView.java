/*
 * Mode-picker panel inflated from a layout and set up as a centered vertical LinearLayout. init
 * registers the view itself as click handler for a close control and three mode controls. onClick
 * maps each control to OnSelectModeListener: close() for the close control, or select() with 1 for
 * instant exercise, 2 for dictation and 5 for word cards. When no listener is set, clicks do
 * nothing.
 */
package com.calmetia.wordstudy.specialexercise.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calmetia.wordstudy.R;

public class MistakeExerciseModeView
        extends LinearLayout
        implements View.OnClickListener {

    public MistakeExerciseModeView(Context context) {
        super(context);
        init();
    }

    public MistakeExerciseModeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MistakeExerciseModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls init, so the panel is inflated and wired however it is created. The
     * four ids looked up must exist in view_mistake_exercise, or findViewById returns null there.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mistake_exercise, this, true);
        setBackgroundResource(R.drawable.bg_single_normal);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.exercise).setOnClickListener(this);
        findViewById(R.id.dictation).setOnClickListener(this);
        findViewById(R.id.card).setOnClickListener(this);
    }

    private OnSelectModeListener onSelectModeListener;

    public void setOnSelectModeListener(OnSelectModeListener onSelectModeListener) {
        this.onSelectModeListener = onSelectModeListener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The mode codes are passed through unchanged, so receivers must
        // use the same values 1, 2 and 5.
        switch (v.getId()) {
            case R.id.iv_close: {
                //通知closed
                if (onSelectModeListener != null) {
                    onSelectModeListener.close();
                }
                break;
            }
            case R.id.exercise: {
                //选即时练习模式
                if (onSelectModeListener != null) {
                    onSelectModeListener.select(1);
                }
                break;
            }

            case R.id.dictation: {
                //选听写模式
                if (onSelectModeListener != null) {
                    onSelectModeListener.select(2);
                }
                break;
            }
            case R.id.card: {
                //选单词卡片模式
                if (onSelectModeListener != null) {
                    onSelectModeListener.select(5);
                }
                break;
            }
            // Clicks from any other id are ignored.
            default:
        }

    }

    public interface OnSelectModeListener {
        void close();

        void select(int mode);
    }
}
