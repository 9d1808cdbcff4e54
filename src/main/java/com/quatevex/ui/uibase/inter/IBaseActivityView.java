package com.quatevex.ui.uibase.inter;

import android.content.Intent;
import android.os.Bundle;

/**
 * Desc: Activity 页面配置接口
 */
public interface IBaseActivityView extends IBaseView {

    /**
     * 在功能实体中提供 Intent 获取接口
     *
     * @return {@link Intent}
     */
    Intent getIntent();

    /**
     * 返回是否设置为全屏 false为不设置全屏
     */
    boolean isFullScreen();

    /**
     * 是否竖屏，false 为横屏
     */
    boolean isPortrait();

    /**
     * 跳转页面
     *
     * @param clz 目标 Activity
     */
    void startActivity(Class clz);

    /**
     * 带参跳转
     *
     * @param clz    目标 Activity
     * @param bundle 参数
     */
    void startActivity(Class clz, Bundle bundle);

    /**
     * 携带返回值的跳转
     *
     * @param clz         目标 Activity
     * @param requestCode 请求码
     */
    void startActivity(Class clz, int requestCode);

    /**
     * 携带参数携带返回值的跳转
     *
     * @param clz         目标 Activity
     * @param bundle      参数
     * @param requestCode 请求码
     */
    void startActivity(Class clz, Bundle bundle, int requestCode);
}
