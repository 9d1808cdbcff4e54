/*
 * Draws a percent ring with the progress number centered inside. setProgress stores the value and
 * triggers a redraw. onDraw takes the view size on first use unless setSize set it, draws a
 * background circle and a foreground arc from the top, then sizes and centers the digits in the
 * square inscribed in the ring. computeTextSize must run before the text is drawn, because it sets
 * the text width and height used for centering.
 */
package com.calmetia.wordstudy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CircleProgress extends View {

    private Context mContext = null;

    private int mWidth = 0;
    private int mHeight = 0;
    
    /**
     * Percent of the ring filled; it is not clamped, so the sweep is 360*progress/100 degrees for
     * whatever value is set.
     */
    private int mProgress = 0;
    private int mLineWidth = 10;
    private Rect mTextRect = null;
    private int mTextMargin = 0;    //文字与外圈的距离
    
    private int mTextWidth = 0;
    private int mTextHeight = 0;  
    
    private int mBackGroundColor = 0x88cccccc;
    private int mForeGroundColor = 0xcc00b6f8;
    

    public CircleProgress(Context context) {
        super(context);
        mContext = context;
    }

    public CircleProgress(Context context,AttributeSet attrs) {
        super(context, attrs);
        mContext = context;   
    }

    public CircleProgress(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        mContext = context;
    }
   
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

    }

    public void setSize(int w, int h) {
        mWidth = w;
        mHeight = h;
    }
    
    public void setProgress(int progress) {
        mProgress = progress;
          
        invalidate();
    }
      
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        
        // The size is read from the laid-out view only while mWidth is zero, so an earlier setSize
        // call takes precedence.
        if (0 == mWidth) {
            mWidth = getWidth();
            mHeight = getHeight();
            mTextMargin = mWidth/10;
        }

        // Half the side of the square inscribed in the ring: for a 200-wide view with 10-pixel
        // lines, (100-10)/√2 truncates to 63, giving a text box from 37 to 163.
        int radius = (int)(((mWidth/2-mLineWidth)/Math.sqrt(2)));
        
        //设置文字显示的位置
        mTextRect = new Rect((mWidth/2-radius),(mHeight/2-radius),(mWidth/2+radius),(mHeight/2+radius));
     
        Paint paint = new Paint();
        paint.setColor(mBackGroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mLineWidth);
        paint.setAntiAlias(true); //消除锯齿

        //绘制背景色
        canvas.drawCircle(mWidth/2,mHeight/2, mWidth/2-mLineWidth, paint);
        RectF rect = new RectF(mLineWidth, mLineWidth, mWidth-mLineWidth, mHeight-mLineWidth);
        paint.setColor(mForeGroundColor);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 90 degrees.
        canvas.drawArc(rect, -90, 360*mProgress/100, false, paint);
        
       
        //显示文字
        int textSize = computeTextSize(mProgress);
        
        Paint textPaint = new Paint();
        textPaint.setColor(mForeGroundColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true); //消除锯齿
        Log.d("home", "mProgress:" + mProgress);
        // Single-digit values are drawn with a leading zero, so 5 appears as "05".
        if (mProgress >= 10)
        	canvas.drawText(String.valueOf(mProgress), mTextRect.left + ((mTextRect.width() - mTextWidth)/2), mTextRect.top+mTextHeight+((mTextRect.height()-mTextHeight)/2), textPaint);
        else
        	canvas.drawText("0"+mProgress, mTextRect.left + ((mTextRect.width() - mTextWidth)/2), mTextRect.top+mTextHeight+((mTextRect.height()-mTextHeight)/2), textPaint);
       
    }
    
    //根据进度计算文字的大小
    private int computeTextSize(int value) {
        int textSize = 0;
        String text = String.valueOf(value);
        int textWidth = mTextRect.width();
        int textHeight = mTextRect.height();
        
        // Values below 10 are sized as "10" so the two-character text drawn for them fits.
        if (value < 10) {
            text = String.valueOf(10);
        }
        
        //让文字始终显示在区域的中心
        Paint paint = new Paint();
        // Tries sizes 0 to 99 and keeps the last one that fits before the first size whose width
        // or height no longer fits the text box, recording that size's measurements for centering.
        for (int i=0;i<100;i++) {
            paint.setTextSize(i);
            int bounds= (int)paint.measureText(text);
            Paint.FontMetrics fm = paint.getFontMetrics();
            fm.ascent = fm.descent;
            int height = (int)Math.ceil(fm.ascent);

            if (bounds < textWidth && height < textHeight) {
                textSize = i;
                mTextWidth = bounds;
                mTextHeight = height*3;
                continue;
            }

            break;
        }

        return textSize;
    }
    
    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel: 7 dp at density 1.5
     * is 10.5, plus 0.5 gives 11.
     */
    public int dip2px(float dipValue){  
        final float scale = getContext().getResources().getDisplayMetrics().density;  
        return (int) (dipValue * scale + 0.5f);  
    }
}
