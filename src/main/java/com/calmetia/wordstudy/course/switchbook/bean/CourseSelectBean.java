/*
 * Plain bean with getters and setters only. select is a local flag not tied to the textbook list,
 * and toString prints the whole list for logging.
 */
package com.calmetia.wordstudy.course.switchbook.bean;

import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.List;

/**
 * des: 切换课本页的一个年级分组：年级名称与该年级的课本
 */
public class CourseSelectBean extends BaseBean {

    private String groupName;

    private List<TextbookBean> dataList;

    /**
     * Plain boolean that stays false until setSelect is called; nothing here keeps only one group
     * selected.
     */
    private boolean select;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<TextbookBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<TextbookBean> dataList) {
        this.dataList = dataList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Prints dataList through each TextbookBean's toString; a null list appears as the text
        // null.
        return "CourseSelectBean{" +
                "groupName='" + groupName + '\'' +
                ", dataList=" + dataList +
                ", select=" + select +
                '}';
    }
}
