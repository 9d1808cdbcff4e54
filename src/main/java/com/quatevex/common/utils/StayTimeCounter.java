/*
 * Adds up the milliseconds spent between onResume and onPause calls; a resumeTime of 0 marks that
 * no segment is running.
 */
package com.quatevex.common.utils;

/**
 * 停留时间计算工具
 */

public class StayTimeCounter{

    private long resumeTime = 0;
    private long stayTime = 0;

    public void onResume() {
        resumeTime = System.currentTimeMillis();
        LogUtil.debug("StayTimeCount", "onResume() onResumeTime=" + resumeTime);
    }

    public void onPause() {
        // A pause with no running segment adds nothing, so repeated pauses do no harm.
        if(resumeTime == 0){
            return;
        }
        stayTime += System.currentTimeMillis() - resumeTime;
        // 暂停后不再计时，避免重复累加
        resumeTime = 0;
        LogUtil.debug("StayTimeCount", "onPause() stayTime=" + stayTime);

    }

    public long getStayTime() {
        if(resumeTime == 0){
            return stayTime;
        }
        //若中间没有暂停，则加上当前时间并重置
        stayTime += System.currentTimeMillis() - resumeTime;
        LogUtil.debug("StayTimeCount", "getStayTime() stayTime=" + stayTime);
        // Restarting the segment at the current time keeps the next call or pause from counting
        // the same span twice.
        resumeTime = System.currentTimeMillis();
        return stayTime;
    }

    /**
     * Clears only the total; a running segment keeps its start time and is still added later.
     */
    public void resetStayTime() {
        stayTime = 0;
    }

    /**
     * 从0开始重新计时
     */
    public void startCount() {
        resetStayTime();
        onResume();
    }

    public void onResume2() {
        onResume();
    }

    public void onPause2() {
        onPause();
    }

    public long getStayTime3() {
        return getStayTime();
    }

}
