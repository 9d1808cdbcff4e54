/*
 * Bean with setters only; the two fields are read back solely through toString, which prints both.
 */
package com.calmetia.wordstudy.course.textbookdetail.bean;

/**
 * 课本字词分类的标题：类型与名称
 */
public class TextBookTitleBean {

    /**
     * Defaults to 0, and name to null, until the setters run.
     */
    private int type;

    private String name;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "TextBookTitleBean{" +
                "type=" + type +
                ", name='" + name + '\'' +
                '}';
    }
}
