/*
 * Callback through which the course-select fragments hand over the textbook the user picked.
 */
package com.calmetia.wordstudy.course.switchbook.contract;

import com.calmetia.wordstudy.user.login.bean.TextbookBean;

/**
 * des: 课本切换选择监听
 */
public interface CourseSelectListener {
    void onSelectBoook(TextbookBean bean);
}
