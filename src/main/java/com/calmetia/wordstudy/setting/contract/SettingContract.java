/*
 * Declares the three roles for linking a WeChat account. Model methods take a DataCallBack, while
 * presenter methods take none and report through the view's success and failure pairs. Binding
 * needs an authorization code: onWxAuth starts WeChat authorization and hands a SendAuth.Resp to
 * its own callback, and the code can be read from that response and passed to onBinderWeChat.
 * Querying and binding both yield a WeChatInfoBean.
 */
package com.calmetia.wordstudy.setting.contract;

import android.content.Context;

import com.quatevex.common.inter.DataCallBack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.wordstudy.user.login.bean.WeChatInfoBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;
import com.calmetia.wordstudy.wordstudybase.inter.WxDataCallBack;

/**
 * 账户管理：微信绑定信息的查询、绑定与解绑
 */
public interface SettingContract {

    interface IModel extends IBaseParentModel {

        void getWeChatInfo(DataCallBack<WeChatInfoBean> callBack);

        void onBinderWeChat(String code, DataCallBack<WeChatInfoBean> callBack);

        /**
         * Unbinding takes no argument and yields a String to the model callback, but the view's
         * success callback for it carries nothing.
         */
        void onUnBindWeChat(DataCallBack<String> callBack);
    }

    interface IPresenter extends IBaseParentPresenter {

        void getWeChatInfo();

        void onBinderWeChat(String code);

        void onUnBindWeChat();

        /**
         * 拉起微信授权
         */
        void onWxAuth(Context context, WxDataCallBack<SendAuth.Resp> callBack);
    }

    interface IView extends IBaseParentView {

        void onGetWeChatInfoSuccess(WeChatInfoBean infoBean);

        void onGetWeChatInfoFail(int errorCode, String errorMessage);

        void onBinderWeChatSuccess(WeChatInfoBean infoBean);

        void onBinderWeChatFail(int errorCode, String errorMessage);

        void onUnBindWeChatSuccess();

        void onUnBindWeChatFail(int errorCode, String errorMessage);
    }
}
