/*
 * Shows the result screen of a racing activity. The static opener caches an ActRackingEndParam
 * under TAG and starts the activity; initData reads it back from the same cache, fills the result
 * views and uploads a speed report through the presenter. The presenter answers in one of two
 * ways. addWordSpeedReportSuccess stores the record ID that the share URL needs, and
 * addWordSpeedReportFail shows the error layout, whose retry resends the report. The score, speed,
 * result, star and time fields are set in initData and then read by the report, retry and share
 * paths. Every finish of the screen posts a refresh event.
 */
package com.calmetia.wordstudy.exercise.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.activities.bean.ActRackingEndParam;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordSpeedBean;
import com.calmetia.wordstudy.exercise.activities.presenter.RackingEndPresenter;
import com.calmetia.wordstudy.exercise.activities.contract.ActRackingEndContract;
import com.calmetia.wordstudy.exercise.activities.event.RefreshEvent;
import com.calmetia.wordstudy.exercise.activities.helper.ActivitiesHelper;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.ShareDlgHelper;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.view.CircleImageView;
import com.calmetia.wordstudy.view.ratingbar.ScaleRatingBar;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import onekeyshare.share.BaseShareDlgHelper;
import onekeyshare.share.ShareHelperParam;

/**
 * describe: 赛车活动结束界面
 */

public class ActRackingEndActivity extends BaseTidoActivity<RackingEndPresenter> implements View.OnClickListener, ActRackingEndContract.View {

    private static final String TAG = "ActRackingEndActivity";

    private TextView tvRackState;
    private ScaleRatingBar scaleRatingBar;
    private TextView tvSelfName;
    private TextView tvRackingTime;
    private TextView tvActivitiesSeeRank;
    private TextView tvActivitiesKeepPk;
    private TextView tvActivitiesSharePk;
    private CircleImageView ivSelfPic;
    private TextView tvRackDesc;
    private FrameLayout flStatus;

    /**
     * Speed in seconds per word, taken from the param. addSpeedReport sends a negative value as -1
     * and any other value as milliseconds.
     */
    private double mSpeed;
    // 活动时间 毫秒
    private long mSpeedTime;
    // 活动成绩
    private int mScore;
    /**
     * 1(全对/及格/成功)2(不及格/失败)
     */
    private int mScoreResult;
    /**
     * 星级
     */
    private int mRatingSize;

    /**
     * Set only by a successful report and null until then. shareResultToWeChatMoment passes it to
     * buildRaceShareUrl.
     */
    private String mRecordId;

    /**
     * 打开活动结束界面
     *
     * @param context
     * @param param
     */
    public static void openRackingEndPager(Context context, ActRackingEndParam param) {
        // With a null context nothing is cached and nothing is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ActRackingEndActivity.class);

        // When param is null the cache is left untouched, so the screen shows whatever initData
        // finds under TAG.
        if (param != null) {
            // 缓存成绩数据，供结束界面读取
            AppParamsManager.getInstance().getCacheManager().put(TAG, param);
        }

        // The param travels through the cache under TAG, not through Intent extras, so initData
        // must read with that same key.
        context.startActivity(intent);
    }

    @Override
    protected RackingEndPresenter initPresenter() {
        return new RackingEndPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activities_racking_end;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(R.string.activities_read_racing_title);

        tvRackState = view.findViewById(R.id.tv_activities_state_title);
        scaleRatingBar = view.findViewById(R.id.simple_Rating_Bar);
        tvSelfName = view.findViewById(R.id.tv_self_name);
        tvRackingTime = view.findViewById(R.id.tv_racking_time);
        tvActivitiesSeeRank = view.findViewById(R.id.tv_activities_see_rank);
        tvActivitiesKeepPk = view.findViewById(R.id.tv_activities_keep_pk);
        tvActivitiesSharePk = view.findViewById(R.id.tv_activities_share_pk);
        ivSelfPic = view.findViewById(R.id.iv_self_pic);
        tvRackDesc = view.findViewById(R.id.tv_racking_desc);
        flStatus = view.findViewById(R.id.fl_activities_status);

        // All three buttons share onClick, which dispatches on the view ID.
        tvActivitiesSeeRank.setOnClickListener(this);
        tvActivitiesKeepPk.setOnClickListener(this);
        tvActivitiesSharePk.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The cast assumes an ActRackingEndParam is what is stored under TAG.
        ActRackingEndParam param = (ActRackingEndParam) AppParamsManager.getInstance().
                getCacheManager().get(TAG, (Object) null);
        LogUtil.debug(TAG, "initData() param = " + param);
        // Without a param the fields keep their defaults. mScoreResult stays 0, which
        // statusLayoutRetry checks before resending.
        if (param == null) {
            showLoadErrorLayout();
            return;
        }
        mScore = param.getScore();
        mSpeed = param.getRackingSpeed();
        // The star count comes from the speed, not from the score.
        mRatingSize = ActivitiesHelper.scoreToStars(mSpeed);
        scaleRatingBar.setRating(mRatingSize);
        // A score of 100 or more is a success (result 1); for example 100 succeeds and 99 fails
        // with result 2. The same threshold picks the description text below.
        if (mScore >= 100) {
            mScoreResult = 1;
            flStatus.setBackgroundResource(R.drawable.bg_act_vs_success);
            tvRackState.setText(R.string.activities_racking_success);
        } else {
            mScoreResult = 2;
            tvRackState.setText(R.string.activities_racking_fail);
            flStatus.setBackgroundResource(R.drawable.bg_act_vs_fail);
        }

        int avatarResId = UserSession.getInstance().getDefaultAvatar();
        ivSelfPic.setImageResource(avatarResId);
        String displayName = UserSession.getInstance().getDisplayName();
        tvSelfName.setText(displayName);

        // The total time in milliseconds feeds both the displayed duration and the report.
        mSpeedTime = param.getRackingTotalTime();
        String rackingTime = StudyRecordHelper.formatDuration(mSpeedTime);
        tvRackingTime.setText("用时：" + rackingTime);

        if (mScore >= 100) {
            // 成功后显示单词速度 1.730秒/字
            tvRackDesc.setText(String.format("速度：%s秒/字", mSpeed));
            tvActivitiesSharePk.setText(R.string.activities_share_success);
        } else {
            // On failure the description shows the right and fail counts through the string
            // resource's placeholders.
            tvRackDesc.setText(getString(R.string.activities_racking_end_desc, param.getRightCount(), param.getFailCount()));
            tvActivitiesSharePk.setText(R.string.activities_share_result);
        }

        // With 0 stars the share button is hidden, so sharing is reachable only with at least one
        // star.
        if (mRatingSize >= 1) {
            // 必须有一颗星级以上才可以分享
            tvActivitiesSharePk.setVisibility(View.VISIBLE);
        } else {
            tvActivitiesSharePk.setVisibility(View.GONE);
        }

        // The report is sent once per initData that found a param.
        addSpeedReport();
    }

    /**
     * 上传记录数据
     */
    private void addSpeedReport() {
        // The loading layout stays until the success callback hides it or the failure callback
        // replaces it with the error layout.
        showLoadingLayout();

        long speedWord = -1;
        if (mSpeed < 0) {
            // -1表示不显示
            speedWord = -1;
        } else {
            // The speed is converted to milliseconds and truncated; for example 1.73 becomes 1730.
            speedWord = (long) (mSpeed * 1000);
        }

        LogUtil.debug(TAG, "addSpeedReport() mSpeed = " + mSpeed + " speedWord = " + speedWord);
        // Arguments are the total time in milliseconds, the result code 1 or 2, and the speed in
        // milliseconds per word or -1.
        getPresenter().addWordSpeedReport(mSpeedTime, mScoreResult, speedWord);
    }

    @Override
    public void statusLayoutRetry(View view) {
        super.statusLayoutRetry(view);
        if (mScoreResult == 0) {
            // initData found no param, so there is nothing to send
            showLoadErrorLayout();
            return;
        }
        // The retry resends the values computed in initData, without rereading the cache.
        addSpeedReport();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any button is handled.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The report page is opened with the type value 5. "Keep PK" goes through the overridden
        // finish, so it also posts the refresh event.
        if (v.getId() == R.id.tv_activities_see_rank) {
            // 查看本班排名
            // 打开班级排名界面
            ActivitiesHelper.openReportPage(getActivity(), 5);
        } else if (v.getId() == R.id.tv_activities_keep_pk) {
            // 再来一局
            finish();
        } else if (v.getId() == R.id.tv_activities_share_pk) {
            // 炫耀成绩到朋友圈
            shareResultToWeChatMoment();
        }
    }

    /**
     * 发送刷新事件
     */
    private void sendRefreshEvent() {
        // Called only from finish, so the activities list is told to refresh whenever this screen
        // closes.
        RefreshEvent event = new RefreshEvent();
        // 刷新活动列表
        event.setWhat(RefreshEvent.RefreshWhat.ACTIVITIES_MAIN);
        EventBusUtils.post(event);
    }

    /**
     * 分享信息到朋友圈
     */
    private void shareResultToWeChatMoment() {
        ShareHelperParam param = new ShareHelperParam();
        // The title is picked from the star count rather than the score.
        if (mRatingSize > 0) {
            param.setShareTitle(getString(R.string.act_share_rush_success_main_title));
        } else {
            param.setShareTitle(getString(R.string.act_share_rush_fail_main_title));
        }
        param.setShareContent(getString(R.string.act_share_rush_sub_title));
        // mRecordId is still null if the speed report has not succeeded yet.
        param.setSharePageUrl(ConfigManager.getInstance().buildRaceShareUrl(mRecordId));

        LogUtil.debug(TAG, "shareResultToWeChatMoment() 分享参数 param = " + param);

        ShareDlgHelper shareDlgHelper = new ShareDlgHelper();
        shareDlgHelper.setShareParam(param);

        // The listener only logs the outcome; it changes no state.
        shareDlgHelper.setShareEventListener(new BaseShareDlgHelper.ShareEventListenerAdapter() {
            @Override
            public void onShareSucc(ShareData shareData) {
                super.onShareSucc(shareData);
                LogUtil.debug(TAG, "shareResultToWeChatMoment() 分享成功 data = " + shareData);
            }

            @Override
            public void onShareError(ShareData shareData) {
                super.onShareError(shareData);
                LogUtil.debug(TAG, "shareResultToWeChatMoment() 分享失败 data = " + shareData);
            }
        });

        shareDlgHelper.shareToWeChatWithTags(getActivity());
    }

    @Override
    public void addWordSpeedReportSuccess(AddWordSpeedBean speedBean) {
        LogUtil.debug(TAG, "addWordSpeedReportSuccess() speedBean = " + speedBean);
        // Hiding the status layout reveals the filled result views.
        hideStatusLayout();
        // 分享需要记录ID
        if (speedBean != null) {
            // A null bean leaves any earlier record ID in place.
            mRecordId = speedBean.getRecordId();
        }
    }

    @Override
    public void addWordSpeedReportFail(int errorCode, String errorMsg) {
        LogUtil.debug(TAG, "addWordSpeedReportFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);
        // The error layout offers a retry that comes back through statusLayoutRetry.
        showLoadErrorLayout();
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void finish() {
        // The refresh event is posted after super.finish on every close path, including the "keep
        // PK" button.
        super.finish();
        // 刷新列表
        sendRefreshEvent();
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
