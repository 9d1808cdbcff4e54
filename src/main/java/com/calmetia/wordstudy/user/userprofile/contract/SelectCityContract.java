/*
 * Declares the roles for loading SelectCityBean city data keyed by an ad code. The model offers a
 * cache load, a network load and a general loadCityData, and each returns its result through
 * DataCallBack<SelectCityBean>. The view receives the bean on success.
 */
package com.calmetia.wordstudy.user.userprofile.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.user.userprofile.bean.SelectCityBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface SelectCityContract {

    interface View extends IBaseParentView {

        void loadCityDataSuccess(SelectCityBean data);

        /**
         * Takes the message first and the code second, the reverse order of the failure callbacks
         * in the other contracts.
         */
        void loadCityDataError(String errorMsg ,int errorCode);
    }

    interface Presenter extends IBaseParentPresenter {

        void loadCityData(String adCode);

        void checkCityCode();
    }


    interface Model extends IBaseParentModel {

        void loadCacheCityData(String adCode, DataCallBack<SelectCityBean> dataCallBack);

        void loadNetCityData(String adCode, DataCallBack<SelectCityBean> dataCallBack);

        void loadCityData(String adCode, DataCallBack<SelectCityBean> dataCallBack);
    }
}
