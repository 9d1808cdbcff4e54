package com.calmetia.wordstudy.exercise.activities.bean;

import java.io.Serializable;

/**
 * Answer of the PK 成绩上报: the id of the stored record (used in the share page url).
 */
public class AddPKResultBean implements Serializable {
    private String recordId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String toString() {
        return "AddPKResultBean{" +
                "recordId='" + recordId + '\'' +
                '}';
    }
}
