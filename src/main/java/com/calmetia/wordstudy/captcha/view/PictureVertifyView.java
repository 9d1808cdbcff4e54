/*
 * An ImageView that shows the captcha background and draws a draggable piece bitmap over it.
 * initData stores a scaled piece; on the first draw the strategy chooses its start position, which
 * is copied to blockDefaultInfo for reset. Touches that start outside the piece are refused, so
 * only the piece can be dragged. Moves add the finger's delta and clamp the piece to the view, and
 * release reports the piece centre through Callback.onMoveEnd. onDestroy recycles the piece and
 * clears its position, so the next initData and draw start over.
 */
package com.calmetia.wordstudy.captcha.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calmetia.wordstudy.captcha.util.BlockPosition;
import com.calmetia.wordstudy.captcha.util.BlockSize;
import com.calmetia.wordstudy.captcha.util.CaptchaStrategy;
import com.calmetia.wordstudy.captcha.util.RandomOffsetStrategy;

public class PictureVertifyView extends AppCompatImageView {
    private static final int STATE_DOWN = 1;

    private static final int STATE_MOVE = 2;

    private static final int STATE_LOOSEN = 3;

    private static final int STATE_IDEL = 4;

    private static final int STATE_END = 5;

    private int mState = STATE_IDEL;

    /**
     * Coordinates of the previous event, which ACTION_MOVE uses to compute the finger's delta.
     */
    private float tempX, tempY;

    /**
     * The scaled piece; while it is non-null the piece is drawn and touches are handled.
     */
    private Bitmap verfityBlock;
    private CaptchaStrategy mStrategy;
    private Paint bitmapPaint;
    private BlockPosition blockInfo;
    private BlockSize blockSize;
    private Callback callback;
    /**
     * Start position kept apart from blockInfo, which is changed in place while dragging; reset
     * copies it back.
     */
    private BlockPosition blockDefaultInfo;


    public PictureVertifyView(Context context) {
        this(context, null);
    }

    public PictureVertifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureVertifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mStrategy = new RandomOffsetStrategy(context);
        bitmapPaint = mStrategy.createPaint();

        setLayerType(View.LAYER_TYPE_SOFTWARE, bitmapPaint);
    }

    /**
     * Only takes effect when no piece is held. Later calls are ignored until onDestroy. large is
     * recycled by scaling unless it is kept as the piece. Example: scaled height 120, coord 100,
     * scale 2 gives y = (100 - 60) * 2
     * = 80.
     */
    public void initData(Bitmap large, int coord, float scale) {
        if (verfityBlock == null) {
            verfityBlock = scaleBitmap(large, scale);
            int y = verfityBlock.getHeight() / 2;
            y = (int) ((coord - y) * scale);
            blockSize = new BlockSize(verfityBlock.getWidth(), verfityBlock.getHeight(), y);
            invalidate();
        }
    }

    private void initDrawElements() {
        // The position is chosen only once per piece, at draw time, when the view's width and
        // height are known.
        if (blockInfo == null) {
            blockInfo = mStrategy.createPosition(getWidth(), getHeight(), blockSize);
            blockDefaultInfo = new BlockPosition(blockInfo.x, blockInfo.y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (verfityBlock == null) {
            return;
        }
        initDrawElements();
        canvas.drawBitmap(verfityBlock, blockInfo.x, blockInfo.y, bitmapPaint);
    }


    /**
     * 根据比例，缩放图片
     *
     * @param origin 原图
     * @param ratio  比例
     * @return 新的bitmap
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        // The source bitmap is recycled unless it is returned, so the caller must not use it afterwards.
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // filter false scales without bilinear filtering.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBM != origin && !origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * Centres the piece under the finger; e.g. a touch at (150, 90) with a 60x40 piece puts its
     * corner at (120, 70). onTouchDown lets CaptchaView cancel a pending reset.
     */
    void downByTouch(float x, float y) {
        if (blockInfo == null) {
            return;
        }
        mState = STATE_DOWN;
        blockInfo.x = (int) (x - blockSize.width / 2.0F);
        blockInfo.y = (int) (y - blockSize.height / 2.0F);
        invalidate();
        if (callback != null) {
            callback.onTouchDown();
        }
    }

    /**
     * x and y are deltas since the previous event, not positions.
     */
    void moveByTouch(float x, float y) {
        if (blockInfo == null) {
            return;
        }
        mState = STATE_MOVE;
        blockInfo.x += x;
        blockInfo.y += y;

        // Clamps the piece inside the view; e.g. width 300, piece 60 wide and x 260 give x 240.
        if (blockInfo.x <= 0) {
            blockInfo.x = 0;
        } else if (blockInfo.x + blockSize.width > getWidth()) {
            blockInfo.x = getWidth() - blockSize.width;
        }

        if (blockInfo.y < 0) {
            blockInfo.y = 0;
        } else if (blockInfo.y + blockSize.height > getHeight()) {
            blockInfo.y = getHeight() - blockSize.height;
        }
        invalidate();
    }

    void loose() {
        if (blockInfo == null) {
            return;
        }
        mState = STATE_LOOSEN;
        checkAccess();
        invalidate();
    }

    /**
     * blockDefaultInfo is always set whenever blockInfo is, since both are created together.
     */
    void reset() {
        if (blockInfo == null) {
            return;
        }
        mState = STATE_IDEL;
        blockInfo.x = blockDefaultInfo.x;
        blockInfo.y = blockDefaultInfo.y;
        invalidate();
    }

    void moveEnd() {
        mState = STATE_END;
        invalidate();
    }

    void callback(Callback back) {
        this.callback = back;
    }

    /**
     * Reports the piece centre in view pixels. The halves use integer division, so a width of 61
     * adds 30.
     */
    private void checkAccess() {
        moveEnd();
        float x = blockInfo.x + blockSize.width / 2;
        float y = blockInfo.y + blockSize.height / 2;
        if (callback != null) {
            callback.onMoveEnd(x, y);
        }
    }

    /**
     * blockDefaultInfo is kept, but it is replaced when the next draw creates a new position.
     */
    public void onDestroy() {
        if (verfityBlock != null) {
            verfityBlock.recycle();
            verfityBlock = null;
        }
        blockInfo = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Returning false for a down outside the piece means the view gets no further events from
        // that gesture.
        if (action == MotionEvent.ACTION_DOWN && verfityBlock != null && blockInfo != null) {
            if (event.getX() < blockInfo.x || event.getX() > blockInfo.x + blockSize.width
                    || event.getY() < blockInfo.y || event.getY() > blockInfo.y + blockSize.height) {
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even with no piece, so every gesture that reaches this view is consumed.
        if (verfityBlock != null) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downByTouch(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveByTouch(x - tempX, y - tempY);
                    break;
                case MotionEvent.ACTION_UP:
                    loose();
                    break;
                default:
                    break;
            }
            // Updated for every action, so the down event sets the baseline for the first move.
            tempX = x;
            tempY = y;
        }

        return true;
    }

    interface Callback {
        void onMoveEnd(float x, float y);

        void onTouchDown();
    }
}
