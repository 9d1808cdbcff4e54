/*
 * Declares the model, view and presenter roles for changing a user's real name and nickname. The
 * presenter takes the new name and the model sends it with a DataCallBack. The view then gets a
 * success or failure call: a true-name failure carries an error code and a message, while a
 * nickname failure carries only a message.
 */
package com.calmetia.wordstudy.user.userprofile.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface ChangeTrueNameContract {


    interface IChangeTrueNameModel extends IBaseParentModel {
        void changeTrueName(String trueNmae, DataCallBack dataCallBack);

        void changeNickName(String nickName, DataCallBack dataCallBack);

    }


    interface IChangeTrueNameView extends IBaseParentView {
        void onChangeTrueNameSuc();

        void onChangeTrueNameFail(int err, String msg);

        void changeNickNameSuccess();

        void changeNickNameFailure(String msg);
    }


    interface IChangeTrueNamePresenter extends IBaseParentPresenter {
        /**
         * ChangeBabyNameActivity passes the validated real name here, despite the parameter name.
         */
        void changeTrueName(String nickName);

        void changeNickName(String nickName);
    }
}
