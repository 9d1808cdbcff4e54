/*
 * Host callbacks that receive play requests for a media and buy requests for the album.
 */
package com.calmetia.wordstudy.course.video.fragment;

import com.calmetia.wordstudy.course.video.bean.MediaBean;

/**
 * 播放视频监听器
 */

public interface OnMediaPlayListener {

    void onPlayMedia(MediaBean media);

    void onBuyAlbum();

}
