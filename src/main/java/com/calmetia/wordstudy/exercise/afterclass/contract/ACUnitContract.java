/*
 * Splits loading the unit list into three roles. The presenter starts loadACUnitContent. The model
 * fetches through loadUnitList and reports to a DataCallBack. The view is told of success with an
 * ACUnitListBean, or of failure with a code and message.
 */
package com.calmetia.wordstudy.exercise.afterclass.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACUnitListBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * describe : 单元课后练
 *
 */

public interface ACUnitContract {

    interface Model extends IBaseParentModel{
        //获取单元内容列表
        void loadUnitList(DataCallBack<ACUnitListBean> callBack);
    }

    interface Presenter extends IBaseParentPresenter{
        //获取单元练习内容列表
        void loadACUnitContent();
    }

    interface View extends IBaseParentView{
        //获取单元内容列表成功回调
        void loadUnitContentSuccess(ACUnitListBean bean);
        //获取单元内容列表失败回调
        void loadUnitContentFail(int code,String msg);
    }
}
