/*
 * Gives a tag layout its item count, items and tag views, and passes a tag click down a chain of
 * hooks that subclasses can override, ending in an empty onTagSelected. A layout registers itself
 * as the single data-change listener, and notifyDataChanged calls it so that every tag is rebuilt.
 */
package com.calmetia.wordstudy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagViewFlowLayout 的数据适配器。子类用 getView（或 createTagView）为每项创建标签控件，
 * 标签被点击时收到 onClickTagView（默认转给 onItemClick，再转给 onTagSelected）。
 * 数据改变后调用 notifyDataChanged 让布局重建标签。
 */
public abstract class TagFlowAdapter<T> {

    /**
     * 适配器的数据；mTagList 指向同一个列表。
     */
    protected List<T> dataList;
    /**
     * Only the reference is shared: assigning a new list to one field later does not change the
     * other.
     */
    protected List<T> mTagList;

    private OnDataChangedListener onDataChangedListener;

    public TagFlowAdapter(List<T> dataList) {
        this.dataList = dataList;
        this.mTagList = dataList;
    }

    public int getCount() {
        // A null list counts as empty; getItem then returns null for any position, and otherwise
        // the position must be in range of the list.
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    /**
     * 创建第 position 项的标签控件；返回 null 时该项不显示。
     */
    public View getView(FlowLayout parent, int position, T t) {
        return createTagView(parent, position, t);
    }

    /**
     * The default returns null, so a subclass that overrides neither this nor getView gets no tags
     * at all.
     */
    public View createTagView(FlowLayout parent, int position, T t) {
        return null;
    }

    protected void onClickTagView(int position) {
        onItemClick(position);
    }

    protected void onItemClick(int position) {
        onTagSelected(position);
    }

    protected void onTagSelected(int position) {
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /**
     * Package-private and single-slot: a new listener replaces the old, and null unhooks it.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
