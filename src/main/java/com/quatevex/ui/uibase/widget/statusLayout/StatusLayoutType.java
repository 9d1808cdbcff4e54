package com.quatevex.ui.uibase.widget.statusLayout;

/**
 * StatusLayout 当前显示的状态视图
 */
public enum StatusLayoutType {
    /**
     * 显示原内容
     */
    STATUS_CONTENT,
    /**
     * 加载中
     */
    STATUS_LOADING,
    /**
     * 数据为空
     */
    STATUS_EMPTY,
    /**
     * 数据加载失败
     */
    STATUS_LOAD_ERROR,
    /**
     * 网络异常
     */
    STATUS_NET_ERROR,
    /**
     * 自定义视图
     */
    STATUS_CUSTOM
}
