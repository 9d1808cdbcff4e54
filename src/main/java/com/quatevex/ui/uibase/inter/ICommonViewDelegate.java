package com.quatevex.ui.uibase.inter;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;

import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;

/**
 * Desc: 基类中建议的统一接口
 */
public interface ICommonViewDelegate {

    /**
     * 对于状态视图的封装
     */
    void showLoadErrorLayout();

    void showEmptyLayout();

    void showLoadingLayout();

    /**
     * Closes the state opened by showLoadingLayout.
     */
    void hideLoadingLayout();

    /**
     * 进度条的封装
     */
    void showProgressDialog(String hint);

    /**
     * Closes the dialog opened by showProgressDialog.
     */
    void hideProgressDialog();

    /**
     * 提示吐丝信息
     */

    void showShortToast(@StringRes int res);

    void showShortToast(CharSequence text);

    /**
     * Same as showShortToast, but with the long display duration.
     */
    void showLongToast(CharSequence text);

    /**
     * 生成自定义的 statusView
     *
     * @param resId    自定义 layout
     * @param listener 需要点击的事件
     * @param ids      需要回调点击的 view id
     */
    void showCustomLayout(@LayoutRes int resId, OnStatusCustomClickListener listener, @IdRes int... ids);

    /**
     * 网络异常封装
     */
    void showNetErrorLayout();
}
