/*
 * Lets callers check destruction, finish the screen, and show or hide a progress dialog.
 */
package com.calmetia.wordstudy.web.inter;

public interface DSBridgeUiBaseLifeCycleListener {
    boolean isViewDestroyed();

    void finish();

    void showProgressDialog();

    void hideProgressDialog();
}
