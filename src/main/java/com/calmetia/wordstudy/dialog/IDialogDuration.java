/*
 * Callbacks for a dialog being shown, given a time string, and for it being dismissed.
 */
package com.calmetia.wordstudy.dialog;

public interface IDialogDuration {
    void onDlgShow(String time);
    void onDlgDismiss();
}
