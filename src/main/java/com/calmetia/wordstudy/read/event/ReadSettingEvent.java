package com.calmetia.wordstudy.read.event;

import com.quatevex.common.bean.BaseEvent;

/**
 * 阅读设置发生变化的事件
 */
public class ReadSettingEvent extends BaseEvent {

}
