/*
 * Groups the view, presenter and model interfaces for the audio details screen; each only extends
 * its base parent interface and adds no methods.
 */
package com.calmetia.wordstudy.course.audio.contract;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface AudioDetailsContract {

    interface View extends IBaseParentView {

    }

    interface Presenter extends IBaseParentPresenter {

    }

    interface Model extends IBaseParentModel {

    }
}
