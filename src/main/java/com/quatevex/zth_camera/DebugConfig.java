package com.quatevex.zth_camera;

/**
 * 相机模块调试开关：打开后 util.Logger 才输出 verbose/debug/error 日志
 */
public class DebugConfig {

    public static boolean enabled = false;
}
