/*
 * MVP contract for the album detail screen, covering album info, play URL lookup and paying with a
 * code. The presenter's methods pass their arguments to the model's matching methods. The model
 * returns each result through a DataCallBack, and the view gets a success or error call for each
 * action.
 */
package com.calmetia.wordstudy.course.video.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.course.video.bean.PlayUrlBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * 课程
 */
public interface CourseVideoDetailsContract {
    interface View extends IBaseParentView{
        void loadAlbumInfoSuccess(AlbumInfoBean albumInfo);

        void loadAlbumInfoError();

        void loadPlayUrlSuccess(PlayUrlBean palyUrl);

        void loadPlayUrlError();

        void payByCodeSuccess(String msg);

        /**
         * Unlike the other error callbacks, this one hands back the pay code together with an
         * error code and message.
         */
        void payByCodeError(String playCode,int code,String msg);
    }

    interface Presenter extends IBaseParentPresenter{
        void getAlbumInfo(long albumId);

        void getPlayUrl(long albumId,String contentId,long mediaId);

        /**
         * The presenter takes the id as id, and the model's matching method receives it as
         * albumId.
         */
        void payByCode(String payCode,long id,int albumType);
    }

    interface Model extends IBaseParentModel{
        void getAlbumInfo(long albumId,DataCallBack<AlbumInfoBean> callBack);

        void getPlayUrl(long albumId,String contentId,long mediaId,DataCallBack<PlayUrlBean> callBack);

        void payByCode(String payCode,long albumId,int albumType,DataCallBack<Object> callBack);
    }

}
