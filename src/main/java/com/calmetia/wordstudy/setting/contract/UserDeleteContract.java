/*
 * Declares the roles for deleting the user's account. The presenter's userDelete takes no input,
 * the model reports through a DataCallBack<Object>, and the view gets either a bare success call
 * or a code and message.
 */
package com.calmetia.wordstudy.setting.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * 注销账户
 */
public interface UserDeleteContract {

    interface IModel extends IBaseParentModel {

        void userDelete(DataCallBack<Object> callBack);
    }

    interface IPresenter extends IBaseParentPresenter {

        void userDelete();
    }

    interface IView extends IBaseParentView {

        void onUserDeleteSuccess();

        void onUserDeleteFailure(int code, String msg);
    }
}
