/*
 * Shows the result page after a word PK round against an opponent profile and reports that round
 * to the server. The caller stores an ActPKEndParam in the shared cache and starts the page.
 * initData reads it back, fills the win or lose header, the star rating, the duration and both
 * players' right counts, then sends the report through the presenter. The record id from a
 * successful report feeds the share link. Leaving the page through finish posts a refresh event
 * for the activities list.
 */
package com.calmetia.wordstudy.exercise.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKEndParam;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKRobotBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddPKResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddPkReportBean;
import com.calmetia.wordstudy.exercise.activities.presenter.PKCompletePresenter;
import com.calmetia.wordstudy.exercise.activities.contract.WordPKCompleteContract;
import com.calmetia.wordstudy.exercise.activities.event.RefreshEvent;
import com.calmetia.wordstudy.exercise.activities.helper.ActivitiesHelper;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.ShareDlgHelper;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.view.CircleImageView;
import com.calmetia.wordstudy.view.ratingbar.ScaleRatingBar;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import onekeyshare.share.BaseShareDlgHelper;
import onekeyshare.share.ShareHelperParam;

/**
 * 活动-PK-结算页
 */

public class ActivitiesCompletePKActivity extends BaseTidoActivity<PKCompletePresenter> implements View.OnClickListener, WordPKCompleteContract.View {
    /**
     * Used for log tags and also as the cache key that carries ActPKEndParam from openPKEndPager
     * to initData.
     */
    private static final String TAG = "ActCompletePKActivity";

    /**
     * Null when the cache returned nothing, in which case only the load-error layout is shown.
     */
    private ActPKEndParam mPkEndParam;

    private FrameLayout flStatus;
    private LinearLayout llPkSelf;
    private LinearLayout llPkUser;
    private CircleImageView ivPkSelf;
    private CircleImageView ivPkUser;
    private TextView tvRackState;
    private TextView tvPkTime;
    private TextView tvPkSelfName;
    private TextView tvPkSelfResult;
    private TextView tvPkUserName;
    private TextView tvPkUserResult;
    private TextView tvActivitiesSeeRank;
    private TextView tvActivitiesKeepPk;
    private TextView tvActivitiesSharePk;
    private ActPKRobotBean mPkRobot;
    private ActPKEndParam.Extra mEndExtra;

    /**
     * Stays null until addPKReportSuccess receives a non-null result, so a share before that
     * builds its URL from null.
     */
    private String mRecordId;
    /**
     * Set in setUserViewData from the extra scores and later read by shareResultToWeChatMoment to
     * pick the share title.
     */
    private boolean isPkSuccess = false;
    private ScaleRatingBar scaleRatingBar;
    /**
     * Star level derived from the round's score, not from the right counts.
     */
    private int mRatingSize;


    /**
     * 设置上个界面的数据，然后跳转本界面
     */
    public static void openPKEndPager(Context from, ActPKEndParam param) {
        // A null context starts nothing and caches nothing.
        if (from == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(from, ActivitiesCompletePKActivity.class);
        // The parameter travels through the cache rather than as an Intent extra. A null param
        // writes nothing, so the new page gets whatever the cache returns for TAG.
        if (param != null) {
            AppParamsManager.getInstance().getCacheManager().put(TAG, param);
        }
        from.startActivity(intent);
    }


    @Override
    protected PKCompletePresenter initPresenter() {
        return new PKCompletePresenter();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        flStatus = view.findViewById(R.id.fl_activities_status);
        tvRackState = view.findViewById(R.id.tv_activities_state_title);
        tvPkTime = view.findViewById(R.id.tv_pk_time);
        tvPkSelfName = view.findViewById(R.id.tv_pk_self_name);
        tvPkSelfResult = view.findViewById(R.id.tv_pk_self_result);
        tvPkUserName = view.findViewById(R.id.tv_pk_user_name);
        tvPkUserResult = view.findViewById(R.id.tv_pk_user_result);
        tvActivitiesSeeRank = view.findViewById(R.id.tv_activities_see_rank);
        tvActivitiesKeepPk = view.findViewById(R.id.tv_activities_keep_pk);
        tvActivitiesSharePk = view.findViewById(R.id.tv_activities_share_pk);
        llPkSelf = view.findViewById(R.id.ll_pk_self);
        llPkUser = view.findViewById(R.id.ll_pk_user);
        ivPkSelf = view.findViewById(R.id.iv_pk_self);
        ivPkUser = view.findViewById(R.id.iv_pk_user);
        scaleRatingBar = view.findViewById(R.id.pk_rating_bar);
        tvActivitiesSeeRank.setOnClickListener(this);
        tvActivitiesKeepPk.setOnClickListener(this);
        tvActivitiesSharePk.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the object that openPKEndPager put under TAG, with null as the default.
        mPkEndParam = (ActPKEndParam) AppParamsManager.getInstance().getCacheManager().get(TAG, null);
        LogUtil.debug(TAG, "initData() mPkEndParam = " + mPkEndParam);
        if (mPkEndParam == null) {
            showLoadErrorLayout();
            return;
        }

        // These two fields must be set before setUserViewData, which dereferences both.
        mPkRobot = mPkEndParam.getPkRobotBean();
        mEndExtra = mPkEndParam.getExtra();
        setUserViewData();
        // The report runs only after the views are filled, so the loading layout covers an already
        // populated page.
        addPkReport();
    }

    /** 显示用户界面数据 */
    private void setUserViewData() {
        // A tie counts as a loss: with 5 against 5 the comparison is false, so the fail header is
        // used and the share button is hidden.
        isPkSuccess = mEndExtra.getMyScore() > mEndExtra.getOpponetScore();

        if (isPkSuccess) {
            setToolBarTitle(R.string.activities_pk_title_success);
            flStatus.setBackgroundResource(R.drawable.bg_act_vs_success);
            tvRackState.setText(R.string.activities_pk_success);
            tvActivitiesSharePk.setText(R.string.activities_share_success);
            tvActivitiesSharePk.setVisibility(View.VISIBLE);
        } else {
            setToolBarTitle(R.string.activities_pk_title_fail);
            flStatus.setBackgroundResource(R.drawable.bg_act_vs_fail);
            tvRackState.setText(R.string.activities_pk_fail);
            tvActivitiesSharePk.setText(R.string.activities_share_result);
            //取消分享
            tvActivitiesSharePk.setVisibility(View.GONE);
        }

        // The rating comes from the round score through scoreToLevel, independent of who won.
        mRatingSize = ReadTextUtils.scoreToLevel(mPkEndParam.getScore());
        scaleRatingBar.setRating(mRatingSize);
        String timeText = StudyRecordHelper.formatDuration(mPkEndParam.getDuration());
        tvPkTime.setText(getString(R.string.act_pk_time, timeText));
        int defaultAvatar = UserSession.getInstance().getDefaultAvatar();
        ivPkSelf.setImageResource(defaultAvatar);
        String displayName = UserSession.getInstance().getDisplayName();
        tvPkSelfName.setText(displayName);
        tvPkSelfResult.setText(getString(R.string.act_pk_right_count, mPkEndParam.getPkSelfRightCount()));
        // The opponent avatar loads from a URL, with the default circle icon as both placeholder
        // and error image. The own avatar is always the session's default resource.
        ImageLoader2.loadUrlWithPlaceholderError(this, ivPkUser, mPkRobot.getUserPic(), R.drawable.icon_default_user_circle, R.drawable.icon_default_user_circle);
        tvPkUserName.setText(mPkRobot.getNickName());
        tvPkUserResult.setText(getString(R.string.act_pk_right_count, mPkEndParam.getPkUserRightCount()));
    }

    @Override
    public void statusLayoutRetry(View v) {
        super.statusLayoutRetry(v);
        // Retry only re-sends the report. The view data filled in initData stays as it is.
        if (mPkEndParam == null) {
            showLoadErrorLayout();
            return;
        }
        addPkReport();
    }

    /** 上报 */
    private void addPkReport() {
        showLoadingLayout();
        AddPkReportBean reportBean = new AddPkReportBean();
        reportBean.setDuration(mPkEndParam.getDuration());
        reportBean.setScore(mPkEndParam.getScore());
        // The reported result compares the two right counts strictly, so equal counts are sent as
        // FAIL.
        reportBean.setScoreResult(mPkEndParam.getPkSelfRightCount() > mPkEndParam.getPkUserRightCount() ? AddPkReportBean.ScoreResult.SUCCESS : AddPkReportBean.ScoreResult.FAIL);
        // The whole extra object is sent as a fastjson string rather than as separate fields.
        reportBean.setExtra(JSON.toJSONString(mPkEndParam.getExtra()));
        LogUtil.info(TAG, "addPkReport() reportBean = " + reportBean);
        // The presenter answers through addPKReportSuccess or addPKReportFail, which replace the
        // loading layout.
        getPresenter().addPKReport(reportBean);
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that ClickUtils treats as too fast, so a double tap does not open two
        // pages or two share dialogs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.tv_activities_see_rank) {
            ActivitiesHelper.openReportPage(getActivity(), 6);

        } else if (v.getId() == R.id.tv_activities_keep_pk) {
            // Goes through the overridden finish below, which also posts the list refresh event.
            finish();

        } else if (v.getId() == R.id.tv_activities_share_pk) {
            shareResultToWeChatMoment();
        }
    }

    /** 分享到微信朋友圈 */
    private void shareResultToWeChatMoment() {
        ShareHelperParam param = new ShareHelperParam();

        if (isPkSuccess) {
            param.setShareTitle(getString(R.string.act_share_pk_success_main_title));
        } else {
            param.setShareTitle(getString(R.string.act_share_pk_fail_main_title));
        }

        param.setShareContent(getString(R.string.act_share_rush_sub_title));
        // The page URL is built from the server record id, so it depends on a prior successful
        // report.
        String shareUrl = ConfigManager.getInstance().buildRaceShareUrl(mRecordId);
        param.setSharePageUrl(shareUrl);
        LogUtil.debug(TAG, "shareResultToWeChatMoment() 分享参数 param = " + param);

        ShareDlgHelper shareDlgHelper = new ShareDlgHelper();
        shareDlgHelper.setShareParam(param);
        // Both callbacks only log the outcome; the page state does not change after sharing.
        shareDlgHelper.setShareEventListener(new BaseShareDlgHelper.ShareEventListenerAdapter() {

            @Override
            public void onShareSucc(ShareData data) {
                super.onShareSucc(data);
                LogUtil.debug(TAG, "shareResultToWeChatMoment() 分享成功 data = " + data);
            }

            @Override
            public void onShareError(ShareData data) {
                super.onShareError(data);
                LogUtil.debug(TAG, "shareResultToWeChatMoment() 分享失败 data = " + data);
            }
        });
        shareDlgHelper.shareToWeChatWithTags(getActivity());
    }

    @Override
    public void addPKReportSuccess(AddPKResultBean resultBean) {
        LogUtil.debug(TAG, "addPKReportSuccess() resultBean = " + resultBean);
        // Removes the loading layout shown by addPkReport.
        hideStatusLayout();

        // A null result leaves mRecordId unchanged, which means null on the first report.
        if (resultBean != null) {
            mRecordId = resultBean.getRecordId();
        }
    }

    @Override
    public void addPKReportFail(int errorCode, String errorMsg) {
        LogUtil.debug(TAG, "addPKReportFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);
        // The error layout's retry leads to statusLayoutRetry, which sends the report again.
        showLoadErrorLayout();
        ToastUtil.showShort(errorMsg);
    }


    @Override
    public void finish() {
        // The event is posted after super.finish, so it goes out each time this method runs,
        // whichever button or path called it.
        super.finish();
        //通知列表页刷新
        RefreshEvent resultEvent = new RefreshEvent();
        resultEvent.setWhat(RefreshEvent.RefreshWhat.ACTIVITIES_MAIN);
        EventBusUtils.post(resultEvent);
    }

    @Override
    public boolean enabledDefaultBack() {
        // Turns on the base class's default back handling.
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        // Keeps the toolbar visible so the win or lose title set in setUserViewData can be seen.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        // Layout that holds every view looked up in initView.
        return R.layout.activity_activities_pk_end;
    }


}
