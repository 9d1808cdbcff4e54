package com.quatevex.ui.uibase.inter;

/**
 * Desc: 关于拦截到发生的未收敛过得异常监听回调, 使用者可选
 */

public interface IUIBaseThrowableListener {
    /**
     * @param throwable 当前拦截到发生的异常 还没有收敛过的异常，
     *                  这里可以收集，或者上报
     */
    void catchThrowable(Throwable throwable);
}
