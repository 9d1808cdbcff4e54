/*
 * Text field with a clear icon in the right compound-drawable slot, shown only while the field has
 * focus and holds non-blank text. init registers the field as its own focus and text listener, and
 * those callbacks toggle the icon. A touch released inside the icon area empties the text and
 * notifies the optional OnClearEditTextListener. A static helper builds a horizontal shake
 * animation.
 */
package com.calmetia.wordstudy.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.calmetia.wordstudy.wordstudybase.R;

public class ClearEditText extends FontEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;

    /**
     * Focus state mirrored from onFocusChange so onTextChanged toggles the icon only while
     * focused.
     */
    private boolean hasFoucs;

    protected OnClearEditTextListener onClearEditTextListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @TargetApi(21)
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Index 2 of the compound drawables is the right one; an icon set there in XML is kept,
        // otherwise a default resource is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.base_btn_input_delete);
        }

        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds
        // rather than its intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);

        // A view holds a single focus listener, so a caller setting its own OnFocusChangeListener
        // replaces this one and the icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The icon area is the band between the right edge minus total right padding,
                // which includes the drawable, and the right edge minus plain padding; only the x
                // coordinate is checked.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    setText("");
                    if (onClearEditTextListener != null) {
                        onClearEditTextListener.onClearEditText();
                    }
                }
            }
        }

        // The event is always passed on, so normal cursor and focus handling still runs after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // Trimmed length is used, so text made only of spaces keeps the icon hidden.
            setClearIconVisible(getText().toString().trim().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            setClearIconVisible(s.toString().trim().length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change that leaves the text empty notifies the listener, including the setText("")
        // in onTouchEvent, which also notifies it directly.
        if (TextUtils.isEmpty(s.toString())) {
            if (onClearEditTextListener != null) {
                onClearEditTextListener.onClearEditText();
            }
        }
    }


    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * Moves the view up to 10 pixels and back, counts times over one second; CycleInterpolator
     * follows a sine wave, so the view also swings 10 pixels left of its start.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setOnClearEditTextListener(OnClearEditTextListener onClearEditTextListener) {
        this.onClearEditTextListener = onClearEditTextListener;
    }

    public interface OnClearEditTextListener {
        void onClearEditText();
    }

}
