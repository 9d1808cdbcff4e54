/*
 * Predicate telling the recycler whether an item index is still visible.
 */
package com.quatevex.ui.uibase.view.mypicker;

/**
 * 判断某个序号的条目是否还在滚轮的可见范围内（WheelRecycler 回收不在范围内的条目 View）
 */
public interface ItemFilter {

    boolean accept(int index);
}
