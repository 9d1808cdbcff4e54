/*
 * Declares the three roles for loading the special category list. The presenter's
 * loadSpecialContent asks the model. The model answers through a DataCallBack carrying a list of
 * TextbookBean. The view then gets either that list or an error code and message.
 */
package com.calmetia.wordstudy.exercise.afterclass.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

/**
 * describe : 课后练-专项分类列表
 *
 */

public interface ACSpecialListContract {

    interface Model extends IBaseParentModel{
        //获取专项分类列表
        void loadSpecialContent(DataCallBack<List<TextbookBean>> callBack);
    }

    interface Presenter extends IBaseParentPresenter{
        //获取专项分类列表
        void loadSpecialContent();
    }

    interface View extends IBaseParentView{
        //获取专项分类列表回调
        void loadSpecialContentSuccess(List<TextbookBean> beans);
        //获取专项分类列表失败回调
        void loadSpecialContentFail(int code,String msg);
    }
}
