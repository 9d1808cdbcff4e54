/*
 * Defines the view, presenter and model roles for the mistake-word book. The presenter asks the
 * model for the mistake list and hands the result to the view. It also sends batch deletions and
 * reports either the deleted ids or an error back to the view.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.MistakeBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public interface MistakeContract {
    /**
     * Callbacks the presenter makes on the attached view. MistakePresenter passes null to
     * setMistakeData when loading fails, so implementations must accept null.
     */
    interface IView extends IBaseParentView {
        /**
         * 获取错词列表
         */
        void setMistakeData(MistakeBean bean);

        /**
         * 批量删除错词
         */
        void delMistakeSuccess(List<Long> mistakeIds);


        /**
         * 删除失败
         */
        void delMistakeError();
    }

    interface IPresenter extends IBaseParentPresenter {
        /**
         * 请求错词列表
         */
        void getMistakeList();

        /**
         * 请求批量删除接口
         */
        void batchDelMistake(List<Long> mistakeIds);
    }

    /**
     * The list is delivered through the DataCallBack rather than as a return value.
     */
    interface IModel extends IBaseParentModel {

        /**
         * 请求错词列表
         */
        void getMistakeList(DataCallBack<MistakeBean> dataCallBack);
    }
}
