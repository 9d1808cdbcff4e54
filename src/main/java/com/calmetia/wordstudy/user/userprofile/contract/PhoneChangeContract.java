/*
 * Declares the model, view and presenter roles for changing the bound phone number. The
 * presenter's updatePhoneCode pairs with the model method of the same name, which takes a
 * DataCallBack. The view is told of success, or of failure with an error code and a message.
 */
package com.calmetia.wordstudy.user.userprofile.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface PhoneChangeContract {


    interface IPhoneChangeModel extends IBaseParentModel {
        void updatePhoneCode(String phone, DataCallBack dataCallBack);

    }


    interface IPhoneChangeView extends IBaseParentView {
        void onUpdatePhoneSuc();

        void onUpdatePhoneFail(int err, String msg);
    }


    interface IPhoneChangePresenter extends IBaseParentPresenter {
        void updatePhoneCode(String phone);

    }
}
