/*
 * Declares one no-argument callback, callback(), that carries no result data.
 */
package com.quatevex.zth_camera.listener;

public interface ResultListener {

    void callback();

}
