/*
 * A centered single-image layout that switches between a "select" icon/background pair and a
 * "pressed" pair. The constructor reads the resource ids, size and auto flag from XML attributes,
 * then initView adds the image and applies the unselected pair. While isAutoSelected is true, the
 * touch listener shows the select pair on press and restores the other pair on release or cancel.
 * It returns false so normal click handling still runs. Setters only store values, which appear on
 * the next onSelector call.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.subject.widgets.LayoutParamsUtils;

/**
 * 点击选择状态切换的图片
 */
public class SelectImageLayout extends LinearLayout implements View.OnTouchListener {
    private static final String TAG = "SelectImageLayout";

    private AppCompatImageView mImageView;
    @DrawableRes
    private int pressedIconRes;
    @DrawableRes
    private int selectIconRes;

    @DrawableRes
    private int bgSelect;
    @DrawableRes
    private int bgPressed;

    private int imgWidth;
    private int imgHeight;

    /**
     * 是否同步进行状态的切换
     */
    private boolean isAutoSelected;


    private Context mContext;

    public SelectImageLayout(Context context) {
        this(context, null);
    }

    public SelectImageLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The application context is kept and used both to read the attributes and to create the
        // inner image view.
        this.mContext = context.getApplicationContext();
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.SelectImageLayout);
        // Unset drawable attributes stay 0 (none), and onSelector passes these values on unchanged.
        pressedIconRes = ta.getResourceId(R.styleable.SelectImageLayout_pressedIconRes, 0);
        selectIconRes = ta.getResourceId(R.styleable.SelectImageLayout_selectIconRes, 0);
        bgSelect = ta.getResourceId(R.styleable.SelectImageLayout_bgSelect, 0);
        bgPressed = ta.getResourceId(R.styleable.SelectImageLayout_bgPressed, 0);
        // The fallback of 24 is used directly as pixels, not dp.
        imgWidth = ta.getDimensionPixelSize(R.styleable.SelectImageLayout_imgWidth, 24);
        imgHeight = ta.getDimensionPixelSize(R.styleable.SelectImageLayout_imgHeight, 24);
        isAutoSelected = ta.getBoolean(R.styleable.SelectImageLayout_isAutoSelected, true);

        // Called after every read, because the TypedArray must not be used once recycled.
        ta.recycle();
        initView();
    }

    private void initView() {

        //ImageView
        mImageView = new AppCompatImageView(mContext);
        LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.createLinearParams(imgWidth, imgHeight);
        mImageView.setLayoutParams(layoutParams);
        addView(mImageView);


        //设置居中显示
        setGravity(Gravity.CENTER);

        // The resting, unselected state shows pressedIconRes and bgPressed; the select pair
        // appears only while touched.
        onSelector(false);

        // Being clickable makes onTouchEvent keep the gesture after ACTION_DOWN, so the UP or
        // CANCEL that restores the resting pair still reaches onTouch.
        setClickable(true);
        setOnTouchListener(this);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With auto switching off, touches are ignored here and the caller must drive the state
        // through onSelector.
        if (!isAutoSelected()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onSelector(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onSelector(false);
                break;
        }
        // Returning false lets the view's own onTouchEvent run, so click listeners still fire.
        return false;
    }


    /**
     * 选择状态发生切换
     */
    public void onSelector(boolean isSelected) {


        // true applies selectIconRes/bgSelect, false applies pressedIconRes/bgPressed. A
        // background id of 0 removes the background.
        if (isSelected) {
            if (mImageView != null) {
                mImageView.setImageResource(getSelectIconRes());
            }
            setBackgroundResource(getBgSelect());
        } else {
            if (mImageView != null) {
                mImageView.setImageResource(getPressedIconRes());
            }
            setBackgroundResource(getBgPressed());
        }

    }

    @DrawableRes
    public int getPressedIconRes() {
        return pressedIconRes;
    }

    /**
     * Like the other setters, this does not redraw; call onSelector to apply the new resource.
     */
    public void setPressedIconRes(@DrawableRes int pressedIconRes) {
        this.pressedIconRes = pressedIconRes;
    }

    @DrawableRes
    public int getSelectIconRes() {
        return selectIconRes;
    }

    public void setSelectIconRes(@DrawableRes int selectIconRes) {
        this.selectIconRes = selectIconRes;
    }

    @DrawableRes
    public int getBgSelect() {
        return bgSelect;
    }

    public void setBgSelect(@DrawableRes int bgSelect) {
        this.bgSelect = bgSelect;
    }

    @DrawableRes
    public int getBgPressed() {
        return bgPressed;
    }

    public void setBgPressed(@DrawableRes int bgPressed) {
        this.bgPressed = bgPressed;
    }

    public boolean isAutoSelected() {
        return isAutoSelected;
    }

    /**
     * Turning this off leaves whichever pair was last applied on screen.
     */
    public void setAutoSelected(boolean autoSelected) {
        isAutoSelected = autoSelected;
    }
}
