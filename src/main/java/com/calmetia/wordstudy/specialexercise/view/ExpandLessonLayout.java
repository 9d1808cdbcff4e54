/*
 * Wraps an ExpandableListView of lesson groups where the user ticks lessons or whole groups and
 * later reads back the ticked lesson ids. initView hands one list instance to
 * ExpandLessonListAdapter, so groups appended in setData appear once notifyAllDataSetChanged runs.
 * The layout registers itself as the adapter's selection and child-click callback. onSelectedGroup
 * and onSelectedChild flip the print flag on children and keep each group's selected flag in step,
 * while row clicks are relayed to OnExpandChildItemClickListener. getSelectedIdList walks the same
 * list to collect ticked ids.
 */
package com.calmetia.wordstudy.specialexercise.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ExpandLessonLayout extends LinearLayout implements ExpandableListView.OnChildClickListener, ExpandableListView
        .OnGroupClickListener, ExpandLessonListAdapter.OnChildItemClickListener, ExpandLessonListAdapter
        .OnExpandListSelectedCallBackListener {

    private static final String TAG = "ExpandLessonLayout";

    private ExpandableListView elContent;

    private ExpandLessonListAdapter mContentAdapter;

    private Context mContext;

    /**
     * This is the same object as the adapter's list from initView on. Replacing it instead of
     * mutating it would leave the adapter showing the old list.
     */
    private List<ExpandGroupBean> mGroupBeanList;

    /**
     * 是否默认就是展开状态
     */
    private boolean isExpandGroup = false;

    private @ExpandUseStyle
    int useStyle = ExpandUseStyle.SELECTED;

    /**
     * Id of the last studied lesson. Outside AFTER_CLASS the adapter shows its last-study label on
     * the child with this id.
     */
    private long lastLessonID;

    public ExpandLessonLayout(@NonNull Context context) {
        this(context, null);
    }

    public ExpandLessonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLessonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_expend_list_view, this, true);
        elContent = findViewById(R.id.el_content_list);

        mContentAdapter = new ExpandLessonListAdapter(mContext);

        mContentAdapter.setOnExpandListSelectedCallBackListener(this);
        mContentAdapter.setOnChildItemClickListener(this);

        elContent.setAdapter(mContentAdapter);
        elContent.setGroupIndicator(null);

        // Created here and handed to the adapter by reference, so both share it. setData only
        // appends to it.
        mGroupBeanList = new ArrayList<>();
        mContentAdapter.setData(mGroupBeanList);

        elContent.setOnGroupClickListener(this);
        elContent.setOnChildClickListener(this);
    }

    /**
     * Forwards the id to the adapter without a refresh, so the label changes only on the next
     * redraw or notifyAllDataSetChanged.
     */
    public void setLastLessonID(long lessonID) {
        lastLessonID = lessonID;
        if (mContentAdapter != null) {
            mContentAdapter.setLastLessonID(lessonID);
        }
    }

    public interface OnExpandChildItemClickListener {

        /**
         * 子view点击
         *
         * @param groupPosition group position
         * @param childPosition child position
         * @param item          bean
         */
        void onChildItemClick(int groupPosition, int childPosition, LessonInfoBean item);
    }

    private OnExpandChildItemClickListener onExpandChildItemClickListener;

    public void setOnExpandChildItemClickListener(OnExpandChildItemClickListener onExpandChildItemClickListener) {
        this.onExpandChildItemClickListener = onExpandChildItemClickListener;
    }

    public OnExpandChildItemClickListener getOnExpandChildItemClickListener() {
        return onExpandChildItemClickListener;
    }

    /**
     * Like setLastLessonID, this pushes the style to the adapter without a refresh. Set it before
     * setData, or call notifyAllDataSetChanged afterwards.
     */
    public void setUseStyle(@ExpandUseStyle int useStyle) {
        this.useStyle = useStyle;
        if (mContentAdapter != null) {
            mContentAdapter.setUseStyle(useStyle);
        }
    }

    @ExpandUseStyle
    public int getUseStyle() {
        return useStyle;
    }

    /**
     * Returns false, so the click is not consumed here. Lesson clicks reach callers through
     * onExpandChildItemClick instead.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * Returning true consumes the click, so when isExpandGroup is set the list does not toggle the
     * group. Groups opened by expandAllGroup therefore stay open.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return isExpandGroup();
    }

    /**
     * Appends rather than replaces. A null or empty list is ignored and earlier groups stay, so
     * the list can grow but cannot be cleared through this method.
     */
    public void setData(List<ExpandGroupBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        if (mGroupBeanList == null) {
            mGroupBeanList = new ArrayList<>();
        }
        mGroupBeanList.addAll(list);
        notifyAllDataSetChanged();
    }

    /**
     * 刷新整个列表的数据
     */
    public void notifyAllDataSetChanged() {
        if (null != mContentAdapter) {
            mContentAdapter.notifyDataSetChanged();
        }
    }

    public boolean isExpandGroup() {
        return isExpandGroup;
    }

    public void setExpandGroup(boolean expandGroup) {
        isExpandGroup = expandGroup;
    }

    /**
     * 展开全部的Group
     */
    public boolean expandAllGroup() {
        // Returns false when there are no groups. Otherwise it expands each index from 0 to size-1
        // and returns true.
        if (CollectionUtils.isEmpty(mGroupBeanList) || null == elContent) {
            return false;
        }
        for (int i = 0; i < mGroupBeanList.size(); i++) {
            expandGroup(i);
        }

        return true;
    }

    public boolean expandGroup(int groupPosition) {
        elContent.expandGroup(groupPosition);
        return true;
    }

    /**
     * 跳转到指定位置
     *
     * @param x 列表中的位置
     */
    public void scrollBy(int x) {
        // x is a flat list position passed to setSelection, not a pixel distance.
        if (this.elContent != null) {
            elContent.setSelection(x);
        }
    }

    /**
     * Returns null when there are no groups. Otherwise it returns a list, possibly empty, of the
     * ids of children whose print flag is set, in group order then child order, skipping null
     * groups and children. Example: groups A (ids 1, 2) and B (id 3) with 2 and 3 ticked give [2,
     * 3].
     */
    public List<Long> getSelectedIdList() {
        if (CollectionUtils.isEmpty(mGroupBeanList)) {
            return null;
        }
        List<Long> selectedIds = new ArrayList<>();
        int groupSize = mGroupBeanList.size();
        for (int i = 0; i < groupSize; i++) {
            ExpandGroupBean groupBean = mGroupBeanList.get(i);
            if (groupBean == null) {
                continue;
            }
            List<LessonInfoBean> childBean = groupBean.getSubList();
            if (CollectionUtils.isEmpty(childBean)) {
                continue;
            }
            for (int j = 0; j < childBean.size(); j++) {
                LessonInfoBean infoBean = childBean.get(j);
                if (infoBean == null) {
                    continue;
                }
                if (infoBean.isPrint()) {
                    selectedIds.add(infoBean.getId());
                }
            }
        }
        LogUtil.infoWithSource(TAG, "Print_Lesson", "getSelectedId()", " selectedIds = " + selectedIds);
        return selectedIds;
    }

    /**
     * 选择全部的group
     *
     * @param isSelect true为选中状态, false为非选中状态
     */
    public boolean selectAllGroup(boolean isSelect) {
        // Applies isSelect to every group through selectedGroup and refreshes once at the end.
        // Groups with a null or empty sublist keep their old selected flag because selectedGroup
        // returns early.
        if (CollectionUtils.isEmpty(mGroupBeanList)) {
            return false;
        }
        int groupSize = mGroupBeanList.size();
        for (int i = 0; i < groupSize; i++) {
            ExpandGroupBean bean = mGroupBeanList.get(i);
            selectedGroup(bean, isSelect);
        }

        notifyAllDataSetChanged();

        return true;
    }

    /**
     * 选中某一个Group
     *
     * @param isSelect  true为选中状态,false为非选中状态
     */
    private boolean selectedGroup(ExpandGroupBean groupBean, boolean isSelect) {
        // Sets the print flag of each non-null child, then the group's selected flag. Returns
        // false without touching the group when it is null or has no children.
        if (groupBean == null) {
            return false;
        }

        List<LessonInfoBean> childBeanList = groupBean.getSubList();
        if (CollectionUtils.isEmpty(childBeanList)) {
            return false;
        }

        for (LessonInfoBean childBean : childBeanList) {
            if (childBean == null) {
                continue;
            }
            childBean.setPrint(isSelect);
        }
        groupBean.setSelected(isSelect);

        return true;
    }

    @Override
    public void onSelectedGroup(int groupPosition) {
        // Only negative positions are rejected here, so groupPosition must also be below the group
        // count.
        if (groupPosition < 0) {
            return;
        }
        if (CollectionUtils.isEmpty(mGroupBeanList)) {
            return;
        }
        ExpandGroupBean groupData = mGroupBeanList.get(groupPosition);
        // 反选状态，如果是选中状态则变为非选中，反之
        boolean isSelect = !groupData.isSelected();
        // 选择整个组中child的状态
        boolean isSelectedSuccess = selectedGroup(groupData, isSelect);
        // 成功选择整个组的child之后刷新数据
        if (isSelectedSuccess) {
            notifyAllDataSetChanged();
        }
    }

    /**
     * Flips the child's print flag, then asks checkSelectedGroup whether the group flag must
     * follow. Example: in a group of three with two ticked, ticking the third leaves every child
     * printed, so the group becomes selected. Unticking any child always clears the group flag.
     */
    @Override
    public void onSelectedChild(int groupPosition, int childPosition) {
        //选中时，判断整个Group中所有的childItem都为选中状态，则选中Group
        //其中任何一个childItem不是选中状态，则普通Group
        if (CollectionUtils.isEmpty(mGroupBeanList) || groupPosition < 0) {
            return;
        }
        ExpandGroupBean currentGroup = mGroupBeanList.get(groupPosition);
        if (currentGroup == null) {
            return;
        }

        List<LessonInfoBean> childBeanList = currentGroup.getSubList();
        if (CollectionUtils.isEmpty(childBeanList)) {
            return;
        }

        // childPosition is not range-checked and must lie within the group's sublist.
        LessonInfoBean childBean = childBeanList.get(childPosition);
        if (childBean == null) {
            return;
        }
        // 反选状态，如果是选中状态则变为非选中，反之
        boolean isSelected = !childBean.isPrint();
        childBean.setPrint(isSelected);

        // 检查当前child状态改变后是否需要改变整组group的状态
        boolean checkIsSelectedGroup = checkSelectedGroup(currentGroup, isSelected);
        if (checkIsSelectedGroup) {
            currentGroup.setSelected(isSelected);
        }

        notifyAllDataSetChanged();
    }

    /**
     * 检查一个child item 的选中状态后,Group是否需要改变状态
     *
     * @param groupBean  child 所在的 Group
     * @param isSelected child 改变后的选中状态
     * @return 返回true时将整个Group的状态改为isSelected
     */
    private boolean checkSelectedGroup(ExpandGroupBean groupBean, boolean isSelected) {
        // When isSelected is true, the result is true only if every non-null child is printed.
        // When it is false, the loop returns true at the first printed child and otherwise falls
        // through to true, so a deselection always yields true for a non-empty list.
        if (groupBean == null) {
            return false;
        }

        List<LessonInfoBean> childBeanList = groupBean.getSubList();
        if (CollectionUtils.isEmpty(childBeanList)) {
            return false;
        }
        for (LessonInfoBean childBean : childBeanList) {
            if (childBean == null) {
                continue;
            }
            // 选中状态
            if (isSelected) {
                if (!childBean.isPrint()) {
                    // 只要有一个 item 没有被选中，则整组 Group 状态不变
                    return false;
                }
            } else {
                if (childBean.isPrint()) {
                    // 取消选中时，整组 Group 置为未选中
                    return true;
                }
            }
        }

        return true;
    }

    /**
     * Relays the adapter's row click to the outer listener with the same positions and bean. The
     * click is dropped when no listener is set.
     */
    @Override
    public void onExpandChildItemClick(int groupPosition, int childPosition, LessonInfoBean childBean) {
        if (getOnExpandChildItemClickListener() != null) {
            getOnExpandChildItemClickListener().onChildItemClick(groupPosition, childPosition, childBean);
        }
    }
}
