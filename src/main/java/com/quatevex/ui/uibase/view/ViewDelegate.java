/*
 * Implements a page's shared view operations. Toasts forward to ToastUtil. A progress dialog is
 * created lazily, and its settings are stored in fields so that they apply whether they are set
 * before or after creation. A StatusLayout is built once setStatusContentView receives a view;
 * until then every show/hide status call does nothing. The status configuration is also lazy,
 * defaulting to loading, empty, load-error and net-error views built from mContext.
 */
package com.quatevex.ui.uibase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.inter.ICommonViewDelegate;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusRetryClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayout;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayout.StatusLayoutConfig;

/**
 * 页面的公共视图操作：吐司、进度对话框、盖在内容上的状态视图（StatusLayout）。
 * BaseActivity / BaseFragment 各持有一个。
 */
public class ViewDelegate implements ICommonViewDelegate {

    /**
     * May be null. Every path that creates views or dialogs checks it first.
     */
    private final Context mContext;

    private Dialog mProgressDialog;
    private TextView mProgressText;
    /**
     * These three flags are kept so that a dialog created later picks up settings made earlier.
     */
    private boolean mCancelOnTouchOutside = false;
    private boolean mCancelable = true;
    private boolean mHideLoadText = false;

    private StatusLayout mStatusLayout;
    private StatusLayoutConfig mStatusLayoutConfig;
    private DefaultStatusLayout mDefaultEmptyLayout;
    private DefaultStatusLayout mDefaultLoadErrorLayout;
    private DefaultStatusLayout mDefaultNetErrorLayout;

    public ViewDelegate(Context context) {
        mContext = context;
    }

    // ==================================================== toast

    @Override
    public void showShortToast(@StringRes int res) {
        ToastUtil.showShortRes(res);
    }

    @Override
    public void showShortToast(CharSequence text) {
        ToastUtil.showShort(text);
    }

    @Override
    public void showLongToast(CharSequence text) {
        ToastUtil.showLong(text);
    }

    // ==================================================== progress dialog

    private boolean canShowDialog() {
        // Without a context, no dialog can be built.
        if (mContext == null) {
            return false;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // A finishing activity is refused, so no dialog window is opened on a page that is
            // closing.
            return !activity.isFinishing();
        }
        // Non-activity contexts are accepted as they are.
        return true;
    }

    /**
     * Builds the dialog once and reuses it afterwards.
     */
    private void ensureProgressDialog() {
        if (mProgressDialog != null) {
            return;
        }
        mProgressDialog = new Dialog(mContext, R.style.Dialog);
        mProgressDialog.setContentView(R.layout.uibase_dialog_progress);
        mProgressText = mProgressDialog.findViewById(R.id.tv_progress_text);
        // Applies the stored flags, since setters may have run before the dialog existed.
        mProgressDialog.setCanceledOnTouchOutside(mCancelOnTouchOutside);
        mProgressDialog.setCancelable(mCancelable);
    }

    @Override
    public void showProgressDialog(String hint) {
        if (!canShowDialog()) {
            return;
        }
        ensureProgressDialog();
        mProgressText.setText(hint);
        // Visibility is reapplied on each show to follow mHideLoadText.
        mProgressText.setVisibility(mHideLoadText ? View.GONE : View.VISIBLE);
        // Skips show() when the dialog is already visible, so repeated calls only update the text.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // A dialog that was never created or is already hidden is a no-op.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 窗口已随页面销毁
                e.printStackTrace();
            }
        }
    }

    /**
     * @param cancelOnTouchOutside 点击对话框外是否关闭
     * @param cancelable           返回键是否关闭
     */
    public void setProgressDialogCancel(boolean cancelOnTouchOutside, boolean cancelable) {
        mCancelOnTouchOutside = cancelOnTouchOutside;
        mCancelable = cancelable;
        // An existing dialog gets the new flags at once; otherwise they wait for creation.
        if (mProgressDialog != null) {
            mProgressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            mProgressDialog.setCancelable(cancelable);
        }
    }

    /**
     * @param hide true 时只显示转圈，不显示文字
     */
    public void setProgressDialogHideLoadTextView(boolean hide) {
        mHideLoadText = hide;
        if (mProgressText != null) {
            mProgressText.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public TextView getProgressDialogText() {
        // Creates the dialog, without showing it, so callers can style the text first. With a null
        // context, the result may be null.
        if (mContext != null) {
            ensureProgressDialog();
        }
        return mProgressText;
    }

    // ==================================================== status layout

    /**
     * 让状态视图盖在 contentView 上
     */
    public void setStatusContentView(View contentView) {
        if (contentView == null) {
            return;
        }
        // The StatusLayout is created only on the first call with the current configuration; later
        // calls just swap the content view.
        if (mStatusLayout == null) {
            mStatusLayout = new StatusLayout(contentView.getContext());
            mStatusLayout.setConfig(getStatusLayoutConfig());
        }
        mStatusLayout.setContentView(contentView);
    }

    /**
     * @return 当前配置，第一次取时用缺省的状态视图创建
     */
    public StatusLayoutConfig getStatusLayoutConfig() {
        if (mStatusLayoutConfig == null) {
            mStatusLayoutConfig = new StatusLayoutConfig();
            // With a null context, the configuration stays empty of layouts.
            if (mContext != null) {
                // The loading view is built fresh here, while the other three come from the cached
                // getters, so those instances are shared.
                mStatusLayoutConfig.setLoadingLayout(new DefaultStatusLayout(mContext, R.layout.view_holder_loading))
                        .setEmptyLayout(getDefaultEmptyLayout())
                        .setLoadErrorLayout(getDefaultLoadErrorLayout())
                        .setNetErrorLayout(getDefaultNetErrorLayout());
            }
        }
        return mStatusLayoutConfig;
    }

    public void setStatusLayoutConfig(StatusLayoutConfig config) {
        // Null is ignored, keeping the current configuration.
        if (config == null) {
            return;
        }
        mStatusLayoutConfig = config;
        // An existing StatusLayout is switched to the new configuration immediately.
        if (mStatusLayout != null) {
            mStatusLayout.setConfig(config);
        }
    }

    public void setOnStatusRetryClickListener(OnStatusRetryClickListener listener) {
        // Goes through the getter, so calling this first creates the default configuration.
        getStatusLayoutConfig().setRetryClickListener(listener);
    }

    public DefaultStatusLayout getDefaultEmptyLayout() {
        // Created once and cached; stays null when the context is null.
        if (mDefaultEmptyLayout == null && mContext != null) {
            mDefaultEmptyLayout = new DefaultStatusLayout(mContext, R.layout.view_holder_empty);
        }
        return mDefaultEmptyLayout;
    }

    public DefaultStatusLayout getDefaultLoadErrorLayout() {
        if (mDefaultLoadErrorLayout == null && mContext != null) {
            mDefaultLoadErrorLayout = new DefaultStatusLayout(mContext, R.layout.view_holder_load_error);
        }
        return mDefaultLoadErrorLayout;
    }

    public DefaultStatusLayout getDefaultNetErrorLayout() {
        if (mDefaultNetErrorLayout == null && mContext != null) {
            mDefaultNetErrorLayout = new DefaultStatusLayout(mContext, R.layout.view_holder_net_error);
        }
        return mDefaultNetErrorLayout;
    }

    @Override
    public void showLoadErrorLayout() {
        // This and the other show methods do nothing until setStatusContentView has created the
        // StatusLayout.
        if (mStatusLayout != null) {
            mStatusLayout.showLoadErrorLayout();
        }
    }

    @Override
    public void showEmptyLayout() {
        if (mStatusLayout != null) {
            mStatusLayout.showEmptyLayout();
        }
    }

    @Override
    public void showLoadingLayout() {
        if (mStatusLayout != null) {
            mStatusLayout.showLoadingLayout();
        }
    }

    /**
     * 隐藏当前显示的状态视图（不论哪一种）
     */
    @Override
    public void hideLoadingLayout() {
        if (mStatusLayout != null) {
            mStatusLayout.hideStatusLayout();
        }
    }

    @Override
    public void showNetErrorLayout() {
        if (mStatusLayout != null) {
            mStatusLayout.showNetErrorLayout();
        }
    }

    @Override
    public void showCustomLayout(@LayoutRes int resId, OnStatusCustomClickListener listener, @IdRes int... ids) {
        // The clickable ids are passed through with the listener unchanged.
        if (mStatusLayout != null) {
            mStatusLayout.showCustomLayout(resId, listener, ids);
        }
    }
}
