/*
 * MVP contract for the video course page. The presenter loads the category header and album lists
 * through the model's DataCallBack methods, then calls the view's matching success or error
 * method. The error methods carry no code or message.
 */
package com.calmetia.wordstudy.main.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.main.bean.course.AlbumsBean;
import com.calmetia.wordstudy.main.bean.course.CourseHeadBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * 视频课程 mvp
 */
public interface VideoCoursePageContract {
    interface IView extends IBaseParentView {
        void loadAlbumListSuccess(AlbumsBean albumsBean);

        void loadAlbumListError();

        void loadCategorySuccess(CourseHeadBean courseHeadBean);

        void loadCategoryError();
    }

    interface IPresenter extends IBaseParentPresenter {
        /**
         * isShowLoading stays at the presenter; the model's getAlbumList takes only the category
         * id and the callback.
         */
        void getAlbumList(long categoryId, boolean isShowLoading);

        void getCategory();
    }

    interface IModel extends IBaseParentModel {
        void getAlbumList(long categoryId, DataCallBack<AlbumsBean> callBack);

        void getCategory(DataCallBack<CourseHeadBean> callBack);
    }
}
