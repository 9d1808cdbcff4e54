/*
 * Serializable, cloneable wrapper holding one QsString as its content.
 */
package com.calmetia.wordstudy.exercise.bean;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;

/**
 * 文本.
 */
public class Text implements Serializable, Cloneable {
    private static final String TAG = "Text";

    /**
     * 文本内容.
     */
    private QsString content;

    public QsString getContent() {
        return content;
    }

    public void setContent(QsString content) {
        this.content = content;
    }

    @Override
    public Text clone() {
        Text copy = null;
        try {
            copy = (Text) super.clone();
            // The content is copied by QsString.clone(), which catches its own failures. The copy
            // therefore gets its own QsString when content is present and null otherwise; the
            // catch branch below would share the source's content.
            if (content != null) copy.content = content.clone();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            copy = new Text();
            copy.setContent(getContent());
        }
        return copy;
    }
}
