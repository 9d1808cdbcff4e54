/*
 * Declares a cancel callback and a confirm callback, neither taking arguments.
 */
package com.quatevex.zth_camera.listener;

public interface TypeListener {

    void cancel();

    void confirm();

}
