/*
 * Resolves a style value by returning 0 for any arguments.
 */
package com.calmetia.wordstudy.main.popup;

/**
 * 默认
 */

public class PopupDefaults {

	public static int resolve(int appearanceOverridesAttr, int fallbackStyleResId, int defStyleRes) {
		return 0;
	}
}
