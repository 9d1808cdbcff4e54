package com.calmetia.wordstudy.exercise.bean;

import java.io.Serializable;

/**
 * 填字格. Only held in a list/field of a question bean; no member of it is read.
 */
public class Cross implements Serializable {
}
