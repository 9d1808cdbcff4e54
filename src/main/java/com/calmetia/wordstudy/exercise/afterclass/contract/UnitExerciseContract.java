/*
 * Wires up loading one unit's exercises. The presenter receives a unit id and passes it to the
 * model's loadUnitExercise. The model reports a UnitExerciseBean through a DataCallBack. The
 * view's two callbacks take either that bean or an error code and message.
 */
package com.calmetia.wordstudy.exercise.afterclass.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.afterclass.bean.UnitExerciseBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface UnitExerciseContract {

    interface Model extends IBaseParentModel{

        /**获取单元练习内容*/
        void loadUnitExercise(String unitId,DataCallBack<UnitExerciseBean> callBack);

    }

    interface Presenter extends IBaseParentPresenter{
        //获取单元练习内容列表
        void loadUnitExercise(String unitId);
    }

    interface View extends IBaseParentView{

        //获取单元内容列表成功回调
        void loadUnitContentSuccess(UnitExerciseBean bean);

        //获取单元内容列表失败回调
        void loadUnitContentFail(int code,String msg);
    }
}
