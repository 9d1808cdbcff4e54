/*
 * Event that carries an int type code and a mistake id. Both are set in the constructor and can be
 * changed through setters, and the class is Serializable.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.event;

import com.quatevex.common.bean.BaseEvent;

import java.io.Serializable;

public class MistakeEvent extends BaseEvent implements Serializable {
    private int type;

    public MistakeEvent(int type, long mistakeId) {
        this.type = type;
        this.mistakeId = mistakeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared below the type accessors, but the constructor still assigns it, because field order
     * does not affect assignment.
     */
    private long mistakeId;
    public long getMistakeId() {
        return mistakeId;
    }

    public void setMistakeId(long mistakeId) {
        this.mistakeId = mistakeId;
    }
}
