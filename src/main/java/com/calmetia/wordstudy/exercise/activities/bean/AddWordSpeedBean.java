package com.calmetia.wordstudy.exercise.activities.bean;

import java.io.Serializable;

/**
 * Answer of the 识字竞速成绩上报: the id of the stored record (used in the share page url).
 */
public class AddWordSpeedBean implements Serializable {
    private String recordId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String toString() {
        return "AddWordSpeedBean{" +
                "recordId='" + recordId + '\'' +
                '}';
    }
}
