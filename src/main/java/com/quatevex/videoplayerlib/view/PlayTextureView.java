/*
 * A FrameLayout that hosts one centered VideoTexture and relays its SurfaceTexture events to a
 * single SurfaceTextureCallback. It keeps the first SurfaceTexture it receives. When the texture
 * view reports a new surface later, it puts the kept texture back on the view so frames keep going
 * to the same surface. resetTextureView drops the kept texture and builds a fresh texture view, so
 * the next surface counts as the first again.
 */
package com.quatevex.videoplayerlib.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 用于渲染视频的View
 */
public class PlayTextureView extends FrameLayout {

    /**
     * The inner view that actually shows the video; it is replaced by resetTextureView.
     */
    private VideoTexture mTextureView;
    /**
     * Single callback receiving the relayed events; it may be null, in which case events are
     * dropped.
     */
    private SurfaceTextureCallback mSurfaceTextureListener;
    /**
     * The texture kept across surface re-creations; null until the first surface arrives or after
     * a reset.
     */
    private SurfaceTexture mSurfaceTexture;


    public PlayTextureView(@NonNull Context context) {
        super(context);
        init();
    }

    public PlayTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initTextureView();
    }

    private void initTextureView() {
        mTextureView = new VideoTexture(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The first available surface is stored and triggers onFirstSurfaceAvailable once;
                // later calls reattach the stored texture instead of keeping the new one.
                if (mSurfaceTexture == null) {
                    mSurfaceTexture = surface;
                    if (mSurfaceTextureListener != null) {
                        mSurfaceTextureListener.onFirstSurfaceAvailable();
                    }
                } else {
                    mTextureView.setSurfaceTexture(mSurfaceTexture);
                }
                // The callback receives the surface passed in by this event, which after a
                // reattach is not the stored texture.
                if (mSurfaceTextureListener != null) {
                    mSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (mSurfaceTextureListener != null) {
                    mSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the surface, which keeps the
                // stored texture usable for the reattach above; the callback can return true to
                // have it released.
                if (mSurfaceTextureListener != null) {
                    return mSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
                } else {
                    return false;
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (mSurfaceTextureListener != null) {
                    mSurfaceTextureListener.onSurfaceTextureUpdated(surface);
                }
            }
        });
        // WRAP_CONTENT with CENTER gravity and index 0 keeps the video centered and beneath any
        // other children.
        FrameLayout.LayoutParams gravity = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(mTextureView, 0, gravity);
    }

    /**
     * The stored texture is cleared before the new view is built, so its first available event
     * fires onFirstSurfaceAvailable again.
     */
    public void resetTextureView() {
        mSurfaceTexture = null;
        removeView(mTextureView);
        initTextureView();
    }

    @Override
    public void setRotation(float rotation) {
        if (mTextureView != null) {
            mTextureView.setRotation(rotation);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setSurfaceTexture(SurfaceTexture surface) {
        mSurfaceTexture = surface;
        mTextureView.setSurfaceTexture(mSurfaceTexture);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public VideoTexture getTextureView() {
        return mTextureView;
    }

    /**
     * Adapter with empty defaults, so subclasses override only what they need; destruction returns
     * false by default, keeping the surface alive.
     */
    public abstract static class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        /**
         * Extra hook, called only for the first surface after construction or a reset.
         */
        public void onFirstSurfaceAvailable() {
        }
    }

    public void setSurfaceTextureListener(SurfaceTextureCallback listener) {
        mSurfaceTextureListener = listener;
    }
}
