/*
 * Serializable result holder filled by the caller and read by the result screen. It computes
 * nothing itself, so score and speed must be set to agree with the counts.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import java.io.Serializable;

/**
 * Result of a read-racing round handed to the result screen: right/failed words, score (right*100/count),
 * speed (seconds per right word, -1 when none was right) and the total time in ms.
 */
public class ActRackingEndParam implements Serializable {
    private int rightCount;
    private int failCount;
    /**
     * Integer percent: 8 right of 10 words gives 8 * 100 / 10 = 80.
     */
    private int score;
    /**
     * Seconds per right word, e.g. 8 right in 40 seconds gives 5.0; -1 marks a round with no right
     * word.
     */
    private double rackingSpeed;
    /**
     * In milliseconds, unlike rackingSpeed, which is in seconds.
     */
    private long rackingTotalTime;

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getRackingSpeed() {
        return rackingSpeed;
    }

    public void setRackingSpeed(double rackingSpeed) {
        this.rackingSpeed = rackingSpeed;
    }

    public long getRackingTotalTime() {
        return rackingTotalTime;
    }

    public void setRackingTotalTime(long rackingTotalTime) {
        this.rackingTotalTime = rackingTotalTime;
    }

    @Override
    public String toString() {
        return "ActRackingEndParam{" +
                "rightCount=" + rightCount +
                ", failCount=" + failCount +
                ", score=" + score +
                ", rackingSpeed=" + rackingSpeed +
                ", rackingTotalTime=" + rackingTotalTime +
                '}';
    }
}
