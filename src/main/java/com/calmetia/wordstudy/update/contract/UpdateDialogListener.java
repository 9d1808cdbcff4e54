/*
 * Popup listener for the update dialog that also receives the APK URL when the user starts or
 * stops the download.
 */
package com.calmetia.wordstudy.update.contract;

import com.calmetia.wordstudy.popup.PopupListener;

/**
 *  Description : 升级弹窗的监听
 */
public abstract class UpdateDialogListener implements PopupListener {
    abstract public void onDownload(String url);
    abstract public void onStop(String url);

}
