/*
 * Declares one no-argument callback, onReturn, with no data passed.
 */
package com.quatevex.zth_camera.listener;

public interface ReturnListener  {

    void onReturn();

}
