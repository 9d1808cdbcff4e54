/*
 * Hosts the main screen: a tab bar above a container that shows one of three tab fragments (home,
 * course and mine) at indexes 0 to 2. start() sends the tab index as an intent extra and passes an
 * optional Bundle through the app cache manager. getBundleExtras and onNewIntent read both back,
 * and showTab switches fragments by hiding the current one and showing or adding the target,
 * tracked by class-name tags. While alive, the activity listens for connectivity broadcasts
 * through NetworkReceiver, and on finish it records the exit and clears the log directory cache.
 */
package com.calmetia.wordstudy.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.main.contract.MainPageContract;
import com.calmetia.wordstudy.main.contract.TabHomeListener;
import com.calmetia.wordstudy.main.fragment.TabCourseFragment;
import com.calmetia.wordstudy.main.fragment.TabHomeFragment;
import com.calmetia.wordstudy.main.fragment.TabMineFragment;
import com.calmetia.wordstudy.main.helper.PopupManager;
import com.calmetia.wordstudy.main.presenter.MainPagePresenter;
import com.calmetia.wordstudy.main.view.MainTabClickListener;
import com.calmetia.wordstudy.main.view.MainTabLayout;
import com.calmetia.wordstudy.specialexercise.learningtools.service.MistakeModel;
import com.calmetia.wordstudy.statistics.StartupCounter;
import com.calmetia.wordstudy.update.manager.AppUpdateManager;
import com.calmetia.wordstudy.utils.FileDirHelper;
import com.calmetia.wordstudy.utils.FileDownloadManager;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面
 */

public class MainActivity extends BaseTidoActivity<MainPagePresenter> implements
        View.OnClickListener, MainPageContract.IView, TabHomeListener, MainTabClickListener {

    private static final String TAG = "MainActivity";
    /**
     * MainActivity的requestcode
     */
    public static final int MAINPAGE_REQUESTCODE = 2001;
    public static final String KEY_CHANGE_TASK = "key_change_task";
    /**
     * 跳转key
     */
    public static String KEY_FRAGMENT_TAB = "FragmentTab";
    /**
     * This is a cache key, not an intent extra: start() stores the Bundle under it, and
     * initMainBundle takes it out.
     */
    private static final String KEY_MAIN_BUNDLE = "keyMainBundle";

    private Bundle mainBundle;
    /**
     * 标记选中的Fragment
     */
    private int selectFragmentIndex;
    private MainTabLayout tabLayout;
    private NetworkReceiver mNetworkReceiver;
    private TabHomeFragment mHomeFragment;
    private TabCourseFragment mCourseFragment;
    private TabMineFragment meFragment;
    private List<Integer> tabList;

    /**
     * The array has five slots, but initMainView fills only 0 to 2. showTab uses the tab id as the
     * index, so a tab id of 3 or 4 lands on a null slot and changeFragment returns without
     * switching.
     */
    private BaseFragment[] tabFragments = new BaseFragment[5];
    /**
     * Holds the simple class name of the fragment on screen, and is null until the first switch.
     */
    private String currentFragmentTAG;

    public static void start(Context context, int tab) {
        start(context, tab, null);
    }

    public static void start(Context context, int tab, Bundle mainBundle) {
        // A null context is ignored, and nothing is started.
        if (context == null) return;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_FRAGMENT_TAB, tab);
        // The Bundle goes to the cache manager instead of the Intent, so initMainBundle can pick
        // it up both on a new create and on onNewIntent.
        if (mainBundle != null) {
            AppParamsManager.getInstance().getCacheManager().put(KEY_MAIN_BUNDLE, mainBundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_home_page;
    }

    @Override
    protected MainPagePresenter initPresenter() {
        return new MainPagePresenter();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initView(rootView);
        UmengStatistics.onEvent(MainActivity.this, "pv_main");
        registerNetReceiver();
    }

    /**
     * 初始化视图
     */
    private void initView(View rootView) {
        tabLayout = findViewById(R.id.main_tab);
        tabLayout.setMainTabClickListener(this);
        initMainView();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // The tab index defaults to 0, the home tab, when the extra is absent.
        selectFragmentIndex = extras.getInt(MainActivity.KEY_FRAGMENT_TAB, 0);
        initMainBundle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without the extra, the current tab stays selected. The tab is shown before the cached
        // Bundle is read.
        selectFragmentIndex = intent.getIntExtra(MainActivity.KEY_FRAGMENT_TAB, selectFragmentIndex);
        showTab(selectFragmentIndex);
        initMainBundle();
    }

    private void initMainBundle() {
        // Reads and then removes the cached Bundle, so each Bundle passed to start() is read once.
        // This also writes LOGIN_OUT as false to the same cache.
        mainBundle = (Bundle) AppParamsManager.getInstance().getCacheManager().get(KEY_MAIN_BUNDLE, null);
        AppParamsManager.getInstance().getCacheManager().remove(KEY_MAIN_BUNDLE);
        AppParamsManager.getInstance().getCacheManager().put("LOGIN_OUT", false);
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the tab chosen in getBundleExtras. It then starts a mistake-list fetch with no
        // callback, an update check with all flags false, and the popup requests.
        showTab(selectFragmentIndex);
        //获取易错题数据
        MistakeModel mistakeModel = new MistakeModel();
        mistakeModel.getMistakeList(null);
        //app自动升级逻辑
        AppUpdateManager.getInstance().checkUpdate(this, false, false, false, false);
        PopupManager.getInstance().requestPopups();
    }

    /**
     * 初始化Fragment
     */
    private void initMainView() {
        tabList = new ArrayList<>();

        mHomeFragment = new TabHomeFragment();
        mHomeFragment.setHomeListener(this);
        // The home fragment gets this activity as its listener before it is added; changeFragment
        // sets the listener again on the instance it finds by tag.
        tabFragments[0] = mHomeFragment;

        LogUtil.error(TAG, "whb initMainView() 2");

        mCourseFragment = new TabCourseFragment();
        tabFragments[1] = mCourseFragment;

        LogUtil.error(TAG, "whb initMainView() 4");

        meFragment = new TabMineFragment();
        tabFragments[2] = meFragment;

        tabList = getTabList();
    }

    /**
     * 重置tab列表
     */
    private List<Integer> getTabList() {
        // Empties the ArrayList made in initMainView, then replaces the field with a fixed-size
        // list of 0, 1 and 2, one entry per filled slot in tabFragments.
        tabList.clear();
        tabList = Arrays.asList(0, 1, 2);
        return tabList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PathManager.getInstance().onMainResume(pathId);
    }


    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public void clickTab(int tabId) {
        showTab(tabId);
    }

    /**
     * tab页切换显示
     *
     * @param tabId tab页id
     */
    private void showTab(int tabId) {
        // The index is stored first, so a later onNewIntent without the extra keeps this tab. The
        // tab buttons are updated before the fragment swap.
        this.selectFragmentIndex = tabId;
        tabLayout.changeTabButton(tabId);
        changeFragment(tabFragments[tabId], null);
    }


    /**
     * 修改Fragment
     *
     * @param fragment
     * @param fragmentData
     */
    private void changeFragment(BaseFragment fragment, View fragmentData) {
        if (fragment == null) return;
        // Fragments are tagged by simple class name, so each tab class appears once in the
        // manager. Switching to the tab already shown only logs.
        final String fragmentTAG = fragment.getClass().getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        BaseFragment currentFragment = (BaseFragment) fm.findFragmentByTag(currentFragmentTAG);

        if (!TextUtils.equals(fragmentTAG, currentFragmentTAG)) {
            FragmentTransaction ft = fm.beginTransaction();
            // The current fragment is hidden, not removed, so it stays in the manager and can be
            // shown again without being created anew.
            if (currentFragment != null && !currentFragment.isHidden()) {
                ft.hide(currentFragment);
                currentFragment.onFragmentPageHide();

            }
            BaseFragment targetFragment = (BaseFragment) fm.findFragmentByTag(fragmentTAG);
            // On the first visit the fragment is added into fl_contain; later visits find it by
            // tag and show it. onFragmentPageShow runs in both cases.
            if (targetFragment == null) {
                ft.add(R.id.fl_contain, fragment, fragmentTAG);
                fragment.onFragmentPageShow();
            } else {
                // The listener is set on the instance the manager holds, which need not be
                // mHomeFragment.
                if (targetFragment instanceof TabHomeFragment) {
                    ((TabHomeFragment) targetFragment).setHomeListener(this);
                }
                targetFragment.onFragmentPageShow();
                ft.show(targetFragment);
            }
            // commitAllowingStateLoss lets the switch run even after state has been saved, at the
            // cost of losing it if the activity is recreated. The tag is updated right after the
            // commit.
            ft.commitAllowingStateLoss();
            currentFragmentTAG = fragmentTAG;
        } else {
            LogUtil.debug("refreshAnim", "popview currentFragment =" + currentFragment);
        }

    }

    public void showUpdateDialog() {
        AppUpdateManager.getInstance().showUpdateNotice(this, false, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.infoWithSource(TAG, "MainActivity", "onConfigurationChanged()", "");
        if (tabLayout != null) tabLayout.updateTab();
    }

    @Override
    public void finish() {
        // The exit count is recorded before super.finish(), and the log directory cache is cleared
        // after it.
        StartupCounter.countExit();
        super.finish();
        FileDownloadManager.getInstance().clearCache(FileDirHelper.getLogDir());
        // The receiver is unregistered in finish, and again in onDestroy.
        unregisterNetReceiver();
    }

    /**
     * 注册网络监听器
     */
    private void registerNetReceiver() {
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mNetworkReceiver = new NetworkReceiver();
            // If registration fails, the error is printed and the screen runs without network
            // events.
            registerReceiver(mNetworkReceiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 解注册
     */
    private void unregisterNetReceiver() {
        try {
            // onDestroy calls this again after finish has already unregistered the receiver.
            // unregisterReceiver throws on that second call, and the error is caught and printed
            // here.
            unregisterReceiver(mNetworkReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        unregisterNetReceiver();
        super.onDestroy();
    }

    @Override
    public void onTidoClicked() {

    }
}
