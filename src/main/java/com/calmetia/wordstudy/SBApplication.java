/*
 * Prepares process-wide services as a Core subclass. attachBaseContext installs multidex and runs
 * AppInitHelper. onCreate starts downloads and push in every process, and sets up logging, display
 * metrics, networking, toasts, popups and event logging only in the main process. Memory callbacks
 * go to ImageLoader2 before the superclass handles them.
 */
package com.calmetia.wordstudy;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.view.Gravity;

import com.quatevex.common.Core;
import com.quatevex.common.net.http.OkHttpLoader;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.downloadlibrary.DownloadManager;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.EventLogConfig;
import com.calmetia.statistics.utils.CLogUtil;
import com.calmetia.wordstudy.course.audio.player.AudioPlayerHelper;
import com.calmetia.wordstudy.http.interceptor.TokenInterceptor;
import com.calmetia.wordstudy.main.helper.PopupManager;
import com.calmetia.wordstudy.push.PushInitHelper;
import com.calmetia.wordstudy.utils.init.AppInitHelper;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.zy.zypush.SzyPushHelper;
import com.zy.zypush.umeng.UmengPushManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SBApplication extends Core {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after super, so classes in secondary dex files can load
        // before AppInitHelper.init runs.
        MultiDex.install(this);
        AppInitHelper.init();
    }

    @Override
    public void onLowMemory() {
        ImageLoader2.onLowMemory(this);
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        ImageLoader2.loadResourceId(this, level);
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AudioPlayerHelper.getInstance().release();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The process name matches the package name only in the main process; DownloadManager,
        // SzyPushHelper and PushInitHelper are initialised outside that check, in every process.
        final String processName = ClickUtils.getProcessName(this);

        DownloadManager.getInstance().init(this);
        SzyPushHelper.getInstance().init(this);
        if (processName.equals(getPackageName())) {
            // Both log switches follow AppBuildConfig.DEBUG_MODE, which is false.
            LogUtil.setEnabled(AppBuildConfig.DEBUG_MODE);
            // The speech engine's own debug/test-environment switch was set here; that engine
            // (com.xs) is not part of this build, so the call is left out.
            UmengPushManager.getInstance().setLogEnabled(AppBuildConfig.DEBUG_MODE);
            DisplayUtils.initDisplayMetrics(this);
            disableAPIDialog();
            initAppNetWork();
            // Toasts are centred and shifted by 150 dp, converted to pixels for this device.
            ToastUtil.setGravity(Gravity.CENTER, 0, DeviceUtil.dpToPx(this, 150));
            PopupManager.getInstance().register(this);
            initLogEvent();
        }
        PushInitHelper.init();
    }

    private void initLogEvent() {
        // Reads the EventLogConfig cached under eventLog, which is null when nothing is cached,
        // and passes it to TidoCount as is.
        CLogUtil.setDebug(false);
        EventLogConfig config =
                AppParamsManager.getInstance().getCacheManager().get("eventLog", EventLogConfig.class, null);
        TidoCount.getInstance().initCount(this, config);
    }

    /**
     * Uses reflection to get the current ActivityThread and set its mHiddenApiWarningShown field
     * to true. Any failure, such as a missing class or field, is printed and ignored.
     */
    private void disableAPIDialog() {
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object object = currentActivityThread.invoke(null);

            Field mHiddenApiWarningShow = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShow.setAccessible(true);
            mHiddenApiWarningShow.setBoolean(object, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initAppNetWork() {
        // Adds a TokenInterceptor to the shared OkHttpLoader, so requests sent through that loader
        // pass through it.
        OkHttpLoader.getInstance(getApplicationContext())
                .addInterceptor(getApplicationContext(), new TokenInterceptor(getApplicationContext()));
    }
}
