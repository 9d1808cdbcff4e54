/*
 * Has no members of its own; it only implements VideoDetailsContract.Presenter.
 */
package com.calmetia.wordstudy.course.video.presenter;

import com.calmetia.wordstudy.course.video.contract.VideoDetailsContract;

public class VideoDetailsPresenter implements VideoDetailsContract.Presenter {
}
