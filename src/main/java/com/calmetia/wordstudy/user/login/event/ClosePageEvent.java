/*
 * Declares an empty bean type that extends BaseBean and implements WordStudyClass, adding no
 * fields or methods of its own.
 */
package com.calmetia.wordstudy.user.login.event;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

public class ClosePageEvent extends BaseBean implements WordStudyClass {
}
