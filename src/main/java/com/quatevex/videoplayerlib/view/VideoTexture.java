/*
 * Implements IRenderView by passing each geometry value on to a VideoSizeHelper, which then
 * decides the measured size in onMeasure. The setters that change size request a new layout, while
 * rotation is applied straight to the view.
 */
package com.quatevex.videoplayerlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 显示视频画面的TextureView，按视频尺寸和比例模式测量自身（测量规则在 VideoSizeHelper 中）
 */
public class VideoTexture extends TextureView implements IRenderView {

    private VideoSizeHelper mSizeHelper;

    public VideoTexture(Context context) {
        super(context);
        init();
    }

    public VideoTexture(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mSizeHelper = new VideoSizeHelper(this);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative values are ignored, so the helper keeps the last valid size.
        if (videoWidth > 0 && videoHeight > 0) {
            mSizeHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            mSizeHelper.setSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mSizeHelper.setScaleMode(aspectRatio);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        // Besides telling the helper, this rotates the view itself with setRotation; no new layout
        // is requested.
        mSizeHelper.setVideoRotation(degree);
        setRotation(degree);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs go to the helper, and its result takes the place of the default
        // TextureView measurement.
        mSizeHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mSizeHelper.getMeasuredWidth(), mSizeHelper.getMeasuredHeight());
    }
}
