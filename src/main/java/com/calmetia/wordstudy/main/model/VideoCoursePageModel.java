/*
 * Supplies the video course page with two authorised requests: the category list and the album
 * list for one category. Both build a CommonRequestParam on the API host with the auth header,
 * send it through HttpManager.requestOnUiThread and relay the outcome through an optional
 * DataCallBack. The listener pattern is the same in each: superclass handling first, a null bean
 * turned into error -1 with data is null, otherwise onSuccess, and network errors forwarded as
 * code and message. getCategory needs only the header, while getAlbumList also sends the session's
 * user id and the chosen categoryId.
 */
package com.calmetia.wordstudy.main.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.main.bean.course.AlbumsBean;
import com.calmetia.wordstudy.main.bean.course.CourseHeadBean;
import com.calmetia.wordstudy.main.contract.VideoCoursePageContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class VideoCoursePageModel extends BaseParentModel implements VideoCoursePageContract.IModel {

    @Override
    public void getAlbumList(long categoryId, DataCallBack<AlbumsBean> callback) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/album/getalbumlist/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // Reads user info from the session without a null check, so the session must hold user
        // info before this call.
        String userId= UserSession.getInstance().getUserInfo().getUserId();
        param.put("userId", userId);
        // The categoryId is sent as given; no range or existence check happens here.
        param.put("categoryId", categoryId);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<AlbumsBean>(AlbumsBean.class) {
            @Override
            public void onDataReceived(AlbumsBean bean) {
                super.onDataReceived(bean);
                if (bean == null) {
                    if (callback != null) callback.onError(-1, "data is null");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onTaskError(NetError<AlbumsBean> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void getCategory(DataCallBack<CourseHeadBean> callback) {
        // Sends no parameters beyond the auth header, so this request does not read UserSession.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/category/getcategory/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<CourseHeadBean>(CourseHeadBean.class) {
            @Override
            public void onDataReceived(CourseHeadBean bean) {
                super.onDataReceived(bean);
                // The null check keeps onSuccess from ever receiving null; the caller sees code -1
                // instead.
                if (bean == null) {
                    if (callback != null) callback.onError(-1, "data is null");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onTaskError(NetError<CourseHeadBean> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}
