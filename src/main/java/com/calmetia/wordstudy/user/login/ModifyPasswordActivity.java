/*
 * Lets a user set a new password once the account has been verified. start() carries the account
 * and two codes as intent extras, initView reads them back, and submitting hands them with the new
 * password to the presenter's resetPassword. Text watchers strip whitespace from both password
 * fields and keep the submit button enabled only while both fields are non-empty. checkInput_PWD
 * gates each submit, and onResetPwdSuc or onResetPwdFail closes the progress dialog that the
 * submit opened.
 */
package com.calmetia.wordstudy.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.dialog.BaseDialog;
import com.calmetia.wordstudy.user.login.presenter.ModifyPasswordPresenter;
import com.calmetia.wordstudy.user.login.contract.ModifyPasswordContract;
import com.calmetia.wordstudy.view.ClearEditText;
import com.calmetia.wordstudy.view.RoundTextView;

public class ModifyPasswordActivity extends BaseTidoActivity<ModifyPasswordPresenter>
            implements View.OnClickListener, ModifyPasswordContract.IModifyPasswordView
        ,ClearEditText.OnClearEditTextListener{
    /**
     * The new password and its confirmation; editing either one re-runs checkBtnEnable, and
     * clearing either one with its clear control wipes the error hint.
     */
    private ClearEditText newPwd,verifyNewPwd;
    private RoundTextView submitVerify;
    private TextView tvErrorHint;
    /**
     * Account and codes read from the launching intent in initView and passed unchanged to
     * resetPassword; each is null if its extra was not supplied.
     */
    private String mAccount;
    private String msgCode;
    private String verCode;

    /**
     * The extra keys written here must match the keys read back in initView. A null context
     * returns without starting anything.
     */
    public static void start(Context context, String account, String Code, String verification) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("mAccount", account);
        intent.putExtra("msgCode", Code);
        intent.putExtra("verCode", verification);
        context.startActivity(intent);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle(R.string.login_reset_pwd);
        initView(rootView);
    }

    private void initView(View rootView) {
        newPwd = rootView.findViewById(R.id.new_pwd);
        verifyNewPwd = rootView.findViewById(R.id.verify_new_pwd);
        submitVerify = rootView.findViewById(R.id.submit_verify);
        tvErrorHint = rootView.findViewById(R.id.tv_error_hint);
        submitVerify.setOnClickListener(this);

        Intent intent=getIntent();
        mAccount=intent.getStringExtra("mAccount");
        msgCode=intent.getStringExtra("msgCode");
        verCode=intent.getStringExtra("verCode");
        
        // Watchers only fire on text changes, so checkBtnEnable first runs on the first edit;
        // until then the button keeps the state set by the layout.
        setListener();
        newPwd.setOnClearEditTextListener(this);
        verifyNewPwd.setOnClearEditTextListener(this);
    }

    @Override
    protected ModifyPasswordPresenter initPresenter() {
        return new ModifyPasswordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_layout_modify_pwd;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewId = v.getId();
        if (R.id.submit_verify == viewId) {
            onSubmitVerify();
        }
    }

    /**
     * Clearing either field also clears the error hint, so a stale message doesn't stay next to an
     * emptied field.
     */
    @Override
    public void onClearEditText() {
        clearErrorText();
    }

    private void clearErrorText() {
        tvErrorHint.setText("");
    }

    public void setListener(){
        newPwd.addTextChangedListener(new TextWatcher() {    //注意设置的是addTextChangedListener
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text differs from its whitespace-stripped form, the field is
                // overwritten and the cursor moved to the end. setText re-enters this watcher, and
                // the comparison stops the recursion once the text equals its stripped form.
                String tem=MiscUtils.stripWhitespace(s.toString());//除去所有空格
                if (!(s.toString().equals(tem))){
                    newPwd.setText(tem);
                    newPwd.setSelection(tem.toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the rewrite above, so the button state follows
                // the final text.
                checkBtnEnable();
            }
        });
        verifyNewPwd.addTextChangedListener(new TextWatcher() {    //注意设置的是addTextChangedListener
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tem=MiscUtils.stripWhitespace(s.toString());//除去所有空格
                    if (!(s.toString().equals(tem))){
                    verifyNewPwd.setText(tem);
                    verifyNewPwd.setSelection(tem.toString().length());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                checkBtnEnable();
            }
        });
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    /**
     * Back never closes the screen directly; it always opens the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
            showBackDialog();
    }

    /**
     * The dialog can be dismissed, which keeps the user here; only the confirm button opens
     * LoginActivity, clears the hint and finishes this activity.
     */
    public void showBackDialog(){
        BaseDialog.Builder builder =new BaseDialog.Builder(this);
        builder.setTitleColor(getResources().getColor(R.color.color_222222))
                .setShowTitle(false)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setWidthRatio(0.8f)
                .setItemTextSize(18)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setItem(getString(R.string.login_find_pwd_back_tip))
                .setYesButton(R.string.login_operation_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginActivity.start(ModifyPasswordActivity.this);
                        clearErrorText();
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * The button is enabled only when both trimmed fields are non-empty, and its delegate
     * background colour changes to match. For example, text in the first field alone leaves it
     * disabled. Content rules are checked only on submit.
     */
    private void checkBtnEnable() {
        String pwd = newPwd.getText().toString().trim();
        String vPwd = verifyNewPwd.getText().toString().trim();

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(vPwd)) {
            submitVerify.setEnabled(false);
            submitVerify.getDelegate().setBackgroundColor(getResources().getColor(R.color.login_color_bbbbbd));
        } else {
            submitVerify.setEnabled(true);
            submitVerify.getDelegate().setBackgroundColor(getResources().getColor(com.calmetia.wordstudy.R.color.login_color_00AAFF));
        }
    }

    /**
     * Sends the untrimmed text of the first field; the confirmation field is used only for the
     * match check.
     */
    private void onSubmitVerify() {
        if (checkInput_PWD()){
            String pwd = newPwd.getText().toString();
            showProgressDialog();
            getPresenter().resetPassword(mAccount,pwd,msgCode,verCode);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its message as a
     * toast and as the error hint: empty password, empty confirmation, length under 6, mismatch,
     * then MiscUtils.isValidPassword. Only the two empty cases shake a field. For example, "abc12"
     * fails on length (5) before the two fields are compared.
     */
    private boolean checkInput_PWD() {
        String pwd = newPwd.getText().toString().trim();
        String vPwd = verifyNewPwd.getText().toString().trim();

        if (TextUtils.isEmpty(pwd)) {
            Animation shake = AnimationUtils.loadAnimation(this, com.calmetia.wordstudy.R.anim.login_shake);
            newPwd.startAnimation(shake);
            ToastUtil.showShortRes(R.string.login_login_input_pwd);
            setErrorHint(getResources().getString(R.string.login_login_input_pwd));
            return false;
        }
        if (TextUtils.isEmpty(vPwd)) {
            Animation shake = AnimationUtils.loadAnimation(this, com.calmetia.wordstudy.R.anim.login_shake);
            verifyNewPwd.startAnimation(shake);
            ToastUtil.showShortRes(R.string.login_input_password_again);
            setErrorHint(getResources().getString(R.string.login_input_password_again));
            return false;
        }

        // 密码至少6位
        if (pwd.length() < 6) {
            ToastUtil.showShortRes(R.string.login_less_than_need_6);
            setErrorHint(getResources().getString(R.string.login_less_than_need_6));
            return false;
        }

        // 密码两次密码输入要求一致
        if (!pwd.equals(vPwd)) {
            ToastUtil.showShortRes(R.string.login_two_pwd_no_same);
            setErrorHint(getResources().getString(R.string.login_two_pwd_no_same));
            return false;
        }

        if (!MiscUtils.isValidPassword(pwd)) {
            ToastUtil.showShortRes(R.string.login_pwd_format_error);
            setErrorHint(getResources().getString(R.string.login_pwd_format_error));
            return false;
        }
        return true;
    }

    /**
     * A null or empty hint becomes "", which clears the view.
     */
    private void setErrorHint(String hint) {
        tvErrorHint.setText(TextUtils.isEmpty(hint) ? "" : hint);
    }

    /**
     * Closes the progress dialog, reports success, sends the user back to LoginActivity and
     * finishes this screen.
     */
    @Override
    public void onResetPwdSuc() {
        hideProgressDialog();
        ToastUtil.showShortRes(R.string.login_modify_pwd_suc);
        LoginActivity.start(this);
        finish();
    }

    /**
     * Keeps the user here with both fields intact; the server message is shown as toast and hint,
     * and the code is ignored.
     */
    @Override
    public void onResetPwdFail(int code, String errMsg) {
        hideProgressDialog();
        ToastUtil.showShort(errMsg);
        setErrorHint(errMsg);
    }
}
