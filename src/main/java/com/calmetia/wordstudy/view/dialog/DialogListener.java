/*
 * Abstract listener base that leaves both button callbacks for subclasses to implement.
 */
package com.calmetia.wordstudy.view.dialog;

public abstract class DialogListener implements DialogListenerible {
    @Override public abstract void onLeft(int code, boolean anymoreChecked);
    @Override public abstract void onRight(int code, boolean anymoreChecked);
}
