/*
 * Presenter for a settings screen that fetches, binds and unbinds the user's WeChat account
 * through SettingContract.IModel, and starts WeChat authorization through a WxLoginHelper created
 * on first use. Each model callback drops its result if the presenter is destroyed or no view is
 * attached. Otherwise it passes the result to the matching success or failure method on
 * SettingContract.IView. Authorization results do not pass through the model or the view: onWxAuth
 * hands the caller's WxDataCallBack straight to the helper.
 */
package com.calmetia.wordstudy.setting.presenter;

import android.content.Context;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.wordstudy.setting.model.SettingModel;
import com.calmetia.wordstudy.setting.contract.SettingContract;
import com.calmetia.wordstudy.user.login.model.WxLoginHelper;
import com.calmetia.wordstudy.user.login.bean.WeChatInfoBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.WxDataCallBack;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class SettingPresenter extends BaseParentPresenter implements SettingContract.IPresenter {
    /**
     * Created on first use by getLoginHelper and then reused for every onWxAuth call.
     */
    private WxLoginHelper loginHelper;
    private String tag = "SettingPresenter";

    @Override
    public void getWeChatInfo() {
        ((SettingContract.IModel) getModel()).getWeChatInfo(new DataCallBack<WeChatInfoBean>() {
            @Override
            public void onSuccess(WeChatInfoBean weChatInfoBean) {
                handleWeChatInfo(weChatInfoBean);
            }

            // Two separate guards: a destroyed presenter is logged as an error, while a missing
            // attached view returns without logging.
            private void handleWeChatInfo(WeChatInfoBean weChatInfoBean) {
                if (isDestroyed()) {
                    LogUtil.error(tag, "getWeChatInfo 获取微信信息 接口请求成功，但是页面已销毁...");
                    return;
                }

                if (getAttachedView() == null) {
                    return;
                }
                ((SettingContract.IView) getAttachedView()).onGetWeChatInfoSuccess(weChatInfoBean);
            }


            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    LogUtil.error(tag, "getWeChatInfo 获取微信信息 接口请求失败，但是页面已销毁...");
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }
                ((SettingContract.IView) getAttachedView()).onGetWeChatInfoFail(code, msg);
            }

        });
    }

    @Override
    public void onBinderWeChat(String code) {
        ((SettingContract.IModel) getModel()).onBinderWeChat(code, new DataCallBack<WeChatInfoBean>() {
            @Override
            public void onSuccess(WeChatInfoBean weChatInfoBean) {
                // Binding returns the same bean type as getWeChatInfo, but the result goes to
                // onBinderWeChatSuccess.
                handleWeChatInfo(weChatInfoBean);
            }

            private void handleWeChatInfo(WeChatInfoBean weChatInfoBean) {
                if (isDestroyed()) {
                    LogUtil.error(tag, "onBinderWeChat 绑定微信 接口请求成功，但是页面已销毁...");
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }
                ((SettingContract.IView) getAttachedView()).onBinderWeChatSuccess(weChatInfoBean);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    LogUtil.error(tag, "onBinderWeChat 绑定微信 接口请求失败，但是页面已销毁...");
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }
                ((SettingContract.IView) getAttachedView()).onBinderWeChatFail(code, msg);
            }
        });
    }

    @Override
    public void onUnBindWeChat() {
        ((SettingContract.IModel) getModel()).onUnBindWeChat(new DataCallBack<String>() {

            @Override
            public void onSuccess(String dataString) {
                // The returned string is not used; success only tells the view through
                // onUnBindWeChatSuccess.
                handleUnBind(dataString);
            }

            private void handleUnBind(String dataString) {
                if (isDestroyed()) {
                    LogUtil.error(tag, "");
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }
                ((SettingContract.IView) getAttachedView()).onUnBindWeChatSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    LogUtil.error(tag, "");
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }
                ((SettingContract.IView) getAttachedView()).onUnBindWeChatFail(code, msg);
            }
        });
    }

    @Override
    public void onWxAuth(Context context,final WxDataCallBack<SendAuth.Resp> wxDataCallBack) {
        LogUtils.logInfo(tag, "Login_WeChat",
                "",
                " " +
                        " start ");
        // The response reaches the caller's wxDataCallBack through the helper, not through this
        // presenter's view.
        getLoginHelper().login(context,wxDataCallBack);
    }

    @Override
    protected IBaseModel createModel() {
        return createSettingModel();
    }



    @Override
    protected IBaseParentModel createParentModel() {
        return createSettingModel();
    }


    /**
     * Shared by createModel and createParentModel; returns a new SettingModel on each call.
     */
    protected SettingContract.IModel createSettingModel() {
        return new SettingModel();
    }

    private WxLoginHelper getLoginHelper() {
        if (loginHelper == null) {
            loginHelper = new WxLoginHelper();
        }
        return loginHelper;
    }
}
