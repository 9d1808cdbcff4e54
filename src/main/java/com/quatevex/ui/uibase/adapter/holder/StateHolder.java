package com.quatevex.ui.uibase.adapter.holder;

/**
 * @Description: 状态质
 * @Package: com.quatevex.ui.uibase.adapter.holder
 */
public enum StateHolder {
    /**
     * 加载中
     */
    LOADING,
    /**
     * 空置
     */
    EMPTY,
    /**
     * 加载错误
     */
    LOAD_ERROR,
    /**
     * 网络错误
     */
    NET_ERROR
}
