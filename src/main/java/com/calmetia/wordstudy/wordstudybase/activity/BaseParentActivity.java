/*
 * Base activity that registers each screen with PathManager in onCreate and releases it in finish
 * and onDestroy. It keeps pause and stop flags from lifecycle callbacks. On resume and pause it
 * notifies UmengStatistics and drives two StayTimeCounters: this activity's own and the app-wide
 * one from Core. On tablets it lets the sensor pick the orientation and passes configuration
 * changes to onScreenChange. Subclasses adjust it through needPathCount, onScreenChange and
 * initPresenter.
 */
package com.calmetia.wordstudy.wordstudybase.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.quatevex.common.Core;
import com.quatevex.common.inter.ActivityInterface;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.common.utils.StayTimeCounter;
import com.quatevex.ui.uibase.base.BaseActivity;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.wordstudybase.contract.BaseParentContract;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * <p>Description: 父类基类
 */

public abstract class BaseParentActivity<T extends BaseParentPresenter> extends BaseActivity<T>
        implements ActivityInterface, BaseParentContract.IView
{
    private static final String TAG = "BaseParentActivity";
    /**
     * Set false after super.onResume and true after super.onPause; exposed through isPause().
     */
    private boolean isPause;
    /**
     * Set true before super.onStop and false after super.onStart; it starts false, so isActive
     * reports true before the first onStop.
     */
    private boolean isStop;
    /**
     * Null until getStayTimeCount first runs, which happens in onResume or onPause; getStayTime
     * reports 0 while it is null.
     */
    protected StayTimeCounter stayTimeCount;
    /**
     * Id returned by PathManager.addPath in onCreate; the same id is handed back to removePath and
     * destroyPath.
     */
    protected int pathId;
    protected Dialog dialog;

    /**
     * 获取页面停留时间
     */
    public long getStayTime() {
        // Reads the field rather than calling getStayTimeCount, so asking for the time never
        // creates a counter.
        if(null == stayTimeCount)
            return 0;

        return stayTimeCount.getStayTime3();
    }

    /**
     * Synchronized so that concurrent first calls create only one counter; every later call
     * returns that same instance.
     */
    protected synchronized StayTimeCounter getStayTimeCount() {
        if (null == stayTimeCount) {
            stayTimeCount = new StayTimeCounter();
        }

        return stayTimeCount;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        LogUtil.debug(TAG, " -> : onCreate(): ");
        // Registered before super.onCreate, so pathId is already assigned while the base class's
        // create steps run.
        pathId = PathManager.getInstance().addPath(this.getClass().getSimpleName(), needPathCount());

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterOnCreate() {
        // Only tablets are switched to sensor orientation; on phones the orientation set elsewhere
        // is left alone.
        if(DeviceUtil.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        super.afterOnCreate();
    }

    /**
     * The same flag is passed to addPath in onCreate and to removePath in onDestroy, so an
     * override should return a constant value.
     */
    public boolean needPathCount(){
        return true;
    }

    @Override
    protected int getLayoutResId() {
        // 0 means this class supplies no layout of its own; subclasses that have one override
        // this.
        return 0;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isPause = false;
        // Any Throwable from the statistics or counter calls is printed and swallowed, so onResume
        // still reaches its log line.
        try
        {
            UmengStatistics.onResume(this);
            getStayTimeCount().onResume2();

            // The app-wide counter only advances when Core has a context, while this activity's
            // own counter always does.
            if(null != Core.getContext())
            {
                Core.getStayTimeCount().onResume2();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        LogUtil.debug(TAG,"onResume  "+this.getClass().getSimpleName());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isPause = true;

        UmengStatistics.onPause(this);
        // Pairs with onResume2 in onResume, for this activity's counter and, further down, for the
        // app-wide counter.
        getStayTimeCount().onPause2();

        if(null != Core.getContext())
        {
            Core.getStayTimeCount().onPause2();
        }

        LogUtil.debug(TAG,"onPause  "+this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        isStop = true;
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStop = false;
    }

    @Override
    protected void onDestroy() {
        // Uses the pathId and needPathCount flag from onCreate. A finished activity calls
        // destroyPath in finish first, then removePath here.
        PathManager.getInstance().removePath(pathId,needPathCount());
        super.onDestroy();
    }


    @Override
    public void finish() {
        PathManager.getInstance().destroyPath(pathId);
        super.finish();
    }

    /**
     * Empty hook; it is only called from onConfigurationChanged, and only on tablets.
     */
    protected void onScreenChange(Configuration newConfig) {

    }

    @Override
    protected T initPresenter() {
        // Default presenter; subclasses that need their own presenter type override this.
        return (T) new BaseParentPresenter();
    }

    /**
     * Reports the base view's destroyed state instead of Activity's own flag.
     */
    @Override
    public boolean isDestroyed()
    {
        return isViewDestroyed();
    }

    public int getPathId() {
        return pathId;
    }


    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public boolean isPause()
    {
        return isPause;
    }

    /**
     * Logs on every call; true until onStop and again after the next onStart.
     */
    public boolean isActive() {
        LogUtil.debug(TAG,"isActive :"+(!isStop));
        return !isStop;
    }

    public boolean isStop() {
        return isStop;
    }

    @Override
    public ToolBarView.ToolBarBg initCommonToolBarBg() {
        return ToolBarView.ToolBarBg.WHITE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(DeviceUtil.isTablet(this)){
            // Runs after super.onConfigurationChanged has handled the change.
            onScreenChange(newConfig);
        }
    }
}
