/*
 * Presenter for the answer-details screen, typed to its contract view and AnswerDetailsModel; it
 * adds no behaviour of its own to BaseParentPresenter.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.presenter;

import com.calmetia.wordstudy.specialexercise.excerciseanswer.a.AnswerDetailsModel;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.contract.AnswerDetailsContract;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class AnswerDetailsPresenter extends BaseParentPresenter<AnswerDetailsContract.View, AnswerDetailsModel> implements AnswerDetailsContract.Presenter {
}
