/*
 * Entry screen for signing in: an agreement checkbox must be selected before WeChat or phone login
 * proceeds. WeChat login asks LoginPresenter for WeChat authorisation, passes the returned code
 * back to the presenter, and gets the result in onWxFirstLoginSuccess or onWxFirstLoginFail. A
 * blank login code there means the user is signed in, so user data is cleared, VIP and maybe user
 * info are loaded, and the user goes to the main page or to profile setup; a non-blank code opens
 * phone binding with that code. The page registers on the event bus in initData and unregisters in
 * onDestroy, and closes itself on any ClosePageEvent.
 */
package com.calmetia.wordstudy.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.launcher.stats.CountUtils2;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.sign.UserInfoSettingActivity;
import com.calmetia.wordstudy.user.UserEventTracker;
import com.calmetia.wordstudy.user.login.bean.WxLoginRespBean;
import com.calmetia.wordstudy.user.login.beanresult.CheckAccountBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.login.contract.LoginContract;
import com.calmetia.wordstudy.user.login.event.ClosePageEvent;
import com.calmetia.wordstudy.user.login.presenter.LoginPresenter;
import com.calmetia.wordstudy.user.userprofile.presenter.SelectCityPresenter;
import com.calmetia.wordstudy.user.util.UserDataCleaner;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.inter.WxDataCallBack;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
public class LoginActivity extends BaseTidoActivity<LoginPresenter> implements View.OnClickListener, LoginContract.ILoginView {


    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    private String TAG = "LoginActivity";
    private View btnChangeNet;
    private TextView tvWxLogin;
    private TextView tvPhoneLogin;
    private ImageView ivAgreeSelected;
    private TextView ftv_agree_name;
    private TextView ftv_privacy_policy;

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_login_activity;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initView(view);
        // Records a page view event for this screen with the statistics SDK.
        UmengStatistics.onEvent(this, "pv_login");
        CountUtils2.initUserInfo2();
    }


    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }


    private void initView(View view) {
        btnChangeNet = view.findViewById(R.id.btn_change_net);
        tvWxLogin = view.findViewById(R.id.tv_login_wechat_login);
        tvPhoneLogin = view.findViewById(R.id.tv_login_phone_login);
        ivAgreeSelected = view.findViewById(R.id.login_iv_agree_selected);
        ftv_agree_name = view.findViewById(R.id.ftv_agree_name);
        ftv_privacy_policy = view.findViewById(R.id.ftv_privacy_policy);

        ftv_agree_name.setOnClickListener(this);
        ftv_privacy_policy.setOnClickListener(this);
        btnChangeNet.setOnClickListener(this);
        ivAgreeSelected.setOnClickListener(this);
        tvWxLogin.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);
        // The checkbox starts in the state LoginUtils has stored, so an earlier agreement carries
        // over.
        ivAgreeSelected.setSelected(LoginUtils.isUserNoticeChecked());
        initViewConfig();
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so ClosePageEvent reaches this page only
        // while it lives.
        EventBusUtils.register(this);
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        int id = v.getId();
        if (R.id.login_iv_agree_selected == id) {
            // Passes the view and its current selected state to LoginUtils, which sets the new
            // state; isFunctionEnable later reads the view's selected state.
            LoginUtils.setUserNoticeChecked(ivAgreeSelected, ivAgreeSelected.isSelected());
        } else if (R.id.ftv_agree_name == id) {
            // Agreement URLs come from the cached app parameters, with an empty string when the
            // key is missing.
            String url = AppParamsManager.getInstance().getCacheManager().get("userProtocol",String.class,"");
            DSBridgeWebActivity.startDSBridge(this,new DSParamBean(url,"用户协议"));
        } else if (R.id.ftv_privacy_policy == id) {
            String url = AppParamsManager.getInstance().getCacheManager().get("privacyProtocol",String.class,"");
            DSBridgeWebActivity.startDSBridge(this,new DSParamBean(url,"隐私协议"));
        } else if (R.id.btn_change_net == id) {
            ChangeHostModeActivity.start(this);
        } else if (R.id.tv_login_wechat_login == id) {
            UserEventTracker.trackWechatLoginClick(getContext());
            onWechatLoginClick();
        } else if (R.id.tv_login_phone_login == id) {
            UserEventTracker.trackPhoneLoginClick(getContext());
            onPhoneLogin();
        }
    }

    private void onPhoneLogin() {
        // Phone login is gated by the same agreement check as WeChat login.
        if (!isFunctionEnable()) {
            LogUtils.logInfo(TAG, "Login_WeChat", " onWechatLoginClick(): ", "  !isFunctionEnable()  return ");
            return;
        }

        PhoneLoginActivity.start(getActivity());
    }


    public void initViewConfig() {
        // The host switch button is always hidden in this setup, though its click handler stays
        // wired.
        btnChangeNet.setVisibility(View.GONE);
    }

    /**
     * Returns the checkbox state and shows a hint toast when it is not selected.
     */
    private boolean isFunctionEnable() {
        boolean isAgreeSelected = ivAgreeSelected.isSelected();
        if (!isAgreeSelected) {
            ToastUtil.showShortRes(R.string.login_user_agreement_hint);
        }
        return isAgreeSelected;
    }

    /**
     * Delivered on the main thread; any non-null ClosePageEvent closes this page, including the
     * one this page posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePage(ClosePageEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }


    @Override
    public void onCheckLoginSuc(CheckAccountBean bean, String accountNo) {

    }

    @Override
    public void onFirstLoginSuccess(RegisterLoginSuccessBean bean) {

    }

    @Override
    public void onFirstLoginFail(int errCode, String error) {

    }

    @Override
    public void onWxFirstLoginSuccess(WxLoginRespBean respBean) {
        LogUtil.info(TAG, "onWxFirstLoginSuccess respBean = " +  respBean);
        if (respBean == null) {
            ToastUtil.showShort("登录失败");
            return;
        }
        // Records that this session signed in through WeChat.
        AppParamsManager.getInstance().getCacheManager().putString("login_style","wechat");

        // A blank login code means the account is already linked and the user is signed in;
        // otherwise the code is needed to bind a phone number.
        if(StringUtils.isBlank(respBean.getLoginCode())){
            //已经登录

            hideProgressDialog();

            // Old user data is cleared before the new account's VIP info is requested.
            UserDataCleaner.clearUserData();
            LoadDataModel.getVipInfo2(null);
            // User info is fetched only when the session has no user id yet; a failed fetch still
            // moves on, so the user is never left on this page.
            if (TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getUserId())) {
                LoadDataModel.getUserInfo2(new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUserInfo((UserInfoBean)data);
                    }

                    @Override
                    public void onError(int errCode, String error) {
                        startNextActivity();
                    }

                    private void handleUserInfo(UserInfoBean data) {
                        // On success the city code is checked before moving on.
                        checkCityCode();
                        startNextActivity();
                    }
                });
            }else {
                startNextActivity();
            }

        }else {
            //去绑定手机号
            Bundle bundle=new Bundle();
            // The login code is handed to the binding page, which finishes the sign-in.
            bundle.putString("loginCode",respBean.getLoginCode());
            BinderPhoneActivity.openBinderPhoneActivity(getActivity(),bundle);
        }

    }

    private void checkCityCode() {
        SelectCityPresenter presenter = new SelectCityPresenter();
        presenter.checkCityCode();
    }

    private void startNextActivity() {
        // Users with a grade in the session go to the main page; others go to profile setup first.
        if (UserSession.getInstance().hasGrade()) {
            MainActivity.start(this, 0);
        } else {
            UserInfoSettingActivity.start(this);
        }
        // Tells every subscribed page to close, then finishes this one directly as well.
        EventBusUtils.post(new ClosePageEvent());
        finish();
    }

    @Override
    public void onWxFirstLoginFail(int errCode, String error) {
        LogUtil.info(TAG, "onWxFirstLoginFail errorCode = " + errCode + " errorMsg = " + error);
        ToastUtil.showShort(error);
    }

    @Override
    public void onCheckImageSuccess(String ticket, String randStr) {

    }

    @Override
    public void onFailPrompt(int errCode, String error) {

    }


    public void onWechatLoginClick() {
        LogUtils.logInfo(TAG, "Login_WeChat", " onWechatLoginClick(): ", "  start ");
        if (!isFunctionEnable()) {
            LogUtils.logInfo(TAG, "Login_WeChat", " onWechatLoginClick(): ", "  !isFunctionEnable()  return ");
            return;
        }
        // The callback receives the WeChat authorisation response and forwards its code to the
        // presenter.
        getPresenter().onWxAuth(getActivity(), new WxDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Assumes success data is a SendAuth.Resp; a null response ends the flow without a
                // message.
                handleAuthResp((SendAuth.Resp) data);
            }

            private void handleAuthResp(SendAuth.Resp data) {
                LogUtils.logInfo(TAG, "Login_WeChat", " onWechatLoginClick(): ", " onSuccess  start() ");
                if (data == null) {
                    return;
                }
                LogUtils.logInfo(TAG, "Login_WeChat", " onWechatLoginClick(): ", " onSuccess  transaction =" + data.transaction);
                // The authorisation code goes to the presenter, whose result arrives in
                // onWxFirstLoginSuccess or onWxFirstLoginFail.
                getPresenter().onWeChatLogin(data.code);

            }

            @Override
            public void onError(String s) {
                LogUtils.logInfo(TAG, "Login_WeChat", " onWechatLoginClick(): ", " onError  ");
            }

            @Override
            public void onCancel() {
                LogUtils.logInfo(TAG, "Login_WeChat", " onWechatLoginClick(): ", " onCancel  ");
                ToastUtil.showShort("取消授权");
            }

            @Override
            public void onErrorUninstallWx() {
                // Shown when WeChat is not installed, since authorisation cannot start without it.
                LogUtils.logInfo(TAG, "Login_WeChat", " onWechatLoginClick(): ", " onErrorUninstallWx  ");
                ToastUtil.showShort("未安装微信，需要安装微信才能登录");
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
