package com.quatevex.ui.uibase.adapter.holder;

/**
 * @Description: view异常状态监听器
 * @Package: com.quatevex.ui.uibase.adapter.holder
 */

public interface StateHolderListener {
    /**
     * 重试
     * @param viewType
     */
    void statusHolderRetry(StateHolder viewType);
}
