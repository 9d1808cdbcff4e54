/*
 * Serializable, cloneable holder for a question's analysis text as a single QsString.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.bean.QsString;

import java.io.Serializable;

/**
 * <p>描述：题目解析Bean</p>
 */
public class Analysis implements Serializable, Cloneable {
    private static final String TAG = "Analysis";

    private QsString text;

    public QsString getText() {
        return text;
    }

    public void setText(QsString text) {
        this.text = text;
    }

    /**
     * Copies the object and then clones the QsString so the copy does not share it. If either step
     * throws, the error is logged and a new Analysis that shares the original text is returned
     * instead, so the result is never null.
     */
    @Override
    public Analysis clone() {
        Analysis analysis = null;
        try {
            analysis = (Analysis) super.clone();
            if (text != null) {
                analysis.text = text.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.infoWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            analysis = new Analysis();
            analysis.setText(getText());
        }
        return analysis;
    }

    @Override
    public String toString() {
        return "Analysis{" +
                "text=" + text +
                '}';
    }
}
