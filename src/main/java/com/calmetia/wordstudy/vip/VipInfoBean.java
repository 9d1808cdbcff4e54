/*
 * A Serializable holder of a member status code and a start and end time, with plain getters and
 * setters and a toString that prints all three. Values are stored exactly as they are set, with no
 * range or order checks between start and end.
 */
package com.calmetia.wordstudy.vip;

import java.io.Serializable;

/**
 * 会员信息（/member/query/getmemberinfo）：status 为 1（VipConstant.VipStatus.VIP）时是会员，
 * 默认 0 不是会员；startTime、endTime 为秒
 */
public class VipInfoBean implements Serializable {

    private int status;

    private long startTime;

    private long endTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "VipInfoBean{" +
                "status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
