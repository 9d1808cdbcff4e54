package com.calmetia.wordstudy.popup;

import android.app.Dialog;

/**
 * Popup callbacks: shown with its dialog, dismissed with an ok flag, or a next step chosen by type
 * and word.
 */
public interface PopupListener {
    /**
     * 显示pop
     *
     * @param dialog
     */
    void onPopupShow(Dialog dialog);

    /**
     * 消失pop
     *
     * @param isOk
     */
    void onPopupDissmis(boolean isOk);

    /**
     * 此处要根据当类型，判断下一步操作
     *
     * @param type
     */
    void onPopupNext(String type, String word);
}
