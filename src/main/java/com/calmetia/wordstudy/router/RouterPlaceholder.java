/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.calmetia.wordstudy.router;

public class RouterPlaceholder {
}
