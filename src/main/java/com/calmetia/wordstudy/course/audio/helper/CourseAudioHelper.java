/*
 * Provides one shared instance through a holder class, created when getInstance is first called;
 * the private constructor blocks other instances, and reset has an empty body.
 */
package com.calmetia.wordstudy.course.audio.helper;

/**
 * 课程音频管理辅助类
 **/

public class CourseAudioHelper {

    private static final String TAG="CourseAudioHelper";

    private CourseAudioHelper(){

    }

    public static CourseAudioHelper getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void reset(){

    }

    private static class SingletonHolder{
        private final static CourseAudioHelper INSTANCE=new CourseAudioHelper();
    }
}
