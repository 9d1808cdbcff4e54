/*
 * Reports which position, as an int index, a touch selected on a control.
 */
package com.calmetia.wordstudy.read.view;

public interface ResponseOnTouch {
    public void onTouchResponse(int which);
}
