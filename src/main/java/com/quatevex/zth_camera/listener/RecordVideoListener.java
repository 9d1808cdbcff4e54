/*
 * Abstract adapter that gives all five BaseActionEventListener callbacks empty bodies, so
 * subclasses override only the ones they need; it is also Serializable.
 */
package com.quatevex.zth_camera.listener;

import java.io.Serializable;

public abstract class RecordVideoListener implements BaseActionEventListener, Serializable {

    @Override
    public void onClickVideoRecordComplete(){

    }

    @Override
    public void onClickClose(){

    }

    @Override
    public void onClickSingleTakePictureComplete(){

    }

    @Override
    public void onClickMultiTakePictureComplete() {

    }

    @Override
    public void onClickVideoRecordRollBack() {

    }

}
