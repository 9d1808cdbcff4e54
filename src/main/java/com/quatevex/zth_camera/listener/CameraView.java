/*
 * SurfaceView that starts the camera preview once its surface exists. It records its own
 * height-to-width ratio on the first measure, then passes that ratio and the surface holder to
 * CameraInterface.doStartPreview when the surface is created.
 */
package com.quatevex.zth_camera.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quatevex.zth_camera.CameraInterface;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private float screenProp = -1.0f;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        // Only the first measure is kept, because -1 marks the ratio as unset; a later resize does
        // not change it. Example: 1080 wide by 1920 high gives 1920/1080, about 1.78.
        if (screenProp == -1.0f) {
            screenProp = height / width;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        CameraInterface.getInstance().doStartPreview(holder, screenProp);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
