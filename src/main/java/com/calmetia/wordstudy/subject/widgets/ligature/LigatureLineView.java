/*
 * Draws a list of line segments, one for each LigatureLinePoint, all in a single colour and width.
 * drawLineList replaces the list and requests a redraw. onDraw then applies the current colour and
 * width to the paint and draws every non-null entry, skipping null ones.
 */
package com.calmetia.wordstudy.subject.widgets.ligature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.calmetia.wordstudy.subject.bean.LigatureLinePoint;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;

import java.util.ArrayList;
import java.util.List;

public class LigatureLineView extends View {

    private static final String TAG = "LigatureLineView";

    /**
     * Colour and width are read by onDraw on every pass, so setter changes appear on the next
     * redraw; the setters do not request a redraw themselves.
     */
    private int mLineColor = Color.parseColor("#FF5E68");
    private float mLineWidth = 4f;
    private Paint mLinePaint = new Paint();
    private List<LigatureLinePoint> mLinePointList;

    public LigatureLineView(Context context) {
        this(context, null);
    }

    public LigatureLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LigatureLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLinePaint.setAntiAlias(true);
        // Starts empty, so nothing is drawn until drawLineList supplies points.
        mLinePointList = new ArrayList<>(4);
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mLinePointList == null || mLinePointList.isEmpty()){
            SubjectUtils.logDebug(TAG, "onDraw: mLinePointList == null || mLinePointList.isEmpty()");
            return;
        }

        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(mLineWidth);
        LigatureLinePoint pointBean;
        int size = mLinePointList.size();
        for (int i = 0; i < size; i++) {
            pointBean = mLinePointList.get(i);
            if (pointBean != null) {
                canvas.save();
                canvas.drawLine(pointBean.getStartX(), pointBean.getStartY(), pointBean.getStopX(), pointBean.getStopY(), mLinePaint);
                canvas.restore();
            }
        }
    }

    public void drawLineList(List<LigatureLinePoint> pointList) {

        // A null list is ignored and the previous lines stay; an empty list clears them, because
        // onDraw draws nothing for it.
        if (pointList == null) {
            SubjectUtils.logWarn(TAG, "drawLine: pointBean == null");
            return;
        }
        // The caller's list is kept by reference, so later changes to it show on the next redraw.
        this.mLinePointList = pointList;
        invalidate();
    }
}
