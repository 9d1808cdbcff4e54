/*
 * Holds a list of score entries, each pairing a practice type with a score, as a serializable
 * bean, and toString prints the whole list through each entry's toString.
 */
package com.calmetia.wordstudy.exercise.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The last practice score of each practice type of one lesson; cached as "EXERCISE_SCORE_&lt;lessonId&gt;".
 */
public class LastPractiseBean implements Serializable {
    /**
     * Null until setScores runs, so code that iterates the list has to check for null first.
     */
    private List<Scores> scores;

    public List<Scores> getScores() {
        return scores;
    }

    public void setScores(List<Scores> scores) {
        this.scores = scores;
    }

    @Override
    public String toString() {
        return "LastPractiseBean{" +
                "scores=" + scores +
                '}';
    }

    /**
     * One entry of the list; type and score both stay 0 until they are set.
     */
    public static class Scores implements Serializable {
        /**
         * practice type = learning mode id.
         */
        private int type;
        private int score;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        @Override
        public String toString() {
            return "Scores{" +
                    "type=" + type +
                    ", score=" + score +
                    '}';
        }
    }
}
