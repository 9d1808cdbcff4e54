/*
 * Defines the audio course details exchange. The presenter fetches album info, fetches a play URL
 * for one media item, and redeems a code against an album. The view gets a success or error
 * callback for each request. Only the payment error carries an error code and message, and both
 * payment callbacks receive the code that was sent.
 */
package com.calmetia.wordstudy.course.audio.contract;

import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.course.video.bean.PlayUrlBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface CourseAudioDetailsContract {

    interface View extends IBaseParentView {
        void loadAlbumInfoSuccess(AlbumInfoBean albumInfoBean);
        void loadAlbumInfoError();

        void loadPlayUrlSuccess(PlayUrlBean playUrlBean);
        void loadPlayUrlError();


        void payByCodeSuccess(String code);
        void payByCodeError(String code,int errorCode, String msg);
    }

    interface Presenter extends IBaseParentPresenter {
        void getAlbumInfo(long paramsStr);
        void getPlayUrl(long paramsStr,String token,long mediaId);

        void payByCode(String code, long albumId, int taskId);
    }

    interface Model extends IBaseParentModel {

    }
}
