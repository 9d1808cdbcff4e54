package com.calmetia.wordstudy.exercise.bean;

import java.io.Serializable;

/**
 * Answer of opening a treasure box: the coins (花币) it gave.
 */
public class BoxBean implements Serializable {
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    @Override
    public String toString() {
        return "BoxBean{" +
                "coin=" + coin +
                '}';
    }
}
