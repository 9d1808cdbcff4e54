/*
 * Runs a timed word-exercise challenge for one lesson and shows a scored result at the end. The
 * lesson id and study mode arrive as Intent extras. initLazyData builds the score helper, checks
 * the lesson's exercise count and asks the presenter for questions. onExerciseSuccess fills the
 * pager and runs a 3-2-1 countdown through WeakHandler messages; startExerciseRushing then starts
 * music, scoring and a 30-second timer for each question. Answers, skips and timer expiry all go
 * through nextQuestion, and the last page ends in onFinishQuestions, which reports the score and
 * shows the result dialog. Lifecycle callbacks pause or restore the timer, music and volume.
 */
package com.calmetia.wordstudy.exercise.activities.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordRushBean;
import com.calmetia.wordstudy.exercise.activities.event.RefreshEvent;
import com.calmetia.wordstudy.exercise.activities.view.ActivitiesResultLayout;
import com.calmetia.wordstudy.exercise.adapter.ExercisePagerAdapter;
import com.calmetia.wordstudy.exercise.contract.ExerciseContract;
import com.calmetia.wordstudy.exercise.inter.OnDoExerciseListener;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.presenter.CutExercisePresenter;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.exercise.view.CardPageTransformer;
import com.calmetia.wordstudy.exercise.view.ExerciseViewPager;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.player.MusicPlayer;
import com.calmetia.wordstudy.player.OnPlayerListener;
import com.calmetia.wordstudy.player.SoundPoolHelper;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.read.view.ResultLayout;
import com.calmetia.wordstudy.subject.SubjectManager;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.utils.AudioHelper;
import com.calmetia.wordstudy.utils.CommonDialogUtils;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.ExerciseScoreHelper;
import com.calmetia.wordstudy.view.CountTimeView;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * PK练习
 */
public class ActExerciseRushActivity extends BaseTidoActivity<CutExercisePresenter> implements
        ViewPager.OnPageChangeListener, View.OnClickListener, IHandlerMessage, ExerciseContract.IView,
        OnDoExerciseListener, OnPageAdapterListener, CountTimeView.OnCountTimeListener {

    /**
     * Message codes that handlerCallback routes: the first drives each countdown tick, the second
     * starts the exercise.
     */
    private static final int MSG_WHAT_COUNT_DOWN_START = 149;
    private static final int MSG_WHAT_START_EXERCISE   = 160 - 1; // 开始练习

    private final    String                          TAG                   = "ActExerciseRushActivity";
    private          CountTimeView                   mTimeView;
    private          TextView                        mStudyPsd, mNextQuestion;
    private          long                            mCourseId, mTextbookId;
    private          ExercisePagerAdapter<ExerciseItem>       mAdapter;
    private          ConfigurableDialog              mDialog;
    private          ExerciseScoreHelper             mScoreHelper;
    private          ExerciseViewPager               mViewPager;
    /**
     * Passed as the last argument of the presenter's getExercise request in loadData.
     */
    private          int                             mExerciseMode         = 20;
    /**
     * Stays -1 until the pager reports its first scroll state. Until then onPageSelected ignores
     * selections, so mPageSelect only follows pages reached by scrolling.
     */
    private          int                             mPageScrollState      = -1;
    /**
     * Stays -1 until data arrives, and initViewPager sets it to 0. completeExercise and
     * nextQuestion bounds-check it before indexing mDatas.
     */
    private          int                             mPageSelect           = -1;
    private          List<ExerciseItem>                    mDatas                = new ArrayList<>();
    private          List<Long>                      mLessonIds            = new ArrayList<>();
    /**
     * Wall-clock time when the 3-2-1 countdown began; updateStartPKTime measures elapsed seconds
     * from it.
     */
    private          long                            mCountDownMillis;
    private          int                             level;                           //关卡的级别
    private          boolean                         isEnableSoundEffect;

    private WeakHandler mCommonHandler;
    /**
     * Read from the "study_mode" extra and handed to ExerciseScoreHelper.
     */
    private int         learningMode;
    private long        mLessonId; // 课程 id

    private AudioHelper  mAudioHelper;
    private MusicPlayer  mMusicPlayer;
    /**
     * Volume percent captured before the helper forces it to 20, kept current when the user
     * changes volume, and written back in onStop.
     */
    private int          mCurrentVolume = 0;
    /**
     * Score rate computed in onFinishQuestions; shown in the result dialog and compared with 60 to
     * decide whether to report.
     */
    private int          mSource;
    private TextView     tvSkipNext; // 跳过
    private TextView     tvWaitTime; // 开始前 3s倒计时
    /**
     * True from data arrival until startExerciseRushing. completeExercise and nextQuestion return
     * early while it is set, so buttons do nothing during the countdown.
     */
    private boolean      isCountDownTimeWait = false; // 是否处于倒计时等待时期

    /**
     * 启动此页面
     *
     * @param context
     */
    public static void start(Context context, long lessonId, int studyMode) {
        // Without a context nothing is started.
        if (context == null) return;

        // Only study_mode and lessonId are put here, so on this path getBundleExtras finds no
        // lessonIds or bookId, and mTextbookId falls back to the session value in initLazyData.
        Intent intent = new Intent(context, ActExerciseRushActivity.class);
        intent.putExtra("study_mode", studyMode);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (extras == null) return;
        // getInt yields 0 when the extra is absent.
        learningMode = extras.getInt("study_mode");
        mLessonId = extras.getLong("lessonId", 0);
        // Optional array of lesson ids, copied one by one into mLessonIds; a missing array leaves
        // the list empty.
        long[] longs = extras.getLongArray("lessonIds");
        if (longs != null) {
            for (long id : longs) {
                mLessonIds.add(id);
            }
        }
        // 0 when absent; initLazyData treats 0 as unset and substitutes the session's textbook.
        mTextbookId = extras.getLong("bookId", 0);
        LogUtil.info(TAG, "getBundleExtras() "
                + "mTextbookId=" + mTextbookId
                + " learningMode=" + learningMode
                + " mLessonId=" + mLessonId
                + "  mLessonIds=" + mLessonIds
        );
    }

    @Override
    protected CutExercisePresenter initPresenter() {
        return new CutExercisePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activities_rush_exercise;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle(R.string.activities_rush_title);
        initView(rootView);
        UmengStatistics.onEvent(this, "pv_barrier_exercise");
    }

    @Override
    public void initData() {
        super.initData();
        // The countdown in onExerciseSuccess posts through this handler, so it must exist before
        // exercise data arrives.
        mCommonHandler = new WeakHandler<>(this);

        // 默认 为true 有音效
        isEnableSoundEffect = AppParamsManager.getInstance()
                .getCacheManager().get("enable_sound_effect", Boolean.class, true);
    }

    /**
     * Called only when the countdown ends. If music is disabled it returns before creating
     * mAudioHelper and mMusicPlayer, so they stay null and every later use null-checks them.
     */
    private void initPlayer() {
        // 默认为 true 有音乐
        boolean isEnableMusic = AppParamsManager.getInstance().getCacheManager().get("enable_exercise_music", Boolean.class, true);
        LogUtil.debug(TAG, "initView() ->  isEnable = " + isEnableMusic);
        if (!isEnableMusic) {
            return;
        }

        // 音量控制
        mAudioHelper = new AudioHelper(getActivity());
        // Saves the user's volume before lowering it to 20 percent, so that onStop can put it
        // back.
        mCurrentVolume = mAudioHelper.getVolumePercent();
        LogUtil.debug(TAG, "initData() currentValue = " + mCurrentVolume);
        mAudioHelper.setVoice100(20);
        // Keeps mCurrentVolume in step with volume changes the helper reports, so the value
        // restored in onStop reflects the user's own adjustment.
        mAudioHelper.setOnAudioChangedListener(new AudioHelper.OnAudioChangedListener() {
            @Override
            public void onAudioChanged() {
                LogUtil.debug(TAG, "音量发生变化 用户手动调整");
                if (mAudioHelper != null) {
                    mCurrentVolume = mAudioHelper.getVolumePercent();
                }
            }
        });
        mMusicPlayer = new MusicPlayer(getActivity());
        mMusicPlayer.loadRawMedia(R.raw.mission_bgm2);
        mMusicPlayer.setPlayerListener(new OnPlayerListener() {
            @Override
            public void onStateChanged(int status) {
                LogUtil.debug(TAG, "onStateChanged() state = " + status);
                // Playback starts only once the player reports status 4 after loadRawMedia.
                if (status == 4 && mMusicPlayer != null) {
                    mMusicPlayer.play();
                }
            }

            @Override
            public void onDurationChanged(int duration) {

            }

            @Override
            public void onPlaybackCompleted() {
                // 开启无限循环
                LogUtil.debug(TAG, "onPlaybackCompleted() ---");
                if (mMusicPlayer != null) {
                    mMusicPlayer.play();
                }
            }

            @Override
            public void onPositionChanged(int position) {

            }
        });
    }

    private void initView(View rootView) {
        mNextQuestion = rootView.findViewById(R.id.next_question);
        mStudyPsd = rootView.findViewById(R.id.tv_study_psd);
        mViewPager = rootView.findViewById(R.id.view_pager);
        mTimeView = rootView.findViewById(R.id.time_view);
        tvSkipNext = rootView.findViewById(R.id.btn_skip_next);
        tvWaitTime = rootView.findViewById(R.id.tv_wait_time);

        tvSkipNext.setOnClickListener(this);
        mNextQuestion.setOnClickListener(this);

        //ViewPager配置
        mViewPager.setEnabledScroll(false);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setPageTransformer(true, new CardPageTransformer());

        //计时器配置
        mTimeView.initCountTimer(30 * 1000, 1000);
        mTimeView.setOnCountTimeListener(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // 重新获取音频控制权 设置音量
        if (mAudioHelper != null) {
            mAudioHelper.setVoice100(20);
        }
        // On return from the background the listener removed in onStop is reattached and the
        // question timer restarts from the full 30 seconds. This is skipped while the result
        // dialog is open, since the exercise is already over.
        if (mTimeView != null && (mDialog == null || !mDialog.isShowing())) {
            mTimeView.setOnCountTimeListener(this);
            mTimeView.reset();
            mTimeView.start();
        }
        // 常驻背景音乐 恢复播放
        if (mMusicPlayer != null) {
            mMusicPlayer.play();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The score helper is informed of resume and pause, presumably so time spent off screen
        // can be handled; it is null until initLazyData runs.
        if (mScoreHelper != null) {
            mScoreHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mScoreHelper != null) {
            mScoreHelper.onPause();
        }
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        mCourseId = UserSession.getInstance().getCourseId();
        // A textbook id of 0 means no bookId extra was supplied.
        if (mTextbookId == 0) {
            mTextbookId = UserSession.getInstance().getTextbookId();
        }
        // The helper must exist before startExerciseRushing and onFinishQuestions, which use it
        // without null checks.
        mScoreHelper = new ExerciseScoreHelper(mCourseId, mTextbookId, learningMode);
        initLessonInfo();
    }

    private void initLessonInfo() {
        LessonInfoBean lessonInfoBean = CourseDBManager.getInstance(getApplicationContext()).queryLessonInfo(mTextbookId, mLessonId);
        // 一道题目也没有 直接提示
        if (lessonInfoBean != null && lessonInfoBean.getExerciseCount() == 0) {
            showCustomLayout(R.layout.layout_exercise_empty, new OnStatusCustomClickListener() {
                @Override
                public void onCustomClick(View view) {
                    finish();
                }
            }, R.id.tv_back);
        } else {
            loadData();
        }
    }

    /**
     * 获取数据
     */
    private void loadData() {
        showLoadingLayout();
        // Results come back through onExerciseSuccess or onExerciseFail.
        getPresenter().getExercise(mLessonId, 3, mExerciseMode);
    }

    /**
     * 初始化ViewPager
     *
     */
    private void initViewPager() {
        // A fresh load always starts from the first page.
        mPageSelect = 0;
        mAdapter = new ExercisePagerAdapter<>();
        mAdapter.setCurrentItem(mPageSelect);
        mAdapter.setDatas(mDatas);
        // The adapter's mode is set to its own fixed value, separate from mExerciseMode.
        mAdapter.setExerciseMode(4);

        mAdapter.setPageAdapterListener(this);
        mAdapter.setDoExerciseListener(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPageSelect, false); // 设置当前的item
        // Shows progress for the first question, for example "闯关进度1/5" with five items.
        setStudyProgress(mPageSelect);
    }

    @Override
    public void statusLayoutRetry(View view) {
        loadData();
    }

    /**
     * 如果拿不到数据设置自定义View
     */
    private void showCustomLayout() {
        showCustomLayout(R.layout.layout_exercise_empty, null);
    }

    @Override
    public void onExerciseSuccess(List<ExerciseItem> exerciseItems) {
        hideStatusLayout();
        // With an empty result the empty layout is shown, with no click listener, and no countdown
        // starts.
        if (CollectionUtils.isEmpty(exerciseItems)) {
            showCustomLayout();
            return;
        }
        logD("onExerciseSuccess", "list.size=" + exerciseItems.size());
        // The list is replaced rather than appended to, so a retry after an error does not
        // duplicate questions.
        mDatas.clear();
        mDatas.addAll(exerciseItems);
        initViewPager(); // 初始化ViewPager
        // 开始倒计时

        isCountDownTimeWait = true;
        tvWaitTime.setText("3");
        tvWaitTime.setVisibility(View.VISIBLE);
        mCountDownMillis = System.currentTimeMillis();
        mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_COUNT_DOWN_START, 1000);
    }

    @Override
    public void onExerciseFail(int errorCode, String msg) {
        // Shows the error layout; its retry runs statusLayoutRetry, which calls loadData again.
        logE("onExerciseFail", "errorCode=" + errorCode + " msg=" + msg);
        hideProgressDialog();
        hideStatusLayout();
        showLoadErrorLayout();
    }

    @Override
    public void addWordReportSuccess(AddWordRushBean addWordRushBean) {
        LogUtil.debug(TAG, "addWordReportSuccess() data = " + addWordRushBean);
    }

    @Override
    public void addWordReportFail(int errorCode, String errorMsg) {
        LogUtil.error(TAG, "addWordReportFail() errorCode=" + errorCode + " errorMsg = " + errorMsg);
        ToastUtils.show(errorMsg);
    }

    /**
     * 设置当前进度
     *
     * @param index
     */
    private void setStudyProgress(int index) {
        // The index is zero-based, so index 2 of 10 questions shows "闯关进度3/10".
        mStudyPsd.setText("闯关进度" + (index + 1) + "/" + mDatas.size());
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped so that one answer is not submitted or skipped twice.
        if (ClickUtils.isFastClick()) return;

        // The answer button checks the current answer; the skip button moves on without checking.
        if (view.getId() == R.id.next_question) {
            completeExercise();
        } else if (view.getId() == R.id.btn_skip_next) {
            nextQuestion();
        }
    }


    @Override
    public void handlerCallback(Message message) {
        int what = message.what;
        LogUtil.debug(TAG, "handlerCallback() what = " + what);
        if (what == MSG_WHAT_COUNT_DOWN_START) {
            updateStartPKTime();
        } else if (what == MSG_WHAT_START_EXERCISE) {
            startExerciseRushing();
        }
    }

    private void updateStartPKTime() {
        // Uses whole seconds through integer division, so 1999 ms counts as 1.
        final long elapsedSeconds = ((System.currentTimeMillis() - mCountDownMillis) / 1000);
        LogUtil.debug(TAG, "updateWaitTime() mills = " + elapsedSeconds);
        // Trace: the first tick arrives near 1000 ms (elapsed 1) and shows "2" with another tick
        // queued. The second arrives near 2000 ms (elapsed 2), shows "1" and queues the start 300
        // ms later. If a tick is late by a second or more, the remaining digits are skipped and
        // the start is queued directly.
        if (elapsedSeconds <= 1) {
            tvWaitTime.setText("2");
            tvWaitTime.setVisibility(View.VISIBLE);
            mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_COUNT_DOWN_START, 1000);
        } else if (elapsedSeconds <= 2) {
            tvWaitTime.setText("1");
            tvWaitTime.setVisibility(View.VISIBLE);
            mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_START_EXERCISE, 300);
        } else {
            mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_START_EXERCISE, 300);
        }
    }

    private void startExerciseRushing() {
        // The flag is cleared first so that answer and skip buttons respond once the timer is
        // running.
        isCountDownTimeWait = false;
        // Background music and volume control begin only now, not during the countdown.
        initPlayer();
        tvWaitTime.setVisibility(View.GONE);
        // Stores this lesson id in the shared cache under "cut_lessonID".
        AppParamsManager.getInstance().getCacheManager().put("cut_lessonID", mLessonId);
        mScoreHelper.start(mLessonId, mDatas, 20);
        mScoreHelper.setExerciseNum(SubjectUtils.getExerciseCount(mDatas));
        // Starts the 30-second timer for the first question.
        mTimeView.start();
    }

    private void completeExercise() {
        if (isCountDownTimeWait) {
            LogUtil.error(TAG, "completeExercise() 处于等待倒计时期间 不进行操作");
            return;
        }

        // Guards against taps before the pager is set up or after an invalid selection.
        if (mPageSelect < 0 || mPageSelect >= mDatas.size()) {
            return;
        }
        SubjectManager subjectManager = null;
        if (mAdapter != null) {
            subjectManager = mAdapter.getSubjectManager(mPageSelect);
        }

        ExerciseItem exerciseItem = mDatas.get(mPageSelect);
        // An item counts as answered correctly only if it has contents and its own check passes.
        boolean isRightAnswer = exerciseItem.getContents() != null && exerciseItem.isRightAnswer();
        // A correct answer clears the answer state and moves on. A wrong answer is submitted and
        // the page stays, with the timer still running, so expiry or skip eventually moves on.
        if (isRightAnswer) {
            // 取消作答
            if (subjectManager != null) {
                subjectManager.cancelAnswer();
            }
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
            }
            // 正确自动切换下一题
            nextQuestion();
        } else {
            // 提交作答
            if (subjectManager != null) {
                subjectManager.submitAnswer();
            }
            // 播放错误音效
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
            }
        }
    }

    private void nextQuestion() {
        logD("nextQuestion", "mPageSelect=" + mPageSelect);

        // 处于等待倒计时期间 不进行操作
        if (isCountDownTimeWait) {
            LogUtil.error(TAG, "completeExercise() 处于等待倒计时期间 不进行操作");
            return;
        }

        // Nothing to advance when no questions are loaded or the index is already past the end.
        if (CollectionUtils.isEmpty(mDatas) || mPageSelect >= mDatas.size()) {
            return;
        }
        // On the last page the run ends instead of advancing; the timer is stopped in
        // onFinishQuestions rather than reset.
        if (mPageSelect == mDatas.size() - 1) { // 已经是最后一页
            onFinishQuestions();
            return;
        }
        // The timer restarts from 30 seconds for the next question.
        mTimeView.reset();
        mTimeView.start();

        // The animated scroll reports a scroll state and then onPageSelected, which updates
        // mPageSelect, the button label and the progress text.
        mViewPager.setCurrentItem(mPageSelect + 1, true);
    }

    private void onFinishQuestions() {
        // Study duration comes from the score helper's result, while the score rate is computed
        // from the answered items.
        ExerciseResultBean resultBean = mScoreHelper.buildResult();
        LogUtil.debug(TAG, "onFinishQuestions() resultBean = " + resultBean);
        long duration = resultBean.getStudyTime();
        mSource = SubjectUtils.getExerciseSourceRate(mDatas);
        // Converts the score to the rating level the report call expects.
        int ratingSize = ReadTextUtils.scoreToLevel(mSource); // 评分等级上报后台需要的
        LogUtil.debug(TAG, "onFinishQuestions() duration = " + duration + " mSource = " + mSource
                + " ratingSize = " + ratingSize);
        // 60 分及以上 才去上报
        if (mSource >= 60) {
            getPresenter().addWordReport(duration, mLessonId, ratingSize);
        }
        if (mTimeView != null) {
            // Stopping the timer prevents its onFinish from calling nextQuestion on the last page
            // again, which would rerun this method and repeat the report.
            mTimeView.stop();
        }

        showResultDialog();
    }

    /**
     * 显示布局
     */
    private void showResultDialog() {
        // A second call while the dialog is open does nothing, so dialogs never stack.
        if (mDialog != null && mDialog.isShowing())
            return;

        ActivitiesResultLayout customerView = new ActivitiesResultLayout(getContext());
        // 总得分
        customerView.setRushSource(20, mSource);
        ResultLayout resultLayout = new ResultLayout(getActivity());
        resultLayout.setShareVisibility(View.GONE);
        resultLayout.setContentView(customerView);
        resultLayout.setOnResultLayoutListener(new ResultLayout.OnResultLayoutListener() {
            @Override
            public void share() {
                // Share and close behave the same: both dismiss the dialog and leave the screen.
                mDialog.dismiss();
                finish();
            }

            @Override
            public void close() {
                mDialog.dismiss();
                finish();
            }
        });
        // Touching outside and the back key cannot cancel the dialog, so only the layout's buttons
        // close it.
        mDialog = new ConfigurableDialog.DialogBuilder(getActivity())
                .setContentView(resultLayout)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()))
                .setGravity(Gravity.CENTER)
                .build();
        // Any dismissal posts an ACTIVITIES_RUSH refresh event, so RefreshEvent subscribers can
        // reload after the run.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.errorWithSource(TAG, "Exercise_record", "showResultDialog()", " 关闭弹框");
                RefreshEvent refreshEvent = new RefreshEvent();
                refreshEvent.setWhat(RefreshEvent.RefreshWhat.ACTIVITIES_RUSH);
                EventBusUtils.post(refreshEvent);
            }
        });
        mDialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selections before any scroll state has been reported are ignored.
        if (mPageScrollState == -1) {
            return;
        }
        // The old position is reported before mPageSelect changes, and the new one after.
        this.onLastPage(mPageSelect);
        this.mPageSelect = position;
        this.onNextPage(mPageSelect);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.mPageScrollState = state;
    }

    @Override
    public void onLastPage(int lastPosition) {
        logI("onLastPage", "position=" + lastPosition);
    }

    @Override
    public void onNextPage(int position) {
        logI("onNextPage", "position=" + position);
        // Each new question resets the answer button to the complete label.
        switchButtonState(false);
        setStudyProgress(position);
    }

    @Override
    public void onAnswer(Content answer) {
        logI("onAnswer", "");
    }

    /**
     * Chooses the label for the answer button; in this class it is only called with false.
     */
    private void switchButtonState(boolean isNext) {
        if (isNext) {
            mNextQuestion.setText(getResources().getString(R.string.exercise_next_question_text));
        } else {
            mNextQuestion.setText(getResources().getString(R.string.tv_complete));
        }
    }

    private void showCloseTipsDialog() {
        // With no questions loaded there is nothing to lose, so the screen closes without asking.
        if (CollectionUtils.isEmpty(mDatas)) {
            finish();
            return;
        }
        CommonDialogUtils.showExitDialog(this, "确定结束闯关吗?");
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the exit check instead of closing directly.
        showCloseTipsDialog();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    private void logI(String methodName, String msg) {
        LogUtil.infoWithSource(TAG, "Exercise_record", methodName + "()", msg);
    }

    private void logD(String methodName, String msg) {
        // Unlike logI, these entries are also written to file.
        LogUtil.infoWithSourceToFile(TAG, "Exercise_record", methodName + "()", msg);
    }

    private void logE(String methodName, String msg) {
        LogUtil.error(TAG, methodName + "() " + msg);
    }

    @Override
    public void onTickTime(TextView view, long time) {
        if (view != null) {
            // Single digits are zero-padded: 7 shows "倒计时: 00:07" and 25 shows "倒计时: 00:25".
            view.setText("倒计时: 00:" + (time < 10 ? "0" + time : time));
        }
    }

    @Override
    public void onFinish(TextView view) {
        // An expired timer works like skip: it advances without checking, or ends the run on the
        // last question.
        nextQuestion();
    }

    @Override
    public void addMistakeSuccess(WordListBean wordListBean) {
    }

    @Override
    public void addMistakeError() {
    }

    @Override
    public void delMistakeSuccess(long wordId) {
    }

    @Override
    public void delMistakeError() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mTimeView != null) {
            // Detaching the listener stops ticks and expiry from driving the exercise while the
            // screen is hidden. Music is paused and the user's volume restored, and onRestart
            // reverses all three.
            mTimeView.unSetCountTimeListener();
        }
        if (mMusicPlayer != null) {
            mMusicPlayer.pause();
        }
        // 恢复音量大小 音量控制
        if (mAudioHelper != null) {
            mAudioHelper.setVoice100(mCurrentVolume);
        }
    }


    @Override
    protected void onDestroy() {
        if (mCommonHandler != null) {
            // Pending countdown messages are removed before the handler is dropped, so
            // startExerciseRushing cannot run after destruction.
            mCommonHandler.removeCallbacksAndMessages(null);
        }
        mCommonHandler = null;
        //音量控制
        if (mAudioHelper != null) {
            mAudioHelper.release();
        }

        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        if (mTimeView != null) {
            mTimeView.unSetCountTimeListener();
        }
        // Releases the sound-effect resources used by SoundPoolHelper for the answer sounds.
        SoundPoolHelper.release();
        super.onDestroy();
    }
}
