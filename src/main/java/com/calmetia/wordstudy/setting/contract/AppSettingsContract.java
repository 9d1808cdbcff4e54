/*
 * Declares the model, presenter and view roles for the account settings screen's logout. The
 * presenter's logoutUser takes no input, the model reports through a DataCallBack<Object>, and the
 * view exposes a success call and a failure call carrying a code and message. getMemberInfo has no
 * matching view callback here.
 */
package com.calmetia.wordstudy.setting.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * 账户设置页：退出登录
 */
public interface AppSettingsContract {

    interface Model extends IBaseParentModel {

        void logoutUser(DataCallBack<Object> callBack);
    }

    interface Presenter extends IBaseParentPresenter {

        void logoutUser();

        void getMemberInfo();
    }

    interface View extends IBaseParentView {

        void onLogoutUserSuccess();

        void onLogoutUserFailure(int errorCode, String errorMsg);
    }
}
