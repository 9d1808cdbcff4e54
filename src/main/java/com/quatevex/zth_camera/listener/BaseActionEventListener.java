/*
 * Declares five no-argument callbacks for completion, rollback and close actions, set through
 * CameraBuilder.setActionEventListener.
 */
package com.quatevex.zth_camera.listener;

public interface BaseActionEventListener {

    void onClickSingleTakePictureComplete();

    void onClickMultiTakePictureComplete();

    void onClickVideoRecordComplete();

    void onClickVideoRecordRollBack();

    void onClickClose();

}
