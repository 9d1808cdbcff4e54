/*
 * Declares empty view, presenter and model interfaces for a hear-write screen. They add nothing
 * beyond the base parent interfaces they extend.
 */
package com.calmetia.wordstudy.specialexercise.dictation.contract;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public class HearWriteContract {
    public interface IPresenter extends IBaseParentPresenter {


    }


    public interface IView extends IBaseParentView {
    }

    public interface IModel extends IBaseParentModel {
    }
}
