/*
 * Shows one option image in a horizontal, centred row and reports clicks on it to an optional
 * listener, passing the image, its index and this view. It builds its content the same way as
 * LigatureSubjectImageLayout but has no touch forwarding, so touches go through normal click
 * handling. The index and view type are only stored for callers to set and read.
 */
package com.calmetia.wordstudy.subject.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calmetia.wordstudy.exercise.bean.Image;

/**
 * 选项的图片
 */
public class SubjectOptionImageLayout extends LinearLayout implements View.OnClickListener {

    private final static String TAG = "SubjectOptionImageLayout";

    private Context mContext;

    /* 图片 */
    private Image image;

    /* 下标 */
    private int index;

    /* 图片点击事件 */
    private OnOptionImageClickListener imageClickListener;

    /* 为连线类型的标记 */
    private int ligatureViewType;

    public SubjectOptionImageLayout(@NonNull Context context) {
        this(context,null);
    }

    public SubjectOptionImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public SubjectOptionImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOnClickListener(this);
    }

    /**
     * Appends a new image view on every call rather than replacing the previous one, so a second
     * call shows two images side by side.
     */
    public void setImage(Image image){
        this.image = image;
        postOptionImageLayout();
    }

    private void postOptionImageLayout() {
        // Width and height both come from the same default, so every option image built here is
        // square and the same size.
        SubjectShowImageView mImageView = new SubjectShowImageView(mContext);
        mImageView.setLayoutParams(LayoutParamsUtils.createLinearParams(LayoutParamsUtils.getDefaultDimen(), LayoutParamsUtils.getDefaultDimen()));
        mImageView.setViewWidth(LayoutParamsUtils.getDefaultDimen());
        mImageView.setViewHeight(LayoutParamsUtils.getDefaultDimen());
        mImageView.setImageData(image);
        addView(mImageView);
    }

    public void setImageClickListener(OnOptionImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
    public OnOptionImageClickListener getImageClickListener(){
        return this.imageClickListener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks do nothing; the index sent is whatever setIndex last stored, or
        // zero if it was never called.
        if (imageClickListener != null){
            imageClickListener.onClickImage(this,index,image);
        }
    }

    public interface OnOptionImageClickListener{
        void onClickImage(SubjectOptionImageLayout view,int index,Image image);
    }

    public int getLigatureViewType() {
        return ligatureViewType;
    }

    public void setLigatureViewType(int ligatureViewType) {
        this.ligatureViewType = ligatureViewType;
    }

}
