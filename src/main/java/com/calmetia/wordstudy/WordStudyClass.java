/*
 * Empty marker interface; implementing types become Serializable.
 */
package com.calmetia.wordstudy;

import java.io.Serializable;

public interface WordStudyClass extends Serializable {

}
