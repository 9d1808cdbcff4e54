/*
 * Groups the presenter, model and view contracts. Each extends its IBaseParent interface and adds
 * nothing, and BaseParentActivity, BaseParentModel and BaseParentPresenter implement them.
 */
package com.calmetia.wordstudy.wordstudybase.contract;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * <p>Description: 父基类契约
 */

public interface BaseParentContract {
    interface Presenter extends IBaseParentPresenter {

    }

    interface Model extends IBaseParentModel {

    }

    interface IView extends IBaseParentView {

    }
}
