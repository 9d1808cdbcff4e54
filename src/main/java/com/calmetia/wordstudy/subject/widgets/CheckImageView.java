/*
 * Shows an icon centred in a LinearLayout and swaps both the icon and the background between two
 * resource pairs according to a checked flag. Initial resources and state come from XML
 * attributes, with bundled fallbacks, and initView applies them once by calling setChecked.
 * setChecked stores the flag and calls toggle, which does not flip the flag but redraws from it.
 * As a result, isChecked always reports the last value stored.
 */
package com.calmetia.wordstudy.subject.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.calmetia.wordstudy.R;

public class CheckImageView extends LinearLayout implements Checkable {

    private static final String TAG = "CheckImageView";

    private Context mContext;

    /* 操作的ImageView */
    private AppCompatImageView mImageView;

    /* 未选中&选中的图标 */
    @DrawableRes
    private int unCheckedIconRes;
    @DrawableRes
    private int checkedIconRes;

    /* 未选中&选中的背景 */
    @ColorRes
    private int unCheckedBgColor;
    @ColorRes
    private int checkBgColor;

    /* 选中状态/未选中状态 */
    private boolean isChecked = false;


    public CheckImageView(@NonNull Context context) {
        this(context, null);
    }

    public CheckImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        // Each attribute falls back to a bundled resource when it is absent or attrs is null; the
        // array is recycled straight after reading.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CheckImageView);
        checkedIconRes = typedArray.getResourceId(R.styleable.CheckImageView_civCheckedIcon, R.drawable.answer_error);
        unCheckedIconRes = typedArray.getResourceId(R.styleable.CheckImageView_civUncheckedIcon, R.drawable.answer_right);
        checkBgColor = typedArray.getResourceId(R.styleable.CheckImageView_civCheckedBackground,R.drawable.bg_22d6aa_corners17);
        unCheckedBgColor = typedArray.getResourceId(R.styleable.CheckImageView_civUncheckedBackground,R.drawable.bg_ffffff_corners50_line_e5e5e5);
        isChecked = typedArray.getBoolean(R.styleable.CheckImageView_civChecked,false);
        typedArray.recycle();

        mImageView = new AppCompatImageView(mContext);
        mImageView.setLayoutParams(LayoutParamsUtils.createFrameWrapParams());
        addView(mImageView);
        setGravity(Gravity.CENTER);
        // Applies the initial icon and background; the image view must already exist, because
        // toggle writes to it.
        setChecked(isChecked);
    }

    public int getUnCheckedIconRes() {
        return unCheckedIconRes;
    }

    /**
     * The four setters only store the id; the view keeps its current look until the next
     * setChecked or toggle call.
     */
    public void setUnCheckedIconRes(int unCheckedIconRes) {
        this.unCheckedIconRes = unCheckedIconRes;
    }

    public int getCheckedIconRes() {
        return checkedIconRes;
    }

    public void setCheckedIconRes(int checkedIconRes) {
        this.checkedIconRes = checkedIconRes;
    }

    public int getUnCheckedBgColor() {
        return unCheckedBgColor;
    }

    public void setUnCheckedBgColor(int unCheckedBgColor) {
        this.unCheckedBgColor = unCheckedBgColor;
    }

    public int getCheckBgColor() {
        return checkBgColor;
    }

    public void setCheckBgColor(int checkBgColor) {
        this.checkBgColor = checkBgColor;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        toggle();
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * This keeps isChecked unchanged and only applies the matching pair: true gives checkedIconRes
     * with checkBgColor, false gives unCheckedIconRes with unCheckedBgColor.
     */
    @Override
    public void toggle() {
        if (isChecked) {
            mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, getCheckedIconRes()));
            setBackgroundResource(getCheckBgColor());
        } else {
            mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, getUnCheckedIconRes()));
            setBackgroundResource(getUnCheckedBgColor());
        }
    }

}
