/*
 * Pairs a QsString title with a list of ACSItemBean entries. ACSContentBean keeps a list of these,
 * so the data forms two levels: groups, then the items inside each group. Both fields stay null
 * until their setters run.
 */
package com.calmetia.wordstudy.exercise.afterclass.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.QsString;

import java.util.List;

/**
 * describe : 单元包含数据
 */

public class ACSListItemBean extends BaseBean {


    private QsString title;
    private List<ACSItemBean> items;

    public QsString getTitle() {
        return title;
    }

    public void setTitle(QsString title) {
        this.title = title;
    }

    public List<ACSItemBean> getItems() {
        return items;
    }

    public void setItems(List<ACSItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ACSListItemBean{" +
                "title=" + title +
                ", items=" + items +
                '}';
    }
}
