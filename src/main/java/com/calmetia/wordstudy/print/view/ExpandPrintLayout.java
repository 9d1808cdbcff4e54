/*
 * Custom LinearLayout that inflates an expandable list of lesson groups and tracks which lessons
 * are marked for print. setData and the selection methods change mGroupBeanList in place and then
 * notify the adapter, which was given that list in initView. The adapter reports taps through
 * onSelectedGroup and onSelectedChild, which flip the children's print flags and keep each group's
 * selected flag in step. getSelectedIdList then collects the ids of every marked child.
 */
package com.calmetia.wordstudy.print.view;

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
import com.calmetia.wordstudy.print.adapter.ExpandListContentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpandPrintLayout extends LinearLayout implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, ExpandListContentAdapter.OnExpandListSelectedCallBackListener {

    private static final String TAG = "ExpendListViewLayout";

    private Context mContext;
    private ExpandableListView elContent;
    private ExpandListContentAdapter mContentAdapter;
    private List<ExpandGroupBean> mGroupBeanList;
    private volatile boolean isExpandGroup = false;

    public ExpandPrintLayout(@NonNull Context context) {
        this(context, null);
    }

    public ExpandPrintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandPrintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates with attachToRoot true, so the findViewById lookup below finds the inflated
        // ExpandableListView inside this layout.
        LayoutInflater.from(mContext).inflate(R.layout.layout_expend_list_view, this, true);
        elContent = (ExpandableListView) findViewById(R.id.el_content_list);

        mContentAdapter = new ExpandListContentAdapter(mContext);
        mContentAdapter.setOnExpandListSelectedCallBackListener(this);
        elContent.setAdapter(mContentAdapter);
        elContent.setGroupIndicator(null);

        mGroupBeanList = new ArrayList<ExpandGroupBean>();
        mContentAdapter.setData(mGroupBeanList);

        elContent.setOnGroupClickListener(this);
        elContent.setOnChildClickListener(this);

    }

    /**
     * Returning true tells ExpandableListView the click is handled, so while the flag is set,
     * header taps no longer toggle groups; false keeps the default toggle.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return isExpandGroup();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        return false;
    }

    /**
     * Appends rather than replaces, so a second call keeps the earlier groups; a null or empty
     * list returns without refreshing.
     */
    public void setData(List<ExpandGroupBean> list){
        if (CollectionUtils.isEmpty(list)){
            return;
        }
        if (null == mGroupBeanList){
            mGroupBeanList = new ArrayList<ExpandGroupBean>();
        }
        mGroupBeanList.addAll(list);
        notifyAllDataSetChanged();
    }

    public void notifyAllDataSetChanged(){
        if (null != mContentAdapter){
            mContentAdapter.notifyDataSetChanged();
        }
    }

    public synchronized boolean isExpandGroup() {
        return isExpandGroup;
    }

    public synchronized void setExpandGroup(boolean expandGroup) {
        isExpandGroup = expandGroup;
    }

    /**
     * Returns false without expanding when there are no groups or the list view is missing;
     * otherwise it expands each position from 0 to size-1 and returns true.
     */
    public boolean expandAllGroup() {
        boolean flag = false;
        if (CollectionUtils.isEmpty(mGroupBeanList) || null == elContent){
            return flag;
        }
        for (int i = 0; i < mGroupBeanList.size(); i++) {
            expandGroup(i);
        }
        LogUtil.infoWithSource(TAG,"Print_Lesson","expandAllGroup()", " expandAllGroup status end ");
        return true;
    }

    public boolean expandGroup(int position) {
        elContent.expandGroup(position);
        return true;
    }

    /**
     * 获取已选中的id
     */
    public List<Long> getSelectedIdList(){
        // Returns null when there are no groups, but an empty list when groups exist and no child
        // is marked, so callers must handle both. Null groups, empty sub-lists and null children
        // are skipped, and ids come out group by group in list order.
        if (CollectionUtils.isEmpty(mGroupBeanList)){
            return null;
        }

        List<Long> longList = new ArrayList<Long>();
        ExpandGroupBean bean = null;
        List<LessonInfoBean> childList = null;
        LessonInfoBean childBean = null;

        for (int i = 0, size = mGroupBeanList.size(); i < size; i++) {
            bean = mGroupBeanList.get(i);
            if (null == bean){
                continue;
            }
            childList = bean.getSubList();
            if (CollectionUtils.isEmpty(childList)){
                continue;
            }
            for (int j = 0; j < childList.size(); j++) {
                childBean = childList.get(j);
                if (null == childBean || !childBean.isPrint()){
                    continue;
                }
                longList.add(childBean.getId());
            }

        }

        LogUtil.infoWithSource(TAG,"Print_Lesson","getSelectedId()", " selectedIds = " + longList);
        return longList;
    }

    /**
     * 选区全部
     */
    public boolean selectAllGroup(boolean isSelected){
        // With no groups this returns false and does not refresh. Otherwise every group that has
        // children gets its children's print flags and its own selected flag set to isSelected,
        // followed by a single refresh.
        if (CollectionUtils.isEmpty(mGroupBeanList)){
            return false;
        }

        for (int i = 0, size = mGroupBeanList.size(); i < size; i++) {
            selectedGroup(mGroupBeanList.get(i), isSelected);
        }
        notifyAllDataSetChanged();
        return true;
    }

    /**
     * A group with a null or empty child list is left untouched and returns false, so its selected
     * flag does not change; otherwise null children are skipped and the group flag follows
     * isSelect.
     */
    private boolean selectedGroup(ExpandGroupBean bean, boolean isSelect){
        if (null == bean){
            return false;
        }
        List<LessonInfoBean> childList = bean.getSubList();
        if (CollectionUtils.isEmpty(childList)){
            return false;
        }
        for (LessonInfoBean childBean : childList) {
                if (null == childBean){
                    continue;
                }
                childBean.setPrint(isSelect);
        }
        bean.setSelected(isSelect);
        return true;
    }

    @Override
    public void onSelectedGroup(int groupPostion) {
        // Toggles the whole group: for example, an unselected group becomes selected and all its
        // children are marked for print; the refresh runs only if selectedGroup changed something.
        if (groupPostion < 0){
            return;
        }
        if (CollectionUtils.isEmpty(mGroupBeanList)){
            return;
        }

        ExpandGroupBean bean = mGroupBeanList.get(groupPostion);
        boolean isSelected = !bean.isSelected();

        if (selectedGroup(bean, isSelected)){
            notifyAllDataSetChanged();
        }
    }

    @Override
    public void onSelectedChild(int groupPostion, int childPosition) {
        if (CollectionUtils.isEmpty(mGroupBeanList)
                || groupPostion < 0){
            return;
        }
        ExpandGroupBean bean = mGroupBeanList.get(groupPostion);
        if (null == bean){
            return;
        }
        List<LessonInfoBean> childList = bean.getSubList();
        if (CollectionUtils.isEmpty(childList)){
            return;
        }
        LessonInfoBean childBean = childList.get(childPosition);
        if (null == childBean){
            return;
        }

        // Flips this child's flag first, so checkSelectedGroup sees the new state when it decides
        // the group flag.
        boolean isSelect = !childBean.isPrint();
        childBean.setPrint(isSelect);
         // Example: in a group of three with two children marked, marking the third makes
         // checkSelectedGroup return true and the group becomes selected; unmarking any child
         // clears the group flag.
         if (checkSelectedGroup(bean, isSelect)){
             bean.setSelected(isSelect);
         }

        notifyAllDataSetChanged();
    }

    /**
     * With isSelect true, this returns true only if every non-null child is marked for print. With
     * isSelect false, it returns true on the first marked child or after the loop, so any
     * non-empty list gives true; only a null bean or an empty list gives false.
     */
    private boolean checkSelectedGroup(ExpandGroupBean bean, boolean isSelect) {
        if (null == bean){
            return false;
        }
        List<LessonInfoBean> childList = bean.getSubList();
        if (CollectionUtils.isEmpty(childList)){
            return false;
        }

        for (LessonInfoBean childBean : childList) {
            if (null == childBean){
                continue;
            }

            if (isSelect){
                if (!childBean.isPrint()){
                    return false;
                }
            } else {
                if (childBean.isPrint()){
                    return true;
                }
            }

        }

        return true;
    }
}
