/*
 * Screen that binds a phone number to a WeChat login and sets a password. Tapping the code button
 * checks the phone and asks the presenter for an SMS code; a success stores the returned msgCode
 * and starts a 60 second countdown driven by the WeakHandler, which posts UPDATETIME once a
 * second. Submitting runs checkCanLogin, then sends the phone, msgCode, typed code, the login code
 * from the launching Bundle and the new password to the presenter. On success it may fetch user
 * info first, then opens the main page or the grade setup page and finishes.
 */
package com.calmetia.wordstudy.user.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.KeyboardUtil;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.sign.UserInfoSettingActivity;
import com.calmetia.wordstudy.user.contract.BinderPhoneContract;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.login.event.ClosePageEvent;
import com.calmetia.wordstudy.user.presenter.BinderPhonePresenter;
import com.calmetia.wordstudy.user.userprofile.presenter.SelectCityPresenter;
import com.calmetia.wordstudy.user.util.UserDataCleaner;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LiveErrLog;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.view.ClearEditText;
import com.calmetia.wordstudy.view.PhoneEditText;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

/**
 * 绑定手机号Activity
 *
 */
public class BinderPhoneActivity extends BaseParentActivity<BinderPhonePresenter> implements
        View.OnClickListener, IHandlerMessage, BinderPhoneContract.View {

    private static final String TAG = "BinderPhoneActivity";

    /**
     * Message what for the once-per-second countdown tick; handlerCallback reacts only to this
     * value.
     */
    private static final int UPDATETIME = 10001;
    /**
     * Bundle key under which the caller passes the login code that submitPhone forwards as
     * loginCode.
     */
    public static final String KEY_PARAM_LOGIN_CODE = "loginCode";
    private PhoneEditText editPhone;
    private EditText editVerCode;
    private TextView tvSubmit;
    private TextView tvErrorHint;
    private TextView tvCodeGain;
    /**
     * Seconds elapsed in the SMS countdown: -1 before any code is sent, 0 right after a successful
     * send and 60 once it has run out; onResume resumes only for 0 to 59.
     */
    private int time = -1;
    private WeakHandler mCommonHandler;
    /**
     * SMS code from the verify code request; it stays null until onLoadVerifyCodeSuc receives a
     * non-empty one, and it is sent with the bind request.
     */
    private String msgCode;
    private ClearEditText etSettingPassword;
    private ClearEditText etConfirmPassword;

    /**
     * 页面跳转
     *
     * @param context
     * @param bundle
     */
    public static void openBinderPhoneActivity(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, BinderPhoneActivity.class);
        // The bundle is nested under the TAG key, which initData reads back; a null or empty
        // bundle is not attached, so mLoginCode stays null.
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtra(TAG, bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 验证码倒计时中，不可重新获取
     */
    boolean isWaitForSend = false;
    private String mLoginCode;

    @Override
    protected BinderPhonePresenter initPresenter() {
        return new BinderPhonePresenter();
    }


    @Override
    public void initView(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(R.string.binder_phone_title);
        editPhone = view.findViewById(R.id.edit_bind_phone);
        tvSubmit = view.findViewById(R.id.tv_submit_bind_phone);
        tvErrorHint = view.findViewById(R.id.tv_error_hint);
        tvCodeGain = view.findViewById(R.id.login_tv_code_gain);
        editVerCode = view.findViewById(R.id.edit_verification_code);
        etSettingPassword = view.findViewById(R.id.login_et_setting_password);
        etConfirmPassword = view.findViewById(R.id.login_et_confirm_password);
        tvCodeGain.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mCommonHandler = new WeakHandler<>(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra(TAG);
            if (bundle != null) {
                mLoginCode = bundle.getString(KEY_PARAM_LOGIN_CODE, null);
            }
        }
    }

    /**
     * 获取用户输入的手机号码
     *
     * @return
     */
    private String getInputPhone() {
        if (editPhone == null) {
            return "";
        }
        // loadVerifyCode strips this value to digits, but checkCanLogin and submitPhone use it as
        // returned.
        return editPhone.getPhone();
    }

    /**
     * 获取验证码编辑框的输入文本
     *
     * @return
     */
    private String getInputVerCode() {
        if (editVerCode == null) {
            return "";
        }
        return editVerCode.getText().toString().trim();
    }


    /**
     * 检查是否满足登录的条件
     *
     * @return
     */
    public boolean checkCanLogin() {
        // Checks run in a fixed order and stop at the first failure, which is shown as a toast and
        // in the error hint: empty phone, bad phone format, blank code, password shorter than 6,
        // passwords not matching, then isValidPassword. Only the first three also shake their
        // field.
        String phone = getInputPhone();
        String vercode = getInputVerCode();
        if (TextUtils.isEmpty(phone)) {
            LoginUtils.shakeView(this, editPhone);
            ToastUtil.showShortRes(R.string.login_addfamilymember_hint_phone);
            setErrorHint(getResources().getString(R.string.login_addfamilymember_hint_phone));
            return false;
        }
        // 判断手机号码是否合法
        if (!MiscUtils.isMobileNumber(phone)) {
            LoginUtils.shakeView(this, editPhone);
            ToastUtil.showShortRes(R.string.login_regist_phone_format_error);
            setErrorHint(getResources().getString(R.string.login_regist_phone_format_error));
            return false;
        }
        if (StringUtils.isBlank(vercode)) {
            LoginUtils.shakeView(this, editVerCode);
            ToastUtil.showShortRes(R.string.login_forgetppw_input_code);
            setErrorHint(getResources().getString(R.string.login_forgetppw_input_code));
            return false;
        }

        // Both passwords are trimmed, so leading or trailing spaces neither count toward the 6
        // character minimum nor break the match.
        String newPassword = etSettingPassword.getText().toString().trim();
        String twicePassword = etConfirmPassword.getText().toString().trim();

        if (newPassword.length() < 6) {
            ToastUtil.showShortRes(R.string.login_modifypwd_less_6);
            setErrorHint(getString(R.string.login_modifypwd_less_6));
            return false;
        }

        if (!newPassword.equals(twicePassword)) {
            ToastUtil.showShortRes(R.string.login_modifypwd_error_buyizhis);
            setErrorHint(getString(R.string.login_modifypwd_error_buyizhis));
            return false;
        }

        if (!MiscUtils.isValidPassword(newPassword)) {
            ToastUtil.showShortRes(R.string.login_pwd_format_error);
            setErrorHint(getString(R.string.login_pwd_format_error));
            return false;
        }

        return true;
    }

    /**
     * 显示错误提示框的提示信息
     *
     * @param message
     */
    private void setErrorHint(String message) {
        if (tvErrorHint == null) {
            return;
        }
        // A null message becomes an empty string, so it clears the hint.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        tvErrorHint.setText(message);
    }

    /**
     * 清除错误信息提示。
     */
    private void clearErrorText() {
        if (tvErrorHint == null) {
            return;
        }
        tvErrorHint.setText("");
    }

    /**
     * 获取验证码。
     *
     * @param imagecode 图形验证码
     * @param imagekey  图形验证码的标识
     */
    private void loadVerifyCode(String imagecode, String imagekey) {
        String phone = getInputPhone();
        // The value after MiscUtils.keepDigits, not the raw field text, is what gets checked and
        // what the presenter receives.
        phone = MiscUtils.keepDigits(phone);
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortRes(R.string.login_addfamilymember_hint_phone);
            setErrorHint(getResources().getString(R.string.login_addfamilymember_hint_phone));
            return;
        }
        // 判断手机号码是否合法
        if (!MiscUtils.isMobileNumber(phone)) {
            ToastUtil.showShortRes(R.string.login_regist_phone_format_error);
            setErrorHint(getResources().getString(R.string.login_regist_phone_format_error));
            return;
        }
        // The dialog is hidden by onLoadVerifyCodeSuc, or by onFailPrompt on failure.
        showProgressDialog();
        clearErrorText();
        LogUtil.info(TAG, "onClick " + "开始请求获取验证码接口...");
        // 发送获取验证码请求
        getPresenter().loadVerifyCode(phone, "login", imagecode, imagekey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // updateTime increments time at once, so each pause and resume also counts one second as
        // it picks the countdown back up.
        if (time >= 0 && time < 60) {
            // 60秒内,继续倒计时
            updateTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending ticks are dropped so none run while paused; onResume restarts them.
        if (mCommonHandler != null) {
            mCommonHandler.removeMessages(UPDATETIME);
        }
    }

    /**
     * 获取验证码窗口的时间更新
     */
    private void updateTime() {
        LogUtil.info(TAG, "updateTime " + "isStop=" + isStop());
        // When isStop() is true the tick returns without rescheduling, so the countdown halts
        // until onResume calls it again.
        if (isStop()) {
            return;
        }
        // Each tick adds one second: with time 0 the first tick makes it 1 and shows "59s后可重新获取"
        // with "59" in red.
        time++;
        // At 60 the wait ends, the button text is restored and taps may request a new code; time
        // stays at 60, so onResume does not restart the countdown.
        if (60 == time) {
            isWaitForSend = false;

            mCommonHandler.removeMessages(UPDATETIME);
            tvCodeGain.setText(R.string.login_regist_code_gain);
            return;
        }
        String timerStr = String.valueOf(60 - time);
        String str = timerStr + "s后可重新获取";
        SpannableString spanString = new SpannableString(str);
        // The red span covers only the digits, from 0 to the length of the number string.
        spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, timerStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCodeGain.setText(spanString);

        //发送消息，1s后更新倒计时
        mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
    }

    /**
     * 重写点击事件。
     *
     * @param v
     */
    @Override
    public void onClick(android.view.View v) {
        // Code-gain taps are ignored while isWaitForSend is set; a tap sends an empty image code
        // and key, whereas onCheckImageSuccess passes real ones.
        if (v.getId() == R.id.tv_submit_bind_phone) {
            submitPhone();
        } else if (v.getId() == R.id.login_tv_code_gain) {
            if (isWaitForSend) {
                return;
            }
            loadVerifyCode("", "");
        }
    }

    /**
     * 提交手机号码
     */
    private void submitPhone() {
        if (!checkCanLogin()) {
            return;
        }
        String phone = getInputPhone();
        String verCode = getInputVerCode();
        String newPassword = etSettingPassword.getText().toString().trim();

        // The dialog shown next is closed by onWeChatSecondLoginSuccess or
        // onWeChatSecondLoginFail.
        KeyboardUtil.hideSoftKeyboard(editVerCode);
        showProgressDialog();
        clearErrorText();
        //  微信登录二次绑定手机号登录
        getPresenter().onWeChatSecondLogin(phone, msgCode, verCode, mLoginCode, newPassword);

    }

    /**
     * 处理通用消息
     *
     * @param msg
     */
    @Override
    public void handlerCallback(Message msg) {
        if (msg.what == UPDATETIME) {
            updateTime();
        }
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_binder_phone;
    }

    @Override
    public void onLoadVerifyCodeSuc(GetLoginSmsBean data) {
        hideProgressDialog();// 关闭提示窗口
        // A response without a msgCode only logs an error: no countdown starts and isWaitForSend
        // stays false, so the user can tap again.
        if (data == null || TextUtils.isEmpty(data.getMsgCode())) {
            LogUtil.error(TAG, "onLoadVerifyCodeSuc " + "获取验证码接口请求成功,但是数据bean为空...");
            LiveErrLog.log("Regist_fail", "BinderPhoneActivity" + "获取验证码接口请求成功,但是数据bean为空...");
            return;
        }

        // From here the button is locked and the first tick comes one second later, after which
        // updateTime keeps rescheduling until time reaches 60.
        isWaitForSend = true;
        time = 0;
        mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
        LogUtil.info(TAG, "onLoadVerifyCodeSuc " + "获取验证码接口请求成功,并设置验证码");

        msgCode = data.getMsgCode();
    }

    @Override
    public void onWeChatSecondLoginSuccess(RegisterLoginSuccessBean data) {
        LogUtil.info(TAG, "onWeChatSecondLoginSuccess " + "微信二次登录成功 ");
        AppParamsManager.getInstance().getCacheManager().putString("login_style", "wechat");
        hideProgressDialog();
        UserDataCleaner.clearUserData();

        // 判断是否存在用户信息，如果不存在，则需要请求获取用户信息
        if (TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getUserId())) {
            // With no user id in the session, user info is fetched first; either outcome ends in
            // startNextActivity, and only a success also runs the city check.
            LoadDataModel.getUserInfo2(new DataCallBack<UserInfoBean>() {
                @Override
                public void onSuccess(UserInfoBean data) {
                    // 用户信息请求成功，检查所在地
                    checkCityCode();
                    startNextActivity();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    startNextActivity();
                }
            });
        } else {
            // 判断是否存在用户信息，如果存在，则判断是否设置了年级，如果存在年级，则进入首页，如果不存在则进入设置年级页面
            startNextActivity();
        }
    }

    /**
     * 检查所在地区，空的时候 装填
     */
    private void checkCityCode() {
        SelectCityPresenter cityPresenter = new SelectCityPresenter();
        cityPresenter.checkCityCode();
    }

    /**
     * 跳转到下一个页面
     */
    private void startNextActivity() {
        // hasGrade picks the target: MainActivity with argument 0 when it is true,
        // UserInfoSettingActivity otherwise.
        if (UserSession.getInstance().hasGrade()) {
            MainActivity.start(BinderPhoneActivity.this, 0);
        } else {
            UserInfoSettingActivity.start(BinderPhoneActivity.this);
        }

        // 结束其它页面
        EventBusUtils.post(new ClosePageEvent());
        finish();
    }

    @Override
    public void onWeChatSecondLoginFail(int errorCode, String message) {
        LogUtil.error(TAG, "onWeChatSecondLoginSuccess " + "微信二次登录失败 errorCode = " + errorCode + " errorMsg = " + message);
        hideProgressDialog();// 关闭提示窗口
        // The server message is shown as given; unlike onFailPrompt, this leaves the error hint as
        // it was.
        ToastUtil.showShort(message);
    }

    @Override
    public void onFailPrompt(int errorCode, String errorMessage) {
        hideProgressDialog();// 关闭提示窗口
        // Error code 10003 only writes a debug log; every other code is logged, shown as a toast
        // and put into the error hint.
        if (errorCode == 10003) {
            // 失败提示：用户已注册
            LogUtil.debug(TAG, "onFailPrompt " + "显示用户已被注册弹窗...");
        } else {
            // 失败提示
            LogUtil.debug(TAG, "onFailPrompt " + "获取验证码接口请求失败:" + "errorCode = " + errorCode + ",errorMessage" + " = " + errorMessage);
            LiveErrLog.log("Regist_fail", "BinderPhoneActivity" + "获取验证码接口请求失败:" + "errorCode = " + errorCode + ",errorMessage" + " = " + errorMessage);
            ToastUtil.showShort(errorMessage);
            setErrorHint(errorMessage);
        }
    }

    @Override
    public void onCheckImageSuccess(String imageCode, String imageCodeId) {
        // After the image check passes, the same phone checks and request run as for a button tap,
        // with the image code and its key attached.
        loadVerifyCode(imageCode, imageCodeId);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and callback, so no tick can reach the
        // activity after destruction; the field is then nulled.
        if (mCommonHandler != null) {
            mCommonHandler.removeCallbacksAndMessages(null);
        }
        mCommonHandler = null;
        super.onDestroy();
    }
}
