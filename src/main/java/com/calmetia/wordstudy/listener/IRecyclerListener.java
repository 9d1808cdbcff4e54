/*
 * Callback for freeing resources when a screen is torn down; onRecycler may throw any Exception.
 */
package com.calmetia.wordstudy.listener;

/**
 * 界面销毁资源回收接口
 */

public interface IRecyclerListener {

    public void onRecycler() throws Exception;
}
