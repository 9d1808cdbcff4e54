/*
 * Base activity that runs one fixed onCreate sequence: it gets and attaches a presenter, builds
 * the content view from the first layout hook that supplies one, wraps a chosen view in a status
 * layout, wires the common toolbar, and then calls the subclass hooks initView, initData and a
 * posted initLazyData. Every lifecycle callback is forwarded to the presenter before the framework
 * method runs. Toasts, the progress dialog and the empty, loading and error layouts go through a
 * lazily built ViewDelegate. mCurrentFragment tracks the top BaseFragment, which gets the first
 * chance at back presses, and on the task root a second back press within 1500 ms exits. Failures
 * in onCreate, onDestroy, fragment pushes and drawable unbinding reach the catchThrowable hook and
 * are then rethrown wrapped.
 */
package com.quatevex.ui.uibase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.constant.ConstantFlags;
import com.quatevex.ui.uibase.exception.SzyUiBaseCatchException;
import com.quatevex.ui.uibase.inter.IBaseActivityView;
import com.quatevex.ui.uibase.inter.OnToolBarClickListener;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.presenter.DefaultPresenter;
import com.quatevex.ui.uibase.utils.ActivityIntentBuilder;
import com.quatevex.ui.uibase.utils.FragmentNavigator;
import com.quatevex.ui.uibase.utils.KeyboardUtil;
import com.quatevex.ui.uibase.utils.LogUtils;
import com.quatevex.ui.uibase.utils.UIBaseConfig;
import com.quatevex.ui.uibase.view.DefaultStatusLayout;
import com.quatevex.ui.uibase.view.ViewDelegate;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusRetryClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayout;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;

/**
 * T is the concrete presenter type; if initPresenter yields null, a DefaultPresenter is cast to T
 * instead.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IBaseActivityView, OnToolBarClickListener {

    /**
     * Computed per instance from the runtime class, so log lines carry the subclass name and not
     * BaseActivity.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Filled by getPresenter on first use; onCreate assigns it before super.onCreate, so every
     * later hook finds a presenter.
     */
    private T mPresenter;

    /**
     * Created on the first getViewDelegate call with mActivity as context, so that first call must
     * come after onCreate has assigned mActivity.
     */
    protected ViewDelegate mComponentView;

    /**
     * Set by whichever branch of initContentView succeeds; stays null when every layout hook
     * returns 0 or null, and is cleared again at the end of onDestroy.
     */
    private View mRootView;

    private Activity mActivity;

    /**
     * Set in onDestroy before super.onDestroy; the progress dialog calls and the posted lazy-init
     * task check it.
     */
    private boolean isViewDestroy = false;

    /**
     * Starts true, so showProgressDialog already works during onCreate, before the first onResume;
     * onPause and onDestroy set it false.
     */
    private boolean isActivityVisible = true;

    private ToolBarView mToolbarView;

    /**
     * Only filled on the getLayoutResId path when enabledVisibleToolBar is true, since only that
     * path inflates the toolbar stub.
     */
    private View mTopBarView;

    protected void log(String message) {
        LogUtils.log(TAG, message);
    }

    /**
     * Called from initContentView only when the launching intent carries extras, before any
     * content view is set.
     */
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Second choice of initContentView, consulted only when getContentViewResId is 0; the view is
     * set as is, with no base layout, toolbar stub or fl_container around it.
     */
    protected View getContentRootView() {
        return null;
    }

    /**
     * Third choice of initContentView: this layout is inflated into fl_container inside
     * activity_base, under the optional toolbar stub.
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    @LayoutRes
    protected int getContentViewResId() {
        return 0;
    }

    @IdRes
    protected int getFragmentContainerId() {
        return 0;
    }

    /**
     * Called by getPresenter, and again on each later call for as long as it keeps returning null.
     */
    protected abstract T initPresenter();

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
    }

    /**
     * some thing need init one by one
     */
    protected void initCommonComponentView() {


    }

    /**
     * Private wrapper, so the step runs at a fixed point in onCreate: after afterOnCreate and
     * before the content view exists.
     */
    private void initBaseCommonComponentView() {
        initCommonComponentView();
    }

    @Override
    public void initData() {

    }

    /**
     * 在 onCreate 之后通过 rootView.post 调用，用于进行一些延时的操作。
     */
    public void initLazyData() {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isPortrait() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Start time for the elapsed milliseconds written by the log calls below.
            long startTime = System.currentTimeMillis();
            log("BaseActivity onCreate 开始");
            // Only the first activity that finds no application in UIBaseConfig initialises it,
            // using its own application object.
            if (UIBaseConfig.getApplication() == null) {
                UIBaseConfig.init(getApplication());
            }
            //初始化成员变量
            mPresenter = getPresenter();
            // Created and attached before super.onCreate, so the presenter is ready before any of
            // the hooks below.
            attachPresenter();
            super.onCreate(savedInstanceState);
            log("BaseActivity onCreate setRequestedOrientation = " + (System.currentTimeMillis() - startTime));
            mActivity = this;
            // afterOnCreate runs after super.onCreate but before initContentView, so no layout has
            // been set yet.
            afterOnCreate();
            initBaseCommonComponentView();
            log(" onCreate initContentView start ");
            // Must come before initStatusLayoutCoverView and initCommonToolBar, because both look
            // up views in the hierarchy this builds.
            initContentView();
            log(" onCreate initContentView end ");
            getPresenter().onCreate();
            initStatusLayoutCoverView();
            log("BaseActivity onCreate initStatusLayoutCoverView = " + (System.currentTimeMillis() - startTime));
            initCommonToolBar();
            // initView receives mRootView, which is null when no layout hook supplied a view.
            initView(getRootView(), savedInstanceState);
            log("BaseActivity onCreate initView = " + (System.currentTimeMillis() - startTime));
            initData();
            // The task only queues on the root view, so presenter.initData on the next line runs
            // before initLazyData.
            postInitLazyData();
            getPresenter().initData();
            log("BaseActivity onCreate initData = " + (System.currentTimeMillis() - startTime));
            log("BaseActivity onCreate 结束，总时长 = " + (System.currentTimeMillis() - startTime));
        } catch (Throwable throwable) {
            // Every Throwable goes to catchThrowable with isInit true and is then rethrown
            // wrapped, so a failing onCreate still crashes.
            _catchThrowable(true, throwable);
        }
    }

    private void attachPresenter() {
        getPresenter().attachView(this);
    }

    private void postInitLazyData() {
        // With no root view nothing is posted, so initLazyData never runs.
        if (getRootView() != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because the activity may finish or be destroyed
                    // between the post and the run.
                    if (!isFinishing() && !isViewDestroyed()) {
                        initLazyData();
                    }
                }
            };
            getRootView().post(task);
        }
    }

    @NonNull
    public ViewDelegate getViewDelegate() {
        // Also calls checkPresenterViewSafe, so each toast, dialog or status call reattaches a
        // presenter that was detached.
        if (mComponentView == null) {
            mComponentView = new ViewDelegate(mActivity);
        }
        checkPresenterViewSafe();
        return mComponentView;
    }

    /**
     * presenter.detach() 后，重新 attach
     */
    public void checkPresenterViewSafe() {
        // The presenter is detached through onDetachedFromWindow calling onDetach; this reattaches
        // it on the next delegate use.
        if (!getPresenter().isViewAttached()) {
            attachPresenter();
        }
    }

    protected void afterOnCreate() {

    }

    @Override
    protected void onStart() {
        // onStart, onResume, onPause, onRestart and onStop all call the presenter first and the
        // framework second.
        getPresenter().onStart();
        super.onStart();
        log("[onStart]");
    }

    @Override
    protected void onResume() {
        getPresenter().onResume();
        super.onResume();
        // Set after super.onResume, so during the presenter's onResume the flag still reads false
        // after an earlier pause.
        isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        getPresenter().onPause();
        super.onPause();
        isActivityVisible = false;
        log("[onPause]");
    }

    @Override
    protected void onRestart() {
        getPresenter().onRestart();
        super.onRestart();
        log("[onRestart]");
    }

    @Override
    protected void onStop() {
        getPresenter().onStop();
        super.onStop();
        log("[onStop]");
    }

    @Override
    protected void onDestroy() {
        try {
            // Runs while isViewDestroy is still false, because hideProgressDialog returns early
            // once the flag is set.
            hideProgressDialog();
            getPresenter().onDestroy();
            // Set before super.onDestroy, so the posted lazy task and later dialog calls see the
            // activity as destroyed.
            isViewDestroy = true;
            isActivityVisible = false;
            super.onDestroy();
            log("[onDestroy]");
            // After this, getRootView returns null.
            mRootView = null;
        } catch (Throwable e) {
            // Destroy failures reach catchThrowable with isInit false and are rethrown wrapped.
            _catchThrowable(false, e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaches the presenter's view; getViewDelegate reattaches it through
        // checkPresenterViewSafe on the next use.
        getPresenter().onDetach();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes into outState before the framework saves it.
        getPresenter().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden after the finish request.
        KeyboardUtil.hideKeyboard(this);
    }

    public boolean isViewDestroyed() {
        return isViewDestroy;
    }

    @NonNull
    public final T getPresenter() {
        if (mPresenter != null) {
            return mPresenter;
        }
        mPresenter = initPresenter();
        if (mPresenter == null) {
            Log.e(TAG, "===> used DefaultPresenter!!!");
            mPresenter = (T) new DefaultPresenter();
        }
        return mPresenter;
    }


    private void initContentView() {
        long startTime = System.currentTimeMillis();
        Bundle bundle = getIntent().getExtras();
        if (getIntent().getExtras() != null) {
            getBundleExtras(bundle);
        }
        // The full screen flag is applied before any setContentView call below.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getContentViewResId() != 0) {
            // This calls the activity's own setContentView, while the other two branches call
            // super.setContentView directly.
            setContentView(getContentViewResId());
            // The first child of android.R.id.content is the inflated layout root;
            // mChildContainerLayout stays null on this path.
            mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            log("[getContentViewResId] mRootView:" + mRootView);
            log("[initContentView] getContentViewResId:" + (System.currentTimeMillis() - startTime));
            return;
        }
        mRootView = getContentRootView();
        if (mRootView != null) {
            // The supplied view becomes the root; a status layout here needs
            // getCoverStatusLayoutResId because fl_container does not exist.
            super.setContentView(mRootView);
            log("[initContentView] getContentViewResId:" + (System.currentTimeMillis() - startTime));
            return;
        }
        int contentLayoutId = getLayoutResId();
        if (contentLayoutId == 0) {
            // Returning here leaves no content view set and mRootView null.
            return;
        }
        log("[initContentView]" + "enabledVisibleToolBar:" + enabledVisibleToolBar() + ";isShowCustomToolbar:" + isShowCustomToolbar());
        // Inflated with no parent; super.setContentView below attaches it.
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_base, null, false);
        ViewStub viewStub = mRootView.findViewById(R.id.vs_toolbar);
        mChildContainerLayout = mRootView.findViewById(R.id.fl_container);
        if (enabledVisibleToolBar()) {
            //需要显示toolbar，优先加载自定义的
            int toolbarId = isShowCustomToolbar() ? getCustomToolBarLayoutResId() : getToolBarLayoutResId();
            viewStub.setLayoutResource(toolbarId);
            // When the toolbar is disabled, the stub stays uninflated and mTopBarView stays null.
            mTopBarView = viewStub.inflate();
        }
        // attachToRoot is true, so the page layout becomes a child of fl_container.
        LayoutInflater.from(this).inflate(contentLayoutId, mChildContainerLayout, true);
        super.setContentView(mRootView);
        log("[initContentView] inflate time:" + (System.currentTimeMillis() - startTime));
    }

    private void initStatusLayoutCoverView() {
        View coverView;
        // With an explicit id, the cover view is searched under the root view; with 0 it is
        // fl_container. For example, getContentViewResId nonzero with no cover id gives a null
        // container, so only an error is logged and no status layout is built.
        int resId = getCoverStatusLayoutResId();
        if (resId != 0) {
            if (getRootView() != null) {
                coverView = getRootView().findViewById(resId);
            } else {
                coverView = null;
            }
        } else {
            coverView = mChildContainerLayout;
        }
        Log.d("status layout", "status layout cover container view " + coverView);
        if (coverView != null) {
            buildStatusView(coverView);
        } else {
            Log.e("status layout", "status layout cover container view is null");
        }
    }

    private boolean isShowCustomToolbar() {
        // A nonzero custom toolbar layout id is the only condition for a custom toolbar.
        return getCustomToolBarLayoutResId() != 0;
    }

    @Override
    @IdRes
    public int getCoverStatusLayoutResId() {
        return 0;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return 0;
    }

    @Override
    public String buildClassName() {
        return this.getClass().getName();
    }

    @Override
    public final String getClassNameWithParam(Object param) {
        // Example: param 5 gives the class name followed by "#5"; a null param gives "#null"
        // through string concatenation.
        return getClass().getName() + "#" + param;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public boolean enabledDefaultBack() {
        return false;
    }

    @Override
    public boolean enabledPageAutoCount() {
        return false;
    }

    @Override
    public ToolBarView.ToolBarBg initCommonToolBarBg() {
        return ToolBarView.ToolBarBg.BLUE;
    }

    @Override
    @LayoutRes
    public final int getToolBarLayoutResId() {
        // Final, so subclasses pick the toolbar only through initCommonToolBarBg: WHITE maps to
        // the white layout, while BLUE and any other value map to include_common_bule_toolbar.
        int resId = 0;
        switch (initCommonToolBarBg()) {
            case WHITE:
                resId = R.layout.include_common_white_toolbar;
                break;
            case BLUE:
                resId = R.layout.include_common_bule_toolbar;
                break;
            default:
                resId = R.layout.include_common_bule_toolbar;
                break;
        }
        return resId;
    }

    /**
     * True for 1500 ms after the first back press on the task root; fragment pushes and non-exit
     * back presses clear it.
     */
    private boolean mCloseWarned;

    /**
     * Kept so the second press can cancel the prompt toast before exiting.
     */
    private Toast closeToast;

    /**
     * Returning true consumes the back press before the current fragment or the exit logic sees
     * it.
     */
    protected boolean processBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // 如果 Activity 处理了，那么直接 return
        if (processBackPressed()) {
            return;
        }

        boolean goBack = true;
        // The current fragment gets the next chance; if it handles the press, nothing else
        // happens.
        if (mCurrentFragment != null) {
            if (mCurrentFragment.processBackPressed()) {
                goBack = false;
            }
        }

        log(" getBackStackEntryCount  " + getSupportFragmentManager().getBackStackEntryCount() + "   " + goBack + ";mCurrentFragment:" + mCurrentFragment);
        // 如果没有处理了，那么再判断处理
        if (goBack) {
            // The exit prompt only appears on the task root with at most one back stack entry.
            // Otherwise doReturnBack pops, so with 3 entries one press leaves 2.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1 && isTaskRoot()) {
                // The prompt text is not empty, so this branch runs only on a second press while
                // mCloseWarned is still true; doReturnBack then finishes because the count is at
                // most 1.
                if (mCloseWarned || TextUtils.isEmpty("再按一次退出程序")) {
                    if (closeToast != null) {
                        closeToast.cancel();
                    }
                    onBackExitApp();
                    doReturnBack();
                } else {
                    // The prompt toast is built with the application context.
                    closeToast = Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
                    closeToast.show();
                    mCloseWarned = true;
                    // The Handler is created on the calling thread's looper, the main thread here.
                    // A second press 1000 ms after the first exits; one after 2000 ms shows the
                    // prompt again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCloseWarned = false;
                        }
                    }, 1500);
                }
            } else {
                mCloseWarned = false;
                doReturnBack();
            }
        }
    }

    private void doReturnBack() {
        // The last remaining entry is never popped here; the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
            // After the pop, the new top fragment becomes current and receives
            // onBackWithData(null).
            if (tryToUpdateCurrentAfterPop()) {
                if (mCurrentFragment != null) {
                    mCurrentFragment.onBackWithData(null);
                }
            }
        }
    }

    /**
     * Hook that runs only on the confirmed double-press exit, just before doReturnBack finishes
     * the activity.
     */
    protected void onBackExitApp() {
    }

    private boolean tryToUpdateCurrentAfterPop() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returns false only when the stack is empty afterwards, so in that case no fragment gets
        // onBackWithData.
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            // The top entry's name is used as the fragment tag. If no BaseFragment is found under
            // it, mCurrentFragment keeps its old value, yet the method still returns true.
            String fragmentTag = fragmentManager.getBackStackEntryAt(count - 1).getName();
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null && fragment instanceof BaseFragment) {
                mCurrentFragment = (BaseFragment) fragment;
            }
            return true;
        }
        return false;
    }

    public void pushFragmentToActivity(@IdRes int mainContainerId, Class<? extends BaseFragment> clz, Object data) {
        try {
            // Differs from pushFragmentToBackStack only in the last argument to
            // FragmentNavigator.pushFragment; the returned fragment becomes current and any
            // pending exit warning is cleared.
            mCurrentFragment = FragmentNavigator.pushFragment(this, mainContainerId, clz, data, false);
            mCloseWarned = false;
        } catch (Throwable e) {
            // On failure mCurrentFragment is left unchanged and the wrapped exception is rethrown.
            _catchThrowable(false, e);
        }
    }

    public void pushFragmentToActivity(Class<? extends BaseFragment> clz, Object data) {
        pushFragmentToActivity(getFragmentContainerId(), clz, data);
    }

    public void pushFragmentToBackStack(@IdRes int mainContainerId, Class<? extends BaseFragment> clz, Object data) {
        try {
            mCurrentFragment = FragmentNavigator.pushFragment(this, mainContainerId, clz, data, true);
            mCloseWarned = false;
        } catch (Throwable e) {
            _catchThrowable(false, e);
        }
    }

    public void pushFragmentToBackStack(Class<? extends BaseFragment> clz, Object data) {
        pushFragmentToBackStack(getFragmentContainerId(), clz, data);
    }

    /**
     * @param defaultData 出栈后传给当前 Fragment 的 onBackWithData
     */
    public void popTopFragment(Object defaultData) {
        // Unlike doReturnBack, this pops even the last entry and never finishes the activity.
        getSupportFragmentManager().popBackStackImmediate();
        if (tryToUpdateCurrentAfterPop()) {
            if (mCurrentFragment != null) {
                mCurrentFragment.onBackWithData(defaultData);
            }
        }
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Only set on the getLayoutResId path; it is also the default status layout cover.
     */
    private FrameLayout mChildContainerLayout;

    /**
     * Updated by pushes and after pops; consulted first on each back press.
     */
    private BaseFragment mCurrentFragment;

    @SuppressWarnings("unchecked")
    private void initCommonToolBar() {
        // Looked up by id across the whole window, so any of the three content paths gets a
        // toolbar if its layout contains R.id.toolBarView.
        mToolbarView = findViewById(R.id.toolBarView);
        log("[initToolBar] toolbarView:" + mToolbarView);
        if (hasCommonToolBar() == false) {
            return;
        }
        getCommonToolBarView().setToolBarClickListener(this);
        // The left image is shown only when enabledDefaultBack is true, which the default returns
        // false for.
        setToolBarViewVisible(enabledDefaultBack(), ToolBarView.ViewType.LEFT_IMAGE);
    }

    private boolean hasCommonToolBar() {
        return mToolbarView != null;
    }

    protected ToolBarView getCommonToolBarView() {
        return mToolbarView;
    }

    protected View getTopToolBar() {
        return mTopBarView;
    }

    @Override
    public ToolBarView setToolBarTitle(CharSequence charSequence) {
        // These setters return the ToolBarView for chaining, or null when there is no toolbar, so
        // chained calls must check for null first.
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterText(charSequence);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarTitle(@StringRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterText(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarBackgroundColor(@ColorRes int color) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setToolBarBackgroundColor(color);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarCenterImage(@DrawableRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setCenterImage(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarLeftImage(@DrawableRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLefImage(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarLeftText(@StringRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLeftText(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarRightImage(@DrawableRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightImage(resId);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarRightText(@StringRes int resId) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightText(resId);
        }
        return null;
    }

    public ToolBarView setToolBarRightTextColor(@ColorRes int color) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightTextColor(color);
        }
        return null;
    }

    public ToolBarView setToolBarRightText(CharSequence charSequence) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setRightText(charSequence);
        }
        return null;
    }

    public ToolBarView setToolBarLeftText(CharSequence charSequence) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setLeftText(charSequence);
        }
        return null;
    }

    public ToolBarView setToolBarBottomLineVisible(boolean bShowBottomLine) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().showBottomLine(bShowBottomLine);
        }
        return null;
    }

    @Override
    public ToolBarView setToolBarViewVisible(boolean bVisibility, ToolBarView.ViewType... viewTypes) {
        if (hasCommonToolBar()) {
            return getCommonToolBarView().setToolBarViewVisible(bVisibility, viewTypes);
        }
        return null;
    }

    @Override
    public void onClickToolBarView(View v, ToolBarView.ViewType viewType) {
        // Only LEFT_IMAGE is handled, and only when enabledDefaultBack is true; subclasses
        // override this method to handle other types.
        switch (viewType) {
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
    public Context getContext() {
        // Null before onCreate assigns mActivity.
        return mActivity;
    }

    @Override
    public void showToast(CharSequence msg) {
        getViewDelegate().showShortToast(msg);
    }

    @Override
    public void showToast(int msgResId) {
        getViewDelegate().showShortToast(msgResId);
    }

    public void showToastDebug(String msg) {
        // Debug toasts appear only while ConstantFlags.enabled is true.
        if (ConstantFlags.enabled) {
            showToast(msg);
        }
    }

    public boolean isActivityVisible() {
        return isActivityVisible;
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String message) {
        // The request is dropped without notice while paused or after destroy.
        if (isViewDestroyed() || !isActivityVisible()) {
            return;
        } else {
            getViewDelegate().showProgressDialog(message);
        }
    }

    public void setProgressDialogCancel(boolean cancelOnTouchOutside, boolean cancelable) {
        getViewDelegate().setProgressDialogCancel(cancelOnTouchOutside, cancelable);
    }

    public void setProgressDialogHideLoadTextView(boolean is) {
        getViewDelegate().setProgressDialogHideLoadTextView(is);
    }

    @Override
    public void hideProgressDialog() {
        // After onDestroy the dialog is left alone, which is why onDestroy hides it before setting
        // the flag.
        if (isViewDestroyed()) {
            return;
        }
        getViewDelegate().hideProgressDialog();
    }

    public TextView getProgressDialogText() {
        return getViewDelegate().getProgressDialogText();
    }

    private void buildStatusView(View contentView) {
        log("[buildStatusView]contentView：" + contentView);
        // The delegate is given the cover view first; the subclass may then change the config.
        getViewDelegate().setStatusContentView(contentView);
        // mComponentView is non-null here because getViewDelegate on the previous line created it.
        StatusLayout.StatusLayoutConfig statusLayoutConfig = buildCustomStatusLayoutView(mComponentView.getStatusLayoutConfig());
        // The default retry listener is installed only when the config has none, and it routes to
        // both statusLayoutRetry overloads.
        if (statusLayoutConfig.getRetryClickListener() == null) {
            getViewDelegate().setOnStatusRetryClickListener(new OnStatusRetryClickListener() {
                @Override
                public void onClickRetry(View view, StatusLayoutType statusLayoutType) {
                    statusLayoutRetry(view, statusLayoutType);
                }

                @Override
                public void onClickRetry(View view) {
                    statusLayoutRetry(view);
                }
            });
        }
        getViewDelegate().setStatusLayoutConfig(statusLayoutConfig);
    }

    @Override
    public StatusLayout.StatusLayoutConfig buildCustomStatusLayoutView(StatusLayout.StatusLayoutConfig statusLayoutConfig) {
        return statusLayoutConfig;
    }

    @Override
    public void statusLayoutRetry(View view) {

    }

    public void statusLayoutRetry(View view, StatusLayoutType statusLayoutType) {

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

    public DefaultStatusLayout getDefaultEmptyLayout() {
        return getViewDelegate().getDefaultEmptyLayout();
    }

    public DefaultStatusLayout getDefaultLoadErrorLayout() {
        return getViewDelegate().getDefaultLoadErrorLayout();
    }

    public DefaultStatusLayout getDefaultNetErrorLayout() {
        return getViewDelegate().getDefaultNetErrorLayout();
    }

    @Override
    public void showNetErrorLayout() {
        getViewDelegate().showNetErrorLayout();
    }

    @Override
    public void hideStatusLayout() {
        // Clears both the loading layout and any progress dialog.
        getViewDelegate().hideLoadingLayout();
        hideProgressDialog();
    }

    @Override
    public void showCustomLayout(@LayoutRes int layout, OnStatusCustomClickListener listener, @IdRes int... clickIds) {
        getViewDelegate().showCustomLayout(layout, listener, clickIds);
    }


    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void startActivity(Class clz) {
        // Each startActivity overload builds its intent through ActivityIntentBuilder, adding
        // extras and flags only when given.
        ActivityIntentBuilder.forActivity(BaseActivity.this, clz)
                .startActivity();
    }

    @Override
    public void startActivity(Class clz, Bundle bundle) {
        ActivityIntentBuilder.forActivity(BaseActivity.this, clz)
                .withExtras(bundle)
                .startActivity();
    }

    @Override
    public void startActivity(Class clz, Bundle bundle, int flag) {
        ActivityIntentBuilder.forActivity(BaseActivity.this, clz)
                .withExtras(bundle)
                .addFlags(flag)
                .startActivity();
    }

    @Override
    public void startActivity(Class clz, int flag) {
        ActivityIntentBuilder.forActivity(BaseActivity.this, clz)
                .addFlags(flag)
                .startActivity();
    }


    /**
     * 通过递归解绑所有view的图片，方便回收
     */
    @SuppressWarnings("ConstantConditions")
    protected void unbindDrawables(View view) {
        // Walks the tree depth first and clears each background callback and each ImageView
        // drawable.
        if(view == null){
            return;
        }
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                // Lists, spinners and RecyclerView keep their children; any other ViewGroup is
                // emptied after its children are processed.
                if (view instanceof AbsSpinner || view instanceof AbsListView || view instanceof RecyclerView) {
                    // AbsSpinner、AbsListView 和 RecyclerView 不移除子 view
                } else {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        } catch (Throwable throwable) {
            // A failure anywhere in the walk stops it and is rethrown wrapped.
            _catchThrowable(false, throwable);
        }
    }


    /**
     * Always throws after the hook returns, so callers never continue past a caught error.
     */
    private void _catchThrowable(boolean isInit, Throwable e) {
        catchThrowable(isInit, e);
        throw new SzyUiBaseCatchException(e);
    }

    /**
     * Default does nothing; isInit is true only when called from onCreate, and a
     * SzyUiBaseCatchException wrapping e follows regardless.
     */
    protected void catchThrowable(boolean isInit, Throwable e) {
    }
}
