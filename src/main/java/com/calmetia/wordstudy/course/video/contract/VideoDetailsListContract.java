/*
 * MVP contract for loading the media list of one album. The presenter's loadVideoList passes the
 * id and album type to the model. The model replies through a DataCallBack, and the view then
 * receives either loadVideoListSuccess with the medias or loadVideoListFail.
 */
package com.calmetia.wordstudy.course.video.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.course.video.bean.AlbumMediasBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface VideoDetailsListContract {


    interface View extends IBaseParentView {

        void loadVideoListSuccess(AlbumMediasBean albumMediasBean);

        /**
         * Carries no code or message, so the view can only show a generic failure state.
         */
        void loadVideoListFail();
    }

    interface Model extends IBaseParentModel {

        /**
         * The third parameter is the callback that receives the loaded medias, despite its name.
         */
        void loadVideoList(long id, int albumType, DataCallBack<AlbumMediasBean> albumMediasBean);
    }

    interface Presenter extends IBaseParentPresenter {

        /**
         * 获取专辑视频列表
         *
         * @param albumType 专辑类型
         */
        void loadVideoList(long id, int albumType);

    }

}
