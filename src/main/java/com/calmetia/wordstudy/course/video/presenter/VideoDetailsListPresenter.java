/*
 * Loads the media list of an album and reports success or failure to the attached view, using a
 * VideoListModel created by the base presenter's factories. Results are dropped when the presenter
 * is destroyed or no view is attached, and a null list counts as a failure.
 */
package com.calmetia.wordstudy.course.video.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.video.model.VideoListModel;
import com.calmetia.wordstudy.course.video.bean.AlbumMediasBean;
import com.calmetia.wordstudy.course.video.contract.VideoDetailsListContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class VideoDetailsListPresenter extends BaseParentPresenter implements VideoDetailsListContract.Presenter {
    private static final String TAG = "VideoDetailsListPresenter";

    @Override
    protected IBaseModel createModel() {
        return createVideoListModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createVideoListModel();
    }

    /**
     * getModel() is cast to VideoListModel in loadVideoList, so an override must return that type.
     */
    protected VideoListModel createVideoListModel() {
        return new VideoListModel();
    }

    @Override
    public void loadVideoList(long albumId, int albumType) {
        // Fails at once, without a request, when albumId is -1 or albumType is 0. Any other values
        // are still sent, for example albumId 0 with albumType 1.
        if (albumId == -1 || albumType == 0) {
            if (getAttachedView() != null) {
                ((VideoDetailsListContract.View) getAttachedView()).loadVideoListFail();
            }
            return;
        }
        LogUtil.info(TAG, "loadVideoList()" + " albumId=" + albumId + " albumType=" + albumType);

        ((VideoListModel) getModel()).loadVideoList(albumId, albumType, new DataCallBack<AlbumMediasBean>() {
            @Override
            public void onSuccess(AlbumMediasBean albumMedias) {
                handleAlbumMedias(albumMedias);
            }

            private void handleAlbumMedias(AlbumMediasBean albumMedias) {
                // Guards against a response that arrives after teardown or after the view has
                // detached.
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                // A null payload uses the same failure callback as a network error, so the view
                // cannot tell the two apart.
                if (albumMedias == null) {
                    ((VideoDetailsListContract.View) getAttachedView()).loadVideoListFail();
                } else {
                    ((VideoDetailsListContract.View) getAttachedView()).loadVideoListSuccess(albumMedias);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error code and message are discarded; the view only learns that loading
                // failed.
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((VideoDetailsListContract.View) getAttachedView()).loadVideoListFail();
            }
        });
    }
}
