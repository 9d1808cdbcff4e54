package com.quatevex.ui.uibase.inter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayout;

/**
 * Desc: 配置接口
 */
public interface IBaseView extends IView {

    /**
     * 提供 ToolBar 布局
     *
     * @return ToolBar 的布局资源 id
     */
    @LayoutRes
    int getToolBarLayoutResId();

    /**
     * 获取自定义 ToolBar 的 layoutId 资源
     *
     * @return LayoutId Res.
     */
    @LayoutRes
    int getCustomToolBarLayoutResId();

    /**
     * 获取覆盖显示的 StatusLayout 容器 id
     *
     * @return StatusLayout 容器 id
     */
    @IdRes
    int getCoverStatusLayoutResId();

    /**
     * 获取 Context
     *
     * @return Context.
     */
    Context getContext();

    /**
     * 获取 Resources 对象
     *
     * @return {@link Resources}
     */
    Resources getResources();

    /**
     * 获取基类 layout 布局
     *
     * @return View
     */
    View getRootView();

    /**
     * 配置是否开启默认返回功能
     *
     * @return 是否开启默认返回功能
     */
    boolean enabledDefaultBack();

    /**
     * 资源控制
     *
     * @return 是否 开启 页面自动计时统计
     */
    boolean enabledPageAutoCount();

    /**
     * 控制 页面 ToolBar 是否展示
     *
     * @return 是否展示 ToolBar 控件
     */
    boolean enabledVisibleToolBar();

    /**
     * 初始化封装 ToolBar 背景
     */
    ToolBarView.ToolBarBg initCommonToolBarBg();

    /**
     * 设置 Activity or Fragment 的 centerTitle
     *
     * @param resId 资源 id
     * @return ToolBarView
     */
    ToolBarView setToolBarTitle(@StringRes int resId);

    /**
     * 设置 Activity or Fragment 的 centerTitle
     *
     * @param title 文字
     */
    ToolBarView setToolBarTitle(CharSequence title);

    /**
     * 设置 Activity or Fragment 的 centerImg
     *
     * @param resId 资源 id
     */
    ToolBarView setToolBarCenterImage(@DrawableRes int resId);

    /**
     * 设置 Activity or Fragment 的 LeftImg
     *
     * @param resId 资源 id
     * @return ToolBarView 对象
     */
    ToolBarView setToolBarLeftImage(@DrawableRes int resId);

    /**
     * 设置 Activity or Fragment 的 LeftText
     *
     * @param resId 资源 id
     */
    ToolBarView setToolBarLeftText(@StringRes int resId);

    /**
     * 设置 Activity or Fragment 的 RightImg
     *
     * @param resId 资源 id
     */
    ToolBarView setToolBarRightImage(@DrawableRes int resId);

    /**
     * 设置 Activity or Fragment 的 RightText
     *
     * @param resId 资源 id
     */
    ToolBarView setToolBarRightText(@StringRes int resId);

    /**
     * 设置 Activity or Fragment 的 view类型
     *
     * @param visible  是否可见
     * @param viewType {@link ToolBarView.ViewType}
     */
    ToolBarView setToolBarViewVisible(boolean visible, ToolBarView.ViewType... viewType);

    /**
     * 设置背景
     *
     * @param resId 颜色资源 id
     */
    ToolBarView setToolBarBackgroundColor(@ColorRes int resId);

    /**
     * Status layout states: network error, loading, load error and empty. hideStatusLayout hides
     * whichever one is shown.
     */
    void showNetErrorLayout();

    /**
     * Receives the retry view from the network error layout.
     */
    void statusLayoutRetry(View netErrorRetry);

    void showLoadingLayout();

    void showLoadErrorLayout();

    void showEmptyLayout();

    /**
     * 自定义 StatusLayout 回调显示的效果
     *
     * @param layoutResId 需要填充的自定义视图
     * @param viewId      需要回调点击的 view id
     * @param listener    回调的点击事件
     */
    void showCustomLayout(@LayoutRes int layoutResId, OnStatusCustomClickListener listener, @IdRes int... viewId);

    void hideStatusLayout();

    /**
     * Progress dialog pair. Each show should be matched by a hide.
     */
    void showProgressDialog();

    void hideProgressDialog();

    /**
     * Receives the main page view. savedInstanceState may be null.
     */
    void initView(View mainView, @Nullable Bundle savedInstanceState);

    void onBackPressed();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 页面停留统计使用的 key
     *
     * @return 类名
     */
    String buildClassName();

    /**
     * 页面停留统计使用的 key，携带参数时可以对 Page 进行区分
     *
     * @return 类名
     */
    String getClassNameWithParam(Object param);

    /**
     * 自定义 StatusLayout 的配置
     */
    StatusLayout.StatusLayoutConfig buildCustomStatusLayoutView(StatusLayout.StatusLayoutConfig config);

    /**
     * 显示 Toast
     *
     * @param msg 显示的文字消息
     */
    void showToast(CharSequence msg);

    /**
     * 显示 Toast
     *
     * @param resId 显示的文字消息 res id
     */
    void showToast(@StringRes int resId);
}
