/*
 * Runs phone-number registration on one screen. Tapping the code button checks the agreement box
 * and the phone, asks the presenter for an SMS code, and on success stores msgCode and starts a
 * 60-tick countdown. The countdown runs through UPDATETIME messages on mCommonHandler, and
 * isWaitForSend blocks new requests until it ends. Submit validates the passwords, sends phone,
 * code, password, invitation code and the stored msgCode to the presenter, and on success saves
 * the tokens and opens the profile screen. phoneNo is shared state, written when a code is
 * requested or a form is submitted, and read by the success and already-registered paths.
 */
package com.calmetia.wordstudy.user.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.inter.ActivityInterface;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.account.AccountStore;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.BackgroundTaskStarter;
import com.calmetia.wordstudy.dialog.BaseDialog;
import com.calmetia.wordstudy.sign.UserInfoSettingActivity;
import com.calmetia.wordstudy.user.UserEventTracker;
import com.calmetia.wordstudy.user.login.bean.LoginBean;
import com.calmetia.wordstudy.user.login.beanparam.RegisterUserParamBean;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.presenter.RegisterPresenter;
import com.calmetia.wordstudy.user.login.contract.RegisterContract;
import com.calmetia.wordstudy.user.login.dialog.RegisterDialog;
import com.calmetia.wordstudy.user.login.event.BackLoginEvent;
import com.calmetia.wordstudy.user.login.event.ClosePageEvent;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LiveErrLog;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.view.ClearEditText;
import com.calmetia.wordstudy.view.PhoneEditText;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class RegisterActivity extends BaseTidoActivity<RegisterPresenter> implements View.OnClickListener,
        IHandlerMessage, ActivityInterface, RegisterContract.IRegisterView, ClearEditText.OnClearEditTextListener {

    /**
     * Message what-value for countdown ticks; handlerCallback reacts only to this value, and
     * updateTime removes pending copies when the countdown ends.
     */
    private final static int UPDATETIME = 10001;
    private PhoneEditText etPhoneAccount;
    private TextView tvCodeGain;
    private EditText etVerificationCode;
    private ClearEditText etSettingPassword;
    private ClearEditText etConfirmPassword;
    private EditText etInvitationCode;
    private TextView submit;
    private TextView ftv_agree_name;
    private TextView ftv_privacy_policy;
    private TextView tvErrorHint;

    /**
     * 验证码
     */
    private String msgCode;
    /**
     * Created in initView with this activity as its IHandlerMessage, so its messages come back
     * through handlerCallback; it must exist before onLoadVerifyCodeSuc posts the first tick.
     */
    private WeakHandler mCommonHandler;
    /**
     * Written by loadVerifyCode and registerCreateUser; read by onRegisterSuc to store the account
     * and by the already-registered dialog to pass back to login.
     */
    private String phoneNo;
    private String TAG = "RegisterActivity";
    /**
     * Ticks elapsed in the current countdown; it runs from 0 to 59 and is reset to 0 when it
     * reaches 60.
     */
    private int time;
    /**
     * Set only after a code response that carries a msgCode, and cleared when the countdown ends;
     * while it is true, taps on the code button are ignored.
     */
    boolean isWaitForSend;

    private ImageView ivAgreeSelected;

    /**
     * A null context is ignored; otherwise the screen opens with a plain Intent that carries no
     * extras.
     */
    public static void start(final Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_layout_regist_activity;
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public boolean isPause() {
        return false;
    }


    /**
     * Base setup runs first, then the private overload binds the views; the handler is built
     * afterwards, and a page-view analytics event is sent each time this runs.
     */
    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initView(rootView);
        mCommonHandler = new WeakHandler(this);

        //友盟统计
        UmengStatistics.onEvent(this, "pv_register");
    }


    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    /**
     * Binds the views and registers this activity as the click listener for the code button,
     * submit, the agreement checkbox and both agreement links, and as the clear listener of the
     * phone field.
     */
    private void initView(View root) {
        setToolBarTitle("注册");
        setToolBarBottomLineVisible(false);

        etPhoneAccount = root.findViewById(R.id.login_et_phone_account);
        tvCodeGain = root.findViewById(R.id.login_tv_code_gain);
        etVerificationCode = root.findViewById(R.id.login_et_verification_code);
        etSettingPassword = root.findViewById(R.id.login_et_setting_password);
        etConfirmPassword = root.findViewById(R.id.login_et_confirm_password);
        etInvitationCode = root.findViewById(R.id.login_et_invitation_code);
        submit = root.findViewById(R.id.login_submit);

        ftv_agree_name = root.findViewById(R.id.ftv_agree_name);
        ftv_agree_name.setOnClickListener(this);
        ftv_privacy_policy = root.findViewById(R.id.ftv_privacy_policy);
        ftv_privacy_policy.setOnClickListener(this);

        tvErrorHint = root.findViewById(R.id.login_tv_error_hint);

        ivAgreeSelected = root.findViewById(R.id.iv_agree_selected);
        ivAgreeSelected.setOnClickListener(this);

        etPhoneAccount.setOnClearEditTextListener(this);
        tvCodeGain.setOnClickListener(this);
        submit.setOnClickListener(this);
        // The checkbox starts in whatever state LoginUtils returns, not always unchecked.
        ivAgreeSelected.setSelected(LoginUtils.isUserNoticeChecked());
    }

    /**
     * Dispatches by view id; ids that match no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (R.id.login_tv_code_gain == id) {
            //获取验证码
            if (!isWaitForSend) {
                loadVerifyCode("", "");
            }
        } else if (R.id.login_submit == id) {
            //注册按钮
            registerCreateUser();
        } else if (R.id.iv_agree_selected == id) {
            // Hands the view and its selected state from before the tap to LoginUtils; this method
            // does not change the selection itself.
            LoginUtils.setUserNoticeChecked(ivAgreeSelected, ivAgreeSelected.isSelected());
        } else if (R.id.ftv_agree_name == id) {
            // Both agreement links read their URL from the cached app params, with the given
            // default used when the key is missing.
            String url = AppParamsManager.getInstance().getCacheManager().get("userProtocol", String.class, "");
            DSBridgeWebActivity.startDSBridge(this, new DSParamBean(url, "用户协议"));
        } else if (R.id.ftv_privacy_policy == id) {
            String url = AppParamsManager.getInstance().getCacheManager().get("privacyProtocol", String.class, "");
            DSBridgeWebActivity.startDSBridge(this, new DSParamBean(url, "隐私协议"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves at once when both the phone and the invitation code are empty; text in the code or
     * password fields alone does not trigger the confirm dialog.
     */
    private void showBackDialog() {
        final String phone = etPhoneAccount.getPhone();
        String invitationCode = etInvitationCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(invitationCode)) {
            finish();
            return;
        }
        showBackDialog(this);
    }

    /**
     * Builds a cancelable dialog at 0.8 of the width. Only the yes button has an action: it opens
     * LoginActivity and finishes the interface's activity. Cancelling it keeps the user on this
     * screen.
     */
    public void showBackDialog(final ActivityInterface anInterface) {
        if (anInterface == null) return;
        final FragmentActivity activity = anInterface.getActivity();
        BaseDialog.Builder builder = new BaseDialog.Builder(activity);
        builder.setTitleColor(activity.getResources().getColor(R.color.color_222222)).setShowTitle(false)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setWidthRatio(0.8f)
                .setItemTextSize(18)
                .setTitleColor(activity.getResources().getColor(R.color.login_color_333333))
                .setTitle(activity.getResources().getString(R.string.login_regist_back_tip))
                .setYesButton(R.string.login_regist_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity.start(activity);
                        activity.finish();
                    }
                });
        builder.show();
    }

    /**
     * Validation runs first, so analytics and the request happen only on valid input. msgCode
     * stays null if no code response has succeeded yet. The progress dialog shown here is hidden
     * by onRegisterSuc or onRegisterFail.
     */
    private void registerCreateUser() {
        boolean canNext = checkInput_PWD();
        if (!canNext) {
            return;
        }
        //友盟统计
        UserEventTracker.trackPhoneRegistryClick(getContext());
        // Refreshed here so that onRegisterSuc stores the number that was actually submitted.
        phoneNo = etPhoneAccount.getPhone();
        RegisterUserParamBean registerUserParamBean = new RegisterUserParamBean();
        registerUserParamBean.setPhone(phoneNo);
        registerUserParamBean.setVerCode(etVerificationCode.getText().toString().trim());
        registerUserParamBean.setPassword(etSettingPassword.getText().toString().trim());
        registerUserParamBean.setInviteCode(etInvitationCode.getText().toString().trim());
        registerUserParamBean.setMsgCode(msgCode);
        showProgressDialog();
        getPresenter().registerCreateUser(registerUserParamBean);
    }


    /**
     * phoneNo keeps getPhone's raw value, but validation and the request use a copy with only
     * digits. For example, a raw "138 0000 0000" is sent as "13800000000".
     */
    private void loadVerifyCode(String ticket, String randStr) {
        phoneNo = etPhoneAccount.getPhone();
        String phone = MiscUtils.keepDigits(phoneNo);
        if (!judgeCanNext(phone)) {
            logE("onClick", "本地手机号校验不成功...");
            return;
        }
        showProgressDialog();
        logI("onClick", "开始请求获取验证码接口...");
        // The progress dialog is hidden by onLoadVerifyCodeSuc or onFailPrompt.
        getPresenter().loadVerifyCode(phone, "registery", ticket, randStr);
    }


    /**
     * Both branches hide the progress dialog first. Code 10003 opens the already-registered dialog
     * with no toast; any other code is logged locally and remotely, then shown as a toast and in
     * the inline hint.
     */
    @Override
    public void onFailPrompt(int errorCode, String errorMessage) {
        hideProgressDialog();
        if (errorCode == 10003) {
            logI("onFailPrompt", "显示用户已被注册弹窗...");
            showRegisteredDialog();
        } else {
            logE("onFailPrompt", "获取验证码接口请求失败:errorCode = " + errorCode + ",errorMessage = " + errorMessage);
            LiveErrLog.log("Regist_fail", TAG + "获取验证码接口请求失败:errorCode = " + errorCode + ",errorMessage = " + errorMessage);
            ToastUtil.showShort(errorMessage);
            setErrorHint(errorMessage);
        }
    }

    /**
     * Retries through loadVerifyCode, so the agreement and the phone number are checked again
     * before the second request.
     */
    @Override
    public void onCheckImageSuccess(String captchaTicket, String captchaRandStr) {
        logI("onCheckImageSuccess", "滑块认证成功,重新请求获取验证码接口...");
        loadVerifyCode(captchaTicket, captchaRandStr);
    }

    /**
     * 手机号校验
     */
    public boolean judgeCanNext(String phone) {

        // Checks run in order: agreement, then empty phone, then format. The first failure shows
        // the same text as a toast and in the hint, then stops, so only one message appears.
        if (!ivAgreeSelected.isSelected()) {

            ToastUtil.showShortRes(R.string.login_user_agreement_hint);
            setErrorHint(getResources().getString(R.string.login_user_agreement_hint));

            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortRes(R.string.login_addfamilymember_hint_phone);
            setErrorHint(getResources().getString(R.string.login_addfamilymember_hint_phone));

            return false;
        }
        if (!MiscUtils.isMobileNumber(phone)) {
            ToastUtil.showShortRes(R.string.login_regist_phone_format_error);
            setErrorHint(getResources().getString(R.string.login_regist_phone_format_error));

            return false;
        }

        return true;
    }


    /**
     * Both fields are trimmed, so surrounding spaces neither count toward the 6-character minimum
     * nor cause a mismatch. Checks run in order: agreement, length, equality, then MiscUtils
     * format. For example, "abc12" fails on length before equality is checked, and a mismatch is
     * reported before the format is checked.
     */
    private boolean checkInput_PWD() {
        final String pwd = etSettingPassword.getText().toString().trim();
        final String newPwdConfirm = etConfirmPassword.getText().toString().trim();
        if (!ivAgreeSelected.isSelected()) {

            ToastUtil.showShortRes(R.string.login_user_agreement_hint);
            setErrorHint(getResources().getString(R.string.login_user_agreement_hint));

            return false;
        }

        if (pwd.length() < 6) {
            ToastUtil.showShortRes(R.string.login_modifypwd_less_6);
            setErrorHint(getString(R.string.login_modifypwd_less_6));
            return false;
        }
        if (!pwd.equals(newPwdConfirm)) {
            ToastUtil.showShortRes(R.string.login_modifypwd_error_buyizhis);
            setErrorHint(getString(R.string.login_modifypwd_error_buyizhis));
            return false;
        }
        if (!MiscUtils.isValidPassword(pwd)) {
            ToastUtil.showShortRes(R.string.login_pwd_format_error);
            setErrorHint(getString(R.string.login_pwd_format_error));
            return false;
        }
        return true;
    }

    /**
     * Called when the phone field is cleared; it does nothing if the hint view was not found.
     */
    private void clearErrorHint() {
        if (tvErrorHint == null) {
            return;
        }
        tvErrorHint.setText("");
    }

    private void setErrorHint(String msg) {
        if (tvErrorHint == null) {
            return;
        }
        // A null or empty message clears the label, so it never shows the text "null".
        tvErrorHint.setText(TextUtils.isEmpty(msg) ? "" : msg);
    }

    /**
     * A null bean or an empty msgCode only logs and returns. No countdown starts and isWaitForSend
     * stays false, so the user can tap again, but no message is shown.
     */
    @Override
    public void onLoadVerifyCodeSuc(final GetLoginSmsBean bean) {
        hideProgressDialog();
        if (bean == null || TextUtils.isEmpty(bean.getMsgCode())) {
            logE("onLoadVerifyCodeSuc", "获取验证码接口请求成功,但是数据bean为空...");
            LiveErrLog.log("Regist_fail", TAG + "获取验证码接口请求成功,但是数据bean为空...");
            return;
        }
        isWaitForSend = true;
        // The first tick arrives after 1000 ms, and each tick in updateTime posts the next one, so
        // the label only changes after one second.
        mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
        logI("onLoadVerifyCodeSuc", "获取验证码接口请求成功,并设置验证码");
        msgCode = bean.getMsgCode();
    }

    /**
     * A null bean only hides the progress dialog and leaves the user on the form. Otherwise, in
     * this order: the account is stored, tokens are copied into a LoginBean and saved, the
     * new-user flag is set, background sync and data loading start, ClosePageEvent is posted, the
     * profile screen opens, and this screen finishes.
     */
    @Override
    public void onRegisterSuc(RegisterLoginSuccessBean registerLoginSuccessBean) {
        hideProgressDialog();
        if (registerLoginSuccessBean == null) {
            return;
        }
        // the bean carries tokens, so only a plain marker is logged
        logI(TAG, "onRegisterSuc");
        UserSession.getInstance().setUserAccount(phoneNo);

        LoginBean loginBean = new LoginBean();
        loginBean.setAccessToken(registerLoginSuccessBean.getAccessToken());
        loginBean.setRefreshToken(registerLoginSuccessBean.getRefreshToken());
        loginBean.setTtl(registerLoginSuccessBean.getTtl());
        loginBean.setUserId(registerLoginSuccessBean.getUserId());

        AccountStore.saveLogin(loginBean);

        InputMethodUtils.moveCursorToEnd(etSettingPassword);
        // Stored as true in the shared param cache under "is_new_user".
        AppParamsManager.getInstance().getCacheManager().put("is_new_user", true);
        BackgroundTaskStarter.startSyncConfig();
        BackgroundTaskStarter.startLoadInitialData();

        EventBusUtils.post(new ClosePageEvent());
        startNextActivity();
        finish();

    }

    private void startNextActivity() {
        UserInfoSettingActivity.start(this);
    }

    @Override
    public void onRegisterFail(int errorCode, String errorMessage) {
        logE("onRegisterFail", "注册失败：errorCode = " + errorCode + ",errorMessage = " + errorMessage);
        hideProgressDialog();
        ToastUtil.showShort(errorMessage);
        setErrorHint(errorMessage);
    }

    @Override
    public void onClearEditText() {
        clearErrorHint();
    }

    /**
     * time is incremented before the check, so the 60th tick ends the countdown: it clears the
     * flag, drops pending ticks, resets time and restores the button label. Any other tick shows
     * 60 - time and posts the next tick.
     */
    private void updateTime() {
        time++;
        if (time == 60) {
            isWaitForSend = false;
            mCommonHandler.removeMessages(UPDATETIME);
            time = 0;
            tvCodeGain.setText(R.string.login_regist_code_gain);
            return;
        }
        // While stopped, the tick skips the label update but still posts the next one.
        if (isStop()) {
            mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
            return;
        }
        // For example, time 1 gives "59", so two characters are red; time 55 gives "5", so one is
        // red.
        String formatTime = String.valueOf(60 - time);
        String str = formatTime + "s后可重新获取";
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // The span covers only the leading number, from index 0 to the length of that number, so
        // the suffix keeps its normal color.
        spannableString.setSpan(colorSpan, 0, formatTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCodeGain.setText(spannableString);
        mCommonHandler.sendEmptyMessageDelayed(UPDATETIME, 1000);
    }

    /**
     * OK posts a BackLoginEvent carrying 1, phoneNo and an empty string, then dismisses the dialog
     * and finishes this screen; the other buttons have no action set here.
     */
    public void showRegisteredDialog() {
        final RegisterDialog dialog = new RegisterDialog(this);
        dialog.setOkText(R.string.login_goto_login).setPromptText(R.string.login_phone_is_regist)
                .setPromptTextColor(R.color.color_333333).setPromptTextSize(17)
                .setTitleVisible(false).setPromptGravity(Gravity.CENTER)
                .setOnOkClickListener(new RegisterDialog.OnOkClickListener() {
                    @Override
                    public void okClick() {
                        EventBusUtils.post(new BackLoginEvent(1, phoneNo, ""));
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    @Override
    public void handlerCallback(Message msg) {
        if (msg.what == UPDATETIME) {
            updateTime();
        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
        super.onBackPressed();
    }

    /**
     * Both helpers log under the caller's tag with a fixed prefix added before the text; logE
     * writes at error level.
     */
    public void logI(String tag, String des) {
        Log.i(tag, "logI: des =" + des);
    }

    public void logE(String tag, String des) {
        Log.e(tag, "logI: des =" + des);
    }

}
