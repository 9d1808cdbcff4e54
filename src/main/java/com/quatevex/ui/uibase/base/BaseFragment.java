/*
 * Wraps each subclass page in a shared frame: an optional toolbar stub, a content container
 * holding the subclass layout, and a status overlay managed through a ViewDelegate. It also owns a
 * lazily created presenter and forwards lifecycle calls to it. Setup runs in order: onAttach keeps
 * a weak reference to the activity and attaches the presenter, onCreate picks the bundle,
 * onCreateView builds the frame, onViewCreated wires the toolbar and calls initView and initData,
 * and onActivityCreated runs the presenter's onCreate and initData once per view. Resume, hint,
 * hidden and pause events are reduced to visible/invisible changes, and the first visible change
 * schedules a one-time lazy data load. Errors thrown in lifecycle methods go to _catchThrowable.
 */
package com.quatevex.ui.uibase.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.constant.ConstantFlags;
import com.quatevex.ui.uibase.exception.SzyUiBaseCatchException;
import com.quatevex.ui.uibase.inter.IBaseFragmentView;
import com.quatevex.ui.uibase.inter.OnToolBarClickListener;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.presenter.DefaultPresenter;
import com.quatevex.ui.uibase.utils.FragmentNavigator;
import com.quatevex.ui.uibase.utils.LogUtils;
import com.quatevex.ui.uibase.utils.UIBaseConfig;
import com.quatevex.ui.uibase.view.DefaultStatusLayout;
import com.quatevex.ui.uibase.view.ViewDelegate;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusRetryClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayout;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 功能描述：基础碎片类。
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IBaseFragmentView, OnToolBarClickListener {

    /**
     * Weak reference to the host activity, set in onAttachToContext; getBaseActivity and the
     * overridden getContext read through it, so both return null before attach or once the
     * activity has been collected.
     */
    private Reference<Activity> mViewRef;
    /**
     * Filled lazily by getPresenter; setUserVisible reads this raw field, so visibility changes
     * reported before a presenter exists are dropped.
     */
    private T mPresenter;
    /**
     * Replaced by a new ViewDelegate on each onCreateView; getViewDelegate creates one on demand
     * if it is used earlier.
     */
    private ViewDelegate mComponentView;
    private String TAG = getClass().getSimpleName();
    /**
     * Content container of the shared frame that receives the subclass layout; stays null when
     * initCustomRootView supplies the root.
     */
    private FrameLayout mChildContainerLayout;

    /**
     * Looked up by id in initCommonToolBar; while it is null, every setToolBar helper returns null
     * and changes nothing.
     */
    private ToolBarView mCommonToolbarView;
    /**
     * View produced by inflating the toolbar stub; null when enabledVisibleToolBar is false or a
     * custom root is used.
     */
    private View mTopBarView;

    /**
     * Arguments, or the copy restored from saved state; written back under the key "bundle" in
     * onSaveInstanceState.
     */
    private Bundle mBundle;
    /**
     * Guards the presenter's onCreate and initData so they run once per view; onDestroyView clears
     * it, so a recreated view runs them again.
     */
    private boolean isInit;
    private View mRootView;

    /**
     * Payload handed over through onEnterWithData and returned by getDataIn.
     */
    private Object mDataIn;

    /**
     * Set only in onDestroy, not onDestroyView; once set, progress dialog calls and the posted
     * lazy-data runnable do nothing.
     */
    private boolean isViewDestroy = false;

    /**
     * Last visibility delivered to callbacks; setUserVisible fires a callback only when the
     * incoming value differs from it.
     */
    private boolean isVisible = false;

    /**
     * Never reset, so initLazyData is scheduled at most once per fragment instance, even when the
     * view is rebuilt.
     */
    private boolean isInitLazyData = false;

    /** 是否在最前面 */
    private boolean isFragmentShow;
    /**
     * Written together with isVisible in setUserVisible and cleared in onDestroy.
     */
    private boolean isFragmentVisible = true;

    /**
     * Depending on the SDK level, only one of the two onAttach overloads calls onAttachToContext:
     * this one on API 23 and above, the Activity overload below that.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onAttachToContext(context);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Casts the context to Activity, so a non-activity host throws ClassCastException, which is
     * routed to _catchThrowable with isMayBeLost true. getPresenter creates the presenter before
     * attachView binds this fragment as its view.
     */
    protected void onAttachToContext(Context context) {
        try {
            mViewRef = new WeakReference<Activity>((Activity) context);
            mPresenter = getPresenter();
            log("[onAttach] presenter after:" + mPresenter);
            attachPresenter();
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    /**
     * Goes through getPresenter, so the presenter always exists before attachView is called.
     */
    private void attachPresenter() {
        getPresenter().attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments. On a fresh start, missing arguments become an empty
        // Bundle, so getBundle is non-null. After a restore it is null if nothing was stored under
        // "bundle".
        try {
            if (savedInstanceState != null) {
                mBundle = savedInstanceState.getBundle("bundle");
            } else {
                mBundle = getArguments() == null ? new Bundle() : getArguments();
            }
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super.onSaveInstanceState so the entry goes into the same outState the
        // framework saves.
        if (mBundle != null) {
            outState.putBundle("bundle", mBundle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initBaseCommonComponentView runs first so getBundleExtras and the new ViewDelegate exist
        // before any layout is built. A non-null custom root is returned at once and skips the
        // toolbar stub, the container and the status layout.
        try {
            log("[onCreateView]:" + mRootView);
            initBaseCommonComponentView();
            // 自定义根视图
            mRootView = initCustomRootView();
            if (mRootView != null) {
                return mRootView;
            }
            // Start time, used only for the inflate-duration log line.
            long time = System.currentTimeMillis();
            if (mRootView == null) {
                log("[onCreateView]enabledVisibleToolBar:" + enabledVisibleToolBar() + ";isShowCustomToolbar:" + isShowCustomToolbar());

                mRootView = inflater.inflate(R.layout.activity_base, container, false);

                // The stub is inflated only when a toolbar is wanted; otherwise it stays empty and
                // the content container takes the space.
                final ViewStub rlTopView = (ViewStub) mRootView.findViewById(R.id.vs_toolbar);
                mChildContainerLayout = (FrameLayout) mRootView.findViewById(R.id
                        .fl_container);

                // 可见的ToolBar
                if (enabledVisibleToolBar()) {
                    // A non-zero getCustomToolBarLayoutResId wins; otherwise the layout is picked
                    // from initCommonToolBarBg.
                    final int layoutId = isShowCustomToolbar() ? getCustomToolBarLayoutResId
                            () : getToolBarLayoutResId();
                    rlTopView.setLayoutResource(layoutId);
                    mTopBarView = rlTopView.inflate();
                }

                // The subclass layout is attached into the container before
                // initStatusLayoutCoverView, because a non-zero cover id is looked up among these
                // inflated views.
                inflater.inflate(getLayoutResId(), mChildContainerLayout, true);
                initStatusLayoutCoverView();

            }
            log("BaseFragment 布局 inflate time:" + (System.currentTimeMillis() - time));
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
        // When an exception was caught and not rethrown, this returns whatever root had been
        // assigned so far, which can be null or a partly built frame.
        return mRootView;
    }

    private void initStatusLayoutCoverView() {
        // A cover id of 0 means the status layout covers the whole content container. A non-zero
        // id is searched in the root view, and if no view matches, only an error is logged and no
        // status layout is built.
        int coverStatusLayoutResId = getCoverStatusLayoutResId();
        View coverView;
        coverView = coverStatusLayoutResId != 0 ? getRootView().findViewById
                (coverStatusLayoutResId) :
                mChildContainerLayout;
        Log.d("status layout", "status layout cover container view " + coverView);
        if (coverView != null) {
            buildStatusView(coverView);
        } else {
            Log.e("status layout", "status layout cover container view is null");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup is skipped when the host is already destroyed. The toolbar is wired before
        // initView so subclasses can call the toolbar setters there, and initData runs last.
        try {
            //是否界面销毁了
            if (isActivityDestroyed()) {
                log("onViewCreated fragment刚创建，Activity就destroy了！");
                return;
            }
            initCommonToolBar();
            initView(getRootView(), savedInstanceState);
            initData();
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    private boolean isActivityDestroyed() {
        // isDestroyed needs API 17, so older versions fall back to isFinishing. A fragment with no
        // activity counts as not destroyed.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isDestroyed();
            } else {
                return activity.isFinishing();
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the presenter's onCreate and initData once per view; isInit is reset in
        // onDestroyView.
        try {
            log("[onActivityCreated]:" + getPresenter());
            if (!isInit) {
                isInit = true;
                getPresenter().onCreate();
                getPresenter().initData();
            }

        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onStart() {
        // The presenter is notified before super, outside any try block, so its exceptions
        // propagate from onStart.
        getPresenter().onStart();
        super.onStart();
        log("[onStart]");
    }

    @Override
    public void onResume() {
        getPresenter().onResume();
        super.onResume();
        // The visibility source is the isFragmentShow flag when isUsedFragmentShow returns true,
        // and the user visible hint otherwise. For example, an off-screen pager page resumes with
        // hint false and gets no visible callback.
        try {
            log("fragment onResume:"
                    + super.isResumed() + ";isVisible:" + super.isVisible() + ";isHidden:"
                    + super.isHidden() + ";getUserVisibleHint:" + super.getUserVisibleHint() + ";isAdded:" + super
                    .isAdded());
            setUserVisible(isUsedFragmentShow() ? isFragmentShow() : getUserVisibleHint());
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before attach, while mPresenter is still null; setUserVisible then
        // returns early and nothing fires.
        try {
            //isVisibleToUser 这个boolean值表示:该Fragment的UI 用户是否可见
            log("fragment visible setUserVisibleHint:"
                    + super.isResumed() + ";" + super.isVisible() + ";"
                    + super.isHidden() + ";" + super.getUserVisibleHint() + ";"
                    + super.isAdded());
            setUserVisible(isUsedFragmentShow() ? isFragmentShow() : isVisibleToUser);
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            log("fragment visible onHiddenChanged:"
                    + super.isResumed() + ";" + super.isVisible() + ";"
                    + super.isHidden() + ";" + super.getUserVisibleHint() + ";"
                    + super.isAdded());
            // Hidden maps to invisible: hidden=true gives false, which fires onUserVisibleHint
            // only if the page was visible.
            setUserVisible(isUsedFragmentShow() ? isFragmentShow() : !hidden);
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onPause() {
        getPresenter().onPause();
        super.onPause();
        try {
            log("fragment visible onPause:"
                    + super.isResumed() + ";" + super.isVisible() + ";"
                    + super.isHidden() + ";" + super.getUserVisibleHint() + ";"
                    + super.isAdded());

            // Pausing always reports invisible, whichever visibility source is selected.
            setUserVisible(false);
        } catch (Throwable e) {
            _catchThrowable(true, e);
        }
    }

    @Override
    public void onStop() {
        getPresenter().onStop();
        super.onStop();
        log("[onStop]");
    }

    @Override
    public void onDetach() {
        getPresenter().onDetach();
        super.onDetach();
        log("[onDetach]");
    }

    @Override
    public void onDestroy() {
        // Sets isViewDestroy after the presenter's onDestroy, so the presenter still sees the
        // fragment as live during that call.
        try {
            getPresenter().onDestroy();
            this.isViewDestroy = true;
            isFragmentVisible = false;
            super.onDestroy();
            log("[onDestroy]");
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }

    public boolean isViewDestroyed() {
        return isViewDestroy;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the presenter together with its request and result codes.
        getPresenter().onActivityResult(requestCode, resultCode, data);
        log("[onActivityResult]:requestCode=" + requestCode + ";resultCode=" + resultCode + ";data=" + data);
    }

    @NonNull
    public final T getPresenter() {
        // The presenter is created on first use and cached. If initPresenter returns null, an
        // error is logged and a DefaultPresenter is cached instead, so initPresenter runs only
        // once.
        if (mPresenter != null) return mPresenter;
        mPresenter = initPresenter();
        if (mPresenter == null) {
            Log.e(TAG, "===> used DefaultPresenter!!!");
            mPresenter = (T) new DefaultPresenter();
        }
        return mPresenter;
    }

    /**
     * 获取框架类，不存在时创建
     *
     * @return ViewDelegate
     */
    @NonNull
    public ViewDelegate getViewDelegate() {
        // Created lazily from getContext, the weak activity reference. Each access also re-binds
        // the presenter if it has been detached, so every toast, dialog and status call first
        // checks the binding.
        if (mComponentView == null) {
            mComponentView = new ViewDelegate(getContext());
        }
        checkPresenterViewSafe();
        return mComponentView;
    }

    /**
     * 检查Presenter是否已绑定View，未绑定时重新绑定
     */
    public void checkPresenterViewSafe() {
        // Runs on every getViewDelegate call, so presenter binding is restored as a side effect of
        // any UI helper.
        if (!getPresenter().isViewAttached()) {
            attachPresenter();
        }
    }

    /**
     * Returning true switches the visibility source in onResume, setUserVisibleHint and
     * onHiddenChanged to the flag set by onFragmentPageShow and onFragmentPageHide.
     */
    protected boolean isUsedFragmentShow() {
        return false;
    }

    public boolean isFragmentShow() {
        return isFragmentShow;
    }

    @Override
    public void onFragmentPageShow() {
        // Only records the flag; visibility callbacks wait for the next onResume, hint or hidden
        // event that reads it.
        isFragmentShow = true;
        log(">>> onFragmentPageShow : " + getClass().getSimpleName());
    }

    @Override
    public void onFragmentPageHide() {
        isFragmentShow = false;
        log(" >>> onFragmentPageHide : " + getClass().getSimpleName());
    }

    /**
     * 功能描述：清理activity和fragment的ui,避免内存闭漏
     *
     * @param view View
     */
    protected void unbindDrawables(View view) {
        // Works recursively. It detaches background callbacks, clears ImageView drawables and
        // descends into ViewGroups other than AdapterViews. Children are then removed except from
        // spinners, list views and RecyclerViews. A null view does nothing, and errors go to
        // _catchThrowable with isMayBeLost false.
        try {
            if (view == null) {

            } else {
                if (view.getBackground() != null) {
                    view.getBackground().setCallback(null);
                }
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(null);
                } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                    }
                    if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView) && !(view
                            instanceof RecyclerView)) {
                        ((ViewGroup) view).removeAllViews();
                    }
                }
            }
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }

    /**
     * 初始化顶部栏
     */
    public void initCommonToolBar() {
        // Reads mRootView without a null check; a null root throws, and inside onViewCreated that
        // is routed to _catchThrowable. The back arrow's visibility follows enabledDefaultBack.
        mCommonToolbarView = (ToolBarView) mRootView.findViewById(R.id.toolBarView);
        log("[initToolBar] toolbarView:" + mCommonToolbarView);
        if (!hasCommonToolBar()) {
            return;
        }
        // 监听点击事件
        mCommonToolbarView.setToolBarClickListener(this);
        // 默认显示
        setToolBarViewVisible(enabledDefaultBack(), ToolBarView.ViewType.LEFT_IMAGE);
    }

    @Override
    public ToolBarView.ToolBarBg initCommonToolBarBg() {
        return ToolBarView.ToolBarBg.BLUE;
    }

    @Override
    public final int getToolBarLayoutResId() {
        // Any background other than WHITE, including an unmatched value, falls back to the blue
        // toolbar layout.
        switch (initCommonToolBarBg()) {
            case BLUE:
                return R.layout.include_common_bule_toolbar;
            case WHITE:
                return R.layout.include_common_white_toolbar;
            default:
                return R.layout.include_common_bule_toolbar;
        }
    }


    private boolean isShowCustomToolbar() {
        // Any non-zero layout id counts as a custom toolbar.
        return getCustomToolBarLayoutResId() != 0;
    }

    private boolean hasCommonToolBar() {
        return mCommonToolbarView != null;
    }

    @Override
    public ToolBarView setToolBarTitle(CharSequence title) {
        // Like the other toolbar setters, this returns null when there is no toolbar, so callers
        // that chain must check for null.
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterText(title);
        }
        return null;
    }

    protected ToolBarView getCommonToolBarView() {
        return mCommonToolbarView;
    }

    protected View getTopToolBar() {
        return mTopBarView;
    }


    @Override
    public ToolBarView setToolBarTitle(@StringRes int titleRes) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterText(titleRes);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarBackgroundColor(@ColorRes int colorId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setToolBarBackgroundColor(colorId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarCenterImage(@DrawableRes int centerRes) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterImage(centerRes);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarLeftImage(@DrawableRes int leftRes) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLefImage(leftRes);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarLeftText(@StringRes int textRes) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLeftText(textRes);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarRightImage(@DrawableRes int rightRes) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightImage(rightRes);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarRightText(@StringRes int textRes) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightText(textRes);
        }
        return null;
    }

    public ToolBarView setToolBarRightText(CharSequence text) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightText(text);
        }
        return null;
    }

    public ToolBarView setToolBarLeftText(CharSequence text) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLeftText(text);
        }
        return null;
    }

    public ToolBarView setToolBarBottomLineVisible(boolean visible) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().showBottomLine(visible);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarViewVisible(boolean isShow, ToolBarView.ViewType... types) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setToolBarViewVisible(isShow, types);
        }
        return null;
    }

    protected void initCommonComponentView() {

    }

    @Override
    public void onClickToolBarView(View view, ToolBarView.ViewType type) {
        // Only the left image is handled, and only when enabledDefaultBack is true; it then goes
        // through onBackPressed to the host activity.
        switch (type) {
            case LEFT_IMAGE:
                if (enabledDefaultBack()) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLazyData() {

    }

    public Object getDataIn() {
        return mDataIn;
    }

    @Override
    public void onEnterWithData(Object data) {
        mDataIn = data;
    }

    @Override
    public void onBackWithData(Object data) {

    }

    @Override
    public final View getRootView() {
        return mRootView;
    }

    @Override
    public void showToast(CharSequence text) {
        getViewDelegate().showShortToast(text);
    }

    @Override
    public void showToast(int resId) {
        getViewDelegate().showShortToast(resId);
    }

    /**
     * 显示debug的toast信息
     *
     * @param text
     */
    public void showToastDebug(String text) {
        // Shows the toast only while ConstantFlags.enabled is set; otherwise nothing happens.
        if (ConstantFlags.enabled) {
            showToast(text);
        }
    }

    /**
     * 设置进度弹框的属性
     *
     * @param isBack      是否支持返回键
     * @param isTouchBack 是否支持点击返回
     */
    public void setProgressDialogCancel(boolean isBack, boolean isTouchBack) {
        getViewDelegate().setProgressDialogCancel(isBack, isTouchBack);
    }

    /**
     * 设置进度弹框的显示的文字是否隐藏
     *
     * @param isHide 是否隐藏
     */
    public void setProgressDialogHideLoadTextView(boolean isHide) {
        getViewDelegate().setProgressDialogHideLoadTextView(isHide);
    }

    @Override
    public void showProgressDialog() {
        // Delegates with the default loading text.
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String text) {
        // Ignored after onDestroy, so late callbacks cannot open a dialog on a destroyed page.
        if (!isViewDestroyed()) {
            getViewDelegate().showProgressDialog(text);
        }
    }

    @Override
    public void hideProgressDialog() {
        if (!isViewDestroyed()) {
            getViewDelegate().hideProgressDialog();
        }
    }

    public TextView getProgressDialogText() {
        return getViewDelegate().getProgressDialogText();
    }

    protected void buildStatusView(View contentView) {
        // Order matters: the content view is set first, then the delegate's config is passed to
        // buildCustomStatusLayoutView, a default retry listener is installed only if the returned
        // config has none, and the config is applied last.
        log("[buildStatusView]contentView：" + contentView);
        getViewDelegate().setStatusContentView(contentView);
        StatusLayout.StatusLayoutConfig config = getViewDelegate().getStatusLayoutConfig();
        //默认的重试回调
        config = buildCustomStatusLayoutView(config);
        if (config.getOnStatusRetryClickListener() == null) {
            getViewDelegate().setOnStatusRetryClickListener(new OnStatusRetryClickListener() {
                @Override
                public void onClickRetry(View view, StatusLayoutType type) {
                    statusLayoutRetry(view, type);
                }

                @Override
                public void onClickRetry(View view) {
                    statusLayoutRetry(view);
                }
            });
        }
        getViewDelegate().setStatusLayoutConfig(config);
    }

    @Override
    public void showEmptyLayout() {
        getViewDelegate().showEmptyLayout();
    }

    @Override
    public void showLoadingLayout() {
        getViewDelegate().showLoadingLayout();
    }

    @Override
    public void showLoadErrorLayout() {
        getViewDelegate().showLoadErrorLayout();
    }

    @Override
    public void showNetErrorLayout() {
        getViewDelegate().showNetErrorLayout();
    }

    @Override
    public void hideStatusLayout() {
        getViewDelegate().hideLoadingLayout();
    }

    @Override
    public void showCustomLayout(@LayoutRes int resId, OnStatusCustomClickListener listener,
                                 @IdRes int... ids) {
        getViewDelegate().showCustomLayout(resId, listener, ids);
    }

    /**
     * 获取缺省的status view
     *
     * @return DefaultStatusLayout
     */
    public DefaultStatusLayout getDefaultEmptyLayout() {
        return getViewDelegate().getDefaultEmptyLayout();
    }

    /**
     * 获取缺省的status view
     *
     * @return DefaultStatusLayout
     */
    public DefaultStatusLayout getDefaultLoadErrorLayout() {
        return getViewDelegate().getDefaultLoadErrorLayout();
    }

    /**
     * 获取缺省的status view
     *
     * @return DefaultStatusLayout
     */
    public DefaultStatusLayout getDefaultNetErrorLayout() {
        return getViewDelegate().getDefaultNetErrorLayout();
    }

    /**
     * 初始化简单框架类
     */
    private void initBaseCommonComponentView() {
        // getBundleExtras receives the bundle on every view creation, before any layout exists. A
        // new ViewDelegate then replaces any one that getViewDelegate created earlier.
        Bundle bundle = getBundle();
        if (bundle != null) {
            getBundleExtras(bundle);
        }
        mComponentView = new ViewDelegate(this.getContext());
        log("[initComponentView]mTipView:" + mComponentView);
        // 初始化
        initCommonComponentView();
    }

    protected void getBundleExtras(Bundle args) {

    }

    @Override
    public void onDestroyView() {
        // Clears isInit and isVisible so the next view runs the presenter's onCreate and initData
        // again and fires onUserVisible on its first visible event; isInitLazyData stays set.
        super.onDestroyView();
        isInit = false;
        isVisible = false;
    }

    /**
     * Fires only on changes. Example: onResume with true fires onUserVisible; a later hint of true
     * is ignored; onPause with false fires onUserVisibleHint; the next onResume fires
     * onUserVisible again.
     */
    private synchronized void setUserVisible(boolean isUserVisible) {
        if (mPresenter == null) {
            return;
        }
        log("[setUserVisible]isUserVisible:[" + isUserVisible + "];isVisible:" + isVisible + ";" + isInit);
        if (isUserVisible) {
            if (!isVisible) {
                isVisible = true;
                isFragmentVisible = true;
                onUserVisible();
            }
        } else {
            if (isVisible) {
                isVisible = false;
                isFragmentVisible = false;
                onUserVisibleHint();
            }
        }
    }

    /**
     * Order: the presenter first, then the subclass onVisible hook, then the one-time lazy data
     * request.
     */
    private void onUserVisible() {
        getPresenter().onUserVisible();
        log("[onUserVisible]");
        onVisible();
        doInitLazyData();
    }

    private void doInitLazyData() {
        // The flag is set before posting, so repeated visible events never queue a second
        // runnable.
        if (!isInitLazyData) {
            isInitLazyData = true;
            postInitLazyData();
        }
    }

    private void postInitLazyData() {
        // With no root view nothing is posted, but isInitLazyData is already true, so initLazyData
        // never runs for this instance. The runnable runs after the current callback returns and
        // re-checks at that time that the fragment is not destroyed and the activity is not
        // finishing.
        if (getRootView() != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    boolean isResumed = BaseFragment.this.getActivity() != null &&
                            !BaseFragment.this.getActivity().isFinishing();
                    if (!isViewDestroyed() && isResumed) {
                        initLazyData();
                    }
                }
            };
            getRootView().post(runnable);
        }
    }

    protected void onVisible() {

    }

    private void onUserVisibleHint() {
        getPresenter().onUserVisibleHint();
        log("[onUserVisibleHint]");
        onInVisible();
    }

    protected void onInVisible() {

    }

    public boolean processBackPressed() {
        // Default false; overrides return true to mark the back press as consumed.
        return false;
    }

    @Override
    public String buildClassName() {
        return getClass().getName();
    }

    @Override
    public String getClassNameWithParam(Object param) {
        // Appends the parameter after '#', for example MyFragment's full class name followed by
        // "#42" for a param of 42.
        return getClass().getName() + "#" + param;
    }

    /**
     * 内部调用Activity的startFragment
     *
     * @param fragment
     */
    public void startFragment(Fragment fragment) {
        // Uses a null tag; failures are routed with isMayBeLost false.
        try {
            startFragment(fragment, null);
        } catch (Throwable throwable) {
            _catchThrowable(false, throwable);
        }
    }

    /**
     * 内部调用Activity的startFragment
     *
     * @param fragment
     */
    public void startFragment(Fragment fragment, String tag) {
        // Passes this fragment as the source to FragmentNavigator.
        FragmentNavigator.startFragment(this, fragment, tag);
    }

    @Override
    public void onBackPressed() {
        // Only a host that is a BaseActivity receives the back press; any other host makes this a
        // no-op.
        try {
            if (getBaseActivity() != null) {
                if (getBaseActivity() instanceof com.quatevex.ui.uibase.base.BaseActivity) {
                    ((com.quatevex.ui.uibase.base.BaseActivity) getBaseActivity()).onBackPressed();
                }
            }
        } catch (Throwable throwable) {
            _catchThrowable(false, throwable);
        }
    }

    /**
     * Returns the weakly held activity rather than the support library's host context, so it is
     * null before attach or after collection.
     */
    @Override
    public Context getContext() {
        return getBaseActivity();
    }

    public Activity getBaseActivity() {
        if (mViewRef != null) {
            return mViewRef.get();
        } else {
            return null;
        }
    }

    /**
     * 功能描述：输出文本日志。
     *
     * @param msg String
     */
    protected void log(String msg) {
        // Tags every line with "BaseFragment" and prefixes the concrete subclass name.
        LogUtils.d("BaseFragment", getClass().getSimpleName() + " " + msg);
    }


    /**
     * 捕获的异常，开关打开时抛出异常，否则交由UIBaseConfig处理
     *
     * @param isMayBeLost 是否可能丢失
     * @param throwable   异常
     */
    private void _catchThrowable(boolean isMayBeLost, Throwable throwable) {
        // The subclass hook runs first. Then, while ConstantFlags.enabled is set, the throwable is
        // rethrown wrapped, so lifecycle errors crash the app; otherwise it goes to UIBaseConfig.
        catchThrowable(isMayBeLost, throwable);
        if (ConstantFlags.enabled) {
            throw new SzyUiBaseCatchException(throwable);
        } else {
            UIBaseConfig.dispatchThrowable(throwable);
        }
    }

    /**
     * 捕获到异常后的回调，默认输出异常堆栈信息
     *
     * @param isMayBeLost 可能出错
     * @param throwable   异常
     */
    protected void catchThrowable(boolean isMayBeLost, Throwable throwable) {
        // isMayBeLost is true for errors from attach, create, view creation, activity creation,
        // resume, hint, hidden and pause, and false for destroy, unbindDrawables, startFragment
        // and onBackPressed.
        throwable.printStackTrace();
    }

    @Override
    public void refreshFragment() {

    }

    /**
     * 是否显示(false的时候没有toolbar充满全屏)
     *
     * @return 是否显示
     */
    @Override
    public boolean enabledVisibleToolBar() {
        // Returning false leaves the toolbar stub uninflated, so the content fills the whole page.
        return true;
    }

    /**
     * 自定义toolbar
     *
     * @return 返回toolbar的布局资源id
     */
    @Override
    public int getCustomToolBarLayoutResId() {
        // Any non-zero id replaces the background-based toolbar layout.
        return 0;
    }

    /**
     * 是否默认显示返回按钮（默认false）
     *
     * @return
     */
    @Override
    public boolean enabledDefaultBack() {
        // Controls both the default visibility of the left image and whether clicking it triggers
        // onBackPressed.
        return false;
    }

    /**
     * 功能描述：是否需要开启页面时常统计。
     *
     * @return
     */
    @Override
    public boolean enabledPageAutoCount() {
        return true;
    }

    /**
     * 功能描述：获取自定义状态栏颜色。
     *
     * @return 颜色值
     */
    @ColorRes
    private int getStatusBarColor() {
        return 0;
    }

    @Override
    public StatusLayout.StatusLayoutConfig buildCustomStatusLayoutView(StatusLayout
                                                                               .StatusLayoutConfig
                                                                               config) {
        return config;
    }

    /**
     * custom status layout cover view id,in the fragment,the status layout cover
     * container view is the status layout container view which set in base class.
     *
     * @return status layout cover view resource id
     */
    @Override
    public
    @IdRes
    int getCoverStatusLayoutResId() {
        return 0;
    }

    @Override
    public void statusLayoutRetry(View view) {

    }

    public void statusLayoutRetry(View view, StatusLayoutType type) {

    }

    /**
     * 功能描述：初始化碎片布局
     *
     * @return int
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * 功能描述：初始化自定义布局。<br/>
     * 如果返回空，则使用通用布局。<br/>
     * 如果不满足，可以自行重新布局。
     *
     * @return
     */
    @Nullable
    protected View initCustomRootView() {
        // A non-null return bypasses the shared frame: no toolbar stub, content container or
        // status layout is built.
        return null;
    }

    /**
     * 功能描述：初始化P。
     *
     * @return Presenter
     */
    protected abstract T initPresenter();

    /**
     * 功能描述：初始化界面。
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
    }
}
