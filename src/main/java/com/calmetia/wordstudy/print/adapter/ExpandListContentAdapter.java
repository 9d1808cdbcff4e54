/*
 * Backs an ExpandableListView whose groups are ExpandGroupBean entries and whose children are the
 * LessonInfoBean items in each group's sub-list. Each row shows a name and a checked or unchecked
 * square. The group list is set by reference through setData and read on every count and bind
 * call, so the adapter shows whatever the list holds when the view next asks. Taps on a row or its
 * icon change no state here: they report positions to the registered
 * OnExpandListSelectedCallBackListener. The icons are rebuilt only from the beans' isSelected and
 * isPrint flags on each bind, so a tap shows up only after the beans change and the view rebinds.
 */
package com.calmetia.wordstudy.print.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

import java.util.List;

public class ExpandListContentAdapter extends BaseExpandableListAdapter {
    /**
     * Shared with the caller, not copied; it may stay null until setData is called, and
     * getChildrenCount, getGroup and getChild treat null as having nothing.
     */
    private List<ExpandGroupBean> mGroupList;

    private Context context;
    private LayoutInflater mInflater;

    /**
     * Receives group and child taps; while it is null, taps are ignored.
     */
    private OnExpandListSelectedCallBackListener onExpandListSelectedCallBackListener;

    public ExpandListContentAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only and does not tell the view to refresh, so rows already on screen
     * keep their old content until the list is notified or rebinds.
     */
    public void setData(List<ExpandGroupBean> list) {
        mGroupList = list;
    }

    public void setOnExpandListSelectedCallBackListener(OnExpandListSelectedCallBackListener onExpandListSelectedCallBackListener) {
        this.onExpandListSelectedCallBackListener = onExpandListSelectedCallBackListener;
    }

    public OnExpandListSelectedCallBackListener getOnExpandListSelectedCallBackListener() {
        return onExpandListSelectedCallBackListener;
    }

    @Override
    public int getGroupCount() {
        return CollectionUtils.size(mGroupList);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list or a null entry at this position counts as a group with no children; a
        // position outside the list still throws from List.get.
        if (mGroupList == null || mGroupList.get(groupPosition) == null) {
            return 0;
        }
        return CollectionUtils.size(mGroupList.get(groupPosition).getSubList());
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (mGroupList == null)
            return null;
        else
            return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a missing list, a null group or an empty sub-list; a childPosition past
        // the end of a non-empty sub-list still throws.
        if (mGroupList == null || mGroupList.get(groupPosition) == null) {
            return null;
        }

        ExpandGroupBean bean = mGroupList.get(groupPosition);
        if (CollectionUtils.isEmpty(bean.getSubList())) {
            return null;
        } else {
            return bean.getSubList().get(childPosition);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so a child id is unique only within its group: child 0 of group 1
     * and child 0 of group 3 both get id 0, which is consistent with hasStableIds returning false.
     */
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
        ExpandGroupHolder expandGroupHolder;
        // View-holder reuse: a new row is inflated and its holder stored as the tag, while a
        // recycled row hands back its holder, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_print_group_holder, parent, false);
            expandGroupHolder = new ExpandGroupHolder(convertView);
            convertView.setTag(expandGroupHolder);
        } else {
            expandGroupHolder = (ExpandGroupHolder) convertView.getTag();
        }

        ExpandGroupBean groupBean = mGroupList.get(groupPosition);
        if (groupBean != null) {
            // A blank name is shown as empty text, so a recycled row does not keep the previous
            // group's name.
            if (StringUtils.isBlank(groupBean.getGroupName())) {
                expandGroupHolder.nameText.setText("");
            } else {
                expandGroupHolder.nameText.setText(groupBean.getGroupName());
            }

            if (groupBean.isSelected()) {
                expandGroupHolder.checkView.setImageResource(R.drawable.icon_square_checked_select);
            } else {
                expandGroupHolder.checkView.setImageResource(R.drawable.icon_square_checked_normal);
            }
        }


        // Listeners are set again on every bind because the row may be recycled for another
        // position, and the final groupPosition captured here is the one for this bind. The
        // listener is looked up at tap time, so one registered after binding still receives the
        // tap.
        expandGroupHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnExpandListSelectedCallBackListener() != null) {
                    getOnExpandListSelectedCallBackListener().onSelectedGroup(groupPosition);
                }
            }
        });
        // The check icon gets its own listener with the same effect, so a tap on either the row or
        // the icon reports the group.
        expandGroupHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnExpandListSelectedCallBackListener() != null) {
                    getOnExpandListSelectedCallBackListener().onSelectedGroup(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandChildHolder expandChildHolder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_print_child_holder, parent, false);
            expandChildHolder = new ExpandChildHolder(convertView);
            convertView.setTag(expandChildHolder);
        } else {
            expandChildHolder = (ExpandChildHolder) convertView.getTag();
        }


        ExpandGroupBean groupBean = mGroupList.get(groupPosition);
        if (groupBean == null)
            return null;


        List<LessonInfoBean> childBeanList = groupBean.getSubList();
        if (CollectionUtils.isEmpty(childBeanList)) {
            return null;
        }

        LessonInfoBean childBean = childBeanList.get(childPosition);
        if (childBean == null) {
            return null;
        }

        if (StringUtils.isBlank(childBean.getName())) {
            expandChildHolder.nameText.setText("");
        } else {
            expandChildHolder.nameText.setText(childBean.getName());
        }
        // isPrint drives the lesson icon in the same way isSelected drives the group icon.
        if (childBean.isPrint()) {
            expandChildHolder.checkView.setImageResource(R.drawable.icon_square_checked_select);
        } else {
            expandChildHolder.checkView.setImageResource(R.drawable.icon_square_checked_normal);
        }

        // Both the row and the icon report the pair (groupPosition, childPosition), which are
        // indexes into mGroupList and into that group's sub-list.
        expandChildHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnExpandListSelectedCallBackListener() != null) {
                    getOnExpandListSelectedCallBackListener().onSelectedChild(groupPosition, childPosition);
                }
            }
        });
        expandChildHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnExpandListSelectedCallBackListener() != null) {
                    getOnExpandListSelectedCallBackListener().onSelectedChild(groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    /**
     * Returning false keeps the list's own child selection out of play; child taps reach the
     * callback only through the click listeners set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches the three views of item_print_group_holder, looked up by id once when the row is
     * inflated.
     */
    private static class ExpandGroupHolder {
        RelativeLayout itemLayout;
        TextView nameText;
        ImageView checkView;

        ExpandGroupHolder(View convertView) {
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_group_holder);
            nameText = (TextView) convertView.findViewById(R.id.tv_print_group_name);
            checkView = (ImageView) convertView.findViewById(R.id.iv_group_selected);
        }
    }

    /**
     * Caches the three views of item_print_child_holder, looked up by id once when the row is
     * inflated.
     */
    private static class ExpandChildHolder {
        RelativeLayout itemLayout;
        ImageView checkView;
        TextView nameText;

        ExpandChildHolder(View convertView) {
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_lesson_item);
            nameText = (TextView) convertView.findViewById(R.id.tv_lesson_name);
            checkView = (ImageView) convertView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Both methods pass positions, not beans, so the receiver looks the item up in the same list
     * that was given to setData.
     */
    public interface OnExpandListSelectedCallBackListener {
        void onSelectedGroup(int groupPosition);

        void onSelectedChild(int groupPosition, int childPosition);
    }


}
