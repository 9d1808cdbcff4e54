package com.calmetia.wordstudy.specialexercise.excerciseanswer.a;

import com.calmetia.wordstudy.specialexercise.excerciseanswer.contract.AnswerDetailsContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

/**
 * M 层：本页的网络请求由各 Presenter 交给 exercise 的 Model，这里没有自己的请求
 */
public class AnswerDetailsModel extends BaseParentModel implements AnswerDetailsContract.Model {

}
