/*
 * Placeholder MVP contract for the main page: its view, presenter and model interfaces add nothing
 * to the base parent interfaces they extend.
 */
package com.calmetia.wordstudy.main.contract;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface MainPageContract {

    interface IView extends IBaseParentView {
    }

    interface IPresenter extends IBaseParentPresenter {
    }

    interface IModel extends IBaseParentModel {
    }
}
