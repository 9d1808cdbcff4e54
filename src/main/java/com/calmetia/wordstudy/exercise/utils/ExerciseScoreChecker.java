/*
 * Compares a new score with the scores cached for the session's current lesson, looked up by a key
 * built from the lesson id, and reports whether the cached score has not yet been reached.
 */
package com.calmetia.wordstudy.exercise.utils;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.bean.CompeRankBean;
import com.calmetia.wordstudy.exercise.bean.LastPractiseBean;
import com.calmetia.wordstudy.exercise.bean.Level;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class ExerciseScoreChecker{

    /**
     * Returns true when nothing is cached. Otherwise it returns false as soon as any cached entry
     * of the same type has a score at least equal to score: with type 2 cached at 80, scores 80
     * and 75 give false and 81 gives true.
     */
    public static boolean hasNotReachedScore(int type, int score) {

        String key = "EXERCISE_SCORE_" + UserSession.getInstance().getLessonId();
        LastPractiseBean cacheBean = (LastPractiseBean) AppParamsManager.getInstance().getCacheManager().getObject(key, null);
        if (cacheBean == null || CollectionUtils.isEmpty(cacheBean.getScores())) {
            return true;
        }

        for (LastPractiseBean.Scores s : cacheBean.getScores()) {
            if (s == null) {
                continue;
            }
            if(type == s.getType() && score <= s.getScore()){
                return false;
            }
        }

        return true;
    }

    /**
     * Same rule, applied to the level entries under the COMPE_SCORE_ key and matched by level id.
     */
    public static boolean hasNotReachedLevelScore(int level, int score) {

        String key = "COMPE_SCORE_" + UserSession.getInstance().getLessonId();
        CompeRankBean cacheBean = (CompeRankBean) AppParamsManager.getInstance().getCacheManager().getObject(key, null);
        if (cacheBean == null || CollectionUtils.isEmpty(cacheBean.getLevels())) {
            return true;
        }

        for (Level s : cacheBean.getLevels()) {
            if (s == null) {
                continue;
            }
            if(level == s.getLevelId() && score <= s.getScore()){
                return false;
            }
        }

        return true;
    }
}
