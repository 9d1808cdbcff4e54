/*
 * MVP contract for the buy list. getBuyList goes from the presenter to the model, whose
 * DataCallBack yields a MineAlbumsBean. That bean reaches the view through loadBuyListSuccess; on
 * failure the view gets loadBuyListError, which carries no code or message.
 */
package com.calmetia.wordstudy.main.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.main.bean.course.MineAlbumsBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface MineCoursePageContract {
    interface IView extends IBaseParentView {
        void loadBuyListSuccess(MineAlbumsBean albumsBean);

        void loadBuyListError();
    }

    interface IPresenter extends IBaseParentPresenter {
        void getBuyList();
    }

    interface IModel extends IBaseParentModel {
        void getBuyList(DataCallBack<MineAlbumsBean> callBack);
    }
}
