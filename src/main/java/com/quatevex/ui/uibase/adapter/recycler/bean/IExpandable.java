package com.quatevex.ui.uibase.adapter.recycler.bean;

import java.util.List;

/**
 * 可展开的分组条目：展开时其子条目紧跟在它后面排在列表数据里。
 *
 * @param <T> 子条目类型
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    /**
     * @return 子条目，可为 null
     */
    List<T> getSubItems();

    /**
     * @return 层级，顶层为 0
     */
    int getLevel();
}
