/*
 * Loads an album's details and a lesson's play URL, and redeems a code to pay for an album,
 * reporting each outcome to the attached view. Every request goes through the
 * CourseVideoDetailsModel returned by getModel. Every callback drops its result when the presenter
 * is destroyed or no view is attached. A null success payload is reported with the same error
 * callback as a failed request.
 */
package com.calmetia.wordstudy.course.video.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.video.model.CourseVideoDetailsModel;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.course.video.bean.PlayUrlBean;
import com.calmetia.wordstudy.course.video.contract.CourseVideoDetailsContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class CourseVideoDetailsPresenter extends BaseParentPresenter implements CourseVideoDetailsContract.Presenter {

    @Override
    protected IBaseModel createModel() {
        // Each factory builds a fresh model, so if the base class calls both it holds two separate
        // instances.
        return createCourseVideoDetailsModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createCourseVideoDetailsModel();
    }

    /**
     * The single place the model type is chosen. getModel() is cast to CourseVideoDetailsModel
     * below, so an override must return that type.
     */
    protected CourseVideoDetailsModel createCourseVideoDetailsModel() {
        return new CourseVideoDetailsModel();
    }

    @Override
    public void getAlbumInfo(long id) {
        // Ids of zero or below are rejected locally, without a request. For example, id 0 goes
        // straight to loadAlbumInfoError, provided a view is attached.
        if (id <= 0) {
            if (getAttachedView() != null) {
                ((CourseVideoDetailsContract.View) getAttachedView()).loadAlbumInfoError();
            }
            return;
        }
        ((CourseVideoDetailsModel) getModel()).getAlbumInfo(id, new DataCallBack<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean albumInfoBean) {
                handleAlbumInfo(albumInfoBean);
            }

            private void handleAlbumInfo(AlbumInfoBean albumInfoBean) {
                // Both checks are needed because the presenter may be destroyed, or the view
                // detached, while the request is in flight.
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                // A successful call with no body counts as a load error.
                if (albumInfoBean == null) {
                    ((CourseVideoDetailsContract.View) getAttachedView()).loadAlbumInfoError();
                    return;
                }
                ((CourseVideoDetailsContract.View) getAttachedView()).loadAlbumInfoSuccess(albumInfoBean);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((CourseVideoDetailsContract.View) getAttachedView()).loadAlbumInfoError();
            }
        });
    }

    /**
     * Unlike getAlbumInfo, no ids are checked here; the model receives them exactly as given.
     */
    @Override
    public void getPlayUrl(long id, String code, long lessonId) {
        ((CourseVideoDetailsModel) getModel()).getPlayUrl(id, code, lessonId, new DataCallBack<PlayUrlBean>() {
            @Override
            public void onSuccess(PlayUrlBean playUrlBean) {
                handlePlayUrl(playUrlBean);
            }

            private void handlePlayUrl(PlayUrlBean playUrlBean) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                // A null play URL payload gets the same error callback as a failed request.
                if (playUrlBean == null) {
                    ((CourseVideoDetailsContract.View) getAttachedView()).loadPlayUrlError();
                    return;
                }
                ((CourseVideoDetailsContract.View) getAttachedView()).loadPlayUrlSuccess(playUrlBean);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((CourseVideoDetailsContract.View) getAttachedView()).loadPlayUrlError();
            }
        });
    }

    /**
     * code is final because both callbacks return it to the view, so the view can match each
     * outcome to the code it submitted.
     */
    @Override
    public void payByCode(final String code, long albumId, int buyType) {
        ((CourseVideoDetailsModel) getModel()).payByCode(code, albumId, buyType, new DataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((CourseVideoDetailsContract.View) getAttachedView()).payByCodeSuccess(code);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The view receives the submitted code along with the server's error code and
                // message.
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((CourseVideoDetailsContract.View) getAttachedView()).payByCodeError(code, errorCode, msg);
            }
        });
    }
}
