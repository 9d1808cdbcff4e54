/*
 * Builds one tag view per ActPKTagBean for a FlowLayout and colours its CircleView by PK state.
 * WAIT, SUCCESS and FAIL each get their own colour resource, and unknown states reuse the WAIT
 * colour. setTagPkState changes a bean in place and redraws. The counting methods filter the
 * current tags by state.
 */
package com.calmetia.wordstudy.exercise.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKTagBean;
import com.calmetia.wordstudy.view.CircleView;
import com.calmetia.wordstudy.view.flowlayout.FlowLayout;
import com.calmetia.wordstudy.view.flowlayout.TagFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActPKTagAdapter extends TagFlowAdapter<ActPKTagBean> {

    private static final String logTag = "ActWordPKTagAdapter";

    private LayoutInflater inflater;

    public ActPKTagAdapter(Context context, List<ActPKTagBean> list) {
        super(list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, ActPKTagBean tagBean) {
        // A null bean yields a null view; FlowLayout must cope with that.
        if (tagBean == null) {
            return null;
        }
        LogUtil.infoWithSource(logTag, "subject_view", "getView()", " tagBean = " + tagBean);
        View view = inflater.inflate(R.layout.item_activities_pk_tag_view, parent, false);
        CircleView circleView = view.findViewById(R.id.label_view_tag_id);
        // Every branch sets a colour, so a reused state value never keeps a stale background.
        if (tagBean.getPkState() == ActPKTagBean.PKState.WAIT) {
            circleView.setBgColor(R.color.color_CCCCCC);
        } else if (tagBean.getPkState() == ActPKTagBean.PKState.SUCCESS) {
            circleView.setBgColor(R.color.color_00E1A8);
        } else if (tagBean.getPkState() == ActPKTagBean.PKState.FAIL) {
            circleView.setBgColor(R.color.color_FF7B62);
        } else {
            circleView.setBgColor(R.color.color_CCCCCC);
        }
        return view;
    }

    /**
     * Selection has no effect; state changes arrive only through setTagPkState.
     */
    @Override
    protected void onTagSelected(int position) {
    }

    public void setTagPkState(int position, int state) {
        LogUtil.info(logTag, "onSelectedTargetTag() position = " + position + " pkState = " + state);
        LogUtil.info(logTag, "onSelectedTargetTag() mTagList = " + mTagList);
        // Positions outside 0..getCount()-1 are ignored without a redraw.
        if (position < 0 || position >= getCount()) {
            return;
        }

        // The bean is mutated in place and notifyDataChanged then rebuilds the views so getView
        // recolours them; the redraw also happens when the item is null.
        ActPKTagBean tagBean = getItem(position);
        if (tagBean != null) {
            tagBean.setPkState(state);
        }
        //更新状态
        notifyDataChanged();
    }

    /**
     * Counts by building the filtered list, so the cost is one pass over all tags.
     */
    public int getTargetPKStateCount(int state) {
        List<ActPKTagBean> targetTagList = getTargetPKStateTagList(state);
        int stateCount = CollectionUtils.size(targetTagList);
        LogUtil.info(logTag, "getTargetPKStateCount() stateCount = " + stateCount);
        return stateCount;
    }

    public List<ActPKTagBean> getTargetPKStateTagList(int state) {
        int tagCount = getCount();
        // With no tags this returns null rather than an empty list, so callers must handle null.
        if (tagCount <= 0) {
            return null;
        }
        // tagCount / 2 is only the starting capacity; e.g. 5 tags start at capacity 2 and the list
        // grows as matches are added.
        List<ActPKTagBean> tagBeanList = new ArrayList<>(tagCount / 2);
        for (int i = 0; i < tagCount; i++) {
            ActPKTagBean tagBean = getItem(i);
            if (tagBean != null && tagBean.getPkState() == state) {
                tagBeanList.add(tagBean);
            }
        }
        LogUtil.info(logTag, "getTargetPKStateTagList() tagBeanList = " + tagBeanList);
        return tagBeanList;
    }

}
