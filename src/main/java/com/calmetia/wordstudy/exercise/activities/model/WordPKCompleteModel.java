/*
 * Model for WordPKCompleteContract that declares no members and adds nothing to BaseParentModel.
 */
package com.calmetia.wordstudy.exercise.activities.model;

import com.calmetia.wordstudy.exercise.activities.contract.WordPKCompleteContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class WordPKCompleteModel extends BaseParentModel implements WordPKCompleteContract.Model {
}
