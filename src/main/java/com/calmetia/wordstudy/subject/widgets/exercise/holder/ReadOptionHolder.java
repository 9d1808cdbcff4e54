/*
 * Shows one read-aloud item: an optional title with a trailing colon and a TagViewFlowLayout of
 * option texts, fed by a fresh ReadTagFlowAdapter on each bind. The adapter receives the holder's
 * exercise, operate and select modes, so those setters must run before updateView. Tag taps come
 * back through OnTagStatusCallBackListener, whose handler writes the chosen positions straight
 * into the bound Content's user-answer list, so the Content also serves as the live answer store.
 * With exerciseMode 4, the option container shows a right or wrong border for sceneMode 13, or no
 * background for 15.
 */
package com.calmetia.wordstudy.subject.widgets.exercise.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.subject.listener.OnTagStatusCallBackListener;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.subject.widgets.read.tag.ReadTagFlowAdapter;
import com.calmetia.wordstudy.view.flowlayout.TagViewFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示题目、选项
 * 朗读题
 */
public class ReadOptionHolder extends BaseViewHolder<Content> {
    private static final String TAG = "ReadOptionHolder";
    private TextView tvTagTitle;
    private TagViewFlowLayout tagOptionList;
    private Context context;
    private int exerciseMode;
    /**
     * Passed to the adapter only; the holder itself never branches on it.
     */
    private int selectMode;
    private int operateMode;
    private int sceneMode;
    private RelativeLayout rlExerciseOption;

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

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    public int getOperateMode() {
        return operateMode;
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    public int getSceneMode() {
        return sceneMode;
    }

    public ReadOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_read_option);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        context = itemView.getContext();
        rlExerciseOption = itemView.findViewById(R.id.rl_exercise_option);
        tvTagTitle = itemView.findViewById(R.id.tv_read_option_title);
        tagOptionList = itemView.findViewById(R.id.tag_layout_read);
    }

    @Override
    public void updateView(Content data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }
        QsString qsString = data.getTitle();
        if (qsString != null && !StringUtils.isBlank(qsString.getContent())) {
            tvTagTitle.setText(qsString.getContent() + ":");
            tvTagTitle.setVisibility(View.VISIBLE);
        } else {
            tvTagTitle.setText("");
            tvTagTitle.setVisibility(View.GONE);
        }
        // When there are no option texts, nothing below runs. The old adapter stays on the flow
        // layout and no result border is applied.
        QsOption qsOption = data.getOptions();
        if (qsOption != null && !CollectionUtils.isEmpty(qsOption.getTexts())) {
            // A new adapter is built on every bind, so its listener captures the current data. A
            // recycled holder therefore never writes into a previous item's Content.
            ReadTagFlowAdapter adapter = new ReadTagFlowAdapter(context, qsOption.getTexts());
            adapter.setExerciseMode(this.getExerciseMode());
            adapter.setOperateMode(this.getOperateMode());
            adapter.setSelectMode(this.getSelectMode());
            adapter.setOnTagStatusCallBackListener(new OnTagStatusCallBackListener() {
                @Override
                public void onSingleComplete(final int action, final int qsStatus, final Integer position) {
                    LogUtil.infoWithSource(TAG, "subject_view", "onSingleComplete()", " 收到选项点击 选中回调 ----- qsStatus = " + qsStatus + "  position = " + position);
                    // Selecting when there is no list yet creates one holding just this position;
                    // for example, position 2 gives [2]. The action is not checked on this first
                    // insert.
                    if (qsStatus == QsString.QsStatus.SELECT) {
                        // 选中
                        if (data.getUserAnswers() == null) {
                            List<Integer> list = new ArrayList<>(1);
                            list.add(position);
                            data.setUserAnswers(list);
                        } else {
                            // With action 5 the list is emptied first, so it ends up holding only
                            // this position. For example, [0, 3] with position 2 becomes [2].
                            if (action == 5) {
                                data.getUserAnswers().clear();
                            }
                            // The contains check keeps the list free of duplicates when the same
                            // tag is selected twice.
                            if (data.getUserAnswers().contains(position)) {
                                // 已存在不需再存
                            } else {
                                data.getUserAnswers().add(position);
                            }
                        }

                    } else {
                        // 取消选中
                        if (data.getUserAnswers() == null) {
                            // There is nothing to deselect, so the handler returns before the
                            // second log line.
                            return;
                        } else {
                            // With action 5, deselecting empties the whole list rather than
                            // removing one entry.
                            if (action == 5) {
                                data.getUserAnswers().clear();
                            } else {
                                // Because position is an Integer, this calls List.remove(Object)
                                // and removes that value, not the element at that index. For
                                // example, [1, 4] with position 4 becomes [1].
                                data.getUserAnswers().remove(position);
                            }
                        }
                    }
                    LogUtil.infoWithSource(TAG, "subject_view", "onSingleComplete()", " 实时存入答案 : content = " + data);
                }

            });
            tagOptionList.setAdapter(adapter);

            // The result border sits inside the options check, so it is applied only when the item
            // has option texts. Scene modes other than 13 and 15 leave the background unchanged.
            if (this.getExerciseMode() == 4) {
                // 展示整个容器的对错状态
                if (this.getSceneMode() == 13) {
                    if (data.isRightAnswer()) {
                        rlExerciseOption.setBackgroundResource(R.drawable.stroke_2_00d1d9_corners7);
                        WidgetUtils.startBlinkAnimation(rlExerciseOption, R.drawable.stroke_2_00d1d9_corners7, true, 0, 3);
                    } else {
                        rlExerciseOption.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);
                        WidgetUtils.startBlinkAnimation(rlExerciseOption, R.drawable.stroke_2_ff0000_corners7, false, 0, 3);
                    }
                } else if (this.getSceneMode() == 15) {
                    rlExerciseOption.setBackground(null);
                }
            }
        }
    }

    private OnReadOptionHolderCallBackListener onReadOptionHolderCallBackListener;

    public void setOnReadOptionHolderCallBackListener(OnReadOptionHolderCallBackListener onReadOptionHolderCallBackListener) {
        this.onReadOptionHolderCallBackListener = onReadOptionHolderCallBackListener;
    }

    public OnReadOptionHolderCallBackListener getOnReadOptionHolderCallBackListener() {
        return onReadOptionHolderCallBackListener;
    }

    public interface OnReadOptionHolderCallBackListener {
        /**
         * 选中选项
         */
        void onOptionSelected();
    }

}
