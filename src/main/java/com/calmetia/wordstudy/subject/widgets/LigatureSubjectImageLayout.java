/*
 * Shows one option image in a horizontal, centred row and forwards both clicks and raw touch
 * events to outside listeners. setImage stores the Image and appends a fixed-size image view whose
 * size comes from the LayoutParamsUtils default. The click listener receives this view, its index
 * and the image, while the touch listener decides whether each touch is consumed. The index and
 * view type are plain values that callers set and read back.
 */
package com.calmetia.wordstudy.subject.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.subject.listener.OnViewTouchCallBackListener;

/**
 * 连线的选项图
 */
public class LigatureSubjectImageLayout extends LinearLayout implements View.OnClickListener,View.OnTouchListener {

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

    /**
     * When set, this receives every touch on the view, and its return value becomes the result of
     * onTouch.
     */
    private OnViewTouchCallBackListener<LigatureSubjectImageLayout> onViewTouchCallBackListener;

    public LigatureSubjectImageLayout(@NonNull Context context) {
        this(context,null);
    }

    public LigatureSubjectImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public LigatureSubjectImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Both listeners are this view itself; they forward to the external listeners that are set
        // later.
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    /**
     * Each call appends another image view, and views added by earlier calls stay in place, so
     * calling it twice shows two images.
     */
    public void setImage(Image image){
        this.image = image;
        postOptionImageLayout();
    }

    private void postOptionImageLayout() {
        SubjectShowImageView mImageView = new SubjectShowImageView(mContext);
        // The same default dimension is used for the layout params and for the image view's own
        // width and height, so the image is square.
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
        // Clicks are ignored until a listener is set; the index and image sent are the values
        // current at click time.
        if (imageClickListener != null){
            imageClickListener.onClickImage(this,index,image);
        }
    }

    public void setOnViewTouchCallBackListener(OnViewTouchCallBackListener<LigatureSubjectImageLayout> onViewTouchCallBackListener) {
        this.onViewTouchCallBackListener = onViewTouchCallBackListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true consumes the event before the view's own touch handling, which can stop
        // onClick from firing; with no callback, false lets click handling go ahead.
        if (onViewTouchCallBackListener != null) {
            return onViewTouchCallBackListener.onViewTouch(this,event);
        }

        return false;
    }

    public interface OnOptionImageClickListener{
        void onClickImage(LigatureSubjectImageLayout view,int index,Image image);
    }

    public int getLigatureViewType() {
        return ligatureViewType;
    }

    public void setLigatureViewType(int ligatureViewType) {
        this.ligatureViewType = ligatureViewType;
    }
}
