package com.quatevex.ui.uibase.inter;

import android.os.Bundle;

/**
 * Desc: Fragment 配置基类设置
 */

public interface IBaseFragmentView extends IBaseView {
    /**
     * 初始化懒加载数据
     */
    void initLazyData();

    /**
     * 页面初始化的时候，携带过来的 bundle 参数
     */
    Bundle getBundle();

    /**
     * 返回时携带的数据
     */
    void onBackWithData(Object object);

    /**
     * 进入 Fragment 时携带的数据
     */
    void onEnterWithData(Object object);

    /**
     * 当前 Fragment 页面显示
     */
    void onFragmentPageShow();

    /**
     * 当前 Fragment 页面隐藏
     */
    void onFragmentPageHide();

    /**
     * Fragment 刷新
     */
    void refreshFragment();
}
