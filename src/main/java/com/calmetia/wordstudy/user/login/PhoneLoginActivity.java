/*
 * Runs phone-and-password login as two server requests. The login button runs local checks in
 * checkCanLogin and then asks the presenter to check the account. onCheckLoginSuc passes the
 * returned login code to firstLogin, and onFirstLoginSuccess saves the session, fetches user info
 * if it is missing and routes to the main screen or to profile setup. An image-code check
 * re-enters onLoginClick through onCheckImageSuccess, and failures appear as a toast plus the
 * error hint. EventBus events from other screens refill the account or close this page;
 * registration happens in initView and is undone in onDestroy.
 */
package com.calmetia.wordstudy.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.statistics.StatisticsUtils;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.sign.UserInfoSettingActivity;
import com.calmetia.wordstudy.user.UserEventTracker;
import com.calmetia.wordstudy.user.login.statistics.LoginStatistics;
import com.calmetia.wordstudy.user.login.bean.WxLoginRespBean;
import com.calmetia.wordstudy.user.login.beanparam.LoginParamBean;
import com.calmetia.wordstudy.user.login.beanresult.CheckAccountBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.login.presenter.LoginPresenter;
import com.calmetia.wordstudy.user.login.contract.LoginContract;
import com.calmetia.wordstudy.user.login.event.BackLoginEvent;
import com.calmetia.wordstudy.user.login.event.ClosePageEvent;
import com.calmetia.wordstudy.user.userprofile.presenter.SelectCityPresenter;
import com.calmetia.wordstudy.user.util.UserDataCleaner;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.view.PhoneEditText;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import org.greenrobot.eventbus.Subscribe;

public class PhoneLoginActivity extends BaseTidoActivity<LoginPresenter> implements View.OnClickListener, LoginContract.ILoginView {
    /**
     * Log tag used by logI and logE.
     */
    private String TAG = "LoginActivity";

    private PhoneEditText etPhoneAccount;
    private EditText etPassword;
    private ImageView ivPwdEye;
    private ImageView ivAgreeSelected;

    private TextView tvLogin;
    private TextView tvErrorHint;
    private TextView newUserRegist;
    private TextView forgetPwd;
    private TextView ftv_agree_name;
    private TextView ftv_privacy_policy;

    /**
     * Set by initViewConfig and read by initLazyData to choose which field gets focus.
     */
    private boolean focusPhone;
    /**
     * False means the password is masked; flipped by onClickPwdEye.
     */
    private boolean mPasswordCanSee = false;
    /**
     * Holds the instance built in initPresenter; the request calls below go through
     * getPresenter().
     */
    private LoginPresenter loginPresenter;

    /**
     * A null context returns without starting anything; no extras are passed.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected LoginPresenter initPresenter() {
        loginPresenter = new LoginPresenter();
        return loginPresenter;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Registered before the views are bound and unregistered in onDestroy, so the two
        // subscribers below receive events only for this activity's lifetime.
        EventBusUtils.register(this);//获取event消息
        initView(rootView);
        StatisticsUtils.onEvent(this,"pv_login");
    }

    private void initView(View rootView) {
        setToolBarTitle(R.string.login_phone_login_str);

        etPhoneAccount = rootView.findViewById(R.id.login_et_phone_account);
        // Prefills the saved account; initViewConfig may write it again.
        etPhoneAccount.setText(UserSession.getInstance().getUserAccount());//需要账号

        etPassword = rootView.findViewById(R.id.login_et_password);

        ivPwdEye = rootView.findViewById(R.id.login_iv_pwd_eye);
        tvLogin = rootView.findViewById(R.id.login_tv_login);
        tvErrorHint = rootView.findViewById(R.id.tv_error_hint);

        newUserRegist = rootView.findViewById(R.id.tv_newuser_regist);

        forgetPwd = rootView.findViewById(R.id.tv_forget_pwd);

        ftv_agree_name=rootView.findViewById(R.id.ftv_agree_name);
        ftv_agree_name.setOnClickListener(this);

        ftv_privacy_policy=rootView.findViewById(R.id.ftv_privacy_policy);
        ftv_privacy_policy.setOnClickListener(this);

        ivAgreeSelected = rootView.findViewById(R.id.login_iv_agree_selected);//同意协议
        ivAgreeSelected.setOnClickListener(this);
        // The agreement box starts in its stored checked state; isFunctionEnable gates both login
        // and forgot-password on it.
        ivAgreeSelected.setSelected(LoginUtils.isUserNoticeChecked());

        etPassword.addTextChangedListener(new TextWatcher() {    //注意设置的是addTextChangedListener
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,  int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The hint is cleared only when the password field becomes empty; other edits
                // leave any existing hint in place.
                if (TextUtils.isEmpty(s.toString())) {
                    clearErrorText();
                }
            }
        });

        newUserRegist.setOnClickListener(this);//跳转到注册
        forgetPwd.setOnClickListener(this);//去忘记密码界面


        ivPwdEye.setOnClickListener(this);//密码是否可见

        tvLogin.setOnClickListener(this);//登录按钮

        // Must run after etPhoneAccount is bound, since it may write into that field.
        initViewConfig();
    }




    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int vId = v.getId();
        // Dispatches by view id; an id that matches no branch does nothing.
        if (R.id.login_iv_pwd_eye == vId) {//密码可见不可见切换
            onClickPwdEye();
        } else if (R.id.login_tv_login == vId) {
            logI("onClick","点击登录按钮...");
            // A button press sends empty image values; non-empty ones come only from
            // onCheckImageSuccess.
            onLoginClick("", "");
        } else if (R.id.login_iv_agree_selected == vId) {//用户协议同意框的点击事件
            // Passes the box together with its current selected state to LoginUtils.
            LoginUtils.setUserNoticeChecked(ivAgreeSelected, ivAgreeSelected.isSelected());
        } else if (R.id.tv_newuser_regist == vId) {  //跳转到注册界面
            RegisterActivity.start(this);
        } else if (R.id.tv_forget_pwd == vId) {     //跳转到忘记密码界面
            onForgetPasswordClick();
        } else if (R.id.ftv_agree_name == vId) {        //用户协议
            // Reads the page address from the cached parameter store, defaulting to an empty
            // string, and opens it in the web activity with its title.
            String userProtocol = AppParamsManager.getInstance().getCacheManager().getSpValue("userProtocol", String.class, "");
            DSParamBean bean = new DSParamBean(userProtocol, "用户协议");
            DSBridgeWebActivity.startDSBridge(this, bean);
        } else if (R.id.ftv_privacy_policy == vId) {     //隐私协议
            String policyProtocol = AppParamsManager.getInstance().getCacheManager().getSpValue("privacyProtocol", String.class, "");
            DSParamBean bean = new DSParamBean(policyProtocol, "隐私协议");
            DSBridgeWebActivity.startDSBridge(this, bean);
        }
    }

    /**
     * Forgot-password is blocked until the agreement is ticked, as login is.
     */
    void onForgetPasswordClick() {
        if (!isFunctionEnable()) {
            return;
        }
        FindPasswordActivity.start(this);
    }

    /**
     * model处理，登陆逻辑
     *
     * @param imageCode 图片uuid
     * @param imageKey  图片验证码
     */

    public void onLoginClick(String imageCode, String imageKey) {
        // checkCanLogin has already shown the reason for a failure, so this only logs it and
        // returns.
        if (!checkCanLogin()) {
            logI("onLoginClick","手机号密码本地校验不通过...");
            return;
        }
        UserEventTracker.trackPhoneLoginClick(getContext());
        InputMethodUtils.moveCursorToEnd(etPassword);
        // These memory-cache flags are written before the request and stay set even if the login
        // later fails.
        AppParamsManager.getInstance().getCacheManager().putMemory("auto_login", false);
        AppParamsManager.getInstance().getCacheManager().putMemory("home_ui", true);
        AppParamsManager.getInstance().getCacheManager().putMemory("startappTime", System.currentTimeMillis());
        // This dialog is closed later by onFailPrompt, onFirstLoginFail, onFirstLoginSuccess, or
        // by a null bean in onCheckLoginSuc.
        showProgressDialog();
        LoginStatistics.trackLoginTry();
        logI("onLoginClick","请求校验手机号密码接口...");
        LoginParamBean loginParam = new LoginParamBean();
        loginParam.setLoginId(etPhoneAccount.getPhone());
        // Both values are taken with the same expressions that checkCanLogin validated.
        loginParam.setPassword(etPassword.getText().toString().trim());
        getPresenter().checkAccount(loginParam, imageCode, imageKey);
    }

    /**
     * An account longer than 10 characters counts as already filled in: an 11-digit number gives
     * 11 > 10, so focus goes to the password field. A null or shorter account leaves focus on the
     * phone field.
     */
    public void initViewConfig() {
        String userAccount = UserSession.getInstance().getUserAccount();
        if (userAccount != null && userAccount.length() > 10) {
            etPhoneAccount.setText(userAccount);
            focusPhone = false;
        } else {
            focusPhone = true;
        }
    }

    /**
     * Checks run in this order: agreement box, empty phone, phone format, empty password, length,
     * then network. The first failure shakes the offending field, shows a toast and the hint, and
     * returns false. Length must be 6 to 16, so 5 and 17 characters both get the same message. The
     * network check shakes nothing because no field is at fault.
     */
    public boolean checkCanLogin() {
        if (!isFunctionEnable()) {
            return false;
        }
        String phone = etPhoneAccount.getPhone();
        String pwd = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            LoginUtils.shakeView(this, etPhoneAccount);
            ToastUtil.showShortRes(R.string.login_addfamilymember_hint_phone);
            setErrorHint(getResources().getString(R.string.login_addfamilymember_hint_phone));
            return false;
        }
        if (!MiscUtils.isMobileNumber(phone)) {
            LoginUtils.shakeView(this, etPhoneAccount);
            ToastUtil.showShortRes(R.string.login_regist_phone_format_error);
            setErrorHint(getResources().getString(R.string.login_regist_phone_format_error));
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            LoginUtils.shakeView(this, etPassword);
            ToastUtil.showShortRes(R.string.login_login_input_pwd);
            setErrorHint(getResources().getString(R.string.login_login_input_pwd));
            return false;
        }
        if (pwd.length() < 6 || pwd.length() > 16) {   //密码长度6-16位
            LoginUtils.shakeView(this, etPassword);
            ToastUtil.showShortRes(R.string.login_less_than_need_6);
            setErrorHint(getResources().getString(R.string.login_less_than_need_6));
            return false;
        }
        if (!MiscUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortRes(R.string.login_network_unavailable);
            setErrorHint(getResources().getString(R.string.login_network_unavailable));
            return false;
        }
        return true;
    }

    /**
     * Returns the box's selected state and shows the agreement message only when the box is not
     * ticked.
     */
    private boolean isFunctionEnable() {
        boolean enabled = ivAgreeSelected.isSelected();
        if (!enabled) {
            ToastUtil.showShortRes(R.string.login_user_agreement_hint);
            setErrorHint(getResources().getString(R.string.login_user_agreement_hint));
        }
        return enabled;
    }



    /**
     * Gives focus according to focusPhone, which initViewConfig set while the views were built.
     */
    @Override
    public void initLazyData() {
        super.initLazyData();
        if (focusPhone) {
            LoginUtils.focusInput(etPhoneAccount);
        } else {
            LoginUtils.focusInput(etPassword);
        }
    }

    /**
     * Flips the state, swaps the icon and the transformation method together, then moves the
     * cursor to the end of the text.
     */
    public void onClickPwdEye() {                   //密码是否可见按钮
        mPasswordCanSee = !mPasswordCanSee;
        if (mPasswordCanSee) {
            ivPwdEye.setImageResource(R.drawable.login_ic_pwd_see);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivPwdEye.setImageResource(R.drawable.login_ic_pwd_unsee);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        etPassword.setSelection(etPassword.getText().length());
    }

    private void setErrorHint(String hint) {
        // Returns quietly if the hint view is not bound.
        if (tvErrorHint == null) {
            return;
        }
        tvErrorHint.setText(TextUtils.isEmpty(hint) ? "" : hint);
    }

    private void clearErrorText() {
        if (tvErrorHint == null) {
            return;
        }
        tvErrorHint.setText("");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_activity_login_phone;
    }

    /**
     * Logs at debug level with the method name wrapped in the message; for example,
     * logI("onClick", "x") writes "LoginonClick()x" under TAG.
     */
    public void logI(String methodName, String message) {
        Log.d(TAG, "Login" + methodName + "()" + message);
    }

    public void logE(String methodName, String message) {
        Log.e(TAG, "Login" + methodName + "()" + message);
    }

    /**
     * Only status 1 is handled: the returned account goes into the phone field and focus moves to
     * the password. Other statuses are ignored.
     */
    @Subscribe
    public void onBackLoginEvent(BackLoginEvent event) {
        if (event == null) {
            return;
        }
        int backStatus = event.getmBackStatus();
        if (backStatus == 1) {
            String account = event.getAccount();
            etPhoneAccount.setText(account);
            LoginUtils.focusInput(etPassword);
        }
    }

    /**
     * Any non-null ClosePageEvent finishes this screen, including the one posted from
     * startNextActivity.
     */
    @Subscribe
    public void onClosePage(ClosePageEvent closePageEvent) {
        if (closePageEvent == null) {
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before base teardown, matching the registration in initView.
        EventBusUtils.unregister(this);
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

    /**
     * The progress dialog is hidden before the null check, so a null response ends the flow
     * silently. Otherwise the lowercased phone number is saved as the account, cached user data is
     * cleared, the login style is stored and VIP info is requested. If the session has no user id,
     * navigation waits for the user-info callback; an error still navigates, and only success also
     * checks the city code.
     */
    @Override
    public void onFirstLoginSuccess(RegisterLoginSuccessBean respBean) {
        hideProgressDialog();
        if (respBean == null) {
            return;
        }
        UserSession.getInstance().setUserAccount(etPhoneAccount.getPhone().toLowerCase());//设置登录名为手机号码
        UserDataCleaner.clearUserData();//清除之前缓存的用户数据
        AppParamsManager.getInstance().getCacheManager().putBoth("login_style", "phone");//设置登录的方式:手机登录
        LoadDataModel.getVipInfo2(null);
        UserInfoBean userInfo = UserSession.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LoadDataModel.getUserInfo2(new DataCallBack<UserInfoBean>() {
                @Override
                public void onSuccess(UserInfoBean userInfoBean) {
                    checkCityCode();
                    startNextActivity();
                }

                @Override
                public void onError(int errorType, String errorMsg) {
                    startNextActivity();
                }
            });
        } else {
            startNextActivity();
        }
    }

    private void checkCityCode() {
        new SelectCityPresenter().checkCityCode();
    }

    private void startNextActivity() {
        // Goes to the main screen when the session has a grade and to profile setup otherwise. It
        // then posts ClosePageEvent so subscribed pages close, and finishes.
        if (UserSession.getInstance().hasGrade()) {
            MainActivity.start(this, 0);
        } else {
            UserInfoSettingActivity.start(this);
        }
        EventBusUtils.post(new ClosePageEvent());
        finish();
    }

    /**
     * Closes the progress dialog and shows a fixed toast; the error code and message are not
     * shown.
     */
    @Override
    public void onFirstLoginFail(int errorCode, String errorMsg) {
        hideProgressDialog();
        ToastUtil.showShort("登录失败");
    }

    /******************
     * LoginContract 接口回调实现
     ******************/

    @Override
    public void onCheckLoginSuc(CheckAccountBean respBean, String checkAccount) {
        // A null bean ends the flow after only closing the progress dialog. Otherwise the login
        // code from the account check becomes the input to firstLogin, and the dialog stays open
        // for that second request.
        if (respBean == null) {
            logI("onCheckLoginSuc","手机号密码接口校验成功,数据bean为空啦!!!");
            hideProgressDialog();
            return;
        }
        logI("onCheckLoginSuc","手机号密码接口校验成功,开始请求登录接口...");
        getPresenter().firstLogin(respBean.getLoginCode());
    }

    /**
     * The two Wx callbacks belong to the shared view contract; this screen only logs them.
     */
    @Override
    public void onWxFirstLoginSuccess(WxLoginRespBean respBean) {
        logI("onWxFirstLoginSuccess","respBean = " + respBean);
    }

    @Override
    public void onWxFirstLoginFail(int errorCode, String errorMsg) {
        logI("onWxFirstLoginFail","errorCode = " + errorCode + " errorMsg = " + errorMsg);
    }


    /**
     * Failure path for the account check: the progress dialog closes and the server message is
     * shown as toast and hint.
     */
    @Override
    public void onFailPrompt(int errorCode, String errorMessage) {
        logE("onFailPrompt","手机号密码接口校验失败：errorCode = " + errorCode + ",errorMessage = " + errorMessage);
        hideProgressDialog();
        ToastUtil.showShort(errorMessage);//输入错误密码提示吐司
        setErrorHint(errorMessage);
    }

    /**
     * Skips the retry if the view is already destroyed. Otherwise it reruns the whole login, local
     * checks included, this time with the values from the image check.
     */
    @Override
    public void onCheckImageSuccess(String smsUuid, String imageCode) {
        if (isViewDestroyed()) {
            logE("onCheckImageSuccess","图片验证成功，但是页面已销毁...");
            return;
        }
        logE("onCheckImageSuccess","图片验证成功，重新进行验证手机号密码接口的请求...");
        onLoginClick(smsUuid, imageCode);
    }
}
