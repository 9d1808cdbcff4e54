/*
 * Empty BaseEvent subtype whose type alone signals an exercise update.
 */
package com.calmetia.wordstudy.exercise.event;

import com.quatevex.common.bean.BaseEvent;

public class UpdateExerciseEvent extends BaseEvent {
}
