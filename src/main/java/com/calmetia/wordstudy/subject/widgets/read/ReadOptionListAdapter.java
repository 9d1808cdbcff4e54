/*
 * RecyclerView adapter over Content items that creates a ReadOptionHolder for each view. Each
 * holder is given the adapter's current exercise mode. The adapter implements the holder callback
 * interface, and its onOptionSelected only logs the event. A private completeness check reports
 * through OnOptionStatusCallBackListener once every non-null item has at least one user answer.
 */
package com.calmetia.wordstudy.subject.widgets.read;

import android.view.ViewGroup;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.exercise.questionbean.Content;

import java.util.List;

/**
 * @ClassName ReadOptionListAdapter
 * @Description 朗读的集合的Adapter
 */
public class ReadOptionListAdapter extends BaseMultiRecyclerAdapter<Content, BaseViewHolder<Content>>
        implements ReadOptionHolder.OnReadOptionHolderCallBackListener {

    private static final String TAG = "ReadOptionListAdapter";

    private int exerciseMode;

    private OnOptionStatusCallBackListener onOptionStatusCallBackListener;

    //选择模式
    private int selectMode;

    @Override
    protected BaseViewHolder<Content> onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // The mode is read when the holder is created, so a later setExerciseMode does not reach
        // holders that already exist.
        ReadOptionHolder holder = new ReadOptionHolder(parent);
        holder.setExerciseMode(getExerciseMode());
        return holder;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public void onOptionSelected() {
        LogUtil.d(TAG, "subject_view","onOptionSelected()"," adapter 收到选项点击回调 ----");
    }

    /**
     * 开始 全部选项是否已完成作答
     */
    private void startOptionCheck() {
        // The listener fires only when every item is answered and a listener is set; otherwise
        // nothing happens.
        boolean isAllComplete = isSelectedAllOption(getData());
        if (isAllComplete && getOnOptionStatusCallBackListener() != null) {
            getOnOptionStatusCallBackListener().onUserCompleteSelected();
        }
    }

    /**
     * 是否所有选项已选
     * 此次检测没有单、多选之分 - 只要全部选项都选完，就返回TRUE
     */
    private boolean isSelectedAllOption(List<Content> items) {
        int count;
        // A null or empty list counts as not complete, so an empty adapter never reports
        // completion.
        if (CollectionUtils.isEmpty(items)) {
            return false;
        }
        // The loop bound comes from getDataCount() rather than items.size(). Null items are
        // skipped. Example: [1], null, [0, 2] → true; an item with no answers → false.
        count = getDataCount();

        for (int i = 0; i < count; i++) {
            Content data = items.get(i);
            if (data == null) {
                continue;
            }
            if (CollectionUtils.isEmpty(data.getUserAnswers())) {
                //有未选的选项
                return false;
            }
        }
        return true;
    }

    public interface OnOptionStatusCallBackListener {

        void onUserCompleteSelected();
    }

    public OnOptionStatusCallBackListener getOnOptionStatusCallBackListener() {
        return onOptionStatusCallBackListener;
    }

    public void setOnOptionStatusCallBackListener(OnOptionStatusCallBackListener onOptionStatusCallBackListener) {
        this.onOptionStatusCallBackListener = onOptionStatusCallBackListener;
    }


}
