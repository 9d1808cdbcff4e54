/*
 * Declares empty model, view and presenter roles for the lesson reader; they add nothing beyond
 * the shared base interfaces they extend.
 */
package com.calmetia.wordstudy.read.contract;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface LessonReaderContract {
    interface Model extends IBaseParentModel {

    }

    interface View extends IBaseParentView {

    }

    interface Presenter extends IBaseParentPresenter {

    }
}
