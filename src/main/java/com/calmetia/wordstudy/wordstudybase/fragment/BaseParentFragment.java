/*
 * Base fragment that times how long it is visible. onCreate builds a StayTimeCounter, onVisible
 * resumes it and onInVisible pauses it. Lifecycle and visibility changes are logged under
 * LoganLogConstant.App tags. Helpers return the host context when it is a BaseParentActivity or an
 * ActivityInterface, else null, and check whether the caller is on the main thread.
 */
package com.calmetia.wordstudy.wordstudybase.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.quatevex.common.inter.ActivityInterface;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.common.utils.StayTimeCounter;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.constant.LoganLogConstant;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public abstract class BaseParentFragment<T extends BaseParentPresenter> extends BaseFragment<T> implements IBaseParentView {

    private static final String TAG = "BaseParentFragment";

    /**
     * Set true at the end of onVisible and false at the start of onInVisible.
     */
    protected boolean isVisible;
    /**
     * Created in onCreate, so the onVisible and onInVisible steps depend on onCreate having run;
     * getStayTime returns 0 while it is null.
     */
    protected StayTimeCounter stayTimeCount;
    protected Dialog dialog;

    /**
     * 获取页面停留时间
     */
    public long getStayTime() {
        if (null == stayTimeCount) {
            return 0;
        }

        return stayTimeCount.getStayTime3();
    }

    @Override
    protected T initPresenter() {
        return (T) new BaseParentPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * The shared toolbar is hidden by default for fragments.
     */
    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public ToolBarView.ToolBarBg initCommonToolBarBg() {
        return ToolBarView.ToolBarBg.WHITE;
    }

    /**
     * Returns null when the fragment has no context, for example when detached, and also when the
     * host is another activity type, so callers must check.
     */
    public BaseParentActivity getParentActivity() {
        Context context = getContext();
        if (null != context && context instanceof BaseParentActivity) {
            return (BaseParentActivity) context;
        }

        return null;
    }

    public ActivityInterface getParentActivityInterface() {
        Context context = getContext();
        if (null != context && context instanceof ActivityInterface) {
            return (ActivityInterface) context;
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stayTimeCount = new StayTimeCounter();
        LogUtils.logInfo(TAG, LoganLogConstant.App.BASELIFE, "onCreate()", this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume  " + this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // super.isVisible() is the base class's method, separate from this class's isVisible
        // field.
        LogUtil.debug(TAG, "BaseParent onPause  " + this.getClass().getSimpleName() + ":visible:" + super.isVisible());
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The counter resumes only after super.onVisible has finished.
        stayTimeCount.onResume2();
        isVisible = true;
        LogUtils.logInfo(TAG, LoganLogConstant.App.FRAGMENT_VISIABLE, "onVisible()",this.getClass().getSimpleName());

    }

    @Override
    protected void onInVisible() {
        // Cleared before super.onInVisible, so code in the base method already sees false.
        isVisible = false;
        super.onInVisible();
        stayTimeCount.onPause2();
        LogUtils.logInfo(TAG, LoganLogConstant.App.FRAGMENT_VISIABLE, "onInVisible()", this.getClass().getSimpleName());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logInfo(TAG, LoganLogConstant.App.BASELIFE, "onDestroyView()", this.getClass().getSimpleName());
    }

    public boolean checkMainThread() {
        // myLooper() is null on threads without a Looper, so those threads give false.
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }
}
