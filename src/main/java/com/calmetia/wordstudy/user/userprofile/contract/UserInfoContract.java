/*
 * Groups the view, model and presenter interfaces for updating a profile's sex, grade, birth date
 * and city. Each presenter method matches a model method that takes the same value plus a
 * DataCallBack. Each view success callback receives the updated value back, and each failure
 * callback receives an error code and a message. Sex, grade and city id travel as int, and the
 * birth date travels as a String.
 */
package com.calmetia.wordstudy.user.userprofile.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public class UserInfoContract {
    public interface IView extends IBaseParentView {
        void onUpdateSexSuccess(int sex);

        void onUpdateSexFail(int errorCode, String msg);

        void onUpdateGradeSuccess(int grade);

        void onUpdateGradeFail(int errorCode, String msg);

        void onUpdateBirthSuccess(String birth);

        void onUpdateBirthFail(int errorCode, String msg);

        void onUpdateCitySuccess(int cityId);

        void onUpdateCityFail(int errorCode, String msg);
    }

    public interface IModel extends IBaseParentModel {
        void updateSex(int sex, DataCallBack dataCallBack);

        void updateGrade(int grade, DataCallBack dataCallBack);

        void updateBirth(String birth, DataCallBack dataCallBack);

        void updateCity(int cityId, DataCallBack dataCallBack);
    }

    public interface IPresenter extends IBaseParentPresenter {
        void updateSex(int sex);

        void updateGrade(int grade);

        void updateBirth(String birth);

        void updateCity(int cityId);
    }
}
