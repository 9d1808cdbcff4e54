/*
 * Draws one line segment from a LigatureLinePoint as the overlay line shown while a line is being
 * drawn. Setting a new point requests a redraw, and a null point draws nothing. The stroke comes
 * from the paint set up in the constructor.
 */
package com.calmetia.wordstudy.subject.widgets.ligature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quatevex.common.utils.DisplayUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.subject.bean.LigatureLinePoint;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;

/**
 * 划线时覆盖伪线view
 */
public class LigatureCoverLineView extends View {

    private static final String TAG = "LigatureCoverLineView";
    private int mLineColor = Color.parseColor("#FF5E68");
    private float mLineWidth = 10f;
    private Paint paint = new Paint();
    private LigatureLinePoint dragLinePoint;

    public LigatureCoverLineView(Context context) {
        this(context, null);
    }

    public LigatureCoverLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LigatureCoverLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Colour, a 2dp stroke and the fill style are fixed here; onDraw uses this paint exactly
        // as configured.
        paint.setColor(ContextCompat.getColor(context, R.color.color_27B6FF));
        paint.setStrokeWidth(DisplayUtils.dpToPx(2f));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    /**
     * Each new point redraws the line at once; passing null clears it on the next draw.
     */
    public void setDragLinePoint(LigatureLinePoint pointBean) {
        dragLinePoint = pointBean;
        invalidate();
    }

    public LigatureLinePoint getDragLinePoint() {
        return dragLinePoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before any point is set, or after null is passed, the view stays empty.
        if (dragLinePoint == null) {
            SubjectUtils.logDebug(TAG, "onDraw: dragLinePoint is null ");
            return;
        }
        canvas.drawLine(dragLinePoint.getStartX(), dragLinePoint.getStartY(), dragLinePoint.getStopX(), dragLinePoint.getStopY(), paint);
    }
}
