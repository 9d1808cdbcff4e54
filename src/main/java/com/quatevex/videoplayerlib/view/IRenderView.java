/*
 * Contract through which the player pushes video geometry (frame size, sample aspect, scale mode
 * and rotation) to the view that renders the frames.
 */
package com.quatevex.videoplayerlib.view;

/**
 * 渲染视频画面的View：接收视频尺寸、采样比例、显示比例和旋转角度
 */
public interface IRenderView {

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    /**
     * @param aspectRatio 画面比例模式（见 VideoSizeHelper 的 scaleMode）
     */
    void setAspectRatio(int aspectRatio);

    void setVideoRotation(int degree);
}
