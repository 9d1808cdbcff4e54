/*
 * Loads album lists per album type and the category header for its view. getAlbumList() serves a
 * cached bean when one exists and isRefresh is false. Otherwise it queries the
 * VideoCoursePageContract.IModel, keeps only non-null albums of type 12 or 13, caches the filtered
 * bean under the requested type and passes it to the view. getCategory() forwards the model's
 * CourseHeadBean without change. Model results are dropped once the presenter is destroyed or no
 * view is attached.
 */
package com.calmetia.wordstudy.main.presenter;

import android.support.v4.util.ArrayMap;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.main.bean.course.AlbumsBean;
import com.calmetia.wordstudy.main.bean.course.CourseHeadBean;
import com.calmetia.wordstudy.main.bean.course.CourseNormalBean;
import com.calmetia.wordstudy.main.contract.VideoCoursePageContract;
import com.calmetia.wordstudy.main.model.VideoCoursePageModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class VideoCoursePagePresenter extends BaseParentPresenter implements VideoCoursePageContract.IPresenter {

    /**
     * Lives as long as the presenter and is never cleared here. The stored bean is the same object
     * sent to the view, so changes the view makes to its list show up on later cache hits.
     */
    private ArrayMap<Long, AlbumsBean> albumCache = new ArrayMap<>();

    @Override
    protected IBaseModel createModel() {
        return createVideoCoursePageModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createVideoCoursePageModel();
    }

    protected VideoCoursePageContract.IModel createVideoCoursePageModel() {
        return new VideoCoursePageModel();
    }

    /**
     * When isRefresh is true the cache lookup is skipped, but a successful reply still overwrites
     * the cache entry for albumType.
     */
    @Override
    public void getAlbumList(final long albumType, boolean isRefresh) {
        if (albumCache.containsKey(albumType) && !isRefresh) {
            AlbumsBean albumsBean = albumCache.get(albumType);
            // An entry whose bean or album list is null or empty counts as a miss. A type whose
            // filter removed every album is therefore fetched again on each call.
            if (albumsBean == null || CollectionUtils.isEmpty(albumsBean.getAlbums())) {
                // 缓存里没有，原路重新请求
            } else {
                // 用缓存
                if (getAttachedView() != null) {
                    ((VideoCoursePageContract.IView) getAttachedView()).loadAlbumListSuccess(albumsBean);
                }
                // A cache hit returns here even when no view is attached. In that case nothing is
                // delivered and no request is made.
                return;
            }
        }
        ((VideoCoursePageContract.IModel) getModel()).getAlbumList(albumType, new DataCallBack<AlbumsBean>() {
            @Override
            public void onSuccess(AlbumsBean albumsBean) {
                handleAlbumList(albumsBean);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed() || getAttachedView() == null) return;
                ((VideoCoursePageContract.IView) getAttachedView()).loadAlbumListError();
            }

            private void handleAlbumList(AlbumsBean albumsBean) {
                if (isDestroyed() || getAttachedView() == null) return;
                if (albumsBean != null) {
                    // Java遍历的时候删除不能用for (string str : list)类型，要按索引递减删除，否则可能导致错位
                    if (!CollectionUtils.isEmpty(albumsBean.getAlbums())) {
                        // Example with types [12, null, 4, 13]: i=3 keeps 13, i=2 removes 4, i=1
                        // removes null, and i=0 keeps 12, leaving [12, 13] in their original
                        // order.
                        for (int i = albumsBean.getAlbums().size() - 1; i >= 0; i--) {
                            CourseNormalBean bean = albumsBean.getAlbums().get(i);
                            if (bean == null) {
                                albumsBean.getAlbums().remove(i);
                            } else if (bean.getAlbumType() == 13
                                || bean.getAlbumType() == 12) {
                                // 保留类型为13或12的专辑
                            } else {
                                albumsBean.getAlbums().remove(i);
                            }
                        }
                    }
                    // The bean is cached under the requested albumType, not under the types of the
                    // albums inside it. A null bean is never cached but is still passed to the
                    // view.
                    albumCache.put(albumType, albumsBean);
                }
                ((VideoCoursePageContract.IView) getAttachedView()).loadAlbumListSuccess(albumsBean);
            }
        });
    }

    /**
     * Category errors reach loadCategoryError without their code or message. A successful reply is
     * passed through unfiltered and uncached, so each call goes to the model.
     */
    @Override
    public void getCategory() {
        ((VideoCoursePageContract.IModel) getModel()).getCategory(new DataCallBack<CourseHeadBean>() {
            @Override
            public void onSuccess(CourseHeadBean result) {
                handleCategory(result);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed() || getAttachedView() == null) return;
                ((VideoCoursePageContract.IView) getAttachedView()).loadCategoryError();
            }

            private void handleCategory(CourseHeadBean bean) {
                if (isDestroyed() || getAttachedView() == null) return;
                ((VideoCoursePageContract.IView) getAttachedView()).loadCategorySuccess(bean);
            }
        });
    }
}
