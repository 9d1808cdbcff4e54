/*
 * Model for the audio course details screen; it inherits everything from BaseParentModel.
 */
package com.calmetia.wordstudy.course.audio.model;

import com.calmetia.wordstudy.course.audio.contract.CourseAudioDetailsContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class CourseAudioDetailsModel extends BaseParentModel implements CourseAudioDetailsContract.Model {
}
