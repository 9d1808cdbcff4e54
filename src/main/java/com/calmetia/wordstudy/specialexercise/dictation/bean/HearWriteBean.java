/*
 * Empty bean extending BaseBean and implementing WordStudyClass, with no members.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

public class HearWriteBean extends BaseBean  implements WordStudyClass{
}
