package com.calmetia.wordstudy.wordstudybase.contract;

/**
 * <p>Description: Fragment 刷新接口
 */

public interface IFragmentPro {

    /**
     * fragment Page  show
     */
    void onFragmentPageShow();

    /**
     * fragment Page  hide
     */

    void onFragmentPageHide();
    /**
     * fragment Page refresh
     */
    void refreshFragment();
}
