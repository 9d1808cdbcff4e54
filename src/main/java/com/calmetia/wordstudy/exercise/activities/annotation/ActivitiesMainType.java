/*
 * Int constants naming the three activity types the main screen asks about; SOURCE retention keeps
 * the annotation out of compiled classes.
 */
package com.calmetia.wordstudy.exercise.activities.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActivitiesMainType {
    /**
     * 加速练
     */
    int ACTIVITIES_RUSH = 4;
    /**
     * 朗读赛车
     */
    int ACTIVITIES_READ_RACING = 5;
    /**
     * 挑战赛
     */
    int ACTIVITIES_WORD_PK = 6;
}
