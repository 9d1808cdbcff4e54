/*
 * Keeps two matrices: baseMatrix fits the drawable centered inside the padded view, and drawMatrix
 * holds the user's zoom and pan, applied after it. Pinch gestures scale drawMatrix around the
 * focus point, and drags translate it only while zoomed. A double tap, a new drawable or a size
 * change rebuilds the fit and resets the zoom. After every change applyMatrix combines both
 * matrices, shifts the result so the image stays centered or covers the view, and installs it as
 * the image matrix.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可双指缩放（1 到 3 倍）和拖动查看的图片；双击恢复原始大小。未放大时不拦截滑动，
 * 便于外层翻页。
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Cumulative zoom relative to the fitted size, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamping happens on the cumulative value: at scale 2.5 a gesture factor of 1.4
                // gives 3.5, which is clamped to 3, so the applied factor is 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the image with the finger.
                drawMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 把图片按比例完整放进控件并居中（相当于 fitCenter），缩放归 1。
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Returns while there is no drawable, no laid-out size or no intrinsic size, leaving the
        // matrices unchanged.
        if (drawable == null || vw <= 0 || vh <= 0 || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        setScaleType(ScaleType.MATRIX);
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, vw, vh);
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        drawMatrix.reset();
        scale = 1f;
        applyMatrix();
    }

    /**
     * 放大后限制拖动范围，不让图片边缘离开控件。
     */
    private void applyMatrix() {
        // The shift is computed on the combined matrix and also added to drawMatrix, so the
        // correction carries into later gestures.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(drawMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            m.mapRect(rect);
            float dx = 0;
            float dy = 0;
            int vw = getWidth();
            int vh = getHeight();
            // An image narrower than the view is centered; a wider one has any gap at its left or
            // right edge closed, and the vertical axis is handled the same way.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            drawMatrix.postTranslate(dx, dy);
            m.postTranslate(dx, dy);
        }
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed or with two fingers down, the parent may not intercept; otherwise
        // single-finger swipes stay available to it.
        if (scale > 1f || event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.onTouchEvent(event);
        // Always returns true so the detectors keep receiving the whole gesture.
        return true;
    }
}
