/*
 * Declares an empty public class with no fields or methods.
 */
package com.calmetia.wordstudy.course.switchbook;

public class SwitchBookEntry {
}
