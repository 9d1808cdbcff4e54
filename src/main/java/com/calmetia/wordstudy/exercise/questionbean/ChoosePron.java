/*
 * Serializable holder for a list of Pron values, with no accessors.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import com.calmetia.wordstudy.exercise.bean.Pron;

import java.io.Serializable;
import java.util.List;

public class ChoosePron implements Serializable {
    private List<Pron> pronList;
}
