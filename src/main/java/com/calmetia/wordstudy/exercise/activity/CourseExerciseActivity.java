/*
 * Runs a timed course exercise session. It reads the lesson and mode from the launching intent,
 * asks the presenter for exercise items, and shows them one per page in a ViewPager with a
 * progress bar, a ticking timer and previous/next buttons. Loaded items go into mDatas. In
 * wrong-question mode their old answers are first cleared on a worker thread, and the WeakHandler
 * brings the result back to the main thread before the pager is built. The same handler drives the
 * one-second timer. Submitting hands the session to the score helper, whose result is recorded
 * and, in exercise mode, opens the results screen.
 */
package com.calmetia.wordstudy.exercise.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.dialog.BaseCommonDialog;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordRushBean;
import com.calmetia.wordstudy.exercise.adapter.ExercisePagerAdapter;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts;
import com.calmetia.wordstudy.exercise.contract.ExerciseContract;
import com.calmetia.wordstudy.exercise.inter.OnDoExerciseListener;
import com.calmetia.wordstudy.exercise.inter.OnExerciseAffirmCallBackListener;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.presenter.ExercisePresenter;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.exercise.view.CardPageTransformer;
import com.calmetia.wordstudy.exercise.view.ExerciseAffirmDialog;
import com.calmetia.wordstudy.exercise.view.ExerciseViewPager;
import com.calmetia.wordstudy.integral.helper.ScoreHelper;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.CommonResultsNewActivity;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.utils.ExerciseScoreHelper;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习页
 */
public class CourseExerciseActivity extends BaseTidoActivity<ExercisePresenter> implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        IHandlerMessage, ExerciseContract.IView, OnDoExerciseListener,
        OnExerciseAffirmCallBackListener, OnPageAdapterListener {
    private final String TAG = "CourseExerciseActivity";
    /**
     * Built afresh in initViewPager over the shared mDatas list, with this activity as both page
     * and answer listener.
     */
    private ExercisePagerAdapter<ExerciseItem> mAdapter;

    private TextView tv_study_progress_title;
    private TextView tv_study_progress_desc;
    private ProgressBar study_progress_view;
    private Button btn_study_next;
    private Button tv_study_previous;


    private ExerciseViewPager mViewPager;
    private long mLessonId;
    //mExerciseMode 1 非错误   2 错误
    private int mExerciseMode;
    private long mCourseId;
    private long mTextbookId;

    /**
     * Handler message code for a timer tick; each tick reposts itself one second later.
     */
    private static final int UPDATETIME = 10001;
    private WeakHandler mCommonHandler;
    /**
     * Elapsed seconds shown in timeView, counted only on ticks that run while the activity is not
     * stopped.
     */
    private int time;
    private TextView timeView;
    /**
     * Last scroll state reported by the pager. It stays -1 until the first scroll-state callback,
     * and onPageSelected uses that to ignore the selection fired when the pager is first set up.
     */
    private int mPageScrollState = -1;
    /**
     * Index of the page on screen: -1 before initViewPager, 0 after it, then kept in step by
     * onPageSelected.
     */
    private int mPageSelect = -1;

    /**
     * The extra keys here must match those read in getBundleExtras. Course and textbook IDs are
     * not passed; initLazyData reads them from UserSession.
     */
    public static void start(Context context, long lessonId, int studyMode,
                             int exerciseMode) {
        Intent mIntent = new Intent(context, CourseExerciseActivity.class);
        mIntent.putExtra("study_mode", studyMode);
        mIntent.putExtra("lessonId", lessonId);
        mIntent.putExtra("exerciseMode", exerciseMode);
        context.startActivity(mIntent);
    }

    /**
     * Shared list of the session's items. onExerciseSuccess fills it, the adapter pages over it,
     * showAffirmDialog and finishQuestion put it in the cache, and clearAnswer changes its items
     * in place on a worker thread.
     */
    private List<ExerciseItem> mDatas = new ArrayList<>();

    @Override
    protected ExercisePresenter initPresenter() {
        return new ExercisePresenter();
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setToolBarTitle(R.string.exercise_course_title);


        setToolBarRightText(R.string.exercise_course_right_text);
        // The right text is hidden until onClickExercise or onKeepExercise shows it; clicking it
        // opens the confirm dialog through onClickToolBarView.
        getCommonToolBarView().getRightText().setTextColor(ContextCompat.getColor(getContext(),
                R.color.font_2));
        //此CommonToolBarView是基类中的
        getCommonToolBarView().getRightText().setVisibility(View.GONE);
        initView(contentView);
        UmengStatistics.onEvent(this, "pv_course_exercise");
    }

    @Override
    public void onClickToolBarView(View view, ToolBarView.ViewType rightTextType) {
        super.onClickToolBarView(view, rightTextType);
        if (rightTextType == ToolBarView.ViewType.RIGHT_TEXT) {
            showAffirmDialog();
        }
    }

    private ExerciseAffirmDialog mAffirmDialog;

    private void showAffirmDialog() {
        // The cached copy of mDatas under this key is refreshed on every call, before the isAdded
        // check, so it holds the answers as they stand at this click.
        AppParamsManager.getInstance().getCacheManager().put("exercise_affirm_content_data", mDatas);

        if (mAffirmDialog == null) {
            mAffirmDialog = ExerciseAffirmDialog.newInstance();
            mAffirmDialog.setOnExerciseAffirmCallBackListener(this);
        }
        // An added dialog is already on screen, for example after quick repeated clicks, so the
        // call returns rather than adding the same fragment twice.
        if (mAffirmDialog.isAdded()) {
            logE("showAffirmDialog()", " 多次点击 停止 add 提交");
            return;
        }
        // A fragment show can throw, for example when state has already been saved; the exception
        // is logged instead of crashing the screen.
        try {
            mAffirmDialog.show(getSupportFragmentManager(), "dialog");
        } catch (Exception e) {
            e.printStackTrace();
            logE("showAffirmDialog()", " " + e.getMessage());
        }
    }

    @Override
    public void handlerCallback(Message msg) {
        switch (msg.what) {
            case UPDATETIME:
                updateTime();
                break;
            case CLEAR_USER_ANSWER_SUCCESS:
                setViewPagerData(mDatas);
                break;
            case CLEAR_USER_ANSWER_ERROR:
                hideProgressDialog();
                break;

            default:
                break;
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The handler must exist before onExerciseSuccess posts the first tick or clearAnswer
        // posts its result.
        mCommonHandler = new WeakHandler<>(this);
        // Created eagerly here; showAffirmDialog still creates one lazily if the field is null.
        mAffirmDialog = ExerciseAffirmDialog.newInstance();
        mAffirmDialog.setOnExerciseAffirmCallBackListener(this);

    }


    private void initView(View contentView) {
        tv_study_progress_title = (TextView) contentView.findViewById(R.id.tv_study_progress_title);
        tv_study_progress_desc = (TextView) contentView.findViewById(R.id.tv_study_progress_desc);
        study_progress_view = (ProgressBar) contentView.findViewById(R.id.study_progress_view);
        btn_study_next = (Button) contentView.findViewById(R.id.btn_study_next);
        btn_study_next.setOnClickListener(this);
        tv_study_previous = (Button) contentView.findViewById(R.id.tv_study_previous);
        tv_study_previous.setOnClickListener(this);
        tv_study_previous.setText(getResources().getString(
                R.string.exercise_last_question_text));
        timeView = (TextView) contentView.findViewById(R.id.tv_time);
        mViewPager = (ExerciseViewPager) contentView.findViewById(R.id.view_pager);
        //ViewPager限制上下个Fragment保留数量,设置之后，上下各保留1个Fragment
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setPageTransformer(true, new CardPageTransformer());

        // The title depends on mExerciseMode, so this relies on getBundleExtras having already
        // run.
        String processTitle = mExerciseMode == ExerciseConsts.Mode.WRONG ? "错题进度" : "练习进度";
        tv_study_progress_title.setText(processTitle);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Without extras the lesson, study mode and exercise mode keep their default of 0.
        if (extras == null) {
            return;
        }
        studyMode = extras.getInt("study_mode");
        mLessonId = extras.getLong("lessonId");
        mExerciseMode = extras.getInt("exerciseMode");
        logI("getBundleExtras", "mExerciseMode=" + mExerciseMode);
    }


    private ExerciseScoreHelper mScoreHelper;
    private int studyMode;

    @Override
    protected void onResume() {
        super.onResume();
        // mScoreHelper exists only after initLazyData, so lifecycle calls before that are skipped.
        if (null != mScoreHelper) {
            mScoreHelper.onResume4();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mScoreHelper) {
            mScoreHelper.onPause4();
        }
    }

    private void updateTime() {
        // While stopped, the tick reschedules itself without counting, so time spent stopped is
        // not added to the clock.
        if (isStop()) {
            mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
            return;
        }
        time += 1;
        // Example: time 3725 gives hour 1, minute 125/60 = 2, second 5, shown as "01:02:05". Under
        // an hour, time 125 shows "02:05" with no hour part.
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 3600 % 60;
        String strHour, strMinute, strSecond;
        if (hour < 1) {
            strHour = "";
            strMinute = String.format("%02d", minute) + ":";
            strSecond = String.format("%02d", second);
        } else {
            strHour = String.format("%02d", hour) + ":";
            strMinute = String.format("%02d", minute) + ":";
            strSecond = String.format("%02d", second);
        }

        timeView.setText(strHour + strMinute + strSecond);
        // Each tick schedules the next; the loop ends only when onDestroy removes pending
        // messages.
        mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
    }


    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void initLazyData() {
        super.initLazyData();
        // The score helper is created before the request is sent, so setViewPagerData can call it
        // when the items arrive.
        mCourseId = UserSession.getInstance().getCourseId();
        mTextbookId = UserSession.getInstance().getTextbookId();
        mScoreHelper = new ExerciseScoreHelper(mCourseId,mTextbookId,studyMode);
        showProgressDialog();
        // The result comes back through onExerciseSuccess or onExerciseFail; the progress dialog
        // stays up until then.
        getPresenter().getExercise(mLessonId, 3, mExerciseMode);
    }

    private void initViewPager() {
        // The pager always starts at the first question; the adapter is told the same index before
        // the data is set.
        mPageSelect = 0;
        mAdapter = new ExercisePagerAdapter<>();
        mAdapter.setCurrentItem(mPageSelect);
        mAdapter.setDatas(mDatas);
        // The adapter mode is fixed at 1 whatever mExerciseMode holds.
        mAdapter.setExerciseMode(1);
        mAdapter.setPageAdapterListener(this);
        mAdapter.setDoExerciseListener(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPageSelect, false);
    }

    @Override
    public void statusLayoutRetry(View view) {
        // Retry repeats the same request with the same lesson and mode.
        getPresenter().getExercise(mLessonId, 3, mExerciseMode);
    }

    private void showCustomLayout() {
        showCustomLayout(R.layout.layout_exercise_empty, null);
    }

    @Override
    public void onExerciseSuccess(List<ExerciseItem> list) {
        hideProgressDialog();
        hideStatusLayout();
        // An empty or null list closes the activity instead of showing an empty pager.
        if (CollectionUtils.isEmpty(list)) {
            finish();
            return;
        }
        logD("onExerciseSuccess", "list.size=" + list.size());
        mDatas.clear();
        mDatas.addAll(list);

        // Each successful load schedules a tick, which starts the self-repeating timer loop.
        mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
        // In mode 2 the old answers are cleared first, and the pager is built later from
        // handlerCallback; other modes build it right away.
        if (2 == mExerciseMode) {
            clearAnswer();
        } else {
            setViewPagerData(list);
        }
    }

    private void setViewPagerData(List<ExerciseItem> list) {
        initViewPager();
        // Needs mScoreHelper from initLazyData; it is started with the same list the pager shows.
        mScoreHelper.start3(mLessonId, list, mExerciseMode);
    }

    private static final int CLEAR_USER_ANSWER_SUCCESS = 781;
    private static final int CLEAR_USER_ANSWER_ERROR = 789;

    /**
     * 清空做的题目
     */
    private void clearAnswer() {
        if (CollectionUtils.isEmpty(mDatas)) {
            return;
        }

        // The clearing runs off the main thread. Items are changed in place, so mDatas already
        // holds the cleared items when CLEAR_USER_ANSWER_SUCCESS arrives. The null checks matter
        // because onDestroy nulls the handler field.
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                for (ExerciseItem item : mDatas) {
                    item.clearUserAnswers();
                    SubjectUtils.prepareContents(item.getContents());
                }
                if (mCommonHandler != null) {
                    mCommonHandler.sendEmptyMessage(CLEAR_USER_ANSWER_SUCCESS);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                logE("clearAnswer", "throwable = " + throwable.getMessage());
                if (mCommonHandler != null) {
                    mCommonHandler.sendEmptyMessage(CLEAR_USER_ANSWER_ERROR);
                }
            }
        });
    }


    @Override
    public void onExerciseFail(int code, String msg) {
        logE("onExerciseFail", "errorCode=" + code + " msg=" + msg);

        hideProgressDialog();
        hideStatusLayout();
        showLoadErrorLayout();
        finish();
    }


    @Override
    public void onClick(View view) {
        // Fast repeated clicks are dropped, so one tap cannot move two pages.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_study_next:
                nextQuestion();
                break;
            case R.id.tv_study_previous:
                lastQuestion();
                break;
            default:
                break;
        }
    }

    private void lastQuestion() {
        if (CollectionUtils.isEmpty(mDatas)) {
            return;
        }
        // There is no previous page from the first question.
        if (mPageSelect <= 0) {
            return;
        }
        mViewPager.setCurrentItem(mPageSelect - 1, true);
    }

    private void nextQuestion() {
        if (CollectionUtils.isEmpty(mDatas)) {
            return;
        }
        // Guards against an index past the end of the list.
        if (mPageSelect >= mDatas.size()) {
            return;
        }
        // On the last page, next acts as finish. Example: with 10 items, page 9 submits if every
        // item is answered and otherwise opens the confirm dialog.
        if (mPageSelect == mDatas.size() - 1) {
            boolean allQuestionAnswered = SubjectUtils.allItemsAnswered(mDatas);
            if (allQuestionAnswered) {
                finishQuestion();
            } else {

                showAffirmDialog();
            }
            return;
        }
        mViewPager.setCurrentItem(mPageSelect + 1, true);

    }

    private void finishQuestion() {
        // If initLazyData never ran there is no result to build, so the screen just closes.
        if (null == mScoreHelper) {
            logE("onExerciseFail", "mScoreHelper is null ");
            finish();
            return;
        }
        ExerciseResultBean bean = mScoreHelper.buildResult();
        // Only exercise mode caches the list under a study-mode key, adds score and study records,
        // and opens the results screen; other modes only add study time.
        if (mExerciseMode == ExerciseConsts.Mode.EXERCISE) {
            AppParamsManager.getInstance().getCacheManager().put("question_list_" + studyMode,
                    mDatas);
            ScoreHelper.getInstance().addScore(102);
            StudyRecordHelper.getInstance().addStudyTime2(bean.getStudyTime(), 3);
            StudyRecordHelper.getInstance().updateExerciseInfo2(bean.getExcerciseNum(),
                    bean.getRightCount());
            StudyRecordHelper.getInstance().setScore(bean.getStudyScores());

            // The results screen is started before finish so that it replaces this screen.
            CommonResultsNewActivity.start(CourseExerciseActivity.this, studyMode, mLessonId);
        } else {
            StudyRecordHelper.getInstance().incrementStudyTime2(bean.getStudyTime(), 3);
        }
        finish();
    }

    private void showCloseTipsDialog() {
        BaseCommonDialog mCommonDialog = new BaseCommonDialog(getContext());
        mCommonDialog.setCancelOptions(true, true);
        mCommonDialog.setTitleVisibility(View.GONE);
        mCommonDialog.setRightTextColor(getResources().getColor(R.color.color_333333));
        mCommonDialog.setTexts(null, "确定结束课程练习吗?", "取消", "确定");
        mCommonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void onRight() {
                // In mode 2, confirming exit still records the session through finishQuestion;
                // other modes close without recording anything.
                if (2 == mExerciseMode) {
                    finishQuestion();
                } else {
                    finish();
                }
            }

            @Override
            public void onLeft() {

            }
        });
        mCommonDialog.show();
    }

    @Override
    public void onBackPressed() {
        showCloseTipsDialog();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //解决首次进入ViewPage回调的问题
        if (mPageScrollState == -1) {
            return;
        }
        // The order matters: the old page is reported with its index, then the field is updated,
        // then the new page is reported.
        onLastPage(mPageSelect);
        mPageSelect = position;
        onNextPage(mPageSelect);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any reported state, including idle, clears the -1 guard used by onPageSelected.
        mPageScrollState = state;

    }

    @Override
    public void onAnswer(Content content) {
    }

    @Override
    public void onNextPage(int position) {
        logI("onNextPage", "position=" + position);
        //更新进度
        setStudyProgress(position);
        // Example: with 5 items, positions 0 to 3 show the next-question label and position 4
        // shows the finish label, matching nextQuestion's submit on the last page.
        if (position < mDatas.size() - 1) {
            btn_study_next.setText(getResources().getString(
                    R.string.exercise_next_question_text));
        } else {
            btn_study_next.setText(getResources().getString(
                    R.string.exercise_finish));
        }
    }

    @Override
    public void onLastPage(int position) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mCommonHandler) {
            // 清除所有待处理消息，停止计时循环
            mCommonHandler.removeCallbacksAndMessages(null);
            mCommonHandler = null;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setStudyProgress(int position) {
        // Example: position 2 of 8 items shows "3/8" and sets progress to 3*100/8 = 37 through
        // integer division.
        tv_study_progress_desc.setText((position + 1)
                + "/"
                + mDatas.size());
        study_progress_view.setProgress((position + 1) * 100 / mDatas.size
                ());
        // The previous button is disabled only on the first page, which matches the guard in
        // lastQuestion.
        if (position == 0) {
            tv_study_previous.setEnabled(false);
        } else {
            tv_study_previous.setEnabled(true);
        }
    }

    private void logI(String method, String msg) {
        LogUtil.infoWithSource(TAG, "Exercise_record", method + "()", msg);
    }

    private void logD(String method, String msg) {
        LogUtil.infoWithSourceToFile(TAG, "Exercise_record", method + "()", msg);
    }

    private void logE(String method, String msg) {
        LogUtil.error(TAG, method + "() " + msg);
    }

    @Override
    public void onClickExercise(int index) {
        logI("onClickExercise", " index = " + index);
        // Shows the toolbar right text, which lets the user open the confirm dialog again after
        // leaving it.
        getCommonToolBarView().getRightText().setVisibility(View.VISIBLE);

        // Jumps to the chosen question; onPageSelected then updates mPageSelect and the progress.
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onKeepExercise() {
        // Keeping on only shows the toolbar right text; the current page is unchanged.
        logI("onKeepExercise", " 点击继续做题 ");
        getCommonToolBarView().getRightText().setVisibility(View.VISIBLE);

    }

    @Override
    public void onRightSubmit() {
        logI("onRightSubmit", " 点击交作业 ");
        // Submitting from the dialog finishes the session even if some items are unanswered.
        finishQuestion();
    }

    /**
     * This callback and the following mistake and report callbacks are left empty on this screen.
     */
    @Override
    public void addMistakeSuccess(WordListBean body) {
    }

    @Override
    public void addMistakeError() {

    }

    @Override
    public void delMistakeSuccess(long mistakeId) {

    }

    @Override
    public void delMistakeError() {

    }

    @Override
    public boolean enabledDefaultBack() {
        // Tells the base class to use its default back handling setting for this screen.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_exercise;
    }

    @Override
    public void addWordReportFail(int code, String msg) {

    }

    @Override
    public void addWordReportSuccess(AddWordRushBean data) {

    }
}
