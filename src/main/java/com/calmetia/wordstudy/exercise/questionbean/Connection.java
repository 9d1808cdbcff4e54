/*
 * Serializable bean with two lists of Atomic items, left and right, plus a list of integer
 * answers; the getters and setters store and return the list references as given, with no copying
 * or checks.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import com.calmetia.wordstudy.exercise.bean.Atomic;

import java.io.Serializable;
import java.util.List;

/**
 * <p>描述：连线题</p>
 */
public class Connection implements Serializable {
    private List<Atomic> left;
    private List<Atomic> right;
    private List<Integer> answer;

    public List<Atomic> getLeft() {
        return left;
    }

    public void setLeft(List<Atomic> left) {
        this.left = left;
    }

    public List<Atomic> getRight() {
        return right;
    }

    public void setRight(List<Atomic> right) {
        this.right = right;
    }

    public List<Integer> getAnswer() {
        return answer;
    }

    public void setAnswer(List<Integer> answer) {
        this.answer = answer;
    }
}
