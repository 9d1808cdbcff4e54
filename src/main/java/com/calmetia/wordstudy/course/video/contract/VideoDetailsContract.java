/*
 * Groups empty View, Presenter and Model interfaces that declare no methods.
 */
package com.calmetia.wordstudy.course.video.contract;

public interface VideoDetailsContract {

    interface View {

    }

    interface Presenter {

    }

    interface Model {

    }

}
