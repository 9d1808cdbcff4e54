/*
 * Holds one group's id and name, the lessons in it, and whether the group is selected, as a
 * serializable bean with plain getters and setters.
 */
package com.calmetia.wordstudy.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按分组 ID 归并的课文分组（ExpandGroupParser 生成）：分组 ID、分组名和组内课文，
 * selected 为分组在列表里的选中状态。
 */
public class ExpandGroupBean implements Serializable {
    private long groupId;
    private String groupName;
    /**
     * Null until it is set. The bean neither creates nor copies the list, so changes made to it
     * through one holder show up through getSubList.
     */
    private List<LessonInfoBean> subList;
    /**
     * Starts false and changes only through setSelected. The field is not transient, so a
     * serialized copy keeps its state.
     */
    private boolean selected;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<LessonInfoBean> getSubList() {
        return subList;
    }

    public void setSubList(List<LessonInfoBean> subList) {
        this.subList = subList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "ExpandGroupBean{" +
                "groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", subList=" + subList +
                ", selected=" + selected +
                '}';
    }
}
