/*
 * Declares the study-calendar roles. Each model method takes a DataCallBack, and the matching
 * presenter method takes the same arguments minus the callback and reports to the view. Months are
 * numbers 1 to 12. Only the month list and the day records have failure callbacks on the view; the
 * consecutive-day count and signing in report success only.
 */
package com.calmetia.wordstudy.sign.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.sign.bean.ContinuSignBean;
import com.calmetia.wordstudy.sign.bean.SignInListBean;
import com.calmetia.wordstudy.sign.bean.StudyRecordItem;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

/**
 * 学习日历：按月取签到记录、连续签到天数、签到、按天取学习记录
 */
public interface SignInContract {

    interface IModel extends IBaseParentModel {

        void getSignInList(int year, int month, DataCallBack<SignInListBean> callBack);

        void getContinuSign(DataCallBack<ContinuSignBean> callBack);

        void signInSaveDate(DataCallBack<Object> callBack);

        void getStudyDataInDayDate(int year, int month, int day, DataCallBack<List<StudyRecordItem>> callBack);
    }

    interface IPresenter extends IBaseParentPresenter {

        void getSignInList(int year, int month);

        void getContinuSign();

        void signInSaveDate();

        void getStudyDataInDayDate(int year, int month, int day);
    }

    interface IView extends IBaseParentView {

        /**
         * year and month come back with the data so the view can match a reply to the month it
         * asked for.
         */
        void getSignInListSuccess(int year, int month, SignInListBean data);

        void getSignInListFail(int errorCode, String errorMessage);

        void getStudyDataInDayDateSuccess(List<StudyRecordItem> studyRecordItem);

        void getStudyDataInDayDateFail(int errorCode, String errorMessage);

        void getContinuSignSuccess(ContinuSignBean data);

        void signInSaveDateSuccess();
    }
}
