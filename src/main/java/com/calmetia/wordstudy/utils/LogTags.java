/*
 * Holds the log tag strings used across the app as public static fields.
 */
package com.calmetia.wordstudy.utils;

/**
 * @description 存放log打印的一些tag
 */
public class LogTags {


    public static String tagPrefix = "LogTAGUtils";
    /**
     * Computed once when the class loads, giving "LogTAGUtilsupdate_token". Because the fields are
     * not final, a later change to tagPrefix does not update this tag.
     */
    public static String updateTokenTag = tagPrefix + "update_token";
    public static String wordDetailTag = "word_detail";
    public static String loadDataModelTag = "load_data_model";
    public static String printPageTag = "print_page";
    public static String switchCourseTag= "switch_course";
    public static String mainPageTag= "Main_page";
    public static String courseDbTag = "course_db";
    public static String dsBridgeTag = "DSBridge";
    public static String signInTag = "SignIn";
    public static String createdBitmapTag = "CreatedBitmap";
    public static String recognizeTag = "Recognize";
}
