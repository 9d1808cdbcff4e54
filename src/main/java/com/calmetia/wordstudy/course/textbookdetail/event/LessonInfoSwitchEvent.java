package com.calmetia.wordstudy.course.textbookdetail.event;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

/**
 * @Desc ${教材讲次章节 切换事件}
 */
public class LessonInfoSwitchEvent extends BaseBean implements WordStudyClass {
}
