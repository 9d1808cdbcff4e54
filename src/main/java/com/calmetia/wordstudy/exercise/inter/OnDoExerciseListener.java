/*
 * Callback that receives the answer Content when an exercise is answered.
 */
package com.calmetia.wordstudy.exercise.inter;

import com.calmetia.wordstudy.exercise.questionbean.Content;

public interface OnDoExerciseListener {
    void onAnswer(Content answerContent);
}
