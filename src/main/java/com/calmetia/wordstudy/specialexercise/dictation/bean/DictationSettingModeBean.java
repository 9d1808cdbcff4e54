/*
 * Holds the dictation settings: a mode (auto or manual), a repeat count ("times") and a gap in
 * seconds ("spaceTime"). Each is a raw int meant to take the values listed in DirectionalConstant,
 * but nothing here checks them. copy builds a new instance holding the same three ints, so
 * changing the copy leaves the original untouched.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import java.io.Serializable;

public class DictationSettingModeBean implements Serializable {

    /**
     * 模式
     *
     * @see com.calmetia.wordstudy.specialexercise.dictation.constant.DirectionalConstant.Dictation_Setting_Mode
     */
    int modeType;
    /**
     * 次数
     *
     * @see com.calmetia.wordstudy.specialexercise.dictation.constant.DirectionalConstant.DictationSettingTimesType
     */
    int times;
    /**
     * 间隔时间
     *
     * @see com.calmetia.wordstudy.specialexercise.dictation.constant.DirectionalConstant.DictationSettingSpaceTimeType
     * 单位秒
     */
    int spaceTime;

    /**
     * Sets only the mode. times and spaceTime stay 0, which is outside the listed constants (2 to
     * 4 and 3 to 5).
     */
    public DictationSettingModeBean(int modeType) {
        this.modeType = modeType;
    }

    public DictationSettingModeBean(int modeType, int times, int spaceTime) {
        this.modeType = modeType;
        this.times = times;
        this.spaceTime = spaceTime;
    }

    /**
     * Leaves all three fields at 0, and 0 equals AUTO_MODE for the mode.
     */
    public DictationSettingModeBean() {
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getSpaceTime() {
        return spaceTime;
    }

    public void setSpaceTime(int spaceTime) {
        this.spaceTime = spaceTime;
    }

    @Override
    public String toString() {
        return "DictationSettingModeBean{" +
                "modeType=" + modeType +
                ", times=" + times +
                ", spaceTime=" + spaceTime +
                '}';
    }

    /**
     * Passes the getter values into the three-argument constructor. All fields are ints, so the
     * copy shares no state with this bean.
     */
    public DictationSettingModeBean copy() {
        return new DictationSettingModeBean(getModeType(), getTimes(), getSpaceTime());
    }
}
