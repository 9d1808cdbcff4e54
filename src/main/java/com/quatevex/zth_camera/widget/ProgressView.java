/*
 * Draws a segmented recording progress bar that redraws itself continuously. timeList holds the
 * cumulative end time of each recorded segment, and onDraw turns the gap between successive
 * entries into bar widths using perWidth, the view width divided by the total duration. It
 * separates segments with a 2-pixel break, paints the last segment in the rollback colour while in
 * ROLLBACK, and in START grows a live segment from elapsed wall-clock time. When the live part
 * would pass the view's width it is clamped and onTimeover fires once. setMaxProgress must be
 * called before drawing, since until then the duration is 0.
 */
package com.quatevex.zth_camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;

import java.util.LinkedList;

/**
 * 录像进度条
 */
public class ProgressView extends View {

    /**
     * 进度条总时长(ms)，由 setMaxProgress 设置
     */
    private float maxProgressDuration;
    private DisplayMetrics displayMetrics;
    private int screenWidth;

    /**
     * Pixels per millisecond, recomputed in init, setMaxProgress and onLayout. A width of 1080
     * with 11500 ms gives about 0.0939.
     */
    private float perWidth;
    private float flashWidth = 10;
    private float minTimeWidth = 5;
    /**
     * Pixel gap drawn after each segment; it is also added to countWidth, so the bar's length
     * includes one break per segment.
     */
    private float breakWidth = 2;

    public void setMaxProgress(int maxProgressSeconds){
        // Converts seconds to ms and adds 1500, so 10 gives 11500. perWidth is recomputed right away.
        this.maxProgressDuration = maxProgressSeconds*1000+1500;
        perWidth = screenWidth / maxProgressDuration;
    }

    //进度条高度
    private int progressHeight;
    //已录制时间点集合
    private LinkedList<Integer> timeList = new LinkedList<>();
    private Paint progressPaint;
    private Paint breakPaint;
    private Paint rollbackPaint;
    /**
     * volatile so a state written on another thread is seen by the next onDraw.
     */
    private volatile State currentState = State.PAUSE;
    private boolean isVisible = true;
    public static final float MAX_RECORD_TIME = 10 * 30150;
    //上一次已经走过的进度
    private float countWidth = 0;
    /**
     * Width in pixels of the live START segment; it is reset to one perWidth whenever the state is
     * set to anything other than START.
     */
    private float perProgress = 0;
    /**
     * Timestamp of the previous frame; onDraw measures elapsed time from it and then moves it to
     * the current time.
     */
    private long initTime;
    private long drawFlashTime = 0;
    private long lastStartTime = 0;
    private long lastEndTime = 0;
    private RecordTimeListener timeListener;
    private boolean isTimeover = false;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        perWidth = screenWidth / maxProgressDuration;
        progressPaint = new Paint();
        breakPaint = new Paint();
        rollbackPaint = new Paint();
        //设置背景色
        setBackgroundColor(Color.parseColor("#33ffffff"));
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#00baff"));
        //间隔线

        breakPaint.setStyle(Paint.Style.FILL);
        breakPaint.setColor(Color.parseColor("#33ffffff"));

        //回退进度条
        rollbackPaint.setStyle(Paint.Style.FILL);
        rollbackPaint.setColor(Color.parseColor("#A1E0FF"));

    }


    public void setCurrentState(State currentState) {
        this.currentState = currentState;
        // Outside START the live segment is not drawn, so only timeList entries stay visible.
        if (currentState!=State.START){
            perProgress = perWidth;
        }
        if (currentState == State.DELETE) {
            if (timeList != null && !timeList.isEmpty()) {
                // DELETE drops the newest segment and clears the time-over flag, so onTimeover can
                // fire again.
                timeList.removeLast();
                isTimeover = false;
            }
            if (CollectionUtils.isEmpty(timeList)) {
                // With no segments left, the frame clock restarts on the next onDraw.
                initTime = 0;
            }
        }
    }

    public void setTimeListener(RecordTimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public boolean isTimeover() {
        return isTimeover;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Switches from the screen width to the laid-out width once the view is placed.
        if (changed) {
            screenWidth = getWidth();
            perWidth = screenWidth / maxProgressDuration;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            progressHeight = getMeasuredHeight();
            long nowTime = System.currentTimeMillis();
            if (initTime == 0) {
                initTime = nowTime;
            }
            //已经录制的时长
            countWidth = 0;
            if (!timeList.isEmpty()) {
                int size = timeList.size();
                for (int i = 0; i < size; i++) {
                    float startX = countWidth;
                    // Entries are cumulative times. With perWidth 0.1 and timeList [2000, 5000],
                    // the segments are 200 and 300 px wide and start at 0 and 202, because of the
                    // 2 px break between them.
                    lastStartTime = i == 0 ? 0 : timeList.get(i - 1);
                    lastEndTime = timeList.get(i);

                    countWidth += (lastEndTime - lastStartTime) * perWidth;
                    // Every segment but the last is always drawn, and the last is drawn too when
                    // it is the only one; otherwise, in ROLLBACK, it is left for the rollback
                    // paint below.
                    if (i < size - 1 || size == 1) {
                        canvas.drawRect(startX, 0, countWidth, progressHeight, progressPaint);
                        canvas.drawRect(countWidth, 0, countWidth + breakWidth, progressHeight, breakPaint);
                    } else {
                        if (currentState != State.ROLLBACK) {
                            canvas.drawRect(startX, 0, countWidth, progressHeight, progressPaint);
                            canvas.drawRect(countWidth, 0, countWidth + breakWidth, progressHeight, breakPaint);
                        }

                    }
                    countWidth += breakWidth;
                }
            }
            //回退部分进度条
            if (currentState == State.ROLLBACK) {
                // lastStartTime and lastEndTime still hold the final segment from the loop, so
                // this covers that segment plus its break. In the example above it runs from 504 -
                // 300 - 2 = 202 to 504.
                float startX = countWidth - (lastEndTime - lastStartTime) * perWidth - breakWidth;
                float endX = countWidth;
                canvas.drawRect(startX, 0, endX, progressHeight, rollbackPaint);
                canvas.drawRect(startX, 0, endX, progressHeight, rollbackPaint);
            }

            //当前实时录制部分
            if (currentState == State.START) {
                // Adds perWidth per millisecond since the previous frame; because initTime moves
                // forward every frame, perProgress tracks the total time spent in START. Frames 16
                // ms apart at perWidth 0.1 add 1.6 px each.
                perProgress += perWidth * (nowTime - initTime);
                if ((countWidth + perProgress)<=getMeasuredWidth()){
                    canvas.drawRect(countWidth, 0, countWidth + perProgress, getMeasuredHeight(), progressPaint);
                }else {
                    canvas.drawRect(countWidth, 0, getMeasuredWidth(), getMeasuredHeight(), progressPaint);
                    // isTimeover makes the callback fire only once per overrun, until a DELETE
                    // clears it.
                    if (null!=timeListener&&!isTimeover){
                        timeListener.onTimeover();
                        isTimeover=true;
                    }
                }
            }

            //开启实时绘制Invalidate()方法必须在UI线程执行
            //闪烁进度条
            if (currentState != State.START) {
                if (drawFlashTime == 0 || (nowTime - drawFlashTime) >= 800) {
                    isVisible = !isVisible;
                    drawFlashTime = System.currentTimeMillis();
                }
            }
            // Setting this at the end means the next frame measures only the time since this draw.
            initTime = System.currentTimeMillis();
            // Requesting a new frame from inside onDraw keeps the view redrawing continuously, in
            // every state.
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onDraw subtracts each entry from the next one, so entries must be in ascending order for
     * segment widths to be positive.
     */
    public void putTimeList(int time){
        timeList.add(time);
    }

    /**
     * Returns 0 when no segment has been recorded yet.
     */
    public int getLastTime(){
        if (null!=timeList&&!timeList.isEmpty()){
            return timeList.getLast();
        }
        return 0;
    }

    public boolean isTimeListEmpty(){
        return timeList.isEmpty();
    }


    public enum State {
        START(1), PAUSE(2), ROLLBACK(3), DELETE(4);

        private int mIntValue;

        State(int intVal) {
            mIntValue = intVal;
        }

        int getIntValue() {
            return mIntValue;
        }

        /**
         * Any unknown integer maps to PAUSE.
         */
        static State mapIntToValue(final int intVal) {
            for (State value : State.values()) {
                if (intVal == value.getIntValue()) {
                    return value;
                }
            }
            return PAUSE;
        }
    }


    public interface RecordTimeListener{
        void onTimeover();
    }
}
