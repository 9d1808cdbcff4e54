/*
 * Serves the audio course details view with three asynchronous requests: album info, a play URL
 * and a code payment. All three go through one lazily created CourseVideoDetailsModel. Each
 * callback first drops the result if the presenter is destroyed or no view is attached, and then
 * maps it to the matching success or error call on the view. The CourseAudioDetailsModel from the
 * factory hooks is only handed to the base presenter, and none of the requests use it.
 */
package com.calmetia.wordstudy.course.audio.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.audio.contract.CourseAudioDetailsContract;
import com.calmetia.wordstudy.course.audio.model.CourseAudioDetailsModel;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.course.video.bean.PlayUrlBean;
import com.calmetia.wordstudy.course.video.model.CourseVideoDetailsModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class CourseAudioDetailsPresenter extends BaseParentPresenter implements CourseAudioDetailsContract.Presenter {

    /**
     * Created lazily by getCourseVideoDetailsModel and shared by all three requests.
     */
    private CourseVideoDetailsModel albumModel;

    @Override
    protected IBaseModel createModel() {
        return createCourseAudioDetailsModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createCourseAudioDetailsModel();
    }

    protected CourseAudioDetailsModel createCourseAudioDetailsModel() {
        CourseAudioDetailsModel model = new CourseAudioDetailsModel();
        return model;
    }

    public CourseVideoDetailsModel getCourseVideoDetailsModel() {
        if (albumModel == null) {
            albumModel = new CourseVideoDetailsModel();
        }
        return albumModel;
    }


    @Override
    public void getAlbumInfo(long albumId) {
        // A null album info result gets the same loadAlbumInfoError call as a failed request.
        getCourseVideoDetailsModel().getAlbumInfo(albumId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                AlbumInfoBean bean = (AlbumInfoBean) data;
                handleAlbumInfo(bean);
            }

            public void handleAlbumInfo(AlbumInfoBean bean) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                if (bean == null) {
                    ((CourseAudioDetailsContract.View) getAttachedView()).loadAlbumInfoError();
                } else {
                    ((CourseAudioDetailsContract.View) getAttachedView()).loadAlbumInfoSuccess(bean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error code and message are discarded here; the view only learns that album
                // info failed.
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((CourseAudioDetailsContract.View) getAttachedView()).loadAlbumInfoError();
            }
        });

    }

    @Override
    public void getPlayUrl(long albumId, String mediaIds, long mediaId) {
        // The arguments pass to the model unchanged, and the view learns only success with the
        // bean or a bare loadPlayUrlError.
        getCourseVideoDetailsModel().getPlayUrl(albumId, mediaIds, mediaId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                PlayUrlBean playUrlBean = (PlayUrlBean) data;
                handlePlayUrl(playUrlBean);
            }

            public void handlePlayUrl(PlayUrlBean playUrlBean) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                // A null bean counts as an error, so loadPlayUrlSuccess always receives a non-null
                // PlayUrlBean.
                if (playUrlBean == null) {
                    ((CourseAudioDetailsContract.View) getAttachedView()).loadPlayUrlError();
                } else {
                    ((CourseAudioDetailsContract.View) getAttachedView()).loadPlayUrlSuccess(playUrlBean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((CourseAudioDetailsContract.View) getAttachedView()).loadPlayUrlError();
            }
        });
    }

    @Override
    public void payByCode(String code, long albumId, int taskId) {
        // Whatever data the payment call returns is ignored on success. Both callbacks report the
        // code captured from this call, so overlapping payments with different codes each report
        // their own code.
        getCourseVideoDetailsModel().payByCode(code, albumId, taskId, new DataCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((CourseAudioDetailsContract.View) getAttachedView()).payByCodeSuccess(code);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Unlike the other two requests, the payment error passes the server's error code
                // and message through to the view.
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((CourseAudioDetailsContract.View) getAttachedView()).payByCodeError(code, errorCode, errorMsg);
            }
        });
    }
}
