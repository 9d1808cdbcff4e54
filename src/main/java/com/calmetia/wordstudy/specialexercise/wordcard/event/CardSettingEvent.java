/*
 * Event carrying a card mode int set once at construction, such as a CardMode value; no range is
 * checked.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.event;

import com.quatevex.common.bean.BaseEvent;

/**
 * 闪卡设置
 */

public class CardSettingEvent extends BaseEvent {
    private int cardMode;

    public CardSettingEvent(int cardMode){
        this.cardMode = cardMode;
    }

    public int getCardMode() {
        return cardMode;
    }
}
