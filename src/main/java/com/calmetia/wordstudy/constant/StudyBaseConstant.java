/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package com.calmetia.wordstudy.constant;

public interface StudyBaseConstant {
}
