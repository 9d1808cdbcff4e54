/*
 * Draws a three-stop slider and turns touches into a stop index. onDraw spaces the stops evenly
 * along a line using nodeX. While a finger is down, touchX drives a thumb that moves freely but is
 * kept between the line's ends. On release, nearestNode snaps the finger position to the closest
 * stop, setProgress stores it limited to 0..2, and the listener receives that index. A cancelled
 * gesture drops the drag and keeps the old progress, and setProgress called from code never
 * notifies the listener.
 */
package com.calmetia.wordstudy.read.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 阅读设置里的字号滑杆: 一条横线上三个档位(小、中、大), 拖动或点击落到最近的档位,
 * 抬手时把档位序号(0、1、2)交给 {@link ResponseOnTouch}.
 */
public class FontSetSeekbar extends View {

    /**
     * The number of labels sets the number of stops; nodeX, nearestNode, onDraw and setProgress
     * all derive their ranges from this length.
     */
    private static final String[] LABELS = {"小", "中", "大"};
    private static final int COLOR_LINE = 0xFFDDDDDD;
    private static final int COLOR_NODE = 0xFFBBBBBB;
    private static final int COLOR_SELECT = 0xFF00B4FF;
    private static final int COLOR_TEXT = 0xFF666666;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cached once so every dp size below (line width, text size, radii, height, margins) converts
     * with a plain multiply.
     */
    private final float density;

    /**
     * Always 0..LABELS.length-1, because it is only written through setProgress, which clamps.
     */
    private int progress;
    /**
     * 拖动中手指的横坐标, 不拖动时为 -1
     */
    private float touchX = -1;
    private ResponseOnTouch responseOnTouch;

    public FontSetSeekbar(Context context) {
        this(context, null);
    }

    public FontSetSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSetSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With density 3, the 3dp line draws 9px wide and the 14dp text 42px tall.
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(3 * density);
        textPaint.setColor(COLOR_TEXT);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    /**
     * 选中档位(0~2), 超出的按边界算; 不回调监听.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(LABELS.length - 1, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired height is 60dp, which the parent's spec may shrink or override; the width
        // simply takes what the spec offers.
        int height = (int) (60 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Stops sit between 20dp insets inside the padding. For example, with width 1080, density 3
     * and no padding, left=60 and right=1020, so index 1 gives 60+960*1/2=540.
     */
    private float nodeX(int index) {
        float left = getPaddingLeft() + 20 * density;
        float right = getWidth() - getPaddingRight() - 20 * density;
        return left + (right - left) * index / (LABELS.length - 1);
    }

    /**
     * Because the comparison is a strict less-than, a point exactly halfway between two stops goes
     * to the lower index. Any x left of the line resolves to 0, and any x right of it resolves to
     * the last stop.
     */
    private int nearestNode(float x) {
        int nearest = 0;
        for (int i = 1; i < LABELS.length; i++) {
            if (Math.abs(nodeX(i) - x) < Math.abs(nodeX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line sits at 65% of the height, which leaves the upper part free for the labels
        // drawn 14dp above it.
        float lineY = getHeight() * 0.65f;
        canvas.drawLine(nodeX(0), lineY, nodeX(LABELS.length - 1), lineY, linePaint);
        for (int i = 0; i < LABELS.length; i++) {
            nodePaint.setColor(i == progress ? COLOR_SELECT : COLOR_NODE);
            canvas.drawCircle(nodeX(i), lineY, 5 * density, nodePaint);
            textPaint.setColor(i == progress ? COLOR_SELECT : COLOR_TEXT);
            canvas.drawText(LABELS[i], nodeX(i), lineY - 14 * density, textPaint);
        }
        // During a drag the thumb follows the finger but is held to the line; otherwise it rests
        // on the selected stop. For example, a touchX of 5 with stop 0 at 60 draws the thumb at
        // 60.
        float thumbX = touchX >= 0 ? Math.max(nodeX(0), Math.min(nodeX(LABELS.length - 1), touchX)) : nodeX(progress);
        nodePaint.setColor(COLOR_SELECT);
        canvas.drawCircle(thumbX, lineY, 10 * density, nodePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps a scrolling parent from taking over the horizontal drag once it
                // starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // touchX is cleared before setProgress so that setProgress's invalidate redraws
                // the thumb on the snapped stop instead of at the finger.
                touchX = -1;
                setProgress(nearestNode(event.getX()));
                if (responseOnTouch != null) {
                    // The listener sees the clamped value stored by setProgress, not the raw
                    // nearest index.
                    responseOnTouch.onTouchResponse(progress);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Progress is left unchanged; the redraw just moves the thumb back to the current
                // stop.
                touchX = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
