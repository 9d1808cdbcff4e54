/*
 * Settings screen that shows the app version and an update badge and routes taps to about-us,
 * feedback, invite, update check and logout. Network-backed actions go through SettingPresenter,
 * which reports back through the SettingContract.IView callbacks. Each callback begins by hiding
 * the progress dialog. Logout runs in this order: a confirmation dialog, then a progress dialog
 * and presenter.logoutUser, then onLogoutUserSuccess, which opens login and finishes this screen.
 * Tapping the version row three or more times also turns on debug logging and WebView debugging.
 */
package com.calmetia.wordstudy.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.Core;
import com.quatevex.common.statistics.StatisticsUtils;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.data.AppConfig;
import com.calmetia.wordstudy.account.manager.UserManager;
import com.calmetia.wordstudy.dialog.BaseDialog;
import com.calmetia.wordstudy.feedback.activity.FeedBackActivity;
import com.calmetia.wordstudy.setting.presenter.SettingPresenter;
import com.calmetia.wordstudy.setting.contract.SettingContract;
import com.calmetia.wordstudy.update.manager.AppUpdateManager;
import com.calmetia.wordstudy.user.login.LoginActivity;
import com.calmetia.wordstudy.utils.EventReporter;
import com.calmetia.wordstudy.utils.ShareDlgHelper;
import com.calmetia.wordstudy.vip.memberbean.MemberInfoBean;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.params.ParamsManager;

import onekeyshare.share.BaseShareDlgHelper;
import onekeyshare.share.ShareContent;
import onekeyshare.share.ShareStrategy;

public class SettingActivity extends BaseParentActivity<SettingPresenter>
        implements View.OnClickListener, SettingContract.IView {

    private static final String TAG = "SettingActivity";

    /**
     * A null context returns without doing anything; the intent carries no extras.
     */
    public static void start(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private View rrl_version;
    private View rtvCheckNew;
    private TextView tvVersionNum;
    private View vip_layout;

    /**
     * Created lazily on the first showDlgShare call and reused by later calls.
     */
    ShareDlgHelper mShareDlgHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void initView(View mainView, @Nullable Bundle savedInstanceState) {
        super.initView(mainView, savedInstanceState);
        // Calls the private one-argument overload after the base setup.
        initView(mainView);
        StatisticsUtils.onEvent(this, "pv_setting");//设置页面
    }

    private void initView(View view) {
        setToolBarTitle(R.string.app_stting_title);
        vip_layout = view.findViewById(R.id.vip_layout);
        rrl_version = view.findViewById(R.id.rrl_version);
        rtvCheckNew = view.findViewById(R.id.rtv_check_new);
        tvVersionNum = view.findViewById(R.id.tv_version_num);
        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.tv_feed_back).setOnClickListener(this);
        findViewById(R.id.tv_sign_out).setOnClickListener(this);
        findViewById(R.id.tv_invite).setOnClickListener(this);
        rrl_version.setOnClickListener(this);

        // 显示当前的版本号
        String curVersion = com.quatevex.common.utils.AppUtils.getVersionName(getContext());
        // Prefixes the version name with "V", so a version name of "2.3.1" is shown as "V2.3.1".
        tvVersionNum.setText("V" + curVersion);

        //显示更新状态
        Boolean newVersion = ParamsManager.getInstance().getParamsStore().get("new_version", Boolean.class, false);
        if (newVersion) {
            rtvCheckNew.setVisibility(View.VISIBLE);
        } else {
            rtvCheckNew.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void getMemberInfoSuccess(MemberInfoBean memberInfo) {
        hideProgressDialog();
        // A null member info leaves the VIP layout at its layout-defined visibility; only a
        // non-null result makes it visible.
        if (memberInfo == null) {
            return;
        }

        vip_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getMemberInfoFail(int errorCode, String message) {
        hideProgressDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void onLogoutUserSuccess() {
        hideProgressDialog();
        EventReporter.report("login_out", "SettingActivity");
        // Finished after the login screen is started, so back from login does not return to the
        // logged-out user's settings page.
        LoginActivity.start(this);
        finish();
    }

    @Override
    public void onLogoutUserFailure(int errorCode, String errorMessage) {
        // On failure the user stays on this page and no message is shown.
        hideProgressDialog();
    }

    /**
     * Counts taps on the version row for the whole life of this activity and is never reset here,
     * so from the third tap on, every tap switches debugging on again.
     */
    private int checkVersioCount = 0;

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_about_us:
                // 关于我们
                DSBridgeWebActivity.startDSBridge(this, new DSParamBean(AppConfig.getInstance().getAboutUsUrl(), "关于我们"));
                break;
            case R.id.tv_feed_back:
                // 意见反馈
                FeedBackActivity.start(this);
                break;
            case R.id.rrl_version:
                // 检查更新
                checkVersioCount++;
                StatisticsUtils.onEvent(this, "ev_check_update");//检查更新
                // The update check runs on every tap, including the taps that enable debugging.
                AppUpdateManager.getInstance().checkUpdate(getActivity(), true, true, false);

                // 连续点击三次后打开调试日志和 WebView 调试
                if (checkVersioCount >= 3) {
                    LogUtils.setDebug(true);
                    WebView.setWebContentsDebuggingEnabled(true);
                }
                break;
            case R.id.tv_invite:
                StatisticsUtils.onEvent(this, "ev_invite");//邀请好友
                // 邀请好友
                Uri uri = Uri.parse(AppConfig.getInstance().getInviteUrl());
                Uri.Builder builder = uri.buildUpon();
                // Adds the user's invite code as the "code" query parameter, so a code of 123
                // gives the invite URL with code=123 appended. The empty-string concatenation
                // turns the value into a string whatever its type.
                builder.appendQueryParameter("code", "" + UserManager.getInstance().getUserInfo().getInviteCode());
                DSBridgeWebActivity.startDSBridge(this, new DSParamBean(builder.toString(), "邀请好友"));
                break;
            case R.id.tv_sign_out:
                // 退出登录
                LogUtils.log(TAG, "退出登录");
                userLogout();
                break;
            default:
                break;
        }
    }

    /**
     * The helper and its strategy are built once; content and listener are set again on each call.
     * Any exception is printed and swallowed, so a failure to show the share dialog does not reach
     * the caller.
     */
    private void showDlgShare() {
        try {
            if (mShareDlgHelper == null) {
                mShareDlgHelper = new ShareDlgHelper();
                ShareStrategy strategy = new ShareStrategy();
                mShareDlgHelper.setShareStrategy(strategy);
            }

            ShareContent param = new ShareContent();
            param.setImageRes(R.drawable.ic_launcher);
            param.setUrl("http://baidu.com");
            mShareDlgHelper.setShareContent(param);
            mShareDlgHelper.setShareListener(new BaseShareDlgHelper.ShareListener());
            mShareDlgHelper.show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the logout confirmation while it is open; set to null once the user confirms.
     */
    private BaseDialog mBaseDialog;

    private void userLogout() {
        // Stops repeated taps from stacking a second confirmation dialog over one that is still
        // showing.
        if (null != mBaseDialog && mBaseDialog.isShowing()) {
            return;
        }
        BaseDialog.Builder builder = new BaseDialog.Builder(getActivity());
        mBaseDialog = builder
                .setContentColor(ContextCompat.getColor(getContext(), R.color.color_222222))
                .setShowContent(true)
                .setContent((CharSequence) getString(R.string.logoff_hint))
                .setCancelable(false)
                .setWidthScale(0.75f)
                .setContentSize(15)
                .setShowCancelButton(true)
                .setPositiveColor(R.color.font_2)
                .setNegativeColor(R.color.font_9)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog and clears the field so that a later logout tap
                        // builds a fresh dialog. The result of logoutUser arrives in
                        // onLogoutUserSuccess or onLogoutUserFailure, which hide the progress
                        // dialog shown below.
                        if (null != mBaseDialog) {
                            ToastUtils.showToast(Core.getContext().getString(R.string.logoff_account_number));
                            mBaseDialog.dismiss();
                            mBaseDialog = null;
                        }
                        showProgressDialog();
                        getPresenter().logoutUser();
                    }
                })
                .show();
    }

}
