/*
 * Wraps three requests for a video album, each sent with the access-token header and the current
 * user id: album details, a play URL for one media item, and paying for an album with a code. Each
 * method builds a CommonRequestParam and sends it through HttpManager.requestOnUiThread. The reply
 * is mapped onto the callback the same way every time: a null parsed body becomes onError(-1,
 * "data is null"), and a network failure forwards its code and message. A null callback makes both
 * paths do nothing.
 */
package com.calmetia.wordstudy.course.video.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.course.video.bean.PlayUrlBean;
import com.calmetia.wordstudy.course.video.contract.CourseVideoDetailsContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class CourseVideoDetailsModel extends BaseParentModel implements CourseVideoDetailsContract.Model {


    /**
     * Requests details for albumId. The callback gets either a non-null AlbumInfoBean or an error.
     */
    @Override
    public void getAlbumInfo(long albumId, final DataCallBack<AlbumInfoBean> callback) {
        CommonRequestParam request = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/album/getalbuminfo/v1.0", 1);
        request.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        request.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        request.put("albumId", albumId);
        HttpManager.requestOnUiThread(request, new SimpleHttpTaskListener<AlbumInfoBean>(AlbumInfoBean.class) {
            @Override
            public void onDataReceived(AlbumInfoBean albumInfoBean) {
                // The base handler runs before the null check, so it also sees null bodies.
                super.onDataReceived(albumInfoBean);
                // A missing body is reported as an error with code -1 instead of a success with
                // null. As a result, onSuccess can dereference the bean without checking it.
                if (albumInfoBean == null) {
                    if (callback != null) {
                        callback.onError(-1, "data is null");
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(albumInfoBean);
                }
            }

            @Override
            public void onTaskError(NetError<AlbumInfoBean> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());

                }
            }
        });
    }

    /**
     * The media id arrives as a String but is sent as a numeric contentId, and meidiaType is sent
     * unchanged as contentType.
     */
    @Override
    public void getPlayUrl(long albumId, String meidiaId, long meidiaType, final DataCallBack<PlayUrlBean> callback) {
        CommonRequestParam request = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/content/getplayurl/v1.0", 1);
        request.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        request.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        request.put("albumId", albumId);
       // The media id is parsed into a long. For example, "123" becomes 123. Null, "", "abc" or a
       // value beyond the long range all throw and are caught, so the request still goes out with
       // contentId 0 instead of failing here.
       long id;
       try {
           id = Long.valueOf(meidiaId);
       }  catch (Throwable t) {
           t.printStackTrace();
           id = 0;
       }
       request.put("contentId", id);
        request.put("contentType", meidiaType);
        HttpManager.requestOnUiThread(request, new SimpleHttpTaskListener<PlayUrlBean>(PlayUrlBean.class) {
            @Override
            public void onDataReceived(PlayUrlBean playUrlBean) {
                super.onDataReceived(playUrlBean);
                if (playUrlBean == null) {
                    if (callback != null) {
                        callback.onError(-1, "data is null");
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(playUrlBean);
                }
            }

            @Override
            public void onTaskError(NetError<PlayUrlBean> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());

                }
            }
        });
    }

    /**
     * Sends the code together with albumId and albumType. The reply is parsed only as a plain
     * Object, so a success carries no typed data.
     */
    @Override
    public void payByCode(String code, long albumId, int albumType, final DataCallBack<Object> callback) {
        CommonRequestParam request = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/pay/paybycode/v1.0", 1);
        request.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        request.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        request.put("code", code);
        request.put("albumId", albumId);
        request.put("albumType", albumType);
        HttpManager.requestOnUiThread(request, new SimpleHttpTaskListener<Object>(Object.class) {
            @Override
            public void onDataReceived(Object object) {
                super.onDataReceived(object);
                // A null body counts as failure here too, so a successful call needs the server to
                // return some body.
                if (object == null) {
                    if (callback != null) {
                        callback.onError(-1, "data is null");
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());

                }
            }
        });

    }

}
