/*
 * getBuyList() asks the MineCoursePageContract.IModel for the bought albums, filters them and
 * hands the result to the view. The filter changes the returned list in place and keeps only
 * non-null albums of type 13. Both callback paths stop when the presenter is destroyed or no view
 * is attached. Otherwise the view receives either loadBuyListSuccess or loadBuyListError.
 */
package com.calmetia.wordstudy.main.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.main.bean.course.CourseNormalBean;
import com.calmetia.wordstudy.main.bean.course.MineAlbumsBean;
import com.calmetia.wordstudy.main.contract.MineCoursePageContract;
import com.calmetia.wordstudy.main.model.MineCoursePageModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class MineCoursePagePresenter extends BaseParentPresenter implements MineCoursePageContract.IPresenter {

    @Override
    protected IBaseModel createModel() {
        return createMineCoursePageModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createMineCoursePageModel();
    }

    /**
     * Both createModel() and createParentModel() call this, so each returns a separate new model.
     */
    protected MineCoursePageContract.IModel createMineCoursePageModel() {
        return new MineCoursePageModel();
    }

    /**
     * The model's errors carry a code and a message, but loadBuyListError takes neither, so the
     * view only learns that loading failed.
     */
    @Override
    public void getBuyList() {
        ((MineCoursePageContract.IModel) getModel()).getBuyList(new DataCallBack<MineAlbumsBean>() {
            @Override
            public void onSuccess(MineAlbumsBean mineAlbumsBean) {
                handleBuyList(mineAlbumsBean);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed() || getAttachedView() == null) return;
                ((MineCoursePageContract.IView) getAttachedView()).loadBuyListError();
            }

            private void handleBuyList(MineAlbumsBean mineAlbumsBean) {
                if (isDestroyed() || getAttachedView() == null) return;
                // Filtering is skipped when the bean is null or its album list is null or empty.
                // The bean is still passed to loadBuyListSuccess even when null, so the view must
                // accept null.
                if (mineAlbumsBean != null && !CollectionUtils.isEmpty(mineAlbumsBean.getAlbums())) {
                    // 倒序遍历，移除空项和类型不是13的专辑
                    for(int i = mineAlbumsBean.getAlbums().size() - 1; i >= 0; i--) {
                        // Example with types [13, null, 7, 13]: i=3 keeps 13, i=2 removes 7, i=1
                        // removes null, and i=0 keeps 13, leaving [13, 13]. remove(i) requires a
                        // modifiable list.
                        CourseNormalBean bean = mineAlbumsBean.getAlbums().get(i);
                        if (bean == null) {
                            mineAlbumsBean.getAlbums().remove(i);
                        } else if (bean.getAlbumType() != 13) {
                            mineAlbumsBean.getAlbums().remove(i);
                        }
                    }
                }
                ((MineCoursePageContract.IView) getAttachedView()).loadBuyListSuccess(mineAlbumsBean);
            }
        });
    }
}
