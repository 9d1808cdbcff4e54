/*
 * Loads a remote image into itself with Glide, center-cropped and resized to the image's own size
 * or, when that is missing, to a size the caller set beforehand. setImageData stores the Image and
 * starts the load right away, so setViewWidth and setViewHeight must be called first for them to
 * count.
 */
package com.calmetia.wordstudy.subject.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.exercise.bean.Image;

/**
 * 大图显示 image ，加载展示图片
 */
public class SubjectShowImageView extends AppCompatImageView {

    private static final String TAG = "SubjectShowImageView";
    private Image mImage;
    private Context mContext;
    private int index;

    /**
     * Fallback target size in pixels, 0 until set; used only when the image reports a negative
     * width or height.
     */
    private int viewWidth;
    private int viewHeight;

    public SubjectShowImageView(@NonNull Context context) {
        this(context, null);
    }

    public SubjectShowImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectShowImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {

    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setImageData(Image image) {
        this.mImage = image;
        postLoadImage();
    }

    /**
     * 加载图片
     */
    private void postLoadImage() {
        // With no image or a blank URL nothing is loaded and the current picture stays in place.
        if (mImage == null || StringUtils.isBlank(mImage.getImageUrl())) {
            return;
        }
        int targetWidth = mImage.getWidth();
        int targetHeight = mImage.getHeight();
        // 图片未给出尺寸时使用 View 的尺寸
        if (targetWidth < 0 || targetHeight < 0) {
            targetWidth = getViewWidth();
            targetHeight = getViewHeight();
        }
        // DiskCacheStrategy.DATA keeps the fetched source data on disk, so a later load at another
        // override size can decode again without fetching; dontAnimate shows the result without a
        // fade.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .override(targetWidth, targetHeight)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(mContext)
                .asBitmap()
                .load(mImage.getImageUrl())
                .apply(requestOptions)
                .into(this);
    }
}
