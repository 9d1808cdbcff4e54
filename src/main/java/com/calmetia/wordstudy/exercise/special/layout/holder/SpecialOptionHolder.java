/*
 * Binds a choice-style question: the header shows the title, and the options appear as tags in a
 * flow layout through a fresh TagReadFlowAdapter. Each tag select or deselect is written straight
 * into the Content's user answer list. When an item has only images, letter labels are generated
 * so each image gets a tag. After answering, exercise mode 4 shows a result border in scene 13 or
 * clears the background in scene 15. Exercise, select, operate and scene modes are set by their
 * setters before updateView and are read during it.
 */
package com.calmetia.wordstudy.exercise.special.layout.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.special.layout.tagread.TagReadFlowAdapter;
import com.calmetia.wordstudy.exercise.utils.ExerciseViewBinder;
import com.calmetia.wordstudy.subject.listener.OnTagStatusCallBackListener;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.view.flowlayout.TagViewFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialOptionHolder extends BaseViewHolder<Content> {

    private static final String TAG = "ReadOptionHolder";
    /**
     * 选项View
     */
    private TagViewFlowLayout tagOptionList;

    private Context context;

    private int exerciseMode;

    /**
     * Passed to the adapter as the number of selectable options.
     */
    private int selectMode;

    private int operateMode;

    private int sceneMode;

    private OnReadOptionHolderCallBackListener onReadOptionHolderCallBackListener;

    private int screenWidth;

    private View headerView;

    private LinearLayout llExerciseOption;

    public SpecialOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_ac_exercise_read_option);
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

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        context = itemView.getContext();
        llExerciseOption = itemView.findViewById(R.id.ll_exercise_option);
        tagOptionList = itemView.findViewById(R.id.tag_layout_read);
        screenWidth = DisplayUtils.getRootLayoutWidth();

        headerView = itemView.findViewById(R.id.fillback_header);
    }

    @Override
    public void updateView(final Content content, int position) {
        super.updateView(content, position);
        if (content == null) {
            return;
        }
        ExerciseViewBinder.bindTitle(headerView, content, screenWidth - DisplayUtils.dpToPx(30.0F));
        QsOption options = content.getOptions();
        if (options != null) {
            // Nothing is built unless the options hold texts or images; otherwise the flow layout
            // keeps its previous adapter.
            if (!CollectionUtils.isEmpty(options.getTexts()) || !CollectionUtils.isEmpty(options.getImages())) {
                if (CollectionUtils.isEmpty(options.getTexts())) {
                    // Labels are written back into the options, so later binds see non-empty texts
                    // and skip this step; three images give A, B and C.
                    List<QsString> strings = new ArrayList<>();
                    char c = 'A';
                    for (int i = 0; i < options.getImages().size(); i++) {
                        QsString qsString = new QsString();
                        qsString.setContent("" + (char) (c + i));
                        strings.add(qsString);
                    }
                    options.setTexts(strings);
                }
                //朗读
                TagReadFlowAdapter tagReadFlowAdapter = new TagReadFlowAdapter(context, options.getTexts());
                // A new adapter is built on each bind and given the current answer, operate and
                // selectable-count values before it is attached below.
                tagReadFlowAdapter.setAnswerMode(getExerciseMode());
                tagReadFlowAdapter.setOperateMode(getOperateMode());
                tagReadFlowAdapter.setSelectableCount(getSelectMode());
                tagReadFlowAdapter.setCallBackListener(new OnTagStatusCallBackListener() {
                    // The operateMode parameter shadows the field: branches below use the value
                    // the adapter passes in, not getOperateMode().
                    @Override
                    public void onSingleComplete(int operateMode, int qsStatus, Integer position) {
                        LogUtil.infoWithSource(TAG, "subject_view", "onSingleComplete()"," 收到选项点击 选中回调 ----- qsStatus = " + qsStatus + "  position = " + position);
                        // On select, a null list is replaced by a one-element list; operate mode 5
                        // clears the list first so only the newest choice remains, and duplicates
                        // are never added. With [1], selecting 3 gives [3] in mode 5 and [1, 3]
                        // otherwise.
                        if (qsStatus == QsString.QsStatus.SELECT) {
                            if (content.getUserAnswers() == null) {
                                List<Integer> userAnswers = new ArrayList<>(1);
                                userAnswers.add(position);
                                content.setUserAnswers(userAnswers);
                            } else {
                                if (operateMode == 5) {
                                    content.getUserAnswers().clear();
                                }
                                if (!content.getUserAnswers().contains(position)) {
                                    content.getUserAnswers().add(position);
                                }
                            }
                        } else {
                            if (content.getUserAnswers() == null) {
                                // 容错
                                return;
                            }
                            // position is an Integer, so List.remove(Object) runs and removes that
                            // value rather than the element at that index: [0, 2] minus 2 gives
                            // [0].
                            if (operateMode == 5) {
                                // 单选 取消选中
                                content.getUserAnswers().clear();
                            } else {
                                //多选 移除选中的position
                                content.getUserAnswers().remove(position);
                            }
                        }
                        LogUtil.infoWithSource(TAG, "subject_view", "onSingleComplete()"," 实时存入答案 : content = " + content);
                    }
                });
                tagOptionList.setAdapter(tagReadFlowAdapter);
                //2.作答结果,选项背景变色与文字动画
                if (getExerciseMode() == 4) {
                    // The boolean passed to startBlinkAnimation matches the answer's correctness
                    // and uses the same border drawable that was just set; other scenes leave the
                    // container background unchanged.
                    if (getSceneMode() == 13) {
                        if (content.isRightAnswer()) {
                            llExerciseOption.setBackgroundResource(R.drawable.stroke_2_00d1d9_corners7);
                            WidgetUtils.startBlinkAnimation(llExerciseOption, R.drawable.stroke_2_00d1d9_corners7, true, 0, 3);
                        } else {
                            llExerciseOption.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);
                            WidgetUtils.startBlinkAnimation(llExerciseOption, R.drawable.stroke_2_ff0000_corners7, false, 0, 3);
                        }
                    } else if (getSceneMode() == 15) {
                        //去掉原来的背景色
                        llExerciseOption.setBackground(null);
                    }
                }
            }
        }
    }

    /**
     * A no-argument callback type; the holder stores one through the setter below and hands it
     * back from the getter.
     */
    public interface OnReadOptionHolderCallBackListener {
        void onOptionSelected();
    }

    public void setOnReadOptionHolderCallBackListener(
            OnReadOptionHolderCallBackListener onReadOptionHolderCallBackListener) {
        this.onReadOptionHolderCallBackListener = onReadOptionHolderCallBackListener;
    }

    public OnReadOptionHolderCallBackListener getOnReadOptionHolderCallBackListener() {
        return onReadOptionHolderCallBackListener;
    }

}
