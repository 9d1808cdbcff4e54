/*
 * Drives the launcher's startup sequence. initGlobalParams compares the cached version name with
 * the current one to set launchType and firstInstall. loadUserData starts background sync only for
 * a logged-in user. updateProtocol fetches prelogin config, caches the event-log setting, server
 * clock offset and protocol texts, then calls dealProtocol; on failure it calls dealProtocol with
 * version 0 instead. dealProtocol acts at most once while hasDealProtocol is set, telling the view
 * either to show the registration dialog or to finish. The remaining methods forward to the model,
 * SelectCityPresenter or the base class.
 */
package com.calmetia.wordstudy.launcher.presenter;

import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.statistics.TidoCount;
import com.calmetia.wordstudy.SBApplication;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.BackgroundTaskStarter;
import com.calmetia.wordstudy.launcher.model.LauncherActivityModel;
import com.calmetia.wordstudy.launcher.bean.PreLoginBean;
import com.calmetia.wordstudy.launcher.bean.UpdateInfo;
import com.calmetia.wordstudy.launcher.contract.LauncherActivityContract;
import com.calmetia.wordstudy.update.manager.AppUpdateManager;
import com.calmetia.wordstudy.user.userprofile.presenter.SelectCityPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.BaseCallBackAdapter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class LauncherActivityPresenter extends BaseParentPresenter implements LauncherActivityContract.Presenter {

    private String logTag="LauncherActivityLog";
    /**
     * 0 means the version matches the cache, 1 a first install with no cached version, 2 an
     * upgrade. It is set in initGlobalParams and read through getLaunchType.
     */
    private int launchType=0;
    private boolean paused;

    /**
     * Guard that makes dealProtocol act once. It is set to true on the first call and can only be
     * cleared through setHasDealProtocol.
     */
    private boolean hasDealProtocol=false;
    /**
     * 是否第一次安装
     */
    private boolean firstInstall;

    @Override
    protected IBaseModel createModel() {
        return createModel2();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createModel2();
    }

    /**
     * Stays 0 until initGlobalParams runs and detects a version change.
     */
    public int getLaunchType() {
        return launchType;
    }

    /**
     * Defaults to false and is only set true by initGlobalParams when no cached version name
     * exists.
     */
    public boolean isFirstInstall() {
        return firstInstall;
    }

    /**
     * updateProtocol, updateAppVersion and startUp cast getModel() to LauncherActivityModel, which
     * works because both factory methods route here.
     */
    protected LauncherActivityModel createModel2() {
        return new LauncherActivityModel();
    }

    @Override
    public void onResume() {
        paused=false;
        super.onResume();
    }

    @Override
    public void onPause() {
        paused=true;
        super.onPause();
    }

    @Override
    public void initAppData() {
    }

    /**
     * 初始化全局参数
     */
    @Override
    public void initGlobalParams() {
        try{
            LogUtil.debug(logTag,"initGlobalParams() 1");
            // The cached name defaults to an empty string, which is what marks a first install. An
            // empty cache gives launchType 1 and firstInstall true. A different non-empty name
            // gives launchType 2 and firstInstall false. A name equal ignoring case leaves
            // launchType at 0. This method only reads that key.
            String oldVersion=Core.getParamsCacheManager().getValue("ztjy_p_guide_first_version",String.class,"");
            String curVersion= ClickUtils.getVersionName(Core.getContext());
            if(!curVersion.equalsIgnoreCase(oldVersion)){
                //判断本地是否有安装过程序，如果有，添加一个标记，方便处理
                if(TextUtils.isEmpty(oldVersion)){
                    launchType=1;
                    firstInstall=true;
                }else{
                    launchType=2;
                    firstInstall=false;
                }
                // The downloaded APK is deleted and first_install is written only when the version
                // changed, not on every launch.
                AppUpdateManager.getInstance().deleteInstalledApk();
                Core.getParamsCacheManager().putValue("first_install", firstInstall);
            }
        }catch (Throwable e){
            // Any failure is printed and swallowed, leaving launchType and firstInstall at their
            // previous values.
            e.printStackTrace();
        }
    }

    /**
     * 加载用户数据
     */
    @Override
    public void loadUserData() {
        LogUtil.info(logTag, "loadUserData() isLogin=" + UserSession.getInstance().isLoggedIn());
        // For a logged-in user, config sync is started before the initial data load; nothing
        // starts otherwise.
        boolean isLoggedIn = UserSession.getInstance().isLoggedIn();
        if (isLoggedIn) {
            BackgroundTaskStarter.startSyncConfig();
            BackgroundTaskStarter.startLoadInitialData();
        }
    }

    /**
     * 更新协议
     */
    @Override
    public void updateProtocol() {
        LogUtil.info(logTag, "updateProtocol()");
        ((LauncherActivityModel)getModel()).updateProtocol(new BaseCallBackAdapter<PreLoginBean>() {
            public void showStartProtocol() {
                if (isDestroyed()) {
                    return;
                }
                ((LauncherActivityContract.View) getAttachedView()).startProtocol();
            }

            @Override
            public void onSuccess(PreLoginBean result) {
                handlePreLoginSuccess(result);
            }

            public void handlePreLoginSuccess(PreLoginBean result){
                if(result==null){
                    return;
                }
                // The eventLog value is cached and statistics are initialised before the destroyed
                // check, so this runs even if the presenter has been torn down.
                AppParamsManager.getInstance().getCacheManager().put("eventLog", result.getEventLog());
                TidoCount.getInstance().initCount(SBApplication.getContext(), result.getEventLog());
                if (isDestroyed()) {
                    return;
                }
                LogUtil.infoWithSource("LauncherActivityPresenter", "AppLauncher", "updateProtocol()", "onSuccess() result="+result);
                try {
                    //保存服务器时间
                    long curTime = result.getCurTime();
                    // curTime is treated as seconds and scaled to milliseconds. For example, local
                    // time 1,700,000,005,000 ms and curTime 1,700,000,000 store a diff of 5000,
                    // meaning the device clock is ahead. A curTime of zero or less keeps the old
                    // stored diff.
                    if (curTime > 0) {
                        long localTime = System.currentTimeMillis();
                        long serverTime = curTime*1000;
                        long diff = localTime - serverTime;
                        Core.getParamsCacheManager().put("server_time_diff", diff);
                    }
                    // If getRegistryProtocol() returns null, the call throws and the catch below
                    // routes to onError with code "10001", which falls back to dealProtocol(0,
                    // "").
                    long verisiton = result.getRegistryProtocol().getVersion();
                    String protocolUrl = result.getRegistryProtocol().getAppProtocol();
                    String privacyProtocol=result.getRegistryProtocol().getPrivacyProtocol();
                    String userProtocol = result.getRegistryProtocol().getUserProtocol();
                    //隐私政策
                    AppParamsManager.getInstance().getCacheManager().putValue("privacyProtocol", privacyProtocol);
                    //用户协议
                    AppParamsManager.getInstance().getCacheManager().putValue("userProtocol", userProtocol);
                    // Protocol texts are cached before dealProtocol runs, so they are stored even
                    // if the view shows the dialog immediately.
                    dealProtocol(verisiton,protocolUrl);
                } catch (Throwable e) {
                    // If dealProtocol throws here after setting its flag, the fallback
                    // dealProtocol call inside onError returns at once, so the view is not driven
                    // twice.
                    onError(String.valueOf(10001), "");
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (isDestroyed()) {
                    return;
                }
                try {
                    LogUtil.infoWithSource("LauncherActivityPresenter", "AppLauncher", "updateProtocol()", "onError() errorCode="+errorCode);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // The fallback passes version 0 and an empty URL. A user who already agreed gets
                // finishProtocol, because 0 is never greater than the stored version. A user who
                // has not agreed sees the dialog with an empty URL.
                dealProtocol(0,"");
            }
        });
    }

    @Override
    public void dealProtocol(long verisiton,String protocolUrl) {
        try {
            LogUtil.infoWithSource("LauncherActivityPresenter", "AppLauncher", "dealProtocol()", " verisiton="+verisiton
                    +" hasDealProtocol="+isHasDealProtocol());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The first call wins. Later calls from either the success or the error path return
        // without touching the view.
        if(isHasDealProtocol()){
            return;
        }
        setHasDealProtocol(true);
        // Agreement is read from the cache with a default of false, so a fresh install always goes
        // to the non-agreed dialog.
        boolean agreeProtocol = AppParamsManager.getInstance().getCacheManager().getValue("is_agree_protocol", Boolean.class, false);
        LogUtil.infoWithSource("LauncherActivityPresenter", "AppLauncher", "dealProtocol()", " is_agree_protocol="+agreeProtocol);
        // For an agreed user, the server version is compared with the cached is_protocol_version,
        // which defaults to 0. With server 3 and local 2, the update dialog is shown with true.
        // With server 2 and local 2, finishProtocol is called.
        if (agreeProtocol) {
            //同意过协议
            int local_version = AppParamsManager.getInstance().getCacheManager().getValue("is_protocol_version", Integer.class, 0);
            try {
                LogUtil.infoWithSource("LauncherActivityPresenter", "AppLauncher_protocol", "dealProtocol()", " local_verisiton="+local_version);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            //对比注册协议版本号
            if (verisiton > local_version) {
                //协议有变更
                ((LauncherActivityContract.View) getAttachedView()).showRegistProDialog(true, verisiton, protocolUrl);
                return;
            } else {
                ((LauncherActivityContract.View) getAttachedView()).finishProtocol();
                return;
            }
        } else {
            ((LauncherActivityContract.View) getAttachedView()).showRegistProDialog(false, verisiton, protocolUrl);
            return;
        }
    }

    /**
     * 是否处理过注册协议
     */
    @Override
    public boolean isHasDealProtocol() {
        return hasDealProtocol;
    }

    /**
     * 设置处理注册协议的标记
     */
    @Override
    public void setHasDealProtocol(boolean hasDealProtocol) {
        // Clearing the flag lets the next dealProtocol call decide and drive the view again.
        this.hasDealProtocol = hasDealProtocol;
    }

    /**
     * 检测定位值
     */
    @Override
    public void checkCityCode() {
        //监测定位城市
        new SelectCityPresenter().checkCityCode();
    }

    @Override
    public void onPageStart(boolean hasReportOnPause, String pageName) {
        super.onPageStart(hasReportOnPause, pageName);
    }

    @Override
    public void onPageEnd(boolean hasReportOnPause, String pageName) {
        super.onPageEnd(hasReportOnPause, pageName);
    }

    @Override
    public void updateAppVersion() {
        // A missing model makes the update check a silent no-op.
        if(getModel()==null) return;
        ((LauncherActivityModel)getModel()).updateAppVersion(new DataCallBack<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo result) {
                handleUpdateInfo(result);
            }
            public void handleUpdateInfo(UpdateInfo result){
                if(result==null){
                    return;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Fire-and-forget: the model handles the token-login response itself and reports nothing back
     * to this presenter.
     */
    @Override
    public void startUp(int type) {
        ((LauncherActivityModel)getModel()).startUp(type);
    }
}
