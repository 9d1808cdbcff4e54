/*
 * Only inflates its reward layout into itself. Each constructor calls init, so the content is
 * present from construction, and no other behavior is added.
 */
package com.calmetia.wordstudy.exercise.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.calmetia.wordstudy.R;

/**
 * @desc: 摇动得奖势
 */
public class RewardLayout extends FrameLayout {

    private final String TAG = "RewardLayout";

    public RewardLayout(Context context) {
        super(context);
        init();
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true attaches the inflated views directly as children of this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_compe_reward, this, true);

    }
}
