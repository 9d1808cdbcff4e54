/*
 * Marker event type that adds no fields or methods to BaseEvent.
 */
package com.calmetia.wordstudy.sign.event;

import com.quatevex.common.bean.BaseEvent;

public class SignEvent extends BaseEvent {
}
