/*
 * Model for the HearWrite contract; it adds nothing, so all its behaviour comes from
 * BaseParentModel.
 */
package com.calmetia.wordstudy.specialexercise.dictation.model;

import com.calmetia.wordstudy.specialexercise.dictation.contract.HearWriteContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class HearWriteModel extends BaseParentModel implements HearWriteContract.IModel {
}
