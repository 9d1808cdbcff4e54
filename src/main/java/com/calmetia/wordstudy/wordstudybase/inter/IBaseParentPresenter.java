/*
 * Marker extension of IPresenter that adds no members of its own.
 */
package com.calmetia.wordstudy.wordstudybase.inter;

import com.quatevex.ui.uibase.presenter.IPresenter;

public interface IBaseParentPresenter extends IPresenter {

}
