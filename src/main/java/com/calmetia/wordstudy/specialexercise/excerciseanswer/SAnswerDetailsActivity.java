/*
 * Answer-review screen like the ViewPager version, but built on a PracticeExerciseLayout that owns
 * the current index. initData copies the cached items, configures the layout, selects the start
 * index from the intent and sets the first progress and button state. The activity registers as
 * the layout's page listener. Its buttons read getPageSelect and ask the layout to select the
 * neighbouring item. onNextPage refreshes the progress and turns the next button into return on
 * the last item.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.view.layout.PracticeExerciseLayout;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

public class SAnswerDetailsActivity extends BaseTidoActivity implements  View.OnClickListener, OnPageAdapterListener {
    private static final int BUTTON_RETURN = 0x18A;
    private static final String CLICK_POSITION_PARAM = "position_param";
    private static final String TAG = "SAnswerDetailsActivity";
    private TextView tv_study_progress_desc;
    private ProgressBar study_progress_view;
    private Button btn_study_next;
    private Button tv_study_previous;
    private PracticeExerciseLayout exerciseLayout;
    /**
     * 当前正进行的进度选择。
     */
    private int mPageSelect = -1;
    private List<ExerciseItem> mDatas = new ArrayList<>();
    /**
     * 当前button 的状态
     */
    private int mButtonState;

    public static void openAnswerDetailsActivity(Context context, int position) {
        Intent intent = new Intent(context, SAnswerDetailsActivity.class);
        intent.putExtra(CLICK_POSITION_PARAM, position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_special_answer_details;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        this.setToolBarTitle("答案详情");

        if (getIntent() != null && getIntent().getExtras() != null) {
            mPageSelect = getIntent().getExtras().getInt(CLICK_POSITION_PARAM, 0);
        }

        tv_study_progress_desc = view.findViewById(R.id.tv_study_progress_desc);
        study_progress_view = view.findViewById(R.id.study_progress_view);
        btn_study_next = view.findViewById(R.id.btn_study_next);
        tv_study_previous = view.findViewById(R.id.tv_study_previous);
        exerciseLayout = view.findViewById(R.id.practice_exercise_layout);

        btn_study_next.setOnClickListener(this);
        tv_study_previous.setOnClickListener(this);
        tv_study_previous.setText(getString(R.string.exercise_last_question_text));

        // Makes this activity the layout's OnPageAdapterListener, the channel for onLastPage and
        // onNextPage calls.
        exerciseLayout.setOnPageAdapterListener(this);
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();

        logI("initData", " start ...");

        // An empty or missing cache entry leaves mDatas as the empty list from the field
        // initialiser; otherwise each item is cloned into a new list.
        List<ExerciseItem> mContentItems = (List<ExerciseItem>) AppParamsManager.getInstance().getCacheManager().get("subject_details_content_data", (Object) null);
        if (!CollectionUtils.isEmpty(mContentItems)) {
            mDatas = new ArrayList<>(mContentItems.size());
            for (ExerciseItem item : mContentItems) {
                mDatas.add(item.clone());
            }
        }

        // The start item is selected only after scrolling, the star flag, the item list, the mode
        // and the content layout are all set.
        exerciseLayout.setEnabledScroll(true);
        exerciseLayout.setShowStar(false);
        exerciseLayout.setItemList(mDatas);
        exerciseLayout.setExerciseMode(6);
        exerciseLayout.initContentLayout();
        exerciseLayout.selectItem(mPageSelect);

        // Progress and buttons are set for the layout's own selection rather than for mPageSelect.
        if (!CollectionUtils.isEmpty(mDatas)) {
            onNextPage(exerciseLayout.getPageSelect());
        }
    }

    @Override
    public void onLastPage(int position) {
        
    }

    @Override
    public void onNextPage(int position) {
        logI("onNextPage", "position=" + position);

        // 设置进度信息
        setStudyProgress(position);

        // Page 0 disables previous and sets next back to the next-question text and state. The last
        // page enables previous and switches next to return and mButtonState to BUTTON_RETURN.
        if (position == 0) {
            btn_study_next.setText(getResources().getString(R.string.exercise_next_question_text));
            tv_study_previous.setEnabled(false);
            mButtonState = 0;
        } else if (position < mDatas.size() - 1) {
            btn_study_next.setText(getResources().getString(R.string.exercise_next_question_text));
            tv_study_previous.setEnabled(true);
            mButtonState = 0;
        } else {
            btn_study_next.setText(getResources().getString(R.string.exercise_return));
            tv_study_previous.setEnabled(true);
            mButtonState = BUTTON_RETURN;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_study_next: {
                // 下一题
                if (mButtonState == BUTTON_RETURN) {
                    finish();
                } else {
                    nextQuestion();
                }
                break;
            }
            case R.id.tv_study_previous: {
                lastQuestion();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 返回上一题。
     */
    private void lastQuestion() {
        if (exerciseLayout == null) {
            return;
        }

        int position = exerciseLayout.getPageSelect();
        // The check covers only the current index being within 0..size-1, and the target is passed
        // on as is. At position 0 the previous button has been disabled by onNextPage.
        if (position >= 0 && position < CollectionUtils.size(mDatas)) {
            exerciseLayout.selectItem(position - 1);
        }
    }

    /**
     * 下一题。
     */
    private void nextQuestion() {
        if (exerciseLayout == null) {
            return;
        }

        int position = exerciseLayout.getPageSelect();
        // With 5 items, position 4 would request selectItem(5), but there onNextPage has put the
        // button in return state, so onClick finishes instead.
        if (position >= 0 && position < CollectionUtils.size(mDatas)) {
            exerciseLayout.selectItem(position + 1);
        }
    }

    /**
     * 设置练习进度信息。
     *
     * @param position 进度位置
     */
    private void setStudyProgress(int position) {
        // Example with 6 items at position 1: text "2/6" and progress 2*100/6 = 33 after integer
        // division. An empty mDatas would divide by zero, which initData avoids by skipping
        // onNextPage.
        tv_study_progress_desc.setText((position + 1) + "/" + mDatas.size());
        study_progress_view.setProgress((position + 1) * 100 / mDatas.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logI("onDestroy", " end ...");
    }

    /**
     * Log lines carry this screen's TAG plus the shared "Exercise_record" label and the caller's
     * name.
     */
    private void logI(String func, String content) {
        LogUtil.infoWithSource(TAG, "Exercise_record", func + "()", content);
    }
}
