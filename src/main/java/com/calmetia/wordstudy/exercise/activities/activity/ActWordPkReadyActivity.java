/*
 * Shows the waiting screen before a word PK match. After the presenter loads the PK content and a
 * robot opponent, a WeakHandler drives a simulated wait of a random few seconds. It then reveals
 * the robot, counts down 3-2-1, opens ActivitiesWorkPkActivity with both beans and finishes. Three
 * message codes are routed through handlerCallback, and each step schedules the next one. Elapsed
 * time is measured from stored wall-clock start times rather than by counting ticks.
 * loadPkDataSuccess uses the handler created in initData without a null check. onDestroy clears
 * every pending message and nulls the handler, which ends any chain that checks for null.
 */
package com.calmetia.wordstudy.exercise.activities.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKContentBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKRobotBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActWorkPkParam;
import com.calmetia.wordstudy.exercise.activities.presenter.WordPKPresenter;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesWordPKContract;
import com.calmetia.wordstudy.player.SoundPoolHelper;
import com.calmetia.wordstudy.sign.util.GradeFormatter;
import com.calmetia.wordstudy.view.CircleImageView;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.Random;

/**
 * describe: PK准备数据界面
 */
public class ActWordPkReadyActivity extends BaseParentActivity<WordPKPresenter> implements
        IHandlerMessage, ActivitiesWordPKContract.View {

    private static final String TAG = "ActivitiesWordPk";

    private TextView tvPkStatus;
    private TextView tvPkStatusDesc;
    private TextView tvPkSelfName;
    private TextView tvPkSelfGradle;
    private TextView tvPkSelfAddress;
    private TextView tvPkUserName;
    private TextView tvPkUserGradle;
    private TextView tvPkUserAddress;
    private TextView tvWaitStartTime;
    private LinearLayout llPkSelf;
    private LinearLayout llPkUser;
    private LinearLayout llUserMsg;
    private CircleImageView ivPkSelf;
    private CircleImageView ivPkUser;
    private LinearLayout llLoadingUserMsg;

    private boolean isEnableSoundEffect;
    /**
     * Wall-clock start of the 3-2-1 countdown, in milliseconds. updateStartPKTime measures from
     * it.
     */
    private long mCountDownMillis;

    /**
     * The three codes only need to be distinct, since handlerCallback dispatches on them.
     */
    private static final int MSG_WHAT_WAIT_GAME_ADD = 45;
    private static final int MSG_WHAT_COUNT_DOWN_START = 49;
    private static final int MSG_WHAT_JUMP_PK_PAGER = 52;

    /**
     * Created in initData, recreated in onReadyPKWordStart if null, and cleared and nulled in
     * onDestroy.
     */
    private WeakHandler mCommonHandler;

    /**
     * True while the screen waits for an opponent. updateWaitTime reschedules its tick only while
     * this is set.
     */
    private boolean isWaitGameAdd;
    // 等待机器人开始时间
    private long mStartWaitMillis;
    // 功能模拟 N * 1000 s,机器人开始 PK
    private int mStopWaitTime = 2;

    /**
     * Both beans are set only when a load returns both non-null. jumpPKPager hands them to the PK
     * page.
     */
    private ActPKContentBean mPkContent;
    private ActPKRobotBean mPkRobot;

    /**
     * 打开等待进入游戏界面
     *
     * @param context
     * @param bundle
     */
    public static void openActWordPKReadyPager(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ActWordPkReadyActivity.class);
        // A null or empty bundle is not attached. A non-empty one goes in under the key TAG.
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtra(TAG, bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected WordPKPresenter initPresenter() {
        return new WordPKPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activities_word_ready_pk;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(R.string.activities_word_pk_title);

        tvPkStatus = view.findViewById(R.id.tv_pk_status);
        tvPkStatusDesc = view.findViewById(R.id.tv_pk_status_desc);
        tvPkSelfName = view.findViewById(R.id.tv_pk_self_name);
        tvPkSelfGradle = view.findViewById(R.id.tv_pk_self_gradle);
        tvPkSelfAddress = view.findViewById(R.id.tv_pk_self_address);
        tvPkUserName = view.findViewById(R.id.tv_pk_user_name);
        tvPkUserGradle = view.findViewById(R.id.tv_pk_user_gradle);
        tvPkUserAddress = view.findViewById(R.id.tv_pk_user_address);
        tvWaitStartTime = view.findViewById(R.id.tv_wait_time);

        llPkSelf = view.findViewById(R.id.ll_pk_self);
        llPkUser = view.findViewById(R.id.ll_pk_user);
        llLoadingUserMsg = view.findViewById(R.id.ll_loading_user_msg);
        llUserMsg = view.findViewById(R.id.ll_user_msg);

        ivPkSelf = view.findViewById(R.id.iv_pk_self);
        ivPkUser = view.findViewById(R.id.iv_pk_user);
    }

    @Override
    public void initData() {
        super.initData();
        mCommonHandler = new WeakHandler<>(this);
        // Overrides the default of 2 with a value from 0 to 4. The match appears on the first tick
        // where elapsed whole seconds exceed it. With 0 that is the 1 s tick; with 4 it is the 5 s
        // tick.
        mStopWaitTime = new Random().nextInt(5);
        // 音效开关
        isEnableSoundEffect = AppParamsManager.getInstance().getCacheManager()
                .getValue("enable_sound_effect", Boolean.class, true);
        // Fills the user's own card and shows the "loading opponent" section until a match is
        // made.
        setActLoadingViewData();
    }

    private void setActLoadingViewData() {
        // 等待游戏加载
        tvPkStatus.setText(R.string.act_pk_status_what);

        int avatarResId = UserSession.getInstance().getDefaultAvatar();
        ivPkSelf.setImageResource(avatarResId);
        String displayName = UserSession.getInstance().getDisplayName();
        tvPkSelfName.setText(displayName);
        // getUserInfo is used directly for the grade and both city names.
        int grade = UserSession.getInstance().getUserInfo().getGrade();
        String gradeText = GradeFormatter.formatGrade(grade);
        tvPkSelfGradle.setText(gradeText);

        String stairCityName = UserSession.getInstance().getUserInfo().getStairCityName();
        String subCityName = UserSession.getInstance().getUserInfo().getSubCityName();
        LogUtil.info(TAG,"setActLoadingViewData() stairCityName = "+stairCityName+" subCityName = "+subCityName);
        // Blank city names become empty strings so that String.format never prints "null". When
        // both are blank the address is a single space.
        if (StringUtils.isBlank(stairCityName)){
            stairCityName = "";
        }
        if (StringUtils.isBlank(subCityName)) {
            subCityName = "";
        }
        tvPkSelfAddress.setText(String.format("%s %s",stairCityName,subCityName));

        ivPkUser.setBackgroundResource(R.drawable.icon_default_user_circle);

        // The opponent details stay hidden until onReadyPKWordStart swaps the two sections.
        llUserMsg.setVisibility(View.GONE);
        llLoadingUserMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // Loading starts from initLazyData; statusLayoutRetry reloads the same way.
        loadData();
    }

    @Override
    public void statusLayoutRetry(View view) {
        super.statusLayoutRetry(view);
        loadData();
    }

    private void loadData() {
        getPresenter().loadPKData();
    }

    @Override
    public void loadPkDataSuccess(ActPKContentBean contentBean, ActPKRobotBean robotBean) {
        LogUtil.debug(TAG, "loadPkDataSuccess() contentBean = " + contentBean);
        LogUtil.debug(TAG, "loadPkDataSuccess() robotBean = " + robotBean);

        // If either bean is missing the empty layout is shown and no wait timer starts.
        if (contentBean == null || robotBean == null) {
            showEmptyLayout();
            return;
        }
        mPkContent = contentBean;
        mPkRobot = robotBean;

        // 开始倒计时
        isWaitGameAdd = true;
        // The wait is measured from this moment, and the first tick comes 1 s later.
        mStartWaitMillis = System.currentTimeMillis();
        mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_WAIT_GAME_ADD, 1000);
    }

    @Override
    public void loadPkDataFail(int errorCode, String errorMsg) {
        LogUtil.debug(TAG, "loadPKContentFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);
        showLoadErrorLayout();
        ToastUtil.showShort(errorMsg);
    }

    /**
     * 匹配PK对手
     */
    private void onReadyPKWordStart() {
        LogUtil.info(TAG, "onReadyPKWordStart() start ");
        // Clearing the flag and removing the pending wait message stops any further wait ticks.
        isWaitGameAdd = false;
        // The handler may be null here after onDestroy, so it is recreated before use.
        if (mCommonHandler == null) {
            mCommonHandler = new WeakHandler<>(this);
        }
        mCommonHandler.removeMessages(MSG_WHAT_WAIT_GAME_ADD);

        llUserMsg.setVisibility(View.VISIBLE);
        llLoadingUserMsg.setVisibility(View.GONE);

        // PK对手属性
        ImageLoader2.loadUrlWithPlaceholderError(this, ivPkUser, mPkRobot.getUserPic(),
                R.drawable.icon_default_user_circle, R.drawable.icon_default_user_circle);
        // The robot's city name is shown as returned, without the blank handling used for the
        // user's own address.
        tvPkUserName.setText(mPkRobot.getNickName());
        String gradeText = GradeFormatter.formatGrade(mPkRobot.getGrade());
        tvPkUserGradle.setText(gradeText);

        String cityName = mPkRobot.getCityName();
        LogUtil.info(TAG, "onReadyPKWordStart() cityName = " + cityName);
        tvPkUserAddress.setText(cityName);

        if (isEnableSoundEffect) {
            // 叮叮 音效
            SoundPoolHelper.playSound(getContext(), R.raw.right_answer);
        }

        // 开始进入PK场景的倒计时
        tvWaitStartTime.setText("3");
        tvWaitStartTime.setVisibility(View.VISIBLE);
        // "3" is shown at once. The first countdown tick comes 1 s after this start time.
        mCountDownMillis = System.currentTimeMillis();
        mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_COUNT_DOWN_START, 1000);
    }

    /**
     * 打开单词PK 开始界面
     */
    private void jumpPKPager() {
        LogUtil.debug(TAG, "jumpPKPager() start ");
        ActWorkPkParam param = new ActWorkPkParam();
        param.setPkContentBean(mPkContent);
        param.setPkRobotBean(mPkRobot);
        // The PK page gets the loaded beans, and finish removes this screen so back does not
        // return to it.
        ActivitiesWorkPkActivity.openActWorkPKPager(this, param);
        finish();
    }

    @Override
    public void onClickToolBarView(View view, ToolBarView.ViewType viewType) {
        super.onClickToolBarView(view, viewType);
        // Only the left toolbar image triggers onBack.
        if (viewType == ToolBarView.ViewType.LEFT_IMAGE) {
            onBack();
        }
    }

    @Override
    public void handlerCallback(Message msg) {
        int what = msg.what;
        LogUtil.debug(TAG, "handlerCallback() what = " + what);
        if (what == MSG_WHAT_WAIT_GAME_ADD) {
            // 随机时间内匹配机器人
            updateWaitTime();
        } else if (what == MSG_WHAT_COUNT_DOWN_START) {
            // PK场景 开始倒计时
            updateStartPKTime();
        } else if (what == MSG_WHAT_JUMP_PK_PAGER) {
            // 开始PK单词
            tvWaitStartTime.setVisibility(View.GONE);
            jumpPKPager();
        }
    }

    /**
     * PK开始 倒计时 3 * 1000 s
     */
    private void updateStartPKTime() {
        long elapsedSeconds = (System.currentTimeMillis() - mCountDownMillis) / 1000;
        LogUtil.debug(TAG, "updateWaitTime() mills = " + elapsedSeconds
                + " isWaitGameAdd = " + isWaitGameAdd);
        // elapsedSeconds counts whole seconds from integer division, so an early tick at 0 also
        // shows 2. A tick later than 2 s skips the remaining digits and jumps.
        if (elapsedSeconds <= 1) {
            tvWaitStartTime.setText("2");
            tvWaitStartTime.setVisibility(View.VISIBLE);
            // A tick at 1 s shows "2" and schedules another tick. The tick at 2 s shows "1" and
            // schedules the jump 300 ms later, so the page opens about 2.3 s after "3".
            mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_COUNT_DOWN_START, 1000);
        } else if (elapsedSeconds <= 2) {
            tvWaitStartTime.setText("1");
            tvWaitStartTime.setVisibility(View.VISIBLE);
            mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_JUMP_PK_PAGER, 300);
        } else {
            // A tick after 2 s goes straight to the jump without showing "1".
            mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_JUMP_PK_PAGER, 300);
        }
    }

    /**
     * 等待对手加入，随机 N 秒后进入PK场景
     */
    @SuppressLint("DefaultLocale")
    private void updateWaitTime() {
        // Whole seconds by integer division. For example, 2.9 s of waiting counts as 2.
        long elapsedSeconds = (System.currentTimeMillis() - mStartWaitMillis) / 1000;
        LogUtil.debug(TAG, "updateWaitTime() mills = " + elapsedSeconds
                + " isWaitGameAdd = " + isWaitGameAdd + " mStopWaitTime = " + mStopWaitTime);
        if (tvPkStatusDesc != null) {
            // Refreshed on every tick, including the one that ends the wait.
            tvPkStatusDesc.setText("已经等待 " + elapsedSeconds + " 秒");
        }
        if (elapsedSeconds <= mStopWaitTime) {
            // Rescheduling needs both the waiting flag and a live handler, so the tick chain ends
            // after onReadyPKWordStart or onDestroy.
            if (isWaitGameAdd && mCommonHandler != null) {
                mCommonHandler.sendEmptyMessageDelayed(MSG_WHAT_WAIT_GAME_ADD, 1000);
            }
        } else {
            // The status text changes before the opponent's card is revealed.
            tvPkStatus.setText(R.string.act_pk_matching_success);
            onReadyPKWordStart();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // Drops a queued jump so that it cannot open the PK page after leaving. onDestroy clears
        // the rest of the queue.
        if (mCommonHandler != null) {
            mCommonHandler.removeMessages(MSG_WHAT_JUMP_PK_PAGER);
        }
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback. Nulling the handler lets the
        // null checks elsewhere stop any further scheduling.
        if (mCommonHandler != null) {
            mCommonHandler.removeCallbacksAndMessages(null);
        }
        mCommonHandler = null;

        super.onDestroy();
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
