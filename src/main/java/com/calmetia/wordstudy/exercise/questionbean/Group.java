/*
 * Serializable bean with two lists of Atomic items, options and contents, and a list of integer
 * answers; its setters keep the list references they are given and its getters return them, with
 * null allowed everywhere.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import com.calmetia.wordstudy.exercise.bean.Atomic;

import java.io.Serializable;
import java.util.List;

/**
 * <p>描述：分组题</p>
 */
public class Group implements Serializable {
    private List<Atomic> options;
    private List<Atomic> contents;
    private List<Integer> answers;

    public List<Atomic> getOptions() {
        return options;
    }

    public void setOptions(List<Atomic> options) {
        this.options = options;
    }

    public List<Atomic> getContents() {
        return contents;
    }

    public void setContents(List<Atomic> contents) {
        this.contents = contents;
    }

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }
}
