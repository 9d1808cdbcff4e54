/*
 * Contract for a dialog wrapper: access to the underlying Dialog, its showing state and dismissal,
 * plus showDialog overloads. In BaseDialog2 their ints are text resource ids, with 0 meaning leave
 * unchanged.
 */
package com.calmetia.wordstudy.view.dialog;

import android.app.Dialog;

public interface Dialogible {

    Dialog getInstance();

    boolean isShowing();

    void dismiss();

    void showDialog();

    void showDialog(boolean cancelable);

    void showDialog(int prompt);

    void showDialog(int prompt, boolean cancelable);

    void showDialog(int prompt, int left, int right);

    void showDialog(int prompt, int left, int right, boolean cancelable);

    void showDialog(int prompt, int left, int right, int anymore, boolean cancelable);
}
