/*
 * Single-method callback interface that is notified of one onTidoClicked event.
 */
package com.calmetia.wordstudy.main.contract;

public interface TabHomeListener {
    public void onTidoClicked();
}
