/*
 * Event type with no fields; its class alone identifies the event.
 */
package com.calmetia.wordstudy.web.event;

import com.quatevex.common.bean.BaseEvent;

public class UpdateVipEvent extends BaseEvent {
}
