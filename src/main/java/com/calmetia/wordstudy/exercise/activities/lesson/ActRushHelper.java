/*
 * Process-wide holder for the current challenge lesson id and its list of levels. Callers fill it
 * through the setters, query it with containsLevel and isCurrentLesson, and clear it with release.
 */
package com.calmetia.wordstudy.exercise.activities.lesson;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.activities.bean.ActRushResultBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

import java.util.List;

/**
 * 闯关关卡信息缓存（单例）
 */
public class ActRushHelper {

    private static final String TAG = "ActRushHelper";

    private long                      lessonId = 0L;
    private List<ActRushResultBean.LevelBean> levels;

    private ActRushHelper() {
    }

    public static ActRushHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Class initialization creates the single instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final ActRushHelper INSTANCE = new ActRushHelper();
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public List<ActRushResultBean.LevelBean> getLevels() {
        return levels;
    }

    public void setLevels(List<ActRushResultBean.LevelBean> levels) {
        this.levels = levels;
    }

    /**
     * Matches by comparing each level's id with the lesson's id; null entries are skipped, and a
     * null lesson or list gives false.
     */
    public boolean containsLevel(LessonInfoBean lessonInfoBean) {
        if (lessonInfoBean == null) return false;
        if (levels == null) return false;
        for (int i = 0; i < levels.size(); i++) {
            ActRushResultBean.LevelBean level = levels.get(i);
            if (level == null) continue;
            if (level.getLevelId() == lessonInfoBean.getId()) return true;
        }
        return false;
    }

    public boolean isCurrentLesson(LessonInfoBean lessonInfoBean) {
        if (lessonInfoBean == null) return false;
        return lessonId == lessonInfoBean.getId();
    }

    /**
     * The list is cleared in place before the reference is dropped, so the list passed to
     * setLevels is emptied for its holder too.
     */
    public void release() {
        LogUtil.info(TAG, "release()");
        lessonId = 0L;
        if (levels != null) {
            levels.clear();
        }
        levels = null;
    }
}
