/*
 * Draws a single line across its own bounds in one colour. The colour defaults to a near-black,
 * and callers can change it by colour resource.
 */
package com.calmetia.wordstudy.subject.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quatevex.common.utils.LogUtil;

/**
 * 线View
 */
public class LineView extends View {

    private final static String TAG = "LineView";

    private static final int DEF_LINE_COLOR = Color.parseColor("#FF1C1C1C");

    private Context mContext;

    /**
     * Created once and reused on every draw; only its colour and stroke width change per draw.
     */
    private Paint mPaint;

    private int lineColor = DEF_LINE_COLOR;

    public LineView(@NonNull Context context) {
        this(context, null);
    }

    public LineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        mPaint.setColor(lineColor);
        // The stroke is as thick as the view is tall, and the line runs from the top-left to the
        // bottom-right corner; a 300 by 2 view draws from (0,0) to (300,2) with a 2-pixel stroke.
        mPaint.setStrokeWidth(height);

        LogUtil.infoWithSource(TAG,"subject_view","onDraw()"," width = " + width + " height = " + height);

        canvas.drawLine(0,0,width,height,mPaint);
    }

    public void setLineColor(@ColorRes int colorRes){
        // Takes a resource id, resolves it to a colour int through the context, and redraws; the
        // field always holds the resolved value, not the id.
        lineColor = ContextCompat.getColor(mContext,colorRes);
        invalidate();
    }
}
