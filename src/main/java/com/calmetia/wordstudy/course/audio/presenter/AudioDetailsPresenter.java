/*
 * Presenter for the audio details screen with no requests of its own. It only supplies its base
 * presenter with AudioDetailsModel instances through the two factory hooks.
 */
package com.calmetia.wordstudy.course.audio.presenter;

import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.audio.contract.AudioDetailsContract;
import com.calmetia.wordstudy.course.audio.model.AudioDetailsModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class AudioDetailsPresenter extends BaseParentPresenter implements AudioDetailsContract.Presenter {


    /**
     * createModel and createParentModel both get a new AudioDetailsModel from createAudioDetailsModel on every
     * call, never a shared one.
     */
    @Override
    protected IBaseModel createModel() {
        return createAudioDetailsModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createAudioDetailsModel();
    }

    /**
     * Because this method is protected, a subclass can override it to change the model that both
     * hooks return.
     */
    protected AudioDetailsModel createAudioDetailsModel() {
        AudioDetailsModel model = new AudioDetailsModel();
        return model;
    }
}
