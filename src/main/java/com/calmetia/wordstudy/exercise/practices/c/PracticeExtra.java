/*
 * Declares no fields or methods; nothing beyond its name.
 */
package com.calmetia.wordstudy.exercise.practices.c;

public class PracticeExtra {
}
