package com.calmetia.wordstudy.course.video.event;

import com.quatevex.common.bean.BaseEvent;

/**
 * 专辑购买成功通知
 */
public class AlbumBuyEvent extends BaseEvent {
}
