/*
 * Holds log tag strings in nested interfaces: HomeView under MainView and Exercise_record under
 * Exercise.
 */
package com.calmetia.wordstudy.constants;

public class LogConstant {
    /*===============================================HomeView=============================================================*/

    public interface MainView{

        String Home = "HomeView";
    }

    public interface Exercise{

        String exerciseTag = "Exercise_record";

    }

}
