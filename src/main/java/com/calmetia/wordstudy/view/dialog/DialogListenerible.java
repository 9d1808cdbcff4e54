/*
 * Button callbacks, each given the dialog's code and its anymore toggle state.
 */
package com.calmetia.wordstudy.view.dialog;

public interface DialogListenerible {
    void onLeft(int code, boolean anymoreChecked);
    void onRight(int code, boolean anymoreChecked);
}
