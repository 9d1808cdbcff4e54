package com.quatevex.ui.uibase.constant;

/**
 * 库内共享的系统级别常量
 */

public class ConstantFlags {
    /**
     * 进程全局的开关
     */
    public static boolean enabled = false;
}
