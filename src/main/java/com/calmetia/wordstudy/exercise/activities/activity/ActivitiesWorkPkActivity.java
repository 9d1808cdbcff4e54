/*
 * Runs a timed word PK round: the user answers a list of exercise items one page at a time against
 * a robot opponent, and the combined result is then passed to the completion screen. The launch
 * parameter travels through the app cache under TAG. initData reads it back, sets up audio, the
 * robot helper and the score helper, builds the two tag rows, fills the pager, and starts both the
 * countdown and the robot. An item advances only once both the user (button or timeout) and the
 * robot (onComplete) have finished, or on any completion while the screen is stopped. mPageSelect
 * is the shared index into mDataList and both tag adapters, and onFinishPK runs after the last
 * item.
 */
package com.calmetia.wordstudy.exercise.activities.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.dialog.BaseCommonDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.activities.adapter.ActPKTagAdapter;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKContentBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKEndParam;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKRobotBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKTagBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActWorkPkParam;
import com.calmetia.wordstudy.exercise.adapter.ExercisePagerAdapter;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.exercise.utils.PkRobotHelper;
import com.calmetia.wordstudy.exercise.view.ExerciseViewPager;
import com.calmetia.wordstudy.player.MusicPlayer;
import com.calmetia.wordstudy.player.OnPlayerListener;
import com.calmetia.wordstudy.player.SoundPoolHelper;
import com.calmetia.wordstudy.subject.SubjectManager;
import com.calmetia.wordstudy.utils.AudioHelper;
import com.calmetia.wordstudy.utils.CommonDialogUtils;
import com.calmetia.wordstudy.utils.ExerciseScoreHelper;
import com.calmetia.wordstudy.view.CircleImageView;
import com.calmetia.wordstudy.view.CountTimeView;
import com.calmetia.wordstudy.view.flowlayout.TagViewFlowLayout;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ActivitiesWorkPkActivity extends BaseTidoActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, IHandlerMessage, PkRobotHelper.PKResultListener, CountTimeView.OnCountTimeListener {

    /**
     * Delay in milliseconds before advancing when the user finishes after the robot, so the result
     * of the last answer stays on screen briefly.
     */
    private static final long WAIT_EXERCISE_ANIM_END_TIME = 1100;
    /**
     * Used both as the log tag and as the cache key under which openActWorkPKPager hands the
     * launch parameter to initData.
     */
    private static final String TAG = "ActWorkPkActivity";

    private ActPKRobotBean mPkRobot; //PK 机器人
    private ActPKContentBean mPkContent; //PK 内容

    private ExercisePagerAdapter<ExerciseItem> mAdapter; //适配器
    /**
     * Stays -1 until the pager reports its first scroll-state change; onPageSelected ignores
     * selections made while it is -1.
     */
    private int mPageScrollState = -1;
    /**
     * Current item index, shared by mDataList, the pager adapter and both tag adapters; it starts
     * at 0 in initView.
     */
    private int mPageSelect = -1;
    private ExerciseViewPager mViewPager;
    /**
     * The same list instance is given to the adapter in initView, so setPkContentData refills it
     * in place instead of replacing it.
     */
    private List<ExerciseItem> mDataList = new ArrayList<>();

    private CircleImageView ivPkSelf, ivPkUser;
    private TextView tvSelfName, tvUserMsg, tvSelfAddress, tvUserAddress;
    private TextView tvPKComplete;

    /**
     * 音频处理
     */
    private AudioHelper mAudioHelper;
    /**
     * 音乐播放
     */
    private MusicPlayer mMusicPlayer;
    /**
     * Volume percent that was in effect before this screen lowered it to 20; onStop restores it,
     * and the audio listener keeps it current when the user changes the volume.
     */
    private int mCurrentVolume = 0;


    /**
     * 音效（答题）
     */
    private boolean isEnableSoundEffect;


    /**
     * 计时器
     */
    private CountTimeView mTimeView;
    /**
     * 我的标签适配器
     */
    private ActPKTagAdapter mSelfPKTagAdapter;
    /**
     * 机器人标签适配器
     */
    private ActPKTagAdapter mUserPKTagAdapter;

    private TagViewFlowLayout tagSelfLayout;
    private TagViewFlowLayout tagUserLayout;


    /**
     * The self flag is cleared on every page switch, and the robot flag in onRobotStartExercise;
     * callCompleteExercise advances once both are set.
     */
    private volatile boolean isSelfCompleteExercise = false; //自己完成作答
    private volatile boolean isRobotCompleteExercise = false; //机器人完成作答
    /**
     * Set in onStop and cleared in onResume; while it is set, callCompleteExercise advances
     * without waiting for both sides.
     */
    private volatile boolean isAppBackGround = false; //APP在后台
    /**
     * Used only for the delayed advance in onSelfCompletePK; handlerCallback ignores messages.
     */
    private WeakHandler mHandler; //处理队列
    //PK 逻辑
    private PkRobotHelper mPkRobotHelper;
    //统计工具
    private ExerciseScoreHelper mScoreHelper;
    //是否完成结束
    private boolean isComputeLoading = false;

    /**
     * 打开PK界面
     *
     * @param context
     * @param reqParam
     */
    public static void openActWorkPKPager(Context context, ActWorkPkParam reqParam) {
        // A null context launches nothing; a null reqParam still launches, and initData then finds
        // nothing cached and shows the empty layout.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ActivitiesWorkPkActivity.class);
        if (reqParam != null) {
            AppParamsManager.getInstance().getCacheManager().put(TAG, reqParam);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activities_work_pk;
    }

    /**
     * Binds the views, configures a 30000 ms countdown that ticks each 1000 ms, and attaches an
     * empty adapter to a pager the user cannot swipe, so pages change only through
     * switchNextExercise.
     */
    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle(R.string.activities_word_pk_title);
        //用户信息
        ivPkSelf = (CircleImageView) rootView.findViewById(R.id.iv_self_pic);
        ivPkUser = (CircleImageView) rootView.findViewById(R.id.iv_pk_user_pic);
        tvSelfName = (TextView) rootView.findViewById(R.id.tv_pk_self_msg);
        tvSelfAddress = (TextView) rootView.findViewById(R.id.tv_pk_self_address);
        mTimeView = (CountTimeView) rootView.findViewById(R.id.tv_pk_date);
        tvPKComplete = (TextView) rootView.findViewById(R.id.tv_pk_complete);
        tvUserMsg = (TextView) rootView.findViewById(R.id.tv_pk_user_msg);
        tvUserAddress = (TextView) rootView.findViewById(R.id.tv_pk_user_address);
        mViewPager = (ExerciseViewPager) rootView.findViewById(R.id.view_pager);
        tagSelfLayout = (TagViewFlowLayout) rootView.findViewById(R.id.tag_self_layout);
        tagUserLayout = (TagViewFlowLayout) rootView.findViewById(R.id.tag_user_layout);
        //设置参数
        tvPKComplete.setOnClickListener(this);
        mTimeView.initCountTimer(30000L, 1000L);
        TextView timeTextView = mTimeView.getTimeView();
        if (timeTextView != null) {
            timeTextView.setTextSize(12);
            timeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1AAAF8));
            timeTextView.setPadding(0, 0, 0, 0);
        }
        mTimeView.setOnCountTimeListener(this);

        // 禁止滑动
        mViewPager.setEnabledScroll(false);
        // The pager listener must be registered before any page change so that onPageSelected can
        // track mPageSelect.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        mPageSelect = 0;
        // 初始化 Adapter
        mAdapter = new ExercisePagerAdapter<>();
        mAdapter.setCurrentItem(mPageSelect);
        mAdapter.setDatas(mDataList);
        mAdapter.setExerciseMode(4);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPageSelect, false);
    }

    /**
     * The order of steps matters: mPkRobot must be set before setUserViewData reads it, and
     * mPkRobotHelper and mScoreHelper must exist before setPkContentData starts the score helper
     * and the robot.
     */
    @Override
    public void initData() {
        super.initData();
        ActWorkPkParam reqParam = (ActWorkPkParam) AppParamsManager.getInstance().getCacheManager().
                get(TAG, null);
        // Without a cached parameter none of the helpers are created, and the later null checks
        // skip their use.
        if (reqParam == null) {
            showEmptyLayout();
            return;
        }
        mHandler = new WeakHandler<IHandlerMessage>(this);
        //初始化播放器参数
        initPlayer();
        //机器人
        mPkContent = reqParam.getPkContentBean();
        mPkRobot = reqParam.getPkRobotBean();
        int rightRate = mPkRobot.getRightRate();
        // Converts the integer percent into a fraction rounded to two decimals, for example 75
        // gives 0.75 and 33 gives 0.33 after half-up rounding removes float noise.
        BigDecimal rightRateDecimal = new BigDecimal(0.01f * rightRate);
        float rightRateF = (float) rightRateDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        LogUtil.debug(TAG, "initData() rate = " + rightRate + " rateF = " + rightRateF);
        mPkRobotHelper = new PkRobotHelper(rightRateF, this);
        //数据统计
        long lessonId = UserSession.getInstance().getCourseId();
        long textBookId = UserSession.getInstance().getTextbookId();
        mScoreHelper = new ExerciseScoreHelper(lessonId, textBookId, 1);
        //显示用户数据
        setUserViewData();
        //设置PK 练习数据
        setPkContentData();
    }

    /**
     * 初始化播放器参数
     */
    private void initPlayer() {
        // Both preferences default to true when no value is stored.
        isEnableSoundEffect = AppParamsManager.getInstance().getCacheManager().
                getValue("enable_sound_effect", Boolean.class, true);
        boolean isEnable = AppParamsManager.getInstance().getCacheManager().
                getValue("enable_exercise_music", Boolean.class, true);
        LogUtil.debug(TAG, "initView() ->  isEnable = " + isEnable);
        // When exercise music is disabled, mAudioHelper and mMusicPlayer stay null, so volume
        // handling and music are skipped for the whole screen.
        if (!isEnable) {
            return;
        }
        mAudioHelper = new AudioHelper(getActivity());
        mCurrentVolume = mAudioHelper.getVolumePercent();
        LogUtil.debug(TAG, "initData() currentValue = " + mCurrentVolume);
        // The volume is lowered to 20 percent only after the user's level has been saved in
        // mCurrentVolume.
        mAudioHelper.setVoice100(20);
        mAudioHelper.setOnAudioChangedListener(new AudioHelper.OnAudioChangedListener() {
            @Override
            public void onAudioChanged() {
                LogUtil.debug(TAG, "音量发生变化 用户手动调整");
                if (mAudioHelper != null) {
                    mCurrentVolume = mAudioHelper.getVolumePercent();
                }
            }
        });
        //开启音乐播放
        mMusicPlayer = new MusicPlayer(getActivity());
        mMusicPlayer.loadRawMedia(R.raw.mission_bgm2);
        mMusicPlayer.setPlayerListener(new OnPlayerListener() {
            @Override
            public void onPositionChanged(int milliSeconds) {

            }

            @Override
            public void onStateChanged(int state) {
                LogUtil.debug(TAG, "onStateChanged() state = " + state);
                // The player is started from this callback once it reports state 4, not right
                // after loadRawMedia.
                if (state == 4) {
                    if (mMusicPlayer != null) {
                        mMusicPlayer.play();
                    }
                }
            }

            @Override
            public void onDurationChanged(int milliSeconds) {
            }

            @Override
            public void onPlaybackCompleted() {
                LogUtil.debug(TAG, "onPlaybackCompleted() ---");
                // Restarting on completion loops the background music until the player is paused
                // or released.
                if (mMusicPlayer != null) {
                    mMusicPlayer.play();
                }
            }
        });
    }

    /**
     * 计时器更新回调
     *
     * @param textView
     * @param time
     */
    @Override
    public void onTickTime(TextView textView, long time) {
        String temp = time + " s";
        textView.setText(temp);
    }

    /**
     * Runs when the countdown ends: it shows zero and completes the current item through
     * onSelfCompletePK(false), which skips the check for an empty answer, so an unanswered item is
     * still scored.
     */
    @Override
    public void onFinish(TextView textView) {
        LogUtil.debug(TAG, "onFinish() ---");
        String temp = "0 s";
        textView.setText(temp);
        onSelfCompletePK(false);
    }

    /**
     * set user data view
     */
    private void setUserViewData() {
        //user self
        int defaultAvatar = UserSession.getInstance().getDefaultAvatar();
        ivPkSelf.setImageResource(defaultAvatar);
        String userName = UserSession.getInstance().getDisplayName();
        tvSelfName.setText(userName);
        //address
        String stairCity = UserSession.getInstance().getUserInfo().getStairCityName();
        String subCity = UserSession.getInstance().getUserInfo().getSubCityName();
        // Blank city names become empty strings, so with only a first-level city "X" the label
        // reads "X " and never shows "null".
        stairCity = StringUtils.isBlank(stairCity) ? "" : stairCity;
        subCity = StringUtils.isBlank(subCity) ? "" : subCity;
        tvSelfAddress.setText(String.format("%s %s", stairCity, subCity));
        //user robot
        ImageLoader2.loadUrlWithPlaceholderError(this, ivPkUser, mPkRobot.getUserPic(),
                R.drawable.icon_default_user_circle, R.drawable.icon_default_user_circle);

        tvUserMsg.setText(mPkRobot.getNickName());
        String address = mPkRobot.getCityName();
        LogUtil.info(TAG, "setUserViewData() cityName = " + address);
        tvUserAddress.setText(address);
        //tag data
        List<ExerciseItem> pkDataItem = mPkContent.getExerciseList();
        // One tag is built per non-null item. The robot row receives clones, so marking a tag in
        // one row leaves the other row unchanged.
        int tagSize = CollectionUtils.size(pkDataItem);
        List<ActPKTagBean> tagSelfList = new ArrayList<>(tagSize);
        List<ActPKTagBean> tagUserList = new ArrayList<>(tagSize);
        for (int i = 0; i < tagSize; i++) {
            ExerciseItem temp = pkDataItem.get(i);
            if (temp == null) {
                continue;
            }
            ActPKTagBean pkTagBean = new ActPKTagBean();
            pkTagBean.setWordId(temp.getWordId());
            pkTagBean.setWord(temp.getWord());
            pkTagBean.setPkState(ActPKTagBean.PKState.WAIT); //默认的状态是作答中
            tagSelfList.add(pkTagBean); //self
            tagUserList.add(pkTagBean.clone()); //user
        }
        // 设置适配器
        mSelfPKTagAdapter = new ActPKTagAdapter(getContext(), tagSelfList);
        mUserPKTagAdapter = new ActPKTagAdapter(getContext(), tagUserList);
        //设置
        tagSelfLayout.setAdapter(mSelfPKTagAdapter);
        tagUserLayout.setAdapter(mUserPKTagAdapter);
    }

    /**
     * 设置PK 数据
     */
    @SuppressLint("DefaultLocale")
    private void setPkContentData() {
        LogUtil.info(TAG, "setPkContentData() start");
        // With no exercises the method returns before the timer and the robot start, so nothing
        // advances and the back dialog is skipped because mDataList stays empty.
        if (CollectionUtils.isEmpty(mPkContent.getExerciseList())) {
            LogUtil.error(TAG, "setPkContentData() PK 内容为空 ");
            return;
        }
        mDataList.clear();
        mDataList.addAll(mPkContent.getExerciseList());
        mAdapter.notifyDataSetChanged();
        //开启统计数据
        long lessonId = UserSession.getInstance().getLessonId();
        // Scoring starts only after mDataList is filled, because buildResult in onFinishPK reads
        // the statistics started here.
        mScoreHelper.start3(lessonId, mDataList, 1);
        // Writes the initial label, the same "30000 s" text that switchNextExercise sets before
        // restarting the countdown.
        String temp = String.format("%d s", 30 * 1000L);
        mTimeView.getTimeView().setText(temp);
        mTimeView.start();
        onRobotStartExercise();
    }


    /**
     * Selections that arrive while mPageScrollState is still -1 leave mPageSelect unchanged. After
     * that, each page change made by switchNextExercise moves mPageSelect forward, and every
     * completion path indexes with it.
     */
    @Override
    public void onPageSelected(int position) {
        if (mPageScrollState == -1) {
            return;
        }
        mPageSelect = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Any state reported here, including idle (0), enables onPageSelected tracking from then on.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        mPageScrollState = state;
    }


    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped, so one click cannot complete two items.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_pk_complete) {
            onSelfCompletePK(true);
        }
    }

    /**
     * 用户完成当前题目（点击完成按钮或计时结束）
     */
    private void onSelfCompletePK(boolean isUser) {
        LogUtil.info(TAG, "onSelfCompletePK()   mPageSelect = " + mPageSelect);
        int size = CollectionUtils.size(mDataList);
        // Guards the index before it is used on mDataList and the tag adapters, for example when
        // there is no content or the index went out of range.
        if (CollectionUtils.isEmpty(mDataList) || mPageSelect < 0 || mPageSelect >= size) {
            LogUtil.error(TAG, "mPageSelect < 0 || mPageSelect >= mPageSelect.size()");
            return;
        }
        ExerciseItem temp = mDataList.get(mPageSelect);
        // Only the button path requires an answer; the timeout path passes false and scores
        // whatever has been entered.
        if (isUser && !temp.hasFinishAnswer()) {
            ToastUtil.showShortRes(R.string.act_pk_user_answer_empty_hint);
            return;
        }
        SubjectManager manager = mAdapter.getSubjectManager(mPageSelect);
        boolean isRight = temp.isRightAnswer();
        LogUtil.info(TAG, "onSelfCompletePK() 用户做题成绩：  isRight = " + isRight);
        //状态更新
        if (mSelfPKTagAdapter != null) {
            // The self tag at the current index is marked success or failure. refreshState
            // receives the inverse of isRight (false for right, true for wrong).
            int pkState = isRight ? ActPKTagBean.PKState.SUCCESS : ActPKTagBean.PKState.FAIL;
            mSelfPKTagAdapter.setTagPkState(mPageSelect, pkState);
        }
        //处理音效
        if (isRight) {
            if (manager != null) {
                manager.refreshState(false);
            }
            if (isEnableSoundEffect) {
                SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
            }
        } else {
            if (manager != null) {
                manager.refreshState(true);
            }
            if (isEnableSoundEffect) { //用户答题错误
                SoundPoolHelper.playSound(getContext(), R.raw.wrong_answer);
            }
        }
        // This must be set before callCompleteExercise runs, because that method reads the flag.
        isSelfCompleteExercise = true;
        //保证显示时间
        if (isRobotCompleteExercise) {
            if (mHandler == null) {
                mHandler = new WeakHandler<>(this);
            }
            // When the robot has already answered, the advance is delayed by
            // WAIT_EXERCISE_ANIM_END_TIME (1100 ms) so the user sees the result first.
            mHandler.postDelayed(new SafeRunnable() {
                @Override
                public void execute() {
                    callCompleteExercise();
                }
            }, WAIT_EXERCISE_ANIM_END_TIME);
        } else {
            // When the robot is still answering, the helper is told the user has finished;
            // callCompleteExercise then advances only if the robot flag is already set or the
            // screen is stopped, and otherwise waits for onComplete.
            if (mPkRobotHelper != null) {
                mPkRobotHelper.onUserComplete();
            }
            callCompleteExercise();
        }
    }

    /**
     * 机器人开始答题
     */
    private void onRobotStartExercise() {
        LogUtil.info(TAG, "onRobotStartExercise() 机器人开始做题");
        if (mPkRobotHelper != null) {
            // The robot flag is cleared before startPk, so a completion reported during startPk is
            // not overwritten.
            isRobotCompleteExercise = false;
            mPkRobotHelper.startPk();
        }
    }

    /**
     * 机器人完成练习
     */
    @Override
    public void onComplete(boolean isRight) {
        // Robot callback. It marks the robot tag at the current mPageSelect, so it relies on the
        // index not having moved yet, and it advances if the user has also finished.
        LogUtil.info(TAG, "onComplete() 机器人做题成绩 ： isRight = " + isRight + " mPageSelect = " + mPageSelect);
        isRobotCompleteExercise = true;
        //状态更新
        if (mUserPKTagAdapter != null) {
            int pkState = isRight ? ActPKTagBean.PKState.SUCCESS : ActPKTagBean.PKState.FAIL;
            mUserPKTagAdapter.setTagPkState(mPageSelect, pkState);
        }
        callCompleteExercise();
    }

    /**
     * 完成
     */
    private void callCompleteExercise() {
        LogUtil.info(TAG, "callCompleteExercise() isRobotCompleteExercise = " + isRobotCompleteExercise +
                " isSelfCompleteExercise = " + isSelfCompleteExercise + " isAppBackGround = " + isAppBackGround);
        // While stopped, each call advances at once, so the robot keeps moving through items
        // without the user, for example robot done and self not done still switches page.
        if (isAppBackGround) {
            switchNextExercise(true);
        } else if (isSelfCompleteExercise && isRobotCompleteExercise) {
            switchNextExercise(false);
        }
    }

    /**
     * 切换下一题
     */
    @SuppressLint("SetTextI18n")
    private void switchNextExercise(boolean isAppBackGround) {
        try {
            int size = CollectionUtils.size(mDataList);
            // On the last index the round ends; any earlier index moves one page forward, for
            // example with 5 items index 4 finishes and index 2 goes to 3.
            if (mPageSelect == size - 1) {
                onFinishPK();
            } else {
                mViewPager.setCurrentItem(mPageSelect + 1, true);
                //重置时间
                if (!isAppBackGround) {
                    // The countdown is restarted only in the foreground; after a background
                    // advance, onRestart resets and starts it when the screen returns.
                    mTimeView.getTimeView().setText("30000 s");
                    mTimeView.reset();
                    mTimeView.start();
                }
                // The self flag is cleared here, and onRobotStartExercise clears the robot flag,
                // so both sides start the next item unfinished.
                isSelfCompleteExercise = false;
                onRobotStartExercise();
            }
        } catch (Exception e) {
            // Any failure while switching is only logged, and the screen stays on the current
            // item.
            e.printStackTrace();
            LogUtil.error(TAG, "switchNextExercise() " + e.getMessage());
        }
    }

    /**
     * 完成 PK
     */
    private void onFinishPK() {
        LogUtil.info(TAG, "onFinishPK() 完成PK isComputeLoading = " + isComputeLoading);
        // Guards against running twice, because both the delayed user path and the robot callback
        // can reach the last page. The flag stays set, as the screen finishes here.
        if (isComputeLoading) {
            LogUtil.error(TAG, "onFinishPK() 计算中 ......");
            return;
        }
        isComputeLoading = true;
        // Stopping the countdown first keeps onFinish from calling onSelfCompletePK again while
        // the result is being built.
        if (mTimeView != null) {
            mTimeView.stop(); //计时器停止
        }
        //统计成绩
        ExerciseResultBean resultBean = null;
        if (mScoreHelper != null) {
            resultBean = mScoreHelper.buildResult();
        }
        LogUtil.info(TAG, "onFinishPK() resultBean = " + resultBean);
        long robotDuration = 0;
        if (mPkRobotHelper != null) {
            mPkRobotHelper.finish(); //停止机器人处理
            // The robot helper is finished before its duration is read, and that duration becomes
            // the opponent's time.
            robotDuration = mPkRobotHelper.getPkFinishDuration(); //设置robot 时间
        }
        ActPKEndParam reqParam = new ActPKEndParam();
        reqParam.setPkRobotBean(mPkRobot);
        int opponentScore = 0;
        int myRightCount = 0;
        int opponentRightCount = 0;
        int myScore = 0;
        long myDuration = 0;
        int myTotalCount = 0;
        //复制数据
        if (resultBean != null) {
            myTotalCount = resultBean.getExcerciseNum(); //总数
            myDuration = resultBean.getStudyTime();//时间
            myRightCount = resultBean.getRightCount();//正确数
            myScore = resultBean.getStudyScores();//得分
            reqParam.setScore(myScore);
            reqParam.setDuration(myDuration);
            reqParam.setPkSelfRightCount(myRightCount);
        }
        //机器人作答
        if (mUserPKTagAdapter != null) {
            opponentRightCount = 0;
            // The robot's correct count is measured in contents rather than tags: each SUCCESS tag
            // adds the content count of every mDataList item with the same word id, so two correct
            // words with 3 and 2 contents give 5.
            List<ActPKTagBean> dataList = mUserPKTagAdapter.getTargetPKStateTagList(ActPKTagBean.PKState.SUCCESS); //1的目的找到正确的
            int tagSize = CollectionUtils.size(dataList);
            int contentSize = CollectionUtils.size(mDataList);
            //统计机器人答对的题目数
            for (int i = 0; i < tagSize; i++) {
                ActPKTagBean temp = dataList.get(i);
                if (temp == null) {
                    continue;
                }
                for (int j = 0; j < contentSize; j++) {
                    ExerciseItem tempItem = mDataList.get(j);
                    if (tempItem == null) {
                        continue;
                    }
                    //统计匹配
                    if (TextUtils.equals(temp.getWordId(), tempItem.getWordId())) {
                        int childSize = CollectionUtils.size(tempItem.getContents());
                        opponentRightCount = opponentRightCount + childSize;
                    }
                }
            }
            LogUtil.info(TAG, "onFinishPK() 计算机器人作对题目 robotRightCount = " + opponentRightCount);
            reqParam.setPkUserRightCount(opponentRightCount);
            if (myTotalCount > 0) {
                // Integer percentage of the user's total, for example 5 * 100 / 8 = 62. With no
                // result or a total of 0, the opponent score stays 0.
                opponentScore = opponentRightCount * 100 / myTotalCount;
            }
        }
        //封装Extra
        ActPKEndParam.Extra extra = new ActPKEndParam.Extra();
        extra.setMyName(UserSession.getInstance().getDisplayName());
        extra.setMyDuration(myDuration);
        // The user's picture is sent as an empty string, while the opponent's picture comes from
        // the robot bean.
        extra.setMyPic("");
        extra.setMyRightCount(myRightCount);
        extra.setMySex(UserSession.getInstance().getUserInfo().getSex());
        extra.setMyScore(myScore);
        if (mPkRobot != null) {
            extra.setOpponetUserId(mPkRobot.getUserId());
            extra.setOpponetPic(mPkRobot.getUserPic());
            extra.setOpponetSex(mPkRobot.getSex());
        }
        extra.setOpponetScore(opponentScore);
        extra.setOpponetRightCount(opponentRightCount);
        extra.setOpponetDuration(robotDuration);
        reqParam.setExtra(extra);

        LogUtil.info(TAG, "onFinishPK() 组织参数结束 param = " + reqParam);
        // The result screen is opened before this activity finishes, so back navigation does not
        // return to the round.
        ActivitiesCompletePKActivity.openPKEndPager(getContext(), reqParam);
        finish();
    }

    /**
     * Returning from the stopped state lowers the volume to 20 again, resumes music, and restarts
     * the countdown from the full time for the current item.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mAudioHelper != null) {
            mAudioHelper.setVoice100(20);
        }
        if (mMusicPlayer != null) {
            mMusicPlayer.play();
        }
        if (mTimeView != null) {
            mTimeView.reset(); //重置时间
            mTimeView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info(TAG, "onPause()");
    }

    /**
     * Clears the background flag so advances again wait for both sides, and turns off the robot
     * helper's quick mode that onStop enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume()");
        isAppBackGround = false;
        if (mPkRobotHelper != null) {
            mPkRobotHelper.disableQuickMode(); //取消快速执行
        }
    }

    /**
     * Back always goes through the confirmation dialog; enabledDefaultBack is a separate toolbar
     * setting.
     */
    @Override
    public void onBackPressed() {
        showCloseTipsDialog();
    }

    /**
     * 关闭退出提示
     */
    private void showCloseTipsDialog() {
        // With no content there is nothing to lose, so the screen closes without asking.
        if (CollectionUtils.isEmpty(mDataList)) {
            finish();
            return;
        }
        String tips = "确定结束字词PK吗?";
        // The right button closes the screen without opening the result page; the left button
        // keeps the round running.
        CommonDialogUtils.showCommonDialog(this, tips, new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void onLeft() {
                //do nothing
            }

            @Override
            public void onRight() {
                finish();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Marks the screen as in the background, pauses the music, restores the user's saved volume,
     * and enables quick mode on the robot helper so the round can continue without the user.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.info(TAG, "onStop()");
        isAppBackGround = true;
        //暂停
        if (mMusicPlayer != null) {
            mMusicPlayer.pause();
        }
        if (mAudioHelper != null) {
            mAudioHelper.setVoice100(mCurrentVolume);
        }
        if (mPkRobotHelper != null) {
            mPkRobotHelper.enableQuickMode(); //开启快速执行
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy()");
        // Each helper is released only if initData or initPlayer created it. mMusicPlayer is
        // nulled so the player listener's null checks stop any later replay.
        if (mPkRobotHelper != null) {
            mPkRobotHelper.release();
        }
        if (mAudioHelper != null) {
            mAudioHelper.release();
        }
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Messages are not used; the handler only runs the delayed SafeRunnable posted in
     * onSelfCompletePK.
     */
    @Override
    public void handlerCallback(Message message) {

    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

}
