/*
 * Model for lesson selection that adds nothing to its base model; the presenter loads lessons
 * through HomePageModel instead.
 */
package com.calmetia.wordstudy.specialexercise.selectword.model;

import com.calmetia.wordstudy.specialexercise.selectword.contract.SelectLessonContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class SelectLessonModel extends BaseParentModel implements SelectLessonContract.Model {
}
