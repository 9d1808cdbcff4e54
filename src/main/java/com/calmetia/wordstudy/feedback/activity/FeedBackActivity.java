/*
 * Screen that collects feedback text and a phone number, validates both, and passes them to
 * FeedBackPresenter while a progress dialog shows. The presenter answers through feedBackSucc,
 * which closes the screen, or feedBackFail, which keeps it open; both hide the dialog. On tablets,
 * the root layout's side padding is set from the screen's shorter side and recomputed when the
 * orientation changes.
 */
package com.calmetia.wordstudy.feedback.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.feedback.presenter.FeedBackPresenter;
import com.calmetia.wordstudy.feedback.contract.FeedBackContract;

public class FeedBackActivity extends BaseTidoActivity<FeedBackPresenter> implements
        View.OnClickListener, FeedBackContract.IView {

    private View ll_feed_rootlayout;
    /**
     * 意见反馈
     */
    private EditText etFeedInfo;

    /***
     * 手机号码
     */
    private EditText etPhone;

    /**
     * 提交按钮
     */
    private TextView tvSubmit;
    private TextView tvErrorHint;


    /**
     * Does nothing for a null context; otherwise starts this screen with a plain explicit intent.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initView(View root, @Nullable Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        // Calls the base setup first, then binds this screen's own views through the private
        // overload.
        initView(root);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    private void initView(View root) {


        setToolBarTitle(R.string.app_feedback_name);

        ll_feed_rootlayout = root.findViewById(R.id.ll_feed_rootlayout);
        etFeedInfo = (EditText) root.findViewById(R.id.login_et_feed_info);

        etPhone = (EditText) root.findViewById(R.id.login_et_phone);
        tvSubmit = (TextView) root.findViewById(R.id.login_submit);
        tvErrorHint = (TextView) root.findViewById(R.id.tv_error_hint);
        tvSubmit.setOnClickListener(this);
        // Tablets get their padding from the current configuration right away, instead of waiting
        // for a configuration change.
        if(DeviceUtil.isTablet(getContext())){
            updatePadding(getResources().getConfiguration());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePadding(newConfig);
    }

    /**
     * The shorter screen side is multiplied before dividing so integer math keeps precision: a 768
     * px side gives 768*350/1536=175 px in landscape and 768*100/1536=50 px in portrait;
     * non-tablets keep their layout padding.
     */
    private void updatePadding(Configuration newConfig) {
        if(DeviceUtil.isTablet(getContext())){
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                int padding = DeviceUtil.getMinScreenSide(getContext())*350/1536;
                ll_feed_rootlayout.setPadding(padding,0,padding,0);
            }else{
                int padding = DeviceUtil.getMinScreenSide(getContext())*100/1536;
                ll_feed_rootlayout.setPadding(padding,0,padding,0);
            }

        }

    }


    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        int viewId = v.getId();
        if (R.id.login_submit == viewId) {
            clickSubmit();
        }
    }

    /**
     * Sends only when every check passes, clearing any old hint first; both values are trimmed,
     * and the dialog stays up until the presenter calls back.
     */
    private void clickSubmit() {
        if (checkFeedInfo()) {
            clearErrorText();
            String feedInfo = etFeedInfo.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            showProgressDialog();
            getPresenter().sendFeedBack(feedInfo, phone);
        }
    }

    /**
     * Checks run in order (feedback present, phone present, phone format), and the first failure
     * shows the same message as a toast and in the inline hint.
     */
    private boolean checkFeedInfo() {
        if (etFeedInfo.getText() == null
                || TextUtils.isEmpty(etFeedInfo.getText().toString().trim())) {
            ToastUtil.showShort("请填写意见信息");
            setErrorHint("请填写意见信息");
            return false;
        }

        if (etPhone.getText() == null) {
            //手机号码为空
            ToastUtil.showShortRes(R.string.login_addfamilymember_hint_phone);
            setErrorHint(getResources().getString(R.string.login_addfamilymember_hint_phone));
            return false;
        }

        String phone= etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortRes(R.string.login_addfamilymember_hint_phone);
            setErrorHint(getResources().getString(R.string.login_addfamilymember_hint_phone));
            return false;
        }

        // A non-empty phone still has to pass the mobile-number format check before anything is
        // sent.
        if (!MiscUtils.isMobileNumber(phone)) {
            ToastUtil.showShortRes(R.string.login_regist_phone_format_error);
            setErrorHint(getResources().getString(R.string.login_regist_phone_format_error));
            return false;
        }
        return true;
    }

    private void setErrorHint(String errorHint) {
        if (tvErrorHint == null) {
            return;
        }
        // A null or empty hint clears the text instead of leaving the old hint visible.
        tvErrorHint.setText(TextUtils.isEmpty(errorHint) ? "" : errorHint);
    }

    private void clearErrorText() {
        if (tvErrorHint == null) {
            return;
        }
        tvErrorHint.setText("");
    }

    /**
     * 发射反馈成功
     */
    @Override
    public void feedBackSucc() {
        // The dialog is dismissed before finish so it does not outlive the closing screen.
        hideProgressDialog();
        ToastUtil.showShort("意见反馈成功");
        finish();

    }

    /**
     * 发射反馈失败
     */
    @Override
    public void feedBackFail(int errCode, String errMsg) {
        hideProgressDialog();
        // The screen stays open with the entered text so the user can try again, and the server's
        // message is shown as is.
        ToastUtil.showShort(errMsg);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }



}
