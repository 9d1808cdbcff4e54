/*
 * Holds the values reported after a PK round: an extra String, a result code, a score and a
 * duration. The result code uses the ScoreResult constants.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import android.support.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AddPkReportBean implements Serializable {
    /**
     * Kept as a plain String, unlike the structured Extra object in ActPKEndParam.
     */
    private String extra;
    /**
     * Defaults to 0, which is neither SUCCESS (1) nor FAIL (2), until setScoreResult is called.
     */
    private int scoreResult;
    private int score;
    private long duration;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getScoreResult() {
        return scoreResult;
    }

    public void setScoreResult(@ScoreResult int scoreResult) {
        this.scoreResult = scoreResult;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "AddPkReportBean{" +
                "extra='" + extra + '\'' +
                ", scoreResult=" + scoreResult +
                ", score=" + score +
                ", duration=" + duration +
                '}';
    }

    /**
     * SOURCE retention means the annotation exists only for lint and is gone after compilation.
     * The values are plain ints at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ScoreResult.SUCCESS, ScoreResult.FAIL})
    public @interface ScoreResult {
        int SUCCESS = 1;
        int FAIL = 2;
    }
}
