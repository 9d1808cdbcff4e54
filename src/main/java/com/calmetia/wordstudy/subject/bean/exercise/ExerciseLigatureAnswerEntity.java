/*
 * The answer entry for a matching question. It carries one Content and reports view type 302,
 * which keeps it apart from the dictation bean's 4.
 */
package com.calmetia.wordstudy.subject.bean.exercise;

import com.calmetia.wordstudy.exercise.questionbean.Content;

/**
 * 连线题的答案条目：带一份连好正确答案的题目
 */
public class ExerciseLigatureAnswerEntity extends BaseExerciseAnswerEntity {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public int getViewType() {
        return 302;
    }
}
