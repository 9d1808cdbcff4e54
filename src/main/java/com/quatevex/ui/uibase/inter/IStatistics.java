package com.quatevex.ui.uibase.inter;

/**
 * Desc: 统计的接口抽象，保证多种定制逻辑可以灵活接入
 */

public interface IStatistics {
    /**
     * 事件统计
     *
     * @param event 事件
     */
    void onEvent(String event);

    /**
     * 统计页面停留时长
     *
     * @param isActivity 是否是 Activity 还是 Fragment
     * @param pageName   页面名称
     * @param duration   时长，毫秒
     */
    void startPageDuration(boolean isActivity, String pageName, long duration);

    /**
     * @param isActivity 是否是 Activity 还是 Fragment
     * @param pageName   页面名称
     */
    void onPageStart(boolean isActivity, String pageName);

    /**
     * Closes the page opened by onPageStart. Pass the same isActivity and pageName so both ends
     * match.
     */
    void onPageEnd(boolean isActivity, String pageName);
}
