/*
 * Holds the result of a word-rush run: the index of the last level reached and a list of per-level
 * scores. Each LevelBean pairs a numeric level id with its score.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ActRushResultBean extends BaseBean {
    /**
     * Starts at 0 unless the caller sets it. Nothing here checks it against the size of levels.
     */
    private int lastRushIndex = 0;
    /**
     * May be null until setLevels is called; the getter returns the stored reference as is.
     */
    private List<LevelBean> levels;

    public void setLastRushIndex(int lastRushIndex) {
        this.lastRushIndex = lastRushIndex;
    }

    public int getLastRushIndex() {
        return lastRushIndex;
    }

    public void setLevels(List<LevelBean> levels) {
        this.levels = levels;
    }

    public List<LevelBean> getLevels() {
        return levels;
    }

    @Override
    public String toString() {
        return "ActRushResultBean{" +
                "lastRushIndex=" + lastRushIndex +
                ", levels=" + levels +
                '}';
    }

    /**
     * Is Serializable on its own, so a level can be passed around separately from the outer bean.
     */
    public static class LevelBean implements Serializable {
        /**
         * A long here, unlike the String levelId in ActMainResultBean.MainScore.
         */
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
            return "LevelBean{" +
                    "levelId=" + levelId +
                    ", score=" + score +
                    '}';
        }
    }
}
