/*
 * Declares one no-argument callback, onClick, for a click with no event data.
 */
package com.quatevex.zth_camera.listener;

public interface ClickListener {

    void onClick();

}
