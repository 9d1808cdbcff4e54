/*
 * Single callback asking whether to prompt before playing off Wi-Fi.
 */
package com.quatevex.videoplayerlib.listener;

public interface IShowNoWifiTipListener {
    /**非wifi环境下是否弹提示*/
    boolean showNoWifiTip();
}
