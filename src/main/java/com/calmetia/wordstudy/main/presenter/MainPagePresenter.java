package com.calmetia.wordstudy.main.presenter;

import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.main.contract.MainPageContract;
import com.calmetia.wordstudy.main.model.MainPageModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * Both model hooks call createMainPageModel(), so each gets its own new MainPageModel. Override
 * createMainPageModel() to substitute the model for both.
 */
public class MainPagePresenter extends BaseParentPresenter implements MainPageContract.IPresenter {

     private static String TAG = "MainPagePresenter";

    @Override
    protected IBaseModel createModel() {
        return createMainPageModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createMainPageModel();
    }

    protected MainPageModel createMainPageModel() {
        return new MainPageModel();
    }


}
