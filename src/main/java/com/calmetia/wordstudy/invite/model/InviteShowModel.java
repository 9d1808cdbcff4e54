/*
 * Fetches data for the invite screen from two API endpoints: one for membership-giving statistics
 * and one for the user's invite code. Each method builds a request authenticated with the user's
 * access token. It gives SimpleHttpTaskListener the bean class so the response is parsed into that
 * type, then forwards either the parsed bean or the error code and message to a DataCallBack. The
 * base listener's handling runs first in both outcomes, and a null callback receives nothing.
 */
package com.calmetia.wordstudy.invite.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.invite.bean.InviteCodeBean;
import com.calmetia.wordstudy.invite.bean.InviteShowBean;
import com.calmetia.wordstudy.invite.contract.InviteShowContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class InviteShowModel extends BaseParentModel implements InviteShowContract.IModel {

    private String tag = "InviteShowModel";

    /**
     * 获取会员赠送的信息
     *
     * @param callback 网络请求结果的监听
     */
    @Override
    public void getVipGiveInfo(final DataCallBack<InviteShowBean> callback) {
        CommonRequestParam param = new CommonRequestParam(
                HostConfig.getInstance().getApiHost() + "/vip/give/info/v1.0", 0);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // 设置请求参数格式
        param.setRequestMediaType(2);

        LogUtil.debug(tag, " -> : getVipGiveInfo(): ");

        // 发起网络请求
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<InviteShowBean>(InviteShowBean.class) {
            @Override
            public void onDataReceived(InviteShowBean data) {
                super.onDataReceived(data);
                if (callback == null) {
                    return;
                }
                // The bean is forwarded without checks because the activity's setPageData handles
                // a null bean or a null invite part itself.
                callback.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError<InviteShowBean> data) {
                super.onTaskError(data);
                if (callback == null) {
                    return;
                }
                // Only the code and the message reach the caller, and the screen shows the message
                // in a toast.
                callback.onError(data.getErrorCode(), data.getErrorMessage());
            }
        });
    }

    /**
     * 获取邀请码
     *
     * @param callback 网络请求结果的监听
     */
    @Override
    public void getInviteCode(final DataCallBack<InviteCodeBean> callback) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/invite/getinvitecode/v1.0",
                1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // 设置请求参数格式
        param.setRequestMediaType(2);

        // The user id is logged only for tracing. The request itself adds no parameters beyond the
        // auth header.
        LogUtil.debug(tag, " -> : getInviteCode(): userId=" + UserSession.getInstance().getUserInfo().getUserId());

        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<InviteCodeBean>(InviteCodeBean.class) {
            @Override
            public void onDataReceived(InviteCodeBean data) {
                super.onDataReceived(data);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError<InviteCodeBean> data) {
                super.onTaskError(data);
                if (callback == null) {
                    return;
                }
                // This forwards errors the same way as getVipGiveInfo: the code and message go to
                // the caller after the base listener has handled the error.
                callback.onError(data.getErrorCode(), data.getErrorMessage());
            }
        });
    }
}
