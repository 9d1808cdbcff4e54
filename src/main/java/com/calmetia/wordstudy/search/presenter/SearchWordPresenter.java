/*
 * Connects the search screen to its model: getSearchData hands the word to the model and routes
 * the asynchronous result back to the attached view as loadSearchDataSuccess or
 * loadSearchDataError. Both createModel and createParentModel build the model through
 * createSearchWordModel, so overriding that one method changes both. Results arriving after the
 * presenter is destroyed or the view is detached are dropped.
 */
package com.calmetia.wordstudy.search.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.search.bean.SearchData;
import com.calmetia.wordstudy.search.contract.SearchWordContract;
import com.calmetia.wordstudy.search.model.SearchWordModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class SearchWordPresenter extends BaseParentPresenter implements SearchWordContract.Presenter {
    @Override
    protected IBaseModel createModel() {
        return createSearchWordModel();
    }

    protected IBaseParentModel createParentModel() {
        return createSearchWordModel();
    }

    protected SearchWordModel createSearchWordModel() {
        return new SearchWordModel();
    }

    /**
     * getModel() is cast to SearchWordModel, which holds only while createModel returns that type;
     * the callback is raw, so onSuccess casts its data to SearchData.
     */
    @Override
    public void getSearchData(String word) {
        ((SearchWordModel) getModel()).getSearchData(word, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleSearchData((SearchData) data);
            }

            // Both the success and error paths first check isDestroyed and the attached view, so a
            // late reply never reaches a torn-down screen.
            public void handleSearchData(SearchData data) {
                if (isDestroyed())
                    return;
                if (getAttachedView() == null)
                    return;
                ((SearchWordContract.View) getAttachedView()).loadSearchDataSuccess(data);
            }


            @Override
            public void onError(int errCode, String errInfo) {
                if (isDestroyed())
                    return;
                if (getAttachedView() == null)
                    return;
                ((SearchWordContract.View) getAttachedView()).loadSearchDataError(errCode, errInfo);
            }
        });
    }
}
