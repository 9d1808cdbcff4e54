/*
 * Holds fixed log message strings for an app restart and for activity steps such as onCreate,
 * onStart, onResume, onPause, onDestroy, onSaveInstanceState and initData.
 */
package com.calmetia.wordstudy.permission.constants;

/**
 *    Desc  常量抽取
 */
public class PermissionConstant {
    public interface PermissionLog {
        String RESTART_APP = "重启App";
        String EXECUTE_ONCREATE = "执行 onCreate";
        String EXECUTE_ONSTART = "执行 onStart";
        String EXECUTE_ONRESUME = "执行 OnResume";
        String EXECUTE_ONPAUSE = "执行 OnPause";
        String EXECUTE_ONONDESTROY = "执行 onDestroy";
        String EXECUTE_ONSAVEINSTANCESTATE ="执行  onSaveInstanceState";
        String EXECUTE_INITDATA = "执行 initData";
    }
}
