package com.calmetia.wordstudy.exercise.bean.report;

import java.io.Serializable;

/**
 * Answer body of the 同步练习成绩上报; no field of it is read (only logged).
 */
public class ReportSynchronizeBean implements Serializable {
}
