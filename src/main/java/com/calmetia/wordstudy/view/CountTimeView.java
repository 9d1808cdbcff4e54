/*
 * Runs a countdown on the main thread by reposting one Runnable every interval, and leaves the
 * displayed text to a listener. initCountTimer sets the total, interval and remaining time. start
 * shows the current value at once and schedules the first tick. Each tick subtracts one interval
 * and reports the rounded-up seconds; the tick that reaches zero reports 0, clears running and
 * calls onFinish. stop only cancels the pending tick, so a later start resumes from the remaining
 * time.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 倒计时控件：内含一个文字控件（getTimeView），由监听器决定显示的文字。
 * initCountTimer 设定总时长和间隔（毫秒）；start 从剩余时间继续计时，stop 暂停，
 * reset 停止并恢复到总时长。每个间隔回调 onTickTime（剩余秒数），到 0 时回调 onFinish。
 */
public class CountTimeView extends FrameLayout {

    private final TextView timeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountTimeListener listener;

    private long totalMillis;
    private long intervalMillis = 1000;
    private long remainMillis;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // With 2500 ms total and a 1000 ms interval the listener sees 3 at start, then 2 (1500
            // ms), 1 (500 ms), and finally 0 plus onFinish when the value goes negative and is
            // clamped.
            remainMillis -= intervalMillis;
            if (remainMillis <= 0) {
                remainMillis = 0;
                running = false;
                notifyTick();
                if (listener != null) {
                    listener.onFinish(timeView);
                }
                return;
            }
            notifyTick();
            handler.postDelayed(this, intervalMillis);
        }
    };

    public CountTimeView(Context context) {
        this(context, null);
    }

    public CountTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void initCountTimer(long millisInFuture, long countDownInterval) {
        // Stops first so a running countdown does not keep ticking against the new values; a
        // non-positive interval falls back to one second.
        stop();
        totalMillis = millisInFuture;
        intervalMillis = countDownInterval > 0 ? countDownInterval : 1000;
        remainMillis = millisInFuture;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public void setOnCountTimeListener(OnCountTimeListener listener) {
        this.listener = listener;
    }

    public void unSetCountTimeListener() {
        this.listener = null;
    }

    public void start() {
        if (running) {
            return;
        }
        // A finished countdown restarts from the full total instead of finishing again at once.
        if (remainMillis <= 0) {
            remainMillis = totalMillis;
        }
        running = true;
        notifyTick();
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void reset() {
        stop();
        remainMillis = totalMillis;
        notifyTick();
    }

    private void notifyTick() {
        if (listener != null) {
            // Adding 999 rounds up, so 1000 ms reports 1 and 1001 ms reports 2.
            listener.onTickTime(timeView, (remainMillis + 999) / 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so no callback runs after the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    public interface OnCountTimeListener {
        /**
         * @param second 剩余秒数（向上取整）
         */
        void onTickTime(TextView textView, long second);

        void onFinish(TextView textView);
    }
}
