/*
 * Holds the intent key for a course id and the integer view-type codes of the course switch list.
 */
package com.calmetia.wordstudy.course.switchbook.constant;

public class SwitchCourseConstant {

    public interface CourseSwitchIntent {
        String COURSEID = "courseId";
    }

    public interface CourseSwitchViewType {
        int LEARNING_MODE_EMPTY = 0;//空状态 -模式无课本
        int COURSE_PRESS_TYPE = 1;//学习模式
        int TEXTBOOK_TYPE = 2;//课本
    }
}
