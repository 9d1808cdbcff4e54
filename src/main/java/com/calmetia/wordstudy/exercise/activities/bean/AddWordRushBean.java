package com.calmetia.wordstudy.exercise.activities.bean;

import java.io.Serializable;

/**
 * Answer of the 词语闯关 score report; no field of it is read (only logged).
 */
public class AddWordRushBean implements Serializable {
}
