/*
 * Model for ActRackingEndContract that declares no members and adds nothing to BaseParentModel.
 */
package com.calmetia.wordstudy.exercise.activities.model;

import com.calmetia.wordstudy.exercise.activities.contract.ActRackingEndContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class ActRackingEndModel extends BaseParentModel implements ActRackingEndContract.Model {
}
