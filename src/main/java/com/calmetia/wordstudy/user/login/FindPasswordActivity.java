/*
 * First step of a password reset: the user types a phone number, requests an SMS code, types the
 * code and is sent on to ModifyPasswordActivity. The retry button requests the code through
 * FindPwdPresenter, which answers through onLoadVerifyCodeSuc or onFailPrompt; a slider check
 * answers through onCheckImageSuccess, which repeats the request with its ticket. A Runnable
 * posted on the retry button counts mTimeInv down once a second, and the phone watcher reads
 * mTimeInv and mCountdownStarted to decide whether retry may be pressed. The next-step button only
 * checks input locally, then compares the current number with phoneNo, which loadVerifyCode
 * stored, so a code must have been requested first.
 */
package com.calmetia.wordstudy.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.dialog.BaseDialog;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.user.login.contract.FindPwdConstant;
import com.calmetia.wordstudy.user.login.presenter.FindPwdPresenter;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.view.FontEditText;
import com.calmetia.wordstudy.view.PhoneEditText;
import com.calmetia.wordstudy.view.RoundTextView;

/**
 * 密码重置第一步
 */
public class FindPasswordActivity extends BaseTidoActivity<FindPwdPresenter> implements View.OnClickListener, FindPwdConstant.ILoginView {

    private RoundTextView retryVerifyCode;
    private PhoneEditText phoneNum;
    private FontEditText verifyCode;
    private RoundTextView nextStepVerify;
    /**
     * Number as shown in the field when the last code request was made; onCheckVerifyCodeSuc
     * compares against it, and it stays null until a request is made.
     */
    private String phoneNo;
    private String verifyCodeNo;
    private String TAG = "FindPasswordActivity";

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FindPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取验证码小于60秒
     */
    private static final int RESEHNT_TIME = 60;
    private TextView tvErrorHint;
    /**
     * RESEHNT_TIME before the first countdown means none has started, 0 or less means it has ended,
     * and other values mean it is running. The phone watcher enables the retry button only then.
     */
    private int mTimeInv = RESEHNT_TIME;//间隔
    /**
     * Set once a code request has succeeded, so that mTimeInv at RESEHNT_TIME no longer reads as
     * "no countdown yet" in the phone watcher.
     */
    private boolean mCountdownStarted;
    /**
     * One tick of the countdown; showResentTime posts it again while the value is above 0, so the
     * chain stops by itself at 0.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeInv--;
            showResentTime(mTimeInv);
        }
    };


    @Override
    protected FindPwdPresenter initPresenter() {
        return new FindPwdPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_layout_find_pwd;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initView(view);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    private void initView(View view) {
        setToolBarTitle("");
        setToolBarBottomLineVisible(false);
        retryVerifyCode = view.findViewById(R.id.retry_verify_code);
        phoneNum = view.findViewById(R.id.phone_num);
        verifyCode = view.findViewById(R.id.verify_code);
        nextStepVerify = view.findViewById(R.id.next_step_verify);
        tvErrorHint = view.findViewById(R.id.tv_error_hint);
        // Clears the error hint when the code field is emptied; setListener adds a second watcher
        // on the same field for filtering and button state.
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearErrorHint();
                }
            }
        });
        retryVerifyCode.setOnClickListener(this);
        nextStepVerify.setOnClickListener(this);
        // Both buttons start disabled; the phone and code watchers enable them as input arrives.
        retryVerifyCode.setEnabled(false);
        nextStepVerify.setEnabled(false);
        setListener();
    }


    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        int id = v.getId();
        if (R.id.retry_verify_code == id) {//重试并获取验证码
            // Empty ticket and random string mean a plain request without a slider result.
            loadVerifyCode("", "");
        } else if (R.id.next_step_verify == id) {
            nextStepVerify();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when both fields are empty; any typed input asks for confirmation
        // first.
        if (TextUtils.isEmpty(verifyCode.getText().toString().trim()) && TextUtils.isEmpty(phoneNum.getPhone())) {
            super.onBackPressed();
        } else {
            showBackDialog();
        }
    }

    public void showBackDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitleColor(getResources().getColor(R.color.color_222222))
                .setShowTitle(false)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setWidthRatio(0.8f)
                .setItemTextSize(18)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setItem(getString(R.string.login_find_pwd_back_tip)).setYesButton(R.string.login_operation_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button closes the page; cancelling or touching outside just
                // dismisses the dialog.
                finish();
            }
        });
        builder.show();
    }


    /**
     * 设置监听
     */
    public void setListener() {
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works on digits only, since the phone field may show separators.
                String phone = MiscUtils.keepDigits(s.toString());
                // Retry is enabled for a valid number when the countdown has ended or has never
                // started, so typing cannot cut a running countdown short.
                if (MiscUtils.isMobileNumber(phone) && (mTimeInv <= 0 || (mTimeInv == RESEHNT_TIME && !mCountdownStarted))) {
                    retryVerifyCode.setEnabled(true);
                    retryVerifyCode.setTextColor(getResources().getColor(com.calmetia.wordstudy.R.color.login_color_00AAFF));
                } else {
                    retryVerifyCode.setEnabled(false);
                    retryVerifyCode.setTextColor(getResources().getColor(R.color.login_color_bbbbbd));
                }
                //输入满11位时校验手机号，号码变更则重置验证码和倒计时
                if (phone.length() >= 11) {
                    // An invalid number of 11 or more digits shows a toast and error hint each
                    // time the text changes.
                    if (!MiscUtils.isMobileNumber(phone)) {
                        ToastUtil.showShortRes(R.string.login_regist_account_phone_error);
                        setErrorHint(getResources().getString(R.string.login_regist_account_phone_error));

                    } else {
                        // The tag holds the last valid number; switching to a different valid
                        // number drops the typed code and stops the countdown, because a code sent
                        // to the old number no longer applies.
                        if (phoneNum.getTag() != null && !phone.equals(phoneNum.getTag())) {
                            verifyCode.setText("");
                            removeRunnable();
                            // Setting 0 makes showResentTime re-enable retry at once for the new
                            // number.
                            showResentTime(mTimeInv = 0);
                        }
                        phoneNum.setTag(phone);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnEnable();
            }
        });

        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips non-digits from the code; for "12a3" the field is reset to "123" with the
                // cursor at 3. The reset fires this watcher again, but then the text equals its
                // digits and nothing more happens.
                String tempText = MiscUtils.keepDigits(s.toString());

                if (!s.toString().equals(tempText)) {
                    verifyCode.setText(tempText);
                    verifyCode.setSelection(tempText.toString().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnEnable();
            }
        });


    }

    private void clearErrorHint() {
        if (tvErrorHint == null) {
            return;
        }
        tvErrorHint.setText("");
    }

    private void setErrorHint(String error) {
        if (tvErrorHint == null) {
            return;
        }
        tvErrorHint.setText(TextUtils.isEmpty(error) ? "" : error);
    }

    /**
     * Stops a pending countdown tick so it does not run after the page or the number has changed.
     */
    private void removeRunnable() {
        if (mRunnable != null) {
            retryVerifyCode.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before destruction so the posted tick does not touch views of a finished
        // activity.
        removeRunnable();
        super.onDestroy();
    }

    /**
     * Draws the retry button for a number of seconds left; above 0 it shows the time and schedules
     * the next tick. From 60, the runnable lowers mTimeInv to 59, 58 and so on, and after 60 ticks
     * reaches 0, where retry is enabled with the resend text and no further tick is posted.
     */
    private void showResentTime(int time) {
        if (time <= 0) {
            retryVerifyCode.setEnabled(true);
            retryVerifyCode.setText(R.string.login_re_send_sms);
            retryVerifyCode.setTextColor(getResources().getColor(com.calmetia.wordstudy.R.color.login_color_00AAFF));
        } else {
            retryVerifyCode.setEnabled(false);
            retryVerifyCode.setText(String.format(getString(R.string.login_register_code_time), time));
            retryVerifyCode.setTextColor(getResources().getColor(R.color.login_color_bbbbbd));
            retryVerifyCode.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * 按钮变色
     * 手机号和验证码非空即可点击
     */
    private void checkBtnEnable() {
        String phone = phoneNum.getPhone().trim();
        String code = verifyCode.getText().toString().trim();
        // Only requires both fields to be non-empty; format checks happen later in checkInput_yzm
        // when the button is pressed.
        if (!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code))) {
            nextStepVerify.setEnabled(true);
            nextStepVerify.getDelegate().setBackgroundColor(getResources().getColor(com.calmetia.wordstudy.R.color.login_color_00AAFF));
        } else {
            nextStepVerify.setEnabled(false);
            nextStepVerify.getDelegate().setBackgroundColor(getResources().getColor(R.color.login_color_bbbbbd));
        }
    }

    /**
     * 验证手机
     */
    private void loadVerifyCode(String ticket, String randStr) {
        // Stored before validation, so phoneNo changes even when the local check fails.
        phoneNo = phoneNum.getPhone();
        String phone = MiscUtils.keepDigits(phoneNo);
        if (!judgeCanNext(phone)) {
            logE("onClick", "本地手机号校验不成功...");
            return;
        }
        showProgressDialog();
        logI("onClick", "开始请求获取验证码接口...");
        // The "findPwd" string is passed with the request; the presenter decides what it means.
        getPresenter().loadVerifyCode(phone, "findPwd", ticket, randStr);
    }

    private void nextStepVerify() {
        // Cursor moves to the end before checking; the code is not sent to the server here,
        // onCheckVerifyCodeSuc is called directly once local checks pass.
        InputMethodUtils.moveCursorToEnd(verifyCode);
        if (checkInput_yzm()) {
            onCheckVerifyCodeSuc();
        }
    }

    /**
     * 本地校验手机号是否为空及格式是否正确
     */
    public boolean judgeCanNext(String phoneNo) {
        // Empty input and a wrong format get different messages, each as a toast and as the error
        // hint.
        if (TextUtils.isEmpty(phoneNo)) {
            ToastUtil.showShortRes(R.string.login_addfamilymember_hint_phone);
            setErrorHint(getResources().getString(R.string.login_addfamilymember_hint_phone));
            return false;
        } else if (!MiscUtils.isMobileNumber(phoneNo)) {
            ToastUtil.showShortRes(R.string.login_regist_phone_format_error);
            setErrorHint(getResources().getString(R.string.login_regist_phone_format_error));
            return false;
        }
        return true;

    }

    @Override
    public void onLoadVerifyCodeSuc(GetLoginSmsBean bean) {
        hideProgressDialog();
        if (bean != null) {
            // The message code from the response is saved so onCheckVerifyCodeSuc can pass it on
            // to the next page.
            LoginUtils.saveLoginMsgCode(bean.getMsgCode());
        }
        verifyCode.requestFocus();
        mTimeInv = RESEHNT_TIME;// 重置计时

        mTimeInv = RESEHNT_TIME;
        mCountdownStarted = true;
        // Starts the 60-second countdown, which also disables retry until it ends.
        showResentTime(RESEHNT_TIME);
    }


    @Override
    public void onCheckVerifyCodeSuc() {
        //验证码和手机号要一致才能进入下一步
        String phoneNO = phoneNum.getPhone().toString().trim();
        // phoneNo was set by loadVerifyCode from the number the code was requested for.
        if (phoneNO.equals(phoneNo)) {
            // Countdown is stopped before leaving, since finish follows.
            removeRunnable();
            String code =verifyCode.getText().toString();
            String msgCode = LoginUtils.getLoginMsgCode();
            // Passes the phone number the code was requested for, the saved message code and the
            // code the user typed.
            ModifyPasswordActivity.start(this, phoneNo, msgCode,code);
            finish();
        } else {
            ToastUtil.showShortRes(R.string.login_phoneno_is_change);
            setErrorHint(getResources().getString(R.string.login_phoneno_is_change));
        }
    }


    @Override
    public void onCheckVerifyCodeFail(int errCode, String error) {
        hideProgressDialog();
        // Code 10004 skips the toast but still shows the error text in the hint.
        if (errCode != 10004) {
            ToastUtil.showShort(error);
        }
        setErrorHint(error);
    }

    /**
     * @param errCode 失败错误码
     * @param error   失败错误描述
     */
    @Override
    public void onFailPrompt(int errCode, String error) {
        hideProgressDialog();
        hideProgressDialog();
        // Resets the retry button to its enabled resend state so the user can try again after a
        // failed request.
        showResentTime(0);
        // Code 10003 shows the account-not-exist dialog instead of a toast or hint.
        if (errCode == 10003) {
            showAccountNoExistDialog();
            return;
        }
        if (errCode != 10004) {
            ToastUtil.showShort(error);
        }
        setErrorHint(error);
    }

    @Override
    public void onCheckImageSuccess(String ticket, String randset) {
        logI("onCheckImageSuccess", "滑块认证成功,重新请求获取验证码接口...");
        // Repeats the code request, this time carrying the slider ticket and random string.
        loadVerifyCode(ticket, randset);
    }

    /**
     * 弹窗--账户不存在
     */
    public void showAccountNoExistDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitleColor(getResources().getColor(R.color.color_222222))
                .setShowTitle(false)
                .setWidthRatio(0.8f)
                .setItem(getResources().getString(R.string.login_account_no_exist)).setShowNoButton(false)
                .setYesButton(R.string.login_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        builder.show();
    }

    /**
     * Checks the phone first, then the code, and shakes the first field that fails; verifyCodeNo
     * is updated as a side effect.
     */
    private boolean checkInput_yzm() {

        //检测手机输入合法性
        String phoneNo = phoneNum.getPhone().toString();
        verifyCodeNo = verifyCode.getText().toString();
        boolean isChecked = MiscUtils.isMobileNumber(phoneNo);
        if (TextUtils.isEmpty(phoneNo) || !isChecked) {
            Animation shakeAnim = AnimationUtils.loadAnimation(this, com.calmetia.wordstudy.R.anim.login_shake);
            phoneNum.startAnimation(shakeAnim);
            return false;
        } else if (TextUtils.isEmpty(verifyCodeNo)) {
            Animation shakeAnim = AnimationUtils.loadAnimation(this, com.calmetia.wordstudy.R.anim.login_shake);
            verifyCode.startAnimation(shakeAnim);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both log helpers write the method name and description under the activity tag, at info and
     * error level.
     */
    public void logI(String method, String des) {
        Log.i(TAG, "RegistlogI:  method=" + method + ",des =" + des);
    }

    public void logE(String method, String des) {
        Log.e(TAG, "RegistlogI:  method=" + method + ",des =" + des);
    }
}
