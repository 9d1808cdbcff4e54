/*
 * Defines how the audio list screen and its presenter talk. The presenter takes an album id and
 * type, and the view gets the album's media on success or a failure call that carries no reason.
 * The model adds nothing to its base.
 */
package com.calmetia.wordstudy.course.audio.contract;

import com.calmetia.wordstudy.course.video.bean.AlbumMediasBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface AudioMediaListContract {

    interface View extends IBaseParentView {
        void loadAudioListSuccess(AlbumMediasBean albumMediasBean);

        void loadAudioListFail();
    }

    interface Presenter extends IBaseParentPresenter {
        void loadAudioList(long albumId, int albumType);
    }

    interface Model extends IBaseParentModel {

    }
}
