/*
 * Base for exercise result screens. It supplies the shared layout with title, time, result text
 * and three action buttons, and inflates a subclass layout into a ViewStub. initView binds the
 * shared views first, then inflates the stub and calls initSubView, so the header setters are safe
 * once initSubView runs. Clicks on the three buttons go to the ExerciseResultClickListener that
 * getExerciseResultClickListener returns.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.inter.ExerciseResultClickListener;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public abstract class ExerciseResultNewActivity<T extends BaseParentPresenter> extends BaseTidoActivity<T> implements View.OnClickListener {
    private static final String TAG = "ExerciseResultNewActivity";
    private TextView tv_exercise_time;
    private TextView tv_exe_title;
    private TextView tv_exe_result_tex;
    private TextView tv_share_friend;
    private TextView tv_add_wrong_word;
    private TextView tv_check_study_ranking_list;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_result_new;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        LogUtil.debug(TAG, LogTags.createdBitmapTag + "initView(): ");
        initView(rootView);
    }

    /**
     * Order matters: the shared views are bound before the stub is inflated, so subclass setup in
     * initSubView can already use the setters.
     */
    private void initView(View rootView) {
        setToolBarBottomLineVisible(false);
        setToolBarTitle(getResources().getString(R.string.exercise_result_title));
        initview(rootView);
        ViewStub exerciseStub = rootView.findViewById(R.id.exercise_result_view_stub);
        // The layout must be set before inflate. A ViewStub inflates only once, because it
        // replaces itself in the view tree.
        exerciseStub.setLayoutResource(getSubLayoutResId());
        View subView = exerciseStub.inflate();
        initSubView(subView);
    }

    protected abstract void initSubView(View subView);

    protected abstract int getSubLayoutResId();

    /**
     * These setters assume initview has run; only setAddWrongWordTex checks for a null view.
     */
    public void setTvExeTitle(String title) {
        tv_exe_title.setText(title);
    }

    public void setTvExerciseTime(String time) {
        tv_exercise_time.setText(time);
    }

    public void setTvExeResultTex(String time) {
        tv_exe_result_tex.setText(time);
    }

    public void setShareFriendVisbily(int value) {
        tv_share_friend.setVisibility(value);
    }

    public void setAddWrongWordVisbily(int value) {
        tv_add_wrong_word.setVisibility(value);
    }

    public void setSeeRankingVisbily(int value) {
        tv_check_study_ranking_list.setVisibility(value);
    }

    public TextView getSeeRanking() {
        return tv_check_study_ranking_list;
    }

    public void setAddWrongWordTex(String text) {
        if (null == tv_add_wrong_word) return;
        tv_add_wrong_word.setText(text);
    }

    /**
     * Binds the shared header views and registers this activity as click listener on the three
     * action buttons.
     */
    public void initview(View rootView) {
        tv_exercise_time = (TextView) rootView.findViewById(R.id.tv_exercise_time);
        tv_exe_title = (TextView) rootView.findViewById(R.id.tv_exe_title);
        tv_share_friend = (TextView) rootView.findViewById(R.id.tv_share_friend);
        tv_add_wrong_word = (TextView) rootView.findViewById(R.id.tv_add_wrong_word);
        tv_exe_result_tex = (TextView) rootView.findViewById(R.id.tv_exe_result_tex);
        tv_check_study_ranking_list = (TextView) rootView.findViewById(R.id.tv_check_study_ranking_list);
        tv_share_friend.setOnClickListener(this);
        tv_check_study_ranking_list.setOnClickListener(this);
        tv_add_wrong_word.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener makes every button tap a no-op.
        ExerciseResultClickListener clickListener = getExerciseResultClickListener();
        if (null == clickListener) {
            return;
        }
        // Ids other than the three action buttons fall through and are ignored.
        switch (v.getId()) {
            case R.id.tv_share_friend:
                clickListener.onClickShareFriend(v);
                break;
            case R.id.tv_add_wrong_word:
                clickListener.onClickAddWrongWord(v);
                break;
            case R.id.tv_check_study_ranking_list:
                clickListener.onClickStudyRankingList(v);
                break;
        }
    }

    protected abstract ExerciseResultClickListener getExerciseResultClickListener();

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }
}
