/*
 * Empty implementation of VideoDetailsContract.Model that declares no members.
 */
package com.calmetia.wordstudy.course.video.model;

import com.calmetia.wordstudy.course.video.contract.VideoDetailsContract;

public class VideoDetailsModel implements VideoDetailsContract.Model {

}
