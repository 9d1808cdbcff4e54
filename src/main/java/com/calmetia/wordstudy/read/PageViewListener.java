/*
 * Callback told the position of the newly selected page.
 */
package com.calmetia.wordstudy.read;

public interface PageViewListener {

    /**
     * 页面切换
     */
    void onPageChanged(int position);
}
