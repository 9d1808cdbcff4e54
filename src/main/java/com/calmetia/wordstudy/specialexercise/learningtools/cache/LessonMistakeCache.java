/*
 * In-memory store of lesson mistake records, shared through a lazily created singleton. Callers
 * add records, look them up by content ID, and remove them by mistake ID or lesson ID. Lookups and
 * removals scan in insertion order, skip null entries and act on the first match only.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.cache;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.LessonMistakes;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题缓存
 */
public class LessonMistakeCache {

    /**
     * volatile works with the double-checked lock in getInstance so that no thread sees a partly
     * constructed instance.
     */
    private volatile static LessonMistakeCache instance;

    private List<LessonMistakes.Mistakes> mistakeList = new ArrayList<>();

    private LessonMistakeCache() {

    }

    public static LessonMistakeCache getInstance() {
        if (instance == null) {
            synchronized (LessonMistakeCache.class) {
                // Rechecked inside the lock because another thread may have created the instance
                // while this one waited.
                if (instance == null) {
                    instance = new LessonMistakeCache();
                }
            }
        }
        return instance;
    }

    /**
     * 清除缓存
     */
    public void clearMistakes() {
        mistakeList.clear();
    }

    /**
     * 添加错题记录到缓存中，忽略 null
     */
    public void addMistake(LessonMistakes.Mistakes mistake) {
        if(mistake == null) {
            return;
        }
        mistakeList.add(mistake);
    }

    /**
     * 从缓存中移除单个错题
     */
    public void removeMistakeById(long mistakeId) {
        for(LessonMistakes.Mistakes mistake: mistakeList) {
            if(mistake != null && mistake.getMistakeId() == mistakeId) {
                // Returning straight after the removal stops the for-each loop from advancing over
                // a modified list, which would throw ConcurrentModificationException.
                mistakeList.remove(mistake);
                return;
            }
        }
    }

    /**
     * 从缓存中移除该课程的第一条错题
     */
    public void removeMistakeByLessonId(long lessonId) {
        for(LessonMistakes.Mistakes mistake: mistakeList) {
            if(mistake != null && mistake.getLessonId() == lessonId) {
                mistakeList.remove(mistake);
                return;
            }
        }
    }


    /**
     * 判断当前内容是否添加过错题
     * @param contentId 当前内容的ID
     * @return true 添加过  false 没有添加过
     */
    public boolean hasMistakeForContent(long contentId) {
        if(CollectionUtils.isEmpty(mistakeList)) {
            return false;
        }
        for (LessonMistakes.Mistakes mistake: mistakeList) {
            if(mistake != null && mistake.getContentId() == contentId) {
                return true;
            }

        }
        return false;
    }

    /**
     * 获取当前题的错题ID，没有则返回 -1
     */
    public long getMistakeIdForContent(long contentId) {
        // Returns -1 both for an empty cache and when no record matches. For example, with records
        // for content 5 and 9, asking for 7 gives -1.
        if(CollectionUtils.isEmpty(mistakeList)) {
            return -1;
        }
        for (LessonMistakes.Mistakes mistake: mistakeList) {
            if(mistake != null && mistake.getContentId() == contentId) {
                return mistake.getMistakeId();
            }

        }
        return -1;
    }
}
