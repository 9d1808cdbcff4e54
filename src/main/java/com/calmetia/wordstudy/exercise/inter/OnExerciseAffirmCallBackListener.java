/*
 * Confirmation callbacks: an int-coded operation, continuing, or submitting directly.
 */
package com.calmetia.wordstudy.exercise.inter;

public interface OnExerciseAffirmCallBackListener {

    void onClickExercise(int operation);

    void onKeepExercise();

    /**
     * 直接提交
     */
    void onRightSubmit();
}
