/*
 * Helpers for answer lists: a filter that keeps the items not answered correctly, and source-only
 * constants naming whole-list versus error-list data.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ExerciseAnswerUtils {

    /**
     * Returns a new list in input order, without null entries or items whose isRightAnswer is
     * true. A null or empty input gives an empty list.
     */
    public static List<ExerciseItem> getWrongItems(List<ExerciseItem> exerciseItems) {
        List<ExerciseItem> result = new ArrayList<>();

        if (CollectionUtils.isEmpty(exerciseItems)) {
            return result;
        }

        for (int i = 0; i < exerciseItems.size(); i++) {
            ExerciseItem item = exerciseItems.get(i);
            if (item == null || item.isRightAnswer()) {
                continue;
            }
            result.add(item);
        }

        return result;
    }

    /**
     * Kept only in source; allDataList is 1 and errorDataList is 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataListType {
        /**
         * 全部数据。
         */
        int allDataList = 0x01;
        /**
         * 错误数据。
         */
        int errorDataList = 0x02;
    }
}
