package com.calmetia.wordstudy.exercise.bean;

import java.io.Serializable;

/**
 * The best score of one level (levelId = learning mode id in challenge mode, lesson id in word rush).
 */
public class Level implements Serializable {
    private long levelId;
    private int score;

    public long getLevelId() {
        return levelId;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "Level{" +
                "levelId=" + levelId +
                ", score=" + score +
                '}';
    }
}
