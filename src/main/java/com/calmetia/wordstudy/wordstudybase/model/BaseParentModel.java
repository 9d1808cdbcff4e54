/*
 * Default model with no members of its own, built by BaseParentPresenter.createParentModel.
 */
package com.calmetia.wordstudy.wordstudybase.model;

import com.quatevex.ui.uibase.model.BaseModel;
import com.calmetia.wordstudy.wordstudybase.contract.BaseParentContract;

public class BaseParentModel extends BaseModel implements BaseParentContract.Model {



}
