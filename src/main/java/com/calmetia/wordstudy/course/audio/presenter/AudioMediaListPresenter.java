/*
 * Loads an album's media list for the audio list view. loadAudioList rejects an unset album id or
 * type at once. Otherwise it asks a lazily created VideoListModel for the list and passes the
 * asynchronous result to the attached view as success or failure. The AudioMediaListModel from the
 * factory hooks only serves the base presenter, and list loading never goes through it.
 */
package com.calmetia.wordstudy.course.audio.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.audio.contract.AudioMediaListContract;
import com.calmetia.wordstudy.course.audio.model.AudioMediaListModel;
import com.calmetia.wordstudy.course.video.bean.AlbumMediasBean;
import com.calmetia.wordstudy.course.video.model.VideoListModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class AudioMediaListPresenter extends BaseParentPresenter implements AudioMediaListContract.Presenter {

    private static final String TAG = "AudioMediaListPresenter";

    /**
     * Created lazily by getVideoListModel and reused for every later list request.
     */
    private VideoListModel videoModel;

    @Override
    protected IBaseModel createModel() {
        return createAudioMediaListModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createAudioMediaListModel();
    }

    protected AudioMediaListModel createAudioMediaListModel() {
        AudioMediaListModel model = new AudioMediaListModel();
        return model;
    }


    public VideoListModel getVideoListModel() {
        if (videoModel == null) {
            videoModel = new VideoListModel();
        }
        return videoModel;
    }

    @Override
    public void loadAudioList(long albumId, int albumType) {
        // An album id of -1 or a type of 0 fails at once without a request. For example,
        // loadAudioList(-1, 2) calls loadAudioListFail right away, or does nothing when no view is
        // attached.
        if (albumId == -1 || albumType == 0) {
            if (getAttachedView() != null) ((AudioMediaListContract.View) getAttachedView()).loadAudioListFail();
            return;
        }

        LogUtil.info(TAG, "loadVideoList() albumId=" + albumId + " albumType=" + albumType);
        getVideoListModel().loadVideoList(albumId, albumType, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cast expects the model to deliver an AlbumMediasBean; null data passes the
                // cast and is reported as a failure below.
                AlbumMediasBean albumMediasBean = (AlbumMediasBean) data;
                handleAlbumMedias(albumMediasBean);
            }

            public void handleAlbumMedias(AlbumMediasBean albumMediasBean) {
                // Results that arrive after the presenter is destroyed or the view is detached are
                // dropped, so no callback reaches a dead screen.
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                if (albumMediasBean == null) {
                    ((AudioMediaListContract.View) getAttachedView()).loadAudioListFail();
                } else {
                    ((AudioMediaListContract.View) getAttachedView()).loadAudioListSuccess(albumMediasBean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error code and message are discarded, so the view sees the same failure call
                // as for a null result.
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                ((AudioMediaListContract.View) getAttachedView()).loadAudioListFail();
            }
        });
    }
}
