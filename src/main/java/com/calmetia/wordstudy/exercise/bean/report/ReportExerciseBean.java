package com.calmetia.wordstudy.exercise.bean.report;

import java.io.Serializable;

/**
 * Answer body of the 词语练习成绩上报; no field of it is read (only logged).
 */
public class ReportExerciseBean implements Serializable {
}
