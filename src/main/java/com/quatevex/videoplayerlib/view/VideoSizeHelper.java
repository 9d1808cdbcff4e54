/*
 * Works out the size a video surface should be measured at, from the parent's measure specs, the
 * video's pixel size, its sample aspect ratio, its rotation and a scale mode. The owning view sets
 * the video properties, calls measure with its own specs, and then reads getMeasuredWidth and
 * getMeasuredHeight. The getters only reflect the last measure call.
 */
package com.quatevex.videoplayerlib.view;

import android.view.View;

import com.quatevex.videoplayerlib.constant.ConstantKeys;

import java.lang.ref.WeakReference;

/**
 * @desc: 计算父控件的大小比例（设置比例，根据比例调整控件视频大小）
 */

public final class VideoSizeHelper {
    /**
     * Weak so the helper does not keep the view alive; getView returns null once the view has been
     * collected.
     */
    private WeakReference<View> viewRef;
    private int measuredWidth;
    private int measuredHeight;
    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio parts; both stay 0 until set, and the ratio is only applied when both
     * are positive.
     */
    private int sarNum;
    private int sarDen;
    private int videoRotation;
    private int scaleMode = ConstantKeys.ScaleType.fitParent;

    public VideoSizeHelper(View view) {
        viewRef = new WeakReference<>(view);
    }

    public View getView() {
        if (viewRef == null)
            return null;
        return viewRef.get();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a quarter-turn rotation the parent's width and height specs are swapped, so all
        // later sizes are in the video's unrotated frame.
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = heightMeasureSpec;
            heightMeasureSpec = widthMeasureSpec;
            widthMeasureSpec = tempSpec;
        }
        // Fallback for an unknown video size: getDefaultSize gives the spec size for AT_MOST or
        // EXACTLY, and the video dimension (0 until set) for UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (scaleMode == ConstantKeys.ScaleType.matchParent) {
            // 铺满模式：直接使用传入的测量规格
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else {
            if (videoWidth > 0 && videoHeight > 0) {
                int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
                // Both sides are bounded, so the code starts from the full available box and lets
                // the scale mode choose the size.
                if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                    width = widthSpecSize;
                    height = heightSpecSize;
                    float specAspectRatio = (float) width / (float) height;
                    float displayAspectRatio;
                    switch (scaleMode) {
                        case ConstantKeys.ScaleType.f16_9:
                            displayAspectRatio = 16F / 9F;
                            if (videoRotation == 90 || videoRotation == 270) {
                                displayAspectRatio = 1F / displayAspectRatio;
                            }
                            break;
                        case ConstantKeys.ScaleType.f4_3:
                            displayAspectRatio = 4F / 3F;
                            if (videoRotation == 90 || videoRotation == 270) {
                                displayAspectRatio = 1F / displayAspectRatio;
                            }
                            break;
                        default:
                            // Uses the video's own ratio, widened by the sample aspect ratio. For
                            // example, 720x576 with SAR 16:15 gives 1.25 × 16/15 ≈ 1.333.
                            displayAspectRatio = (float) videoWidth / (float) videoHeight;
                            if (sarNum > 0 && sarDen > 0) {
                                displayAspectRatio = displayAspectRatio * (float) sarNum / (float) sarDen;
                            }
                            break;
                    }
                    // True when the content is relatively wider than the box. For example, a
                    // 1920x1080 box (1.778) and a 640x480 video (1.333) give false.
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                    switch (scaleMode) {
                        // Fit inside: the limiting side is kept and the other shrinks. With the
                        // example above, the width becomes 1080 × 1.333 = 1440 and the height
                        // stays 1080.
                        case ConstantKeys.ScaleType.fitParent:
                        case ConstantKeys.ScaleType.f16_9:
                        case ConstantKeys.ScaleType.f4_3:
                            if (shouldBeWider) {
                                height = (int) ((float) width / displayAspectRatio);
                            } else {
                                width = (int) ((float) height * displayAspectRatio);
                            }
                            break;
                        // Fill: the other side is scaled up so the box is covered, and the result
                        // can exceed it. The example gives width 1920 and height 1920 / 1.333 =
                        // 1440.
                        case ConstantKeys.ScaleType.fillParent:
                            if (shouldBeWider) {
                                width = (int) ((float) height * displayAspectRatio);
                            } else {
                                height = (int) ((float) width / displayAspectRatio);
                            }
                            break;
                        // Any other mode keeps the video's native size along the limiting side,
                        // capped by the spec, and derives the other side. The example gives height
                        // min(480, 1080) = 480 and width 640.
                        default:
                            if (shouldBeWider) {
                                width = Math.min(videoWidth, widthSpecSize);
                                height = (int) ((float) width / displayAspectRatio);
                            } else {
                                height = Math.min(videoHeight, heightSpecSize);
                                width = (int) ((float) height * displayAspectRatio);
                            }
                            break;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // Fixed box: whichever side is too long for the video ratio is shrunk, using
                    // integer cross-multiplication. For example, a 1000x500 box with a 1920x1080
                    // video gives 960000 < 1080000, so the width becomes 500 × 1920 / 1080 = 888.
                    width = widthSpecSize;
                    height = heightSpecSize;
                    if (videoWidth * height < width * videoHeight) {
                        width = height * videoWidth / videoHeight;
                    } else if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                    // The height follows the ratio (1000 wide for 1920x1080 gives 562). It is
                    // clipped only when the height is AT_MOST, and that clip does not rescale the
                    // width.
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize;
                    }
                } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize;
                    }
                } else {
                    // Neither side is exact and they are not both AT_MOST. The code starts at the
                    // native size and shrinks to any AT_MOST bound, height first and then width,
                    // recomputing the other side each time so the ratio holds.
                    width = videoWidth;
                    height = videoHeight;
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize;
                        width = height * videoWidth / videoHeight;
                    }
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize;
                        height = width * videoHeight / videoWidth;
                    }
                }
            }
            // 视频尺寸未知时沿用默认尺寸
        }
        // The results are stored only here, so the getters return 0 until the first measure.
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return this.measuredWidth;
    }

    public int getMeasuredHeight() {
        return this.measuredHeight;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }
}
