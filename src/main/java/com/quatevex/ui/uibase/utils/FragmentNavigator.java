/*
 * Switches fragments inside a container with replace transactions. When a back-stack entry is
 * added, its name is the same string as the fragment's tag. pushFragment builds the fragment,
 * passes it data and runs the transaction at once. startFragment reuses the caller's own container
 * and leaves the commit to run later.
 */
package com.quatevex.ui.uibase.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quatevex.ui.uibase.base.BaseFragment;

/**
 * Fragment 切换：回退栈里每一项的名字就是该 Fragment 的 tag。
 */
public class FragmentNavigator {

    private FragmentNavigator() {
    }

    /**
     * 创建 clz 的实例，交给它 data（onEnterWithData），替换到 containerId 容器里
     *
     * @param addToBackStack 是否加入回退栈
     * @return 新的 Fragment
     */
    public static BaseFragment pushFragment(FragmentActivity activity, @IdRes int containerId,
                                            Class<? extends BaseFragment> clz, Object data,
                                            boolean addToBackStack) throws Exception {
        // Requires an accessible no-argument constructor; any reflection failure propagates
        // through the declared Exception.
        BaseFragment fragment = clz.newInstance();
        fragment.onEnterWithData(data);
        FragmentManager manager = activity.getSupportFragmentManager();
        // The tag is the class name plus the current back-stack depth. For example, with two
        // entries it is "com.x.AFragment#2", so repeated pushes of one class get different tags.
        String tag = clz.getName() + "#" + manager.getBackStackEntryCount();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Allowing state loss lets this run after the activity saved its state, at the cost of the
        // transaction possibly missing from the restored state.
        transaction.commitAllowingStateLoss();
        // Runs the commit synchronously, so the returned fragment is already attached when the
        // method returns.
        manager.executePendingTransactions();
        return fragment;
    }

    /**
     * 在 from 所在的容器里打开 fragment，并加入回退栈
     */
    public static void startFragment(Fragment from, Fragment fragment, String tag) {
        FragmentManager manager = from.getFragmentManager();
        // Returns silently when from is not attached to a manager.
        if (manager == null) {
            return;
        }
        // from.getId() is the container id of from, so the new fragment takes its place in the
        // same container.
        manager.beginTransaction()
                .replace(from.getId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
