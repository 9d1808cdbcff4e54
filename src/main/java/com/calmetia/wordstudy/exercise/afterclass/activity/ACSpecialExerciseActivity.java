/*
 * Runs a timed, one-question-at-a-time after-class exercise. Extras from the launching Intent
 * choose the lesson and modes, and loadData asks SpecialExercisePresenter for questions. The
 * success callback fills mDatas and hands it to PracticeExerciseLayout. One button toggles between
 * submit and next; onClick, the countdown's onFinish and the delayed handler message all share the
 * mExBtnState and mIsHandle fields. So an answer is judged, 1100 ms later the stars and button
 * update, and then the exercise moves on. After the last question onFinishQuestions finishes the
 * screen; unless the mode is 18, it first records the score, counts and time, caches the list and
 * opens the result page.
 */
package com.calmetia.wordstudy.exercise.afterclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.exercise.afterclass.ACContents;
import com.calmetia.wordstudy.exercise.afterclass.presenter.SpecialExercisePresenter;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSContentBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.ACSpecialExerciseContract;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.exercise.special.SpecialManager;
import com.calmetia.wordstudy.exercise.view.layout.PracticeExerciseLayout;
import com.calmetia.wordstudy.integral.helper.ScoreHelper;
import com.calmetia.wordstudy.player.SoundPoolHelper;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.ACExerciseResultActivity;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.utils.CommonDialogUtils;
import com.calmetia.wordstudy.utils.ExerciseScoreHelper;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.view.CountTimeView;

import java.util.ArrayList;
import java.util.List;

public class ACSpecialExerciseActivity extends BaseTidoActivity<SpecialExercisePresenter> implements View.OnClickListener, IHandlerMessage,
        ACSpecialExerciseContract.View, OnPageAdapterListener, CountTimeView.OnCountTimeListener {

    private static final String TAG = "ACSpecialExerciseActivity";

    private String mToolbarTitle;

    /**
     * Course, textbook and study type feed ExerciseScoreHelper; the lesson id is used for the
     * exercise request and the result page.
     */
    private long mCourseId;
    private long mTextbookId;
    private long mLessonID;
    private int mExerciseMode;
    private int mCompetitionMode;
    private int mStudyType;
    private int mPagerType;

    /**
     * 当前界面使用的主要控件
     */
    private PracticeExerciseLayout mExerciseLayout;
    private TextView mNextQuestion;
    private TextView mStudyPsd;
    /**
     * Sent to the result page as "ac_level_num"; no code here assigns it, so it stays 0.
     */
    private int level;
    private int mWordCount;
    private CountTimeView mTimeView;  // 倒计时控件

    /**
     * 当前界面使用的主要数据
     */
    private List<ExerciseItem> mDatas = new ArrayList<>();
    /**
     * Running count of correctly answered questions, raised in handlerCallback and pushed to the
     * layout's star display.
     */
    private int mStarNum = 0;
    private ExerciseScoreHelper mScoreHelper;

    /**
     * 当前界面的状态
     */
    private int mExBtnState = 1;
    /**
     * Set when completeExercise starts and cleared only in changeExBtnState or setExerciseData.
     * This blocks a second submit during the 1100 ms feedback window, when mExBtnState is still 1.
     */
    private boolean mIsHandle = false; // 处理中标示

    private WeakHandler mHandler;
    private static final int MSG_WHAT_SUBMIT = 10;
    /**
     * Delay between judging an answer and the star and button update, in milliseconds.
     */
    private static final long WAIT_EXERCISE_ANIM_END_TIME = 1100L;
    private boolean isEnableSoundEffect;  // 是否开启音效

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_sperial_exercise;
    }

    @Override
    protected SpecialExercisePresenter initPresenter() {
        return new SpecialExercisePresenter();
    }

    /**
     * Does nothing for a null context; a null or empty bundle is simply not attached, so
     * getBundleExtras then falls back to every default.
     */
    public static void openACExercisePager(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ACSpecialExerciseActivity.class);
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Each key has a default, for example exercise mode 4, page type SPECIAL and id 0, so a
        // missing extra never throws. The same key names are reused in the extras passed to the
        // result page.
        mToolbarTitle = extras.getString("ac_lesson_page_title", getString(R.string.ac_special_exercise_title));
        mCourseId = extras.getLong("ac_course_page_id", 0L);
        mTextbookId = extras.getLong("ac_textbook_page_id", 0L);
        mLessonID = extras.getLong("ac_lesson_page_id", 0L);
        mStudyType = extras.getInt("ac_study_type", 0);
        mExerciseMode = extras.getInt("ac_exercise_mode", 4);
        mCompetitionMode = extras.getInt("ac_competition_mode", ExerciseConsts.ExerciseMode.EXERCISE_MODE);
        mPagerType = extras.getInt("ac_page_type", ACContents.PageType.SPECIAL);
        mWordCount = extras.getInt("ac_word_count", 0);
    }

    @Override
    public void initView(View parentView, @Nullable Bundle savedInstanceState) {
        super.initView(parentView, savedInstanceState);
        setToolBarTitle(mToolbarTitle);

        mExerciseLayout = parentView.findViewById(R.id.practice_exercise_layout);
        mNextQuestion = parentView.findViewById(R.id.next_question);
        mStudyPsd = parentView.findViewById(R.id.tv_study_psd);
        mTimeView = parentView.findViewById(R.id.time_view);
        mExerciseLayout.setExerciseMode(mExerciseMode);
        mExerciseLayout.setOnPageAdapterListener(this);

        // Stars are hidden only for SYNCHRONIZE pages; every other page type shows them.
        if (mPagerType == ACContents.PageType.SYNCHRONIZE) {
            mExerciseLayout.setShowStar(false);
        } else {
            mExerciseLayout.setShowStar(true);
        }

        mNextQuestion.setOnClickListener(this);
        // The countdown is set to 60000 ms with a 1000 ms tick; it is started per question in
        // setExerciseData, nextQuestion and onRestart.
        mTimeView.initCountTimer(60000L, 1000L);
        mTimeView.setOnCountTimeListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mHandler = new WeakHandler<>(this);
        // Sound effects stay on when the cache holds no "enable_sound_effect" value.
        isEnableSoundEffect = AppParamsManager.getInstance().getCacheManager()
                .get("enable_sound_effect",
                        Boolean.class, true);

        // Reads mCourseId, mTextbookId and mStudyType, so getBundleExtras must already have filled
        // them.
        mScoreHelper = new ExerciseScoreHelper(mCourseId, mTextbookId, mStudyType);
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        LogUtil.debug(TAG, "initLazyData: ");
        loadData();
    }

    @Override
    public void statusLayoutRetry(View view, StatusLayoutType layoutType) {
        super.statusLayoutRetry(view, layoutType);
        // Only load and network errors trigger a reload; other status types keep the base
        // behaviour alone.
        if (layoutType == StatusLayoutType.STATUS_LOAD_ERROR || layoutType == StatusLayoutType.STATUS_NET_ERROR) {
            loadData();
        }
    }

    private void loadData() {
        // The loading layout stays up until loadACSExerciseSuccess or loadACSExerciseFail replaces
        // it.
        showLoadingLayout();
        //练习数据请求
        getPresenter().loadACSExercise(mPagerType, mLessonID);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before reaching the state machine.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.next_question:
                // 提交
                if (mExBtnState == 1) {
                    completeExercise();
                } else {
                    nextQuestion();
                }
                break;
        }
    }

    @Override
    public void handlerCallback(Message msg) {
        // Arrives 1100 ms after completeExercise. It re-judges the current item, adds a star if
        // right and refreshes the rating bar, then sets state 2 and clears mIsHandle so the button
        // reads next or complete.
        if (msg.what == MSG_WHAT_SUBMIT) {
            SpecialManager specialManager = getSpecialManager();
            if (specialManager != null) {
                specialManager.enableSubject();
            }

            if (mExerciseLayout != null) {
                // Indexes mDatas with the layout's selected page, so the page index must stay
                // within the list that setExerciseData handed to the layout.
                ExerciseItem item = mDatas.get((mExerciseLayout.getPageSelect()));
                boolean isRight = item.getContents() != null
                        && item.isRightAnswer();
                if (isRight) {
                    ++mStarNum;
                }
                mExerciseLayout.setStarNum(mStarNum);
                LogUtil.info(TAG, "handlerCallback mStarNum = " + mStarNum + " isRight = " + isRight);
                mExerciseLayout.showRatingBar(mExerciseLayout.getPageSelect(), mStarNum);
            }
            changeExBtnState(2);
        }
    }

    private SpecialManager getSpecialManager() {
        if (mExerciseLayout == null) {
            return null;
        }
        // Returns null when nothing is laid out or the selected page lies outside 0 to
        // getItemCount() - 1, so callers must null-check before using the manager.
        if (mExerciseLayout.getPageSelect() >= 0 && mExerciseLayout.getPageSelect() < mExerciseLayout.getItemCount()) {
            return mExerciseLayout.getSpecialManager(mExerciseLayout.getPageSelect());
        }
        return null;
    }

    /**
     * 完成并提交
     */
    private void completeExercise() {
        LogUtil.info(TAG, "completeExercise() --- mIsHandle = " + mIsHandle);
        if (mExerciseLayout == null) {
            return;
        }
        if (mIsHandle) {
            LogUtil.info(TAG, "completeExercise() --- 如果正在处理中 不进行处理");
            return;
        }
        mIsHandle = true;

        SpecialManager specialManager = getSpecialManager();
        // Correctness needs both non-null contents and isRightAnswer(); an item with null contents
        // always counts as wrong.
        ExerciseItem item = mDatas.get((mExerciseLayout.getPageSelect()));
        boolean isRight = item.getContents() != null
                && item.isRightAnswer();
        // A right answer calls notifySubjectHint(false) and a wrong one calls
        // notifySubjectHint(true), each with its own sound when effects are on.
        if (isRight) {
            if (specialManager != null) {
                specialManager.notifySubjectHint(false);
            }
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
            }
        } else {
            if (specialManager != null) {
                specialManager.notifySubjectHint(true);
            }
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
            }
        }

        // handlerCallback picks this up. The 1100 ms delay lets the right/wrong feedback play
        // before the star and button update.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_SUBMIT, WAIT_EXERCISE_ANIM_END_TIME);
    }

    /**
     * 切换到下一题
     */
    private void nextQuestion() {
        LogUtil.info(TAG, "nextQuestion mPageSelect=" + mExerciseLayout.getPageSelect());
        // Returns silently when the list is empty or the selected page already lies past its end.
        if (CollectionUtils.isEmpty(mDatas) || mExerciseLayout.getPageSelect() >= mDatas.size()) {
            //练完了
            return;
        }
        // On the last page the button shows the complete text, so this branch ends the exercise
        // instead of advancing.
        if (mExerciseLayout.getPageSelect() == mDatas.size() - 1) {
            //最后一题
            onFinishQuestions();
            return;
        }

        //重置倒计时
        mTimeView.reset();
        mTimeView.start();

        //切换下一题
        mExerciseLayout.selectItem(mExerciseLayout.getPageSelect() + 1);
        // Runs 150 ms after selectItem and reads getPageSelect at that moment, so the rating bar
        // is drawn for whichever page is then selected.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mExerciseLayout.showRatingBar(mExerciseLayout.getPageSelect(), mStarNum);
            }
        }, 150);
        // Back to state 1 so the next tap or timeout submits the new question.
        changeExBtnState(1);
    }

    /**
     * 更新按钮的状态
     *
     * @param state 1-未提交 2-成功提交
     */
    private void changeExBtnState(int state) {
        mExBtnState = state;
        // Clearing the busy flag here ends the lock taken in completeExercise, for both the judged
        // state and a fresh question.
        mIsHandle = false;

        if (mExBtnState == 1) {
            mNextQuestion.setText(R.string.login_submit);
        } else {
            //判断是否是最后一题
            if (mExerciseLayout.getPageSelect() == mDatas.size() - 1) {
                //最后一题
                mNextQuestion.setText(R.string.tv_complete);
            } else {
                mNextQuestion.setText(R.string.next_exercise_question);
            }
        }
    }

    /**
     * 练习完成
     */
    private void onFinishQuestions() {

        // Mode 18 skips all recording and the result page and only closes the screen.
        if (mExerciseMode != 18) {

            //获取结算bean
            ExerciseResultBean resultBean = mScoreHelper.buildResult();
            int correctRate;
            // Worked example: 7 right out of 10 gives 7 * 100 / 10 = 70; integer division
            // truncates, so 2 of 3 gives 66. When either count is 0, the rate comes from
            // SubjectUtils.getExerciseSourceRate on the question list instead.
            if (resultBean.getRightCount() > 0 && resultBean.getExcerciseNum() > 0) {
                correctRate = resultBean.getRightCount() * 100 / resultBean.getExcerciseNum();
            } else {
                correctRate = SubjectUtils.getExerciseSourceRate(mDatas);
            }
            LogUtil.info(TAG, "onFinishQuestions() resultBean = " + resultBean + " source = " + correctRate);
            // 添加积分
            ScoreHelper.getInstance().addScore(102);
            // 更新练习次数
            StudyRecordHelper.getInstance().updateExerciseInfo(resultBean.getExcerciseNum(), resultBean.getRightCount());
            // 更新成绩
            StudyRecordHelper.getInstance().setScore(correctRate);
            // 更新学习时长
            StudyRecordHelper.getInstance().addStudyTime(resultBean.getStudyTime(), 3);
            //设置数据存入缓存
            AppParamsManager.getInstance().getCacheManager().put("question_list_" + mStudyType, mDatas);
            //跳转结算页
            Bundle extras = new Bundle(7);
            extras.putString("ac_lesson_page_title", getString(R.string.exercise_result_title));
            extras.putLong("ac_lesson_page_id", mLessonID);
            extras.putInt("ac_exercise_mode", mExerciseMode);
            extras.putInt("ac_study_type", mStudyType);
            extras.putInt("ac_level_num", level);
            extras.putInt("ac_competition_mode", mCompetitionMode);
            extras.putInt("ac_page_type", mPagerType);
            ACExerciseResultActivity.openACExerciseResultPager(this, extras);
        }
        // Runs for every mode, so this screen always closes once the last question is done.
        finish();
    }

    @Override
    public void onTickTime(TextView timeView, long time) {
        if (timeView != null) {
            StringBuilder timeStr = new StringBuilder().append("倒计时: 00:");
            // Values below 10 get a leading zero: 7 shows as 00:07 and 42 as 00:42.
            timeStr.append(time < 10 ? "0" + time : time);
            timeView.setText(timeStr);
        }
    }

    @Override
    public void onFinish(TextView timeView) {
        // A timeout acts like a button tap. In state 1 it submits whatever is selected; otherwise
        // it advances, and on the last question that finishes the exercise.
        if (mExBtnState == 1) {
            completeExercise();
        } else {
            nextQuestion();
        }
    }

    /**
     * 当下一页显示时
     *
     * @param position 下一页的下标
     */
    @Override
    public void onNextPage(int position) {
        // Progress is refreshed whenever the layout reports a new page, not only when the button
        // advances.
        setStudyProgress(position);
    }

    /**
     * 最后一页
     *
     * @param position
     */
    @Override
    public void onLastPage(int position) {

    }

    /**
     * 经过计算得出练习进度
     *
     * @param position
     */
    private void setStudyProgress(int position) {
        // Shows a one-based position; for example, position 0 of 10 questions reads 练习进度1/10.
        mStudyPsd.setText("练习进度" + (position + 1) + "/" + mDatas.size());
    }

    @Override
    public void onBackPressed() {
        showCloseTipsDialog();
    }

    private void showCloseTipsDialog() {
        // With no questions loaded there is nothing to lose, so back closes at once without the
        // confirm dialog.
        if (CollectionUtils.isEmpty(mDatas)) {
            finish();
            return;
        }
        CommonDialogUtils.showExitDialog(this, "确定结束练习吗?");
    }

    /**-----------------------------------内容相关--------------------------------------**/
    @Override
    public void loadACSpecialContentSuccess(ACSContentBean contentBean) {
        LogUtil.info(TAG, "loadACSpecialContentSuccess() contentBean = " + contentBean);
        // An empty practice list shows the empty layout; otherwise the status layout is hidden.
        if (CollectionUtils.isEmpty(contentBean.getPractices())) {
            showEmptyLayout();
            return;
        }
        hideStatusLayout();
    }

    @Override
    public void loadACSpecialContentFail(int errorCode, String errorMsg) {
        // Failure is only logged; the status layout is left as it is.
        LogUtil.error(TAG, "loadACSpecialContentFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);
    }

    /**-----------------------------------练习相关--------------------------------------**/
    @Override
    public void loadACSExerciseSuccess(ExerciseData exerciseData) {
        // A null result or empty list counts as empty. SPECIAL pages show a custom layout whose
        // exit view closes the activity, while other page types show the standard empty layout.
        if (exerciseData == null || CollectionUtils.isEmpty(exerciseData.getExerciseList())) {
            if (mPagerType == ACContents.PageType.SPECIAL) {
                showCustomLayout(R.layout.layout_ac_special_exercise_empty, new OnStatusCustomClickListener() {
                    @Override
                    public void onCustomClick(View view) {
                        finish();
                    }
                }, R.id.tv_exit_ac_exercise);
            } else {
                showEmptyLayout();
            }
            return;
        }
        setExerciseData(exerciseData);
        hideStatusLayout();
    }

    @Override
    public void loadACSExerciseFail(int errorCode, String errorMsg) {
        LogUtil.error(TAG, "loadACSpecialContentFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);
        // The error layout's retry reaches statusLayoutRetry, which calls loadData again.
        showLoadErrorLayout();
        ToastUtil.showShort(errorMsg);
    }

    private void setExerciseData(ExerciseData exerciseData) {
        // Clears any submit lock left from earlier data, so the first submit on the new list is
        // accepted.
        mIsHandle = false;
        //初始化数据并设置预加载数据
        mDatas.clear();
        mDatas.addAll(exerciseData.getExerciseList());
        mExerciseLayout.setStarNum(mStarNum);
        mExerciseLayout.setItemList(mDatas);
        mExerciseLayout.initContentLayout();

        //获取当前的练习进度
        setStudyProgress(mExerciseLayout.getPageSelect());

        //开始统计练习的数据
        mScoreHelper.start(mLessonID, mDatas, 4);
        //开始计时
        mTimeView.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back re-attaches the listener that onStop removed and restarts the current
        // question's countdown from the full minute.
        if (mTimeView != null) {
            mTimeView.setOnCountTimeListener(this);
            mTimeView.reset();
            mTimeView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume: ");
        if (mScoreHelper != null) {
            mScoreHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "onPause: ");
        if (mScoreHelper != null) {
            mScoreHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug(TAG, "onStop: ");
        if (mTimeView != null) {
            // Detaching here keeps ticks and a timeout from submitting or advancing while the
            // screen is not visible.
            mTimeView.unSetCountTimeListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "onDestroy: ");
        if (mTimeView != null) {
            mTimeView.unSetCountTimeListener();
        }
        // Releases the shared sound player used by completeExercise when the activity goes away.
        SoundPoolHelper.release();
    }
}
