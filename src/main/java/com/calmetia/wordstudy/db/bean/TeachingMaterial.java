/*
 * Holds one teaching-material record, an id and a name, set through the two-argument constructor
 * or the setters and returned unchanged.
 */
package com.calmetia.wordstudy.db.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * @des 教材
 */

public class TeachingMaterial implements WordStudyClass {

    private long teachingMaterial_id;//教材id
    private String teachingMaterial_name;//教材名称


    /**
     * Leaves the id at 0 and the name null until the setters run.
     */
    public TeachingMaterial() {
    }

    /**
     * Stores both values as given, without checks.
     */
    public TeachingMaterial(long teachingMaterial_id, String teachingMaterial_name) {
        this.teachingMaterial_id = teachingMaterial_id;
        this.teachingMaterial_name = teachingMaterial_name;
    }

    public long getTeachingMaterial_id() {
        return teachingMaterial_id;
    }

    public void setTeachingMaterial_id(long teachingMaterial_id) {
        this.teachingMaterial_id = teachingMaterial_id;
    }

    public String getTeachingMaterial_name() {
        return teachingMaterial_name;
    }

    public void setTeachingMaterial_name(String teachingMaterial_name) {
        this.teachingMaterial_name = teachingMaterial_name;
    }

}
