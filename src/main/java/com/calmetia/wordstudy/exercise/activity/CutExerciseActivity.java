/*
 * Runs a timed exercise where each question is one page of a pager that cannot be swiped. Extras
 * from start() are read in getBundleExtras. initLazyData then asks the presenter for questions:
 * from the cached mistake list in mode 18, or for the lesson otherwise. onExerciseSuccess fills
 * mDatas, builds the pager and starts the score helper and a 60-second countdown. A correct
 * answer, the skip button or the countdown running out each call nextQuestion, and the last page
 * ends in onFinishQuestions. Unless mClassExerciseMode is 1, background music plays at 20% volume
 * while the screen is visible, and the original volume is restored in onStop.
 */
package com.calmetia.wordstudy.exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordRushBean;
import com.calmetia.wordstudy.exercise.adapter.ExercisePagerAdapter;
import com.calmetia.wordstudy.exercise.presenter.CutExercisePresenter;
import com.calmetia.wordstudy.exercise.contract.ExerciseContract;
import com.calmetia.wordstudy.exercise.inter.OnDoExerciseListener;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.exercise.view.CardPageTransformer;
import com.calmetia.wordstudy.exercise.view.ExerciseViewPager;
import com.calmetia.wordstudy.integral.helper.ScoreHelper;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.player.OnPlayerListener;
import com.calmetia.wordstudy.player.MusicPlayer;
import com.calmetia.wordstudy.player.SoundPoolHelper;
import com.calmetia.wordstudy.specialexercise.dictation.helper.WordRequestConverter;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.CommonResultsNewActivity;
import com.calmetia.wordstudy.subject.SubjectManager;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.utils.AudioHelper;
import com.calmetia.wordstudy.utils.CommonDialogUtils;
import com.calmetia.wordstudy.utils.ExerciseScoreHelper;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.view.CountTimeView;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

public class CutExerciseActivity extends BaseTidoActivity<CutExercisePresenter> implements ViewPager.OnPageChangeListener,
        View.OnClickListener, ExerciseContract.IView, OnDoExerciseListener, OnPageAdapterListener, CountTimeView.OnCountTimeListener {

    private final String TAG = "CutExerciseActivityLog";

    /**
     * Stays -1 until the pager first reports a scroll state, and onPageSelected ignores any
     * selection that arrives before then.
     */
    private int mPageScrollState = -1;
    /**
     * 代表当前选中的ViewPager页码
     */
    private int mPageSelect = -1;
    /**
     * 显示按钮
     */
    private TextView mNextQuestion;

    private ExerciseViewPager mViewPager;

    private CountTimeView mTimeView;
    private TextView mStudyPsd;
    private int learningMode;
    private int level;
    private ExercisePagerAdapter<ExerciseItem> mAdapter;

    private int mExerciseMode;
    private TextView tvSkipNext;

    private long mLessonId;
    private long mCourseId;
    private long mTextbookId;
    private int wordCount;
    private List<ExerciseItem> mDatas = new ArrayList<>();
    private List<Long> mLessonIds = new ArrayList<>();

    private ExerciseScoreHelper mScoreHelper;
    private boolean isBtnCompleteExercise = true;
    private AudioHelper mAudioHelper;
    /**
     * Volume percentage that onStop restores. It is captured before the volume is lowered to 20
     * and refreshed when the audio helper reports a volume change.
     */
    private int mCurrentVolume = 0;
    private MusicPlayer mMusicPlayer;
    /**
     * These two flags together gate callPlayer, so music starts only once the player is prepared
     * and the exercises have loaded, in whichever order those happen.
     */
    private boolean isCompletePrepared = false;
    private boolean isLoadDataComplete = false;

    /**
     * A value of 1 turns off all background music and volume handling in initData, callPlayer,
     * onRestart, onStop and onDestroy. It is also the default when the extra is absent.
     */
    private int mClassExerciseMode = 1; // 班级练习模式;
    private boolean isEnableSoundEffect;//是否允许切题音效

    /**
     * Opens the exercise for a single lesson. The extra keys must match those read in
     * getBundleExtras, and a null context makes this do nothing.
     */
    public static void start(Context mContext, long lessonId, int studyMode, int exerciseMode, int classExerciseMode) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, CutExerciseActivity.class);
        intent.putExtra("study_mode", studyMode);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        mContext.startActivity(intent);
    }

    /**
     * Opens the exercise for several lessons. No "lessonId" extra is set, so mLessonId stays 0,
     * and bookId replaces the session textbook id in initLazyData.
     */
    public static void start(Context mContext, long bookId, long[] lessonId, int studyMode, int exerciseMode, int classExerciseMode) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, CutExerciseActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("lessonIds", lessonId);
        intent.putExtra("study_mode", studyMode);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("ClassExerciseMode", classExerciseMode);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cut_exercise;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Returning here keeps the field defaults: class mode 1 (no music), lesson and book ids 0,
        // and an empty lesson list.
        if (extras == null) {
            return;
        }
        learningMode = extras.getInt("study_mode");
        mClassExerciseMode = extras.getInt("ClassExerciseMode", 1);
        mLessonId = extras.getLong("lessonId", 0);
        long[] lessonIds = extras.getLongArray("lessonIds");
        if (lessonIds != null) {
            for (long id : lessonIds) {
                mLessonIds.add(id);
            }
        }
        mTextbookId = extras.getLong("bookId", 0);
        mExerciseMode = extras.getInt("exerciseMode");

        LogUtil.info(TAG, "getBundleExtras() mTextbookId=" + mTextbookId + " learningMode=" + learningMode
                + " mLessonId=" + mLessonId + "  mLessonIds=" + mLessonIds + " mClassExerciseMode = " + mClassExerciseMode);
    }

    @Override
    protected CutExercisePresenter initPresenter() {
        return new CutExercisePresenter();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle(R.string.exercise_cut_title);
        initView(rootView);
        UmengStatistics.onEvent(this, "pv_barrier_exercise");
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to true when the cache has no value, so answer sounds play unless explicitly
        // turned off.
        isEnableSoundEffect = AppParamsManager.getInstance().getCacheManager().get("enable_sound_effect", Boolean.class, true);

        if (mClassExerciseMode != 1) {
            initPlayer();
        }
    }

    /**
     * If exercise music is turned off, this returns before creating mAudioHelper and mMusicPlayer,
     * leaving both null. Every later use checks for null for that reason.
     */
    private void initPlayer() {
        boolean isEnable = AppParamsManager.getInstance().getCacheManager().get("enable_exercise_music", Boolean.class, true);
        LogUtil.debug(TAG, "initView() ->  isEnable = " + isEnable);
        if (!isEnable) {
            return;
        }
        mAudioHelper = new AudioHelper(getActivity());
        // The volume is read before setVoice100(20) so that onStop can put the user's own level
        // back.
        mCurrentVolume = mAudioHelper.getVolumePercent();
        LogUtil.debug(TAG, "initData() currentValue = " + mCurrentVolume);

        //将当前的音量设为20%
        mAudioHelper.setVoice100(20);

        //音量发生变化监听器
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
        //加载音频文件
        mMusicPlayer.loadRawMedia(R.raw.mission_bgm2);
        //播放状态监听
        mMusicPlayer.setOnPlayerListener(new OnPlayerListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtil.debug(TAG, "onStateChanged() state = " + state);
                // State 4 is the one handled here. It marks the player as prepared and lets
                // callPlayer start playback if the data has already arrived.
                if (state == 4) {
                    isCompletePrepared = true;
                    callPlayer();
                }
            }

            @Override
            public void onPlaybackCompleted() {
                LogUtil.debug(TAG, "onPlaybackCompleted() ---");
                // Starting play again on completion loops the track for as long as the player
                // exists. onDestroy sets it to null so this stops.
                if (mMusicPlayer != null) {
                    mMusicPlayer.play();
                }
            }

            @Override
            public void onDurationChanged(int position) {

            }

            @Override
            public void onPositionChanged(int position) {

            }
        });
    }

    /**
     * Called both from the player's state callback and from onExerciseSuccess. Only the later of
     * the two passes the check, e.g. data loads first (no play), then state 4 arrives (play).
     */
    private void callPlayer() {
        if (mClassExerciseMode != 1 && isCompletePrepared && isLoadDataComplete) {
            if (mMusicPlayer != null) {
                mMusicPlayer.play();
            }
        }
    }

    private void initView(View rootView) {
        mNextQuestion = rootView.findViewById(R.id.next_question);
        mStudyPsd = rootView.findViewById(R.id.tv_study_psd);
        mViewPager = rootView.findViewById(R.id.view_pager);
        mTimeView = rootView.findViewById(R.id.time_view);

        tvSkipNext = rootView.findViewById(R.id.btn_skip_next);
        tvSkipNext.setOnClickListener(this);

        mNextQuestion.setOnClickListener(this);

        // Swiping is disabled, so pages change only through nextQuestion's setCurrentItem.
        mViewPager.setEnabledScroll(false);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setPageTransformer(true, new CardPageTransformer());
        // Each question gets 60 000 ms with a tick every 1 000 ms. Ticks go to onTickTime and
        // expiry goes to onFinish.
        mTimeView.initCountTimer(60 * 1000, 1000);
        mTimeView.setOnCountTimeListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mTimeView != null) {
            mTimeView.setOnCountTimeListener(this);
            mTimeView.reset();
            mTimeView.start();
        }
        if (mClassExerciseMode != 1) {
            if (mAudioHelper != null) {
                //将当前的音量设为20%
                mAudioHelper.setVoice100(20);
            }
            if (mMusicPlayer != null) {
                mMusicPlayer.play();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mScoreHelper stays null until initLazyData runs, so lifecycle calls that come earlier
        // are skipped.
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
    public void finish() {
        super.finish();
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        mCourseId = UserSession.getInstance().getCourseId();
        // A zero textbook id means no bookId extra was given, so the session's textbook is used.
        if (mTextbookId == 0) {
            mTextbookId = UserSession.getInstance().getTextbookId();
        }

        mScoreHelper = new ExerciseScoreHelper(mCourseId, mTextbookId, learningMode);
        //获取数据
        if (mExerciseMode != 18) {
            initLessonInfo();
        } else {
            initMistakeInfo();
        }
    }

    /**
     * 获取错词练习题
     */
    private void initMistakeInfo() {
        // wordCount is the number of converted request beans. startMistakeWordRecording later
        // passes it to StudyRecordHelper.start. Retries in mode 18 come back here and read the
        // cache again.
        showProgressDialog();
        List wordList = WordRequestConverter.toRequestBeans(AppParamsManager.getInstance().getCacheManager().getObject("mistake_list", null));
        wordCount = wordList.size();
        logD("initMistakeInfo", "wordCount=" + wordCount + " " + wordList);
        getPresenter().getExerciseByWords(wordList, mExerciseMode);
    }

    /**
     * 常规练习 查询课时信息并获取练习题
     */
    private void initLessonInfo() {
        // 查询课课练内弹题数目
        LessonInfoBean bean = CourseDBManager.getInstance(getApplicationContext()).queryLessonInfo(mTextbookId, mLessonId);
        // The problem count from the local database is recorded only when a lesson row exists. A
        // missing row falls through to the network request below.
        if (bean != null) {
            logD("initLessonInfo", "exerciseCount=" + bean.getExerciseCount());
            StudyRecordHelper.getInstance().setProblemCount(bean.getExerciseCount());
        }

        //没有练习题时显示空布局
        if (bean != null && bean.getExerciseCount() == 0) {
            // 显示自定义状态布局
            showCustomLayout(R.layout.layout_exercise_empty, new OnStatusCustomClickListener() {
                // On the empty-exercise layout, the tv_back view simply closes the screen.
                @Override
                public void onCustomClick(View view) {
                    finish();
                }
            }, R.id.tv_back);
        } else {
            // Results arrive asynchronously in onExerciseSuccess or onExerciseFail, and both hide
            // this progress dialog.
            showProgressDialog();
            getPresenter().getExercise(mLessonId, 3, mExerciseMode);
        }
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Must run only after mDatas is filled. It always starts at page 0, so with 10 items the
        // progress label shows "练习进度1/10".
        mPageSelect = 0;
        mAdapter = new ExercisePagerAdapter<>();
        mAdapter.setCurrentItem(mPageSelect);
        mAdapter.setDatas(mDatas);
        mAdapter.setExerciseMode(4);
        mAdapter.setPageAdapterListener(this);
        mAdapter.setDoExerciseListener(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPageSelect, false);
        setStudyProgress(mPageSelect);
    }

    @Override
    public void statusLayoutRetry(View retry) {
        // A retry in mode 18 reads the cache again. Any other mode repeats the lesson request
        // without the database count check or the empty-layout branch.
        if (mExerciseMode == 18) {
            initMistakeInfo();
            return;
        }
        getPresenter().getExercise(mLessonId, 3, mExerciseMode);
    }

    private void showCustomLayout() {
        showCustomLayout(R.layout.layout_exercise_empty, null);
    }

    /**
     * 错题本练习开始记录
     */
    private void startMistakeWordRecording(List<ExerciseItem> datas) {
        // Only mistake practice records here. Normal lessons set their problem count in
        // initLessonInfo.
        if (mExerciseMode != 18) {
            return;
        }
        StudyRecordHelper.getInstance().start(mCourseId, mTextbookId, mLessonId, learningMode, wordCount, mClassExerciseMode);
        StudyRecordHelper.getInstance().setLessons(mLessonIds);

        // The count is the number of non-null contents across all items, skipping null items and
        // items with empty contents. For example, items holding [a, null, b] and [c] give 3.
        int count = 0;
        for (ExerciseItem item : datas) {
            if (item == null || CollectionUtils.isEmpty(item.getContents())) {
                continue;
            }

            for (Content content : item.getContents()) {
                if (content == null) {
                    continue;
                }
                count++;
            }
        }

        logD("startRecording", "wordCount=" + wordCount + " exerciseCount=" + count);
        StudyRecordHelper.getInstance().setProblemCount(count);
    }

    /**
     * 加载到数据  回调
     */
    @Override
    public void onExerciseSuccess(List<ExerciseItem> datas) {
        hideProgressDialog();
        hideStatusLayout();
        // An empty result shows the empty layout. isLoadDataComplete stays false, so music never
        // starts and the timer never runs.
        if (CollectionUtils.isEmpty(datas)) {
            showCustomLayout();
            return;
        }

        logD("onExerciseSuccess", "list.size=" + datas.size());
        // The flag is set before callPlayer so music can start right away if the player was
        // already prepared.
        isLoadDataComplete = true;
        callPlayer();
        // Clearing first keeps a retry from appending to questions that were already loaded.
        mDatas.clear();
        mDatas.addAll(datas);

        // 错题开始记录
        startMistakeWordRecording(datas);
        initViewPager();

        AppParamsManager.getInstance().getCacheManager().put("cut_lessonID", mLessonId);
        // mScoreHelper always exists here because initLazyData creates it before any request is
        // sent.
        mScoreHelper.start(mLessonId, mDatas, 4);
        //开始倒记时
        mTimeView.start();
    }

    @Override
    public void onExerciseFail(int errorCode, String message) {
        // Shows the error layout, whose retry action calls statusLayoutRetry.
        logE("onExerciseFail", "errorCode=" + errorCode + " msg=" + message);
        hideProgressDialog();
        hideStatusLayout();
        showLoadErrorLayout();
    }

    private void setStudyProgress(int position) {
        // position is 0-based, so index 2 of 5 displays as 3/5.
        mStudyPsd.setText("练习进度" + (position + 1) + "/" + mDatas.size());
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving too quickly after the previous one are dropped, so nextQuestion is not
        // run twice for one tap.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.next_question) {
            completeExercise();
        } else if (view.getId() == R.id.btn_skip_next) {
            nextQuestion();
        }
    }

    /**
     * 完成练习按钮
     */
    private void completeExercise() {
        // Guards against clicks before the pager is built (mPageSelect is -1) or when no data is
        // loaded.
        if (mPageSelect < 0 || mPageSelect >= mDatas.size()) {
            return;
        }

        SubjectManager subjectManager = null;
        if (mAdapter != null) {
            subjectManager = mAdapter.getSubjectManager(mPageSelect);
        }

        //单题是否正确
        boolean isRight = false;
        // An item with null contents counts as a wrong answer.
        ExerciseItem item = mDatas.get(mPageSelect);
        if (item.getContents() != null) {
            isRight = item.isRightAnswer();
        }

        // A correct answer moves on at once. A wrong one calls submitAnswer and stays on the page,
        // so the user must answer again, skip, or let the timer run out.
        if (isRight) {
            if (subjectManager != null) {
                subjectManager.cancelAnswer();
            }
            //播放答对音效
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
            }
            nextQuestion();
        } else {
            if (subjectManager != null) {
                subjectManager.submitAnswer();
            }
            //播放答错音效
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
            }
        }
    }

    /**
     * Shared by correct answers, the skip button and timer expiry. With 5 items, index 4 finishes
     * the exercise, while index 2 restarts the 60 s timer and scrolls to index 3. mPageSelect
     * itself is updated later in onPageSelected.
     */
    private void nextQuestion() {
        logD("nextQuestion", "mPageSelect=" + mPageSelect);
        if (CollectionUtils.isEmpty(mDatas) || mPageSelect >= mDatas.size()) {
            return;
        }
        if (mPageSelect == mDatas.size() - 1) {
            //完成练习
            onFinishQuestions();
        } else {
            //下一题
            mTimeView.reset();
            mTimeView.start();
            mViewPager.setCurrentItem(mPageSelect + 1, true);
        }
    }

    private void clearLastErrorDataStatus(List<ExerciseItem> datas) {
        if (datas == null) {
            return;
        }
        logI("clearLastErrorDataStatus", "清除 最后一项错题状态 ");
        ExerciseItem item = datas.get(datas.size() - 1);
        if (item != null) {
            item.isRightAnswer();
        }
    }

    private void clearAnswer() {
        if (CollectionUtils.isEmpty(mDatas)) {
            return;
        }

        for (ExerciseItem item : mDatas) {
            item.clearUserAnswers();
        }
    }

    /**
     * 完成考试
     */
    private void onFinishQuestions() {
        // Mistake practice (mode 18) closes without a score or a results screen. Other modes
        // record the result and open the results screen before finishing.
        if (mExerciseMode != 18) {
            ExerciseResultBean buildResult = mScoreHelper.buildResult();
            //保存分数
            ScoreHelper.getInstance().addScore(102);
            StudyRecordHelper.getInstance().updateExerciseInfo(buildResult.getExcerciseNum(), buildResult.getRightCount());
            StudyRecordHelper.getInstance().setScore(buildResult.getStudyScores());
            StudyRecordHelper.getInstance().incrementStudyTime(buildResult.getStudyTime(), 3);
            // The question list is cached under "question_list_" plus the learning mode, e.g.
            // "question_list_2" for mode 2.
            AppParamsManager.getInstance().getCacheManager().put("question_list_" + learningMode, mDatas);
            CommonResultsNewActivity.start(this, learningMode, mLessonId, level, mExerciseMode, mClassExerciseMode);
        }
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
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
        // Selections that come before any scroll-state report are ignored, which skips the initial
        // setCurrentItem(0, false).
        if (mPageScrollState == -1) {
            return;
        }

        // The old index is passed on before the field is overwritten, so onLastPage receives the
        // page being left.
        onLastPage(mPageSelect);
        this.mPageSelect = position;
        onNextPage(this.mPageSelect);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mPageScrollState = state;
    }

    @Override
    public void onLastPage(int position) {
        logI("onLastPage", "position=" + position);
    }

    @Override
    public void onNextPage(int position) {
        logI("onNextPage", "position=" + position);
        // Every page change resets the button to the tv_complete text and moves the progress label
        // to the new page.
        switchButtonState(false);
        setStudyProgress(position);
    }

    @Override
    public void onAnswer(Content content) {
        logI("onAnswer", "");

    }

    /**
     * false shows tv_complete and sets isBtnCompleteExercise to true. true shows
     * exercise_next_question_text and sets the flag to false.
     */
    private void switchButtonState(boolean isComplete) {
        if (isComplete) {
            mNextQuestion.setText(getResources().getString(R.string.exercise_next_question_text));
        } else {
            mNextQuestion.setText(getResources().getString(R.string.tv_complete));
        }
        isBtnCompleteExercise = !isComplete;
    }

    /**
     * With no questions loaded there is nothing to lose, so the screen closes without a prompt.
     */
    private void showCloseTipsDialog() {
        if (CollectionUtils.isEmpty(mDatas)) {
            finish();
            return;
        }
        CommonDialogUtils.showExitDialog(this, "确定结束练习吗?");
    }

    private void logI(String method, String msg) {
        LogUtil.infoWithSource(TAG, "Exercise_record", method + "()", msg);
    }

    private void logD(String method, String msg) {
        // Unlike logI, this also writes the entry to a log file through LogUtil.
        LogUtil.infoWithSourceToFile(TAG, "Exercise_record", method + "()", msg);
    }

    private void logE(String method, String msg) {
        LogUtil.error(TAG, method + "() " + msg);
    }

    @Override
    public void addMistakeError() {

    }

    @Override
    public void addMistakeSuccess(WordListBean wordListBean) {

    }

    @Override
    public void addWordReportFail(int errorCode, String message) {

    }

    @Override
    public void addWordReportSuccess(AddWordRushBean addWordRushBean) {

    }

    @Override
    public void delMistakeError() {

    }

    @Override
    public void delMistakeSuccess(long mistakeId) {

    }

    @Override
    public void onTickTime(TextView textView, long minute) {
        if (textView != null) {
            // Values below 10 are padded with a zero: 7 shows as "倒计时: 00:07" and 45 as "倒计时:
            // 00:45".
            textView.setText("倒计时: 00:" + (minute < 10 ? "0" + minute : minute));
        }
    }

    @Override
    public void onFinish(TextView textView) {
        // Running out of time acts like the skip button and advances without checking the answer.
        nextQuestion();
    }

    @Override
    protected void onStop() {
        // Detaching the listener keeps a countdown that ends in the background from advancing the
        // page. onRestart attaches it again.
        super.onStop();
        if (mTimeView != null) {
            mTimeView.unSetCountTimeListener();
        }
        if (mClassExerciseMode != 1) {
            if (mMusicPlayer != null) {
                mMusicPlayer.pause();
            }
            if (mAudioHelper != null) {
                //恢复原来的音量
                mAudioHelper.setVoice100(mCurrentVolume);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Audio objects are released only in modes that can create them. mMusicPlayer is set to
        // null so the completion callback cannot replay it.
        if (mClassExerciseMode != 1) {
            if (mAudioHelper != null) {
                mAudioHelper.release();
            }
            if (mMusicPlayer != null) {
                mMusicPlayer.release();
                mMusicPlayer = null;
            }
        }
        if (mTimeView != null) {
            mTimeView.unSetCountTimeListener();
        }

        // The shared answer-sound pool is released before super.onDestroy, whatever the class
        // mode.
        SoundPoolHelper.release();
        super.onDestroy();
    }
}
