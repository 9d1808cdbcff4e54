/*
 * Refreshes the logged-in user's access token by sending the stored refresh token to the refresh
 * endpoint and saving the token bean that comes back. updateAccessToken checks the session first,
 * then passes requestRefreshToken a listener that logs the outcome and persists a non-null result.
 * requestRefreshToken is public, so other callers can also send the same request with their own
 * listener.
 */
package com.calmetia.wordstudy.token;

import android.text.TextUtils;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.AbstractHttpTaskListener;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.account.AccountStore;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class RefreshTokenPresenter extends BaseParentPresenter {

    private String logTag = "UpdateTokenPresenter";

    public void updateAccessToken() {

        // With no logged-in user the method returns before any listener is built, so no request is
        // sent and nothing is saved.
        if (!UserSession.getInstance().isLoggedIn()) {
            //未登录不请求
            LogUtil.debug(logTag, LogTags.updateTokenTag + " -> :updateAccessToken (): \u672a\u767b\u5f55 \u4e0d\u80fd\u5237\u65b0token");
            return;
        }
        LogUtil.debug(logTag, LogTags.updateTokenTag + " -> :updateAccessToken (): \u5df2\u767b\u5f55 \u5237\u65b0token");
        requestRefreshToken(new SimpleHttpTaskListener<UpdateTokenBean>(UpdateTokenBean.class) {

            @Override
            public void onDataReceived(UpdateTokenBean bean) {
                // A null bean leaves the stored token as it is; the only effect is a debug line.
                if (bean == null) {
                    LogUtil.debug(logTag, LogTags.updateTokenTag + " -> :updateAccessToken () onTaskSucc: \u5df2\u767b\u5f55 \u5237\u65b0token \u5931\u8d25");
                } else {
                    LogUtil.debug(logTag, LogTags.updateTokenTag + " -> :updateAccessToken () onTaskSucc: \u5df2\u767b\u5f55 \u5237\u65b0token \u6210\u529f");
                    // A non-null bean is handed to AccountStore, which replaces the persisted
                    // token.
                    AccountStore.saveToken(bean);

                }
            }

            @Override
            public void onTaskError(NetError netError) {
                // The superclass handler runs first so its error handling still applies; this
                // override only adds the error code to the log.
                super.onTaskError(netError);
                LogUtil.debug(logTag, LogTags.updateTokenTag + " -> :updateAccessToken () onTaskFail: \u5df2\u767b\u5f55 \u5237\u65b0token \u5931\u8d25 ErrorCode = "
                        + netError.getErrorCode());

            }
        });
    }

    public void requestRefreshToken(AbstractHttpTaskListener listener) {
        // An empty or null refresh token makes this return silently, and the listener then gets no
        // callback at all, neither data nor error, so callers must not wait on one.
        if (TextUtils.isEmpty(UserSession.getInstance().getLoginBean().getRefreshToken())) {
            return;
        }
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/login/refreshtoken/v1.0", 1);
        // The refresh token, not the access token, goes in the auth header of this request.
        httpParam.addHeader(LoginConstant.AUTH_HEADER, UserSession.getInstance().getLoginBean().getRefreshToken());
        HttpManager.requestNet(httpParam, listener);

    }
}
