/*
 * Defines the search screen's three roles: the presenter takes a word, the model fetches
 * SearchData for it asynchronously through a DataCallBack, and the view receives either the data
 * or an error code and message.
 */
package com.calmetia.wordstudy.search.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.search.bean.SearchData;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface SearchWordContract {
    interface Model extends IBaseParentModel {

        void getSearchData(String word, DataCallBack<SearchData> dataCallBack);
    }

    interface Presenter extends IBaseParentPresenter {

        void getSearchData(String word);
    }

    interface View extends IBaseParentView {

        void loadSearchDataSuccess(SearchData searchData);

        void loadSearchDataError(int errCode, String errmsg);

    }
}
