/*
 * Two callbacks a host implements for the more and close actions.
 */
package com.quatevex.videoplayerlib.listener;

public interface IVodLifeRecordListener {

    /**点击更多*/
    void onClickMore();

    /**关闭*/
    void onClose();

}
