/*
 * Supplies an ExpandableListView with group rows and lesson child rows, taken from a list of
 * ExpandGroupBean held by reference. The caller that passed the list can mutate it and call
 * notifyDataSetChanged. useStyle decides the row decorations. SELECTED shows a group checkbox
 * drawn from the group's selected flag, CLICKING hides it, and AFTER_CLASS also shows a lock icon
 * on lessons that LessonAccessChecker reports as locked. Outside AFTER_CLASS, the child whose id
 * equals lastLessonID shows a last-study label. Child row clicks go to OnChildItemClickListener,
 * while OnExpandListSelectedCallBackListener is only stored and returned here.
 */
package com.calmetia.wordstudy.specialexercise.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.afterclass.LessonAccessChecker;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.subject.widgets.LayoutParamsUtils;

import java.util.List;

public class ExpandLessonListAdapter extends BaseExpandableListAdapter {

    private Context context;

    private LayoutInflater mInflater;

    /**
     * Not copied: setData keeps the caller's list, so later changes to it show after a refresh.
     */
    private List<ExpandGroupBean> mGroupList;

    private static final String TAG = "ExpandLessonListAdapter";

    private OnExpandListSelectedCallBackListener onExpandListSelectedCallBackListener;

    private OnChildItemClickListener onChildItemClickListener;

    private @ExpandUseStyle
    int useStyle = ExpandUseStyle.SELECTED;

    /**
     * Zero by default, which getChildView treats as no last-studied lesson because it requires a
     * positive id.
     */
    private long lastLessonID;

    public ExpandLessonListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setLastLessonID(long lessonID) {
        this.lastLessonID = lessonID;
    }


    public void setData(List<ExpandGroupBean> list) {
        mGroupList = list;
    }

    public interface OnExpandListSelectedCallBackListener {

        /**
         * 某个child中的状态改变后，需要改变group的状态
         */
        void onSelectedChild(int groupPosition, int childPosition);

        void onSelectedGroup(int groupPosition);

    }

    public void setOnExpandListSelectedCallBackListener(OnExpandListSelectedCallBackListener
                                                                onExpandListSelectedCallBackListener) {
        this.onExpandListSelectedCallBackListener = onExpandListSelectedCallBackListener;
    }

    public OnExpandListSelectedCallBackListener getOnExpandListSelectedCallBackListener() {
        return onExpandListSelectedCallBackListener;
    }

    public interface OnChildItemClickListener {

        void onExpandChildItemClick(int groupPosition, int childPosition, LessonInfoBean item);
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    public OnChildItemClickListener getOnChildItemClickListener() {
        return onChildItemClickListener;
    }

    public void setUseStyle(@ExpandUseStyle int useStyle) {
        this.useStyle = useStyle;
    }

    @ExpandUseStyle
    public int getUseStyle() {
        return useStyle;
    }

    @Override
    public int getGroupCount() {
        return CollectionUtils.size(mGroupList);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list or null group counts as zero children, but groupPosition itself must be in
        // range for get().
        return (null != mGroupList && null != mGroupList.get(groupPosition)) ? CollectionUtils.size(mGroupList
                .get(groupPosition).getSubList()) : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (null == mGroupList) ? null : mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (null == mGroupList || null == mGroupList.get(groupPosition)) {
            return null;
        }
        ExpandGroupBean groupBean = mGroupList.get(groupPosition);
        if (CollectionUtils.isEmpty(groupBean.getSubList())) {
            return null;
        }
        // childPosition is assumed valid. Only null groups and empty sublists return null.
        return groupBean.getSubList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which fits hasStableIds returning false: ids shift whenever the
        // list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        // setData must have supplied a list before the list view asks for rows.
        final ExpandGroupBean groupBean = mGroupList.get(groupPosition);

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_print_group_holder, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // A null group or blank name collapses the row to zero height and hides its parts. Both
        // branches reset all three visibilities because convertView may be a recycled row from the
        // other branch.
        if (null == groupBean || StringUtils.isBlank(groupBean.getGroupName())) {

            groupViewHolder.groupLayout.setVisibility(View.GONE);
            groupViewHolder.selectedIcon.setVisibility(View.GONE);
            groupViewHolder.groupNameText.setVisibility(View.GONE);
            groupViewHolder.groupLayout.setLayoutParams(LayoutParamsUtils.createRelativeMatchHeightParams(0));

        } else {
            groupViewHolder.groupLayout.setVisibility(View.VISIBLE);
            groupViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            groupViewHolder.groupNameText.setVisibility(View.VISIBLE);
            // Restores the 43dp height that a recycled hidden row may have set to 0.
            groupViewHolder.groupLayout.setLayoutParams(LayoutParamsUtils.createRelativeMatchHeightParams
                    (DisplayUtils.dpToPx(43.0F)));

            // Only SELECTED keeps the checkbox, and its image reflects isSelected.
            if (getUseStyle() == ExpandUseStyle.CLICKING || getUseStyle() == ExpandUseStyle.AFTER_CLASS) {
                groupViewHolder.selectedIcon.setVisibility(View.GONE);
            } else {
                if (groupBean.isSelected()) {
                    groupViewHolder.selectedIcon.setImageResource(R.drawable.icon_square_checked_select);
                } else {
                    groupViewHolder.selectedIcon.setImageResource(R.drawable.icon_square_checked_normal);
                }
            }

            groupViewHolder.groupNameText.setText(groupBean.getGroupName());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             final ViewGroup parent) {

        final ChildViewHolder childViewHolder;
        if (null == convertView) {

            convertView = mInflater.inflate(R.layout.item_textbook_details_name, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        ExpandGroupBean groupBean = mGroupList.get(groupPosition);
        if (null == groupBean) {
            // No row view is produced when the group is null or has no children.
            return null;
        }

        List<LessonInfoBean> childBeanList = groupBean.getSubList();

        if (CollectionUtils.isEmpty(childBeanList)) {
            return null;
        }

        final LessonInfoBean lessonInfo = childBeanList.get(childPosition);
        // A null lesson clears the text, hides both markers and removes the click listener, so a
        // recycled row cannot fire a click for the lesson it showed before.
        if (null == lessonInfo) {
            childViewHolder.nameText.setText("");
            childViewHolder.lastStudyText.setVisibility(View.GONE);
            childViewHolder.payStatusIcon.setVisibility(View.GONE);
            childViewHolder.bookNameLayout.setOnClickListener(null);
            return convertView;
        }

        if (StringUtils.isBlank(lessonInfo.getName())) {
            childViewHolder.nameText.setText("");
        } else {
            childViewHolder.nameText.setText(lessonInfo.getName());
        }

        // 根据使用场合处理界面元素
        if (getUseStyle() == ExpandUseStyle.AFTER_CLASS) {
            //课后专属练习模式
            childViewHolder.lastStudyText.setVisibility(View.GONE);

            // Lock icon visibility follows LessonAccessChecker.isLocked, and the last-study label
            // is never shown in this style.
            boolean isLocked = LessonAccessChecker.isLocked(lessonInfo);
            if (isLocked) {
                childViewHolder.payStatusIcon.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.payStatusIcon.setVisibility(View.GONE);
            }

        } else {//隐藏付费状态图标
            childViewHolder.payStatusIcon.setVisibility(View.GONE);

            // lastLessonID must be positive to match, so the default 0 marks no lesson. Example:
            // with lastLessonID 42, only the child whose getId() is 42 shows the label.
            if (lastLessonID > 0 && lessonInfo.getId() == lastLessonID) {
                childViewHolder.lastStudyText.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.lastStudyText.setVisibility(View.GONE);
            }

        }

        // Set on every bind, so the captured positions and lessonInfo always belong to the row
        // currently shown.
        childViewHolder.bookNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getOnChildItemClickListener() != null) {
                    getOnChildItemClickListener().onExpandChildItemClick(groupPosition, childPosition, lessonInfo);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches a child row's views so findViewById runs once per inflated row. The holder is stored
     * with setTag and read back for recycled views.
     */
    private static class ChildViewHolder {

        TextView nameText;

        RelativeLayout bookNameLayout;

        TextView lastStudyText;

        ImageView payStatusIcon;

        ChildViewHolder(View view) {

            bookNameLayout = view.findViewById(R.id.book_name_layout);
            nameText = view.findViewById(R.id.tv_textbook_name);
            lastStudyText = view.findViewById(R.id.tv_last_study);
            payStatusIcon = view.findViewById(R.id.iv_pay_status);

        }
    }

    /**
     * Same caching for group rows.
     */
    private static class GroupViewHolder {

        RelativeLayout groupLayout;

        TextView groupNameText;

        ImageView selectedIcon;

        GroupViewHolder(View view) {

            groupLayout = view.findViewById(R.id.rl_group_holder);
            groupNameText = view.findViewById(R.id.tv_print_group_name);
            selectedIcon = view.findViewById(R.id.iv_group_selected);
        }
    }
}
