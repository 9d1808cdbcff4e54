/*
 * Account management screen showing whether the account is tied to WeChat, letting the user bind
 * or unbind it, and linking to account deletion. Requests go through SettingPresenter and results
 * return through the SettingContract.IView callbacks; the info, bind and unbind successes and the
 * info failure all feed setWxUserInfo, which redraws the row and sets isBindWx. initLazyData
 * depends on isWechatLogin, which initView reads from the cached login style, and for WeChat
 * logins the row is hidden and no info request is made. On each tap of the row, isBindWx decides
 * whether the tap unbinds or starts WeChat authorization.
 */
package com.calmetia.wordstudy.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.dialog.BaseCommonDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.setting.contract.SettingContract;
import com.calmetia.wordstudy.setting.presenter.SettingPresenter;
import com.calmetia.wordstudy.user.UserEventTracker;
import com.calmetia.wordstudy.user.login.bean.WeChatInfoBean;
import com.calmetia.wordstudy.view.CircleImageView;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.inter.WxDataCallBack;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class AccountManagerActivity extends BaseParentActivity<SettingPresenter> implements View.OnClickListener, SettingContract.IView {
    private static final String TAG = "AccountManagerActivity";
    private CircleImageView ivBindWxStatus;
    private AppCompatTextView tvBindWXName;
    private LinearLayout llBindWx;
    /**
     * Written only by setWxUserInfo: true after a non-null info bean, false otherwise.
     */
    private boolean isBindWx = false;
    /**
     * Must be true for an unbind to go ahead; while false, tapping a bound row only logs.
     */
    private boolean isUnBindWx = false;
    private boolean isWechatLogin = false;//登录方式 true:为微信登录

    /**
     * 跳转方法
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // A null context is ignored instead of failing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AccountManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initView(rootView);
    }

    private void initView(View rootView) {
        setToolBarTitle(R.string.account_manager);
        setToolBarBottomLineVisible(true);
        // Any stored value other than "wechat", including the fallback, leaves the bind row
        // visible and the info request enabled.
        String loginStyle = AppParamsManager.getInstance().getCacheManager().getValue("login_style", String.class, "");
        isWechatLogin = "wechat".equals(loginStyle);
        llBindWx = rootView.findViewById(R.id.ll_bind_wx);
        ivBindWxStatus = rootView.findViewById(R.id.iv_bind_wx_status);
        tvBindWXName = rootView.findViewById(R.id.tv_bind_wx_name);
        llBindWx.setOnClickListener(this);
        // Accounts that logged in with WeChat cannot bind or unbind here, so the row is hidden.
        llBindWx.setVisibility(isWechatLogin ? View.GONE : View.VISIBLE);

        findViewById(R.id.tv_account_manage).setOnClickListener(this);

    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        if (!isWechatLogin) { //微信登录不请求
            // The progress dialog opened here is closed in setWxUserInfo, which both the success
            // and failure info callbacks reach.
            showProgressDialog();
            getPresenter().getWeChatInfo();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_bind_wx:
                onBindOrUnBinderWeChat();
                break;
            case R.id.tv_account_manage://注销账户
                // Records the cancel-account tap before opening the deletion screen.
                TrackEvents.trackMyCancelClick();
                UserDeleteActivity.start(AccountManagerActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 点击微信绑定或解绑
     */
    private void onBindOrUnBinderWeChat() {
        // The branch follows isBindWx as left by the last setWxUserInfo call.
        if (isBindWx) {
            // 已绑定，需要进行解绑
            if (!isUnBindWx) {
                LogUtil.info(TAG, "onBindOrUnBinderWeChat() 不能进行解除绑定");
                return;
            }
            // The dialog has no title, a cancel button on the left and a confirm button on the
            // right; confirming shows progress and asks the presenter to unbind, and the outcome
            // arrives in onUnBindWeChatSuccess or onUnBindWeChatFail.
            BaseCommonDialog dialog = new BaseCommonDialog(getActivity());
            dialog.setCancelOptions(true, true);
            dialog.setTitleVisibility(View.GONE);
            dialog.setRightTextColor(getActivity().getResources().getColor(R.color.color_333333));
            dialog.setTexts(null, "是否解除微信绑定？", "取消", "确定");
            dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void onRight() {
                    showProgressDialog();
                    getPresenter().onUnBindWeChat();
                }

                @Override
                public void onLeft() {

                }
            });
        } else {
            // 未绑定，需要进行绑定
            UserEventTracker.trackMyWechatClick(getContext());
            // Starts WeChat authorization; an error, a user cancel or a missing WeChat app each
            // end in a toast, while success continues to the bind request.
            getPresenter().onWxAuth(getActivity(), new WxDataCallBack() {

                @Override
                public void onSuccess(Object data) {

                    // A null response ends the flow with no message to the user; otherwise its
                    // authorization code goes to the presenter, and the result returns through
                    // onBinderWeChatSuccess or onBinderWeChatFail.
                    SendAuth.Resp authResp = (SendAuth.Resp) data;
                    LogUtils.logInfo(TAG, "Login_WeChat", " onBindOrUnBinderWeChat(): ", " onSuccess  start() ");
                    if (authResp == null) {

                        return;
                    }

                    LogUtils.logInfo(TAG, "Login_WeChat", " onBindOrUnBinderWeChat(): ", " onSuccess  transaction =" + authResp.transaction + " data.code = " + authResp.code);
                    getPresenter().onBinderWeChat(authResp.code);
                }

                @Override
                public void onError(String error) {
                    LogUtils.logInfo(TAG, "Login_WeChat", " onBindOrUnBinderWeChat(): ", " onError  ");
                    ToastUtil.showShort("授权失败，请稍后重试");
                }

                @Override
                public void onCancel() {
                    LogUtils.logInfo(TAG, "Login_WeChat", " onBindOrUnBinderWeChat(): ", " onCancel  ");
                    ToastUtil.showShort("取消授权");
                }

                @Override
                public void onErrorUninstallWx() {
                    LogUtils.logInfo(TAG, "Login_WeChat", " onBindOrUnBinderWeChat(): ", " onErrorUninstallWx  ");
                    ToastUtil.showShort("未安装微信，需要安装微信才能登录");
                }
            });
        }
    }

    /**
     * 设置微信绑定相关信息
     *
     * @param infoBean 微信绑定返回的用户信息
     */
    private void setWxUserInfo(WeChatInfoBean infoBean) {
        // Closes the progress dialog for every caller, then treats a null bean as the unbound
        // state.
        hideProgressDialog();
        if (infoBean == null) {
            // 未绑定
            isBindWx = false;
            // Keeps the existing start, top and bottom drawables and replaces only the end slot,
            // index 2, with the gray arrow.
            Drawable compoundDrawables[] = tvBindWXName.getCompoundDrawables();
            final Drawable endDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_enter_gray);
            // setCompoundDrawables draws with each drawable's own bounds, so they are set to its
            // minimum size or the arrow would not show.
            endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
            // 设置右侧图标
            tvBindWXName.setText("立即绑定");
            tvBindWXName.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_3));
            tvBindWXName.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], endDrawable, compoundDrawables[3]);
            ivBindWxStatus.setImageResource(R.drawable.icon_gray_weixin);
        } else {
            // 已绑定
            isBindWx = true;
            tvBindWXName.setText(infoBean.getNickName());
            // Clearing all four drawables removes the arrow, leaving just the nickname on a bound
            // row.
            tvBindWXName.setCompoundDrawables(null, null, null, null);
            // Loads the WeChat avatar from its URL, showing the gray WeChat icon while loading or
            // if loading fails.
            ImageLoader2.loadUrlWithPlaceholderError(getActivity(), ivBindWxStatus, infoBean.getUserPic(),
                    R.drawable.icon_gray_weixin, R.drawable.icon_gray_weixin);
        }
    }

    @Override
    public void onGetWeChatInfoSuccess(WeChatInfoBean infoBean) {
        LogUtil.debug(TAG, "onGetWeChatInfoSuccess() infoBean = " + infoBean);
        setWxUserInfo(infoBean);
    }

    @Override
    public void onGetWeChatInfoFail(int errorCode, String errorMessage) {
        LogUtil.debug(TAG, "onGetWeChatInfoFail() errorCode = " + errorCode + " errorMsg = " + errorMessage);
        // A failed lookup is shown as not bound, so the row offers binding.
        setWxUserInfo(null);
    }

    @Override
    public void onBinderWeChatSuccess(WeChatInfoBean infoBean) {
        LogUtil.debug(TAG, "onGetWeChatInfoSuccess() 绑定微信成功 infoBean = " + infoBean);
        setWxUserInfo(infoBean);
    }

    @Override
    public void onBinderWeChatFail(int errorCode, String errorMessage) {
        LogUtil.debug(TAG, "onBinderWeChatFail() 绑定微信 失败  errorCode = " + errorCode + " errorMsg = " + errorMessage);
        // Only a toast is shown; the row and isBindWx keep their current state.
        ToastUtil.showShort(errorMessage);
    }

    @Override
    public void onUnBindWeChatSuccess() {
        LogUtil.debug(TAG, "onUnBindWeChatSuccess() 解除绑定微信成功 ");
        // A successful unbind resets the row to the unbound look and clears isBindWx.
        setWxUserInfo(null);
    }

    @Override
    public void onUnBindWeChatFail(int errorCode, String errorMessage) {
        LogUtil.debug(TAG, "onUnBindWeChatSuccess() errorCode = " + errorCode + " errorMsg = " + errorMessage);
        // setWxUserInfo is not called on this path, so the dialog shown on confirm is closed here.
        hideProgressDialog();
        ToastUtil.showShort(errorMessage);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_manager;
    }

}
