/*
 * Loads the media list of one album for the current user. It sends the album id and type, with the
 * access-token header and user id, to the media-list endpoint and reports the parsed
 * AlbumMediasBean through the callback. A null body becomes onError(-1, "data is null") and a
 * network failure forwards its code and message. A null callback makes both paths do nothing.
 */
package com.calmetia.wordstudy.course.video.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.video.bean.AlbumMediasBean;
import com.calmetia.wordstudy.course.video.contract.VideoDetailsListContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class VideoListModel extends BaseParentModel implements VideoDetailsListContract.Model {


    /**
     * albumType is sent as given. AlbumConstants.CourseType holds the codes 11, 13, 21 and 22, but
     * nothing here checks the value against them.
     */
    @Override
    public void loadVideoList(long albumId, int albumType, final DataCallBack<AlbumMediasBean> callback) {
        CommonRequestParam request = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/content/getmedialist/v1.0", 1);
        request.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        request.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        request.put("albumId", albumId);
        request.put("albumType", albumType);

        HttpManager.requestOnUiThread(request, new SimpleHttpTaskListener<AlbumMediasBean>(AlbumMediasBean.class) {
            @Override
            public void onDataReceived(AlbumMediasBean albumMediasBean) {
                // The base handler runs first, so it always sees the raw result, including null.
                super.onDataReceived(albumMediasBean);
                // Because of this check, onSuccess is only ever called with a non-null bean.
                if (albumMediasBean == null) {
                    if (callback != null) {
                        callback.onError(-1, "data is null");
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(albumMediasBean);
                }
            }

            @Override
            public void onTaskError(NetError<AlbumMediasBean> error) {
                // The base error handling runs before the code and message reach the callback.
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());

                }
            }
        });
    }


}
