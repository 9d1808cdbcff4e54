/*
 * Contract for a view that shows one ExerciseItem subtype, reports answers through an
 * OnDoExerciseListener, takes an int exercise mode and exposes its SubjectManager.
 */
package com.calmetia.wordstudy.exercise.inter;

import android.view.View;

import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.subject.SubjectManager;

public interface IExerciserView<T extends ExerciseItem> {

    /**
     * 设置实现答题点击事件
     */
    void onDoExerciseListener(OnDoExerciseListener onDoExerciseListener);

    /**
     * 绑定数据
     */
    void bindData(T item);

    SubjectManager getSubjectManager();

    /**
     * 设置为作业模式
     */
    void setExerciseMode(int exerciseMode);

    /**
     * Returns the Android View that a caller places in its layout.
     */
    View onView();
}
