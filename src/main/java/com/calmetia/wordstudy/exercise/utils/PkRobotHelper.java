package com.calmetia.wordstudy.exercise.utils;

import android.os.Message;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.LogUtil;

import java.util.Random;

/**
 * PK机器人帮助类
 */
public class PkRobotHelper implements IHandlerMessage
{
    private static final String TAG = "PkRobotHelper";
    /**
     * Message code for the robot's scheduled finish.
     */
    private final int MSG_PK_COMPLETE = 10001;

    private long pkStartTime = 0;
    private long pkFinishDuration = 0;

    private float winChance;
    private WeakHandler<PkRobotHelper> handler;

    private PKResultListener resultListener;

    /**
     * winChance is a fraction. For example, 0.7 makes the robot win for 70 of the 100 possible
     * draws in handlerCallback.
     */
    public PkRobotHelper(float winChance, PKResultListener listener)
    {
        this.winChance = winChance;
        this.handler = new WeakHandler<>(this);
        pkStartTime = 0;
        resultListener = listener;
    }

    private long duration;
    private long segmentStartTime;
    private boolean quickMode;

    /**
     * pkStartTime is set only on the first call, so finish measures from the very first start.
     * Each call schedules a finish after 30000 ms in quick mode, or otherwise 16000 to 24999 ms.
     */
    public void startPk()
    {
        if (pkStartTime <= 0)
        {
            LogUtil.info(TAG, "startPk() mStartDuration = " +pkStartTime);
            pkStartTime = System.currentTimeMillis();
        }
        // quickMode is read only here, so enabling or disabling it applies from the next startPk.
        if(quickMode){
            duration = 30000;
        }else {
            //16秒到25秒左右
            duration = 16000L + (long) (Math.random() * 9000);
        }
        segmentStartTime = System.currentTimeMillis();
        LogUtil.debug(TAG, "startPk() duration=" + duration);
        //延迟发送
        handler.sendEmptyMessageDelayed(MSG_PK_COMPLETE, duration);
    }

    /**
     * With under 3000 ms left, the robot's timing is kept. Otherwise the finish is moved to 1000
     * to 2999 ms from now. Since duration is overwritten while segmentStartTime stays, any later
     * call in the same segment sees leaveTime below 3000 and returns.
     */
    public void onUserComplete()
    {
        long currentTime = System.currentTimeMillis();
        long leaveTime = duration - (currentTime - segmentStartTime);
        if (leaveTime < 3000)
        {
            LogUtil.debug(TAG, "onUserComplete() leaveTime =" + (leaveTime < 3000));
            return;
        }

        duration = (long) (Math.random() * 2 * 1000) + 1000;
        LogUtil.debug(TAG, "onUserComplete() duration=" + duration);
        handler.removeMessages(MSG_PK_COMPLETE);
        handler.sendEmptyMessageDelayed(MSG_PK_COMPLETE, duration);
    }

    /**
     * 关闭快速模式
     */
    public void disableQuickMode(){
        quickMode = false;
    }
    public void enableQuickMode(){
        quickMode = true;
    }

    /**
     * 根据胜利的概率，判断 是否胜利
     *
     * @param msg
     */
    @Override
    public void handlerCallback(Message msg)
    {
        Random random = new Random();
        // value is 0 to 99. winChance 0 or less never wins; 1 or more always wins.
        int value = random.nextInt(100);
        boolean isWin = false;
        if (value < winChance * 100)
        {
            isWin = true;
        }
        LogUtil.debug(TAG, "handlerCallback() value=" + value + ",winChance=" + winChance * 100);
        if (resultListener != null)
        {
            resultListener.onComplete(isWin);
        }
    }

    /**
     * Must be the last call, because handler is null afterwards and startPk or onUserComplete
     * would dereference it.
     */
    public void release()
    {
        LogUtil.debug(TAG, "release() ");
        resultListener =null;
        pkFinishDuration = 0;
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    public void finish()
    {
        // Measured from the first startPk call, not from the latest segment.
        pkFinishDuration = System.currentTimeMillis() - pkStartTime;
        LogUtil.info(TAG, "finish() mFinishDuration = " +pkFinishDuration);
    }

    public long getPkFinishDuration()
    {
        return pkFinishDuration;
    }

    public interface PKResultListener
    {
        /**
         * @param iSwin
         */
        void onComplete(boolean iSwin);
    }
}
