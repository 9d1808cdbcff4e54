/*
 * Lets the user enter a new phone number to bind. The currently bound phone from UserSession is
 * shown in tvTip. The activity watches its own phone field and enables the next-step button only
 * when the digits pass a length and format check, painting the button background blue or grey to
 * match. Clicking the button rejects a number equal to the current one and otherwise shows the
 * progress dialog. The two phone-update view callbacks have empty bodies.
 */
package com.calmetia.wordstudy.user.userprofile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.user.userprofile.contract.PhoneChangeContract;
import com.calmetia.wordstudy.user.userprofile.presenter.PhoneChangePresenter;
import com.calmetia.wordstudy.view.PhoneEditText;
import com.calmetia.wordstudy.view.RoundDrawableHelper;
import com.calmetia.wordstudy.view.RoundTextView;
import com.calmetia.wordstudy.web.utils.CommonUtils;

public class PhoneChangeActivity extends BaseTidoActivity<PhoneChangePresenter> implements TextWatcher, View.OnClickListener, PhoneChangeContract.IPhoneChangeView {

    private TextView tvTip;
    private PhoneEditText edtPhone;
    private RoundTextView nextStepTv;

    @Override
    protected PhoneChangePresenter initPresenter() {
        return new PhoneChangePresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneChangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The private initView must run first, because edtPhone stays null until findViewById
        // assigns it.
        initView();
        setToolBarTitle(R.string.change_bind_phone);
        edtPhone.addTextChangedListener(this);
    }

    private void initView() {
        tvTip = (TextView) findViewById(R.id.tvTip);
        edtPhone = (PhoneEditText) findViewById(R.id.edtPhone);
        nextStepTv = (RoundTextView) findViewById(R.id.tv_next_step);

        // Requires UserSession to hold user info here, because getUserInfo() is dereferenced
        // without a null check.
        tvTip.setText(UserSession.getInstance().getUserInfo().getPhone());
        nextStepTv.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_phone_change;
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every edit and resets the button from scratch each time, so its enabled state and
     * color always match the current text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank or whitespace-only text disables the button.
        if (TextUtils.isEmpty(s.toString().trim())) {
            RoundDrawableHelper emptyDelegate = nextStepTv.getDelegate();
            if (null != emptyDelegate) {
                emptyDelegate.setBackgroundColor(getResources().getColor(R.color.color_bbbbbd));
            }
            nextStepTv.setEnabled(false);
            return;
        }
        // The length and format checks below use what CommonUtils.stripNonDigits returns, not the
        // raw field text.
        String phone = CommonUtils.stripNonDigits(s.toString());
        //手机号码是否达到11位
        RoundDrawableHelper delegate = nextStepTv.getDelegate();
        // A phone string of 10 characters keeps the button grey and disabled with no toast. At 11
        // or more, CommonUtils.isPhoneNumber chooses between blue and enabled, or grey and
        // disabled with an error toast.
        if (phone.length() >= 11) {
            if (CommonUtils.isPhoneNumber(phone)) {
                if (null != delegate) {
                    delegate.setBackgroundColor(getResources().getColor(R.color.color_00AAFF));
                }
                nextStepTv.setEnabled(true);
            } else {
                if (null != delegate) {
                    delegate.setBackgroundColor(getResources().getColor(R.color.color_bbbbbd));
                }
                nextStepTv.setEnabled(false);
                // Shown again on each further edit for as long as the text stays at 11 or more
                // characters and invalid.
                ToastUtil.showShortRes(R.string.regist_account_phone_error);
            }
        } else {
            if (null != delegate) {
                nextStepTv.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_bbbbbd));
            }
            nextStepTv.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        // Compares edtPhone.getPhone() with the phone stored in UserSession. An equal value gets a
        // toast and returns before the progress dialog is shown.
        if (v.getId() == R.id.tv_next_step) {
            // 判断新手机号与原来绑定手机号是否一致
            if (edtPhone.getPhone().equals(UserSession.getInstance().getUserInfo().getPhone())) {
                ToastUtil.showShortRes(R.string.two_phone_same);
                return;
            }
            showProgressDialog();
        }
    }


    @Override
    public void onUpdatePhoneSuc() {

    }

    @Override
    public void onUpdatePhoneFail(int err, String msg) {

    }
}
