/*
 * Empty implementation of Dialogible, so subclasses override only what they need. Until a method
 * is overridden, getInstance returns null, isShowing returns false, and dismiss and every
 * showDialog overload do nothing.
 */
package com.calmetia.wordstudy.view.dialog;

import android.app.Dialog;

public abstract class DialogibleAdapter implements Dialogible {
    @Override
    public Dialog getInstance() {
        // Callers must handle null here unless a subclass supplies the Dialog, as BaseDialog2
        // does.
        return null;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void showDialog(boolean cancelable) {
    }

    @Override
    public void showDialog(int prompt) {
    }

    @Override
    public void showDialog(int prompt, boolean cancelable) {
    }

    @Override
    public void showDialog(int prompt, int left, int right) {
    }

    @Override
    public void showDialog(int prompt, int left, int right, boolean cancelable) {
    }

    @Override
    public void showDialog(int prompt, int left, int right, int anymore, boolean cancelable) {
    }
}
