/*
 * Runs the launch screen. It sizes and shows a full-screen logo, records whether the launch came
 * from a push, and gates everything behind a protocol-agreement step before it routes to the main
 * or login screen. initLazyData starts the protocol step through the presenter and arms a timeout
 * on the WeakHandler; the presenter callbacks startProtocol, showRegistProDialog and
 * finishProtocol shorten or cancel that timeout. finishProtocol leads through initLauncherView
 * into initAdv, which posts START_ACTIVITY after 500 ms. handlerCallback then opens the next
 * activity and finishes this one, and Back is swallowed the whole time.
 */
package com.calmetia.wordstudy;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quatevex.common.Core;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.permisson.PermissionCallback;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.permisson.impl.ValueHolder;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.dialog.RegistProtocolDialog;
import com.calmetia.wordstudy.launcher.presenter.LauncherActivityPresenter;
import com.calmetia.wordstudy.launcher.contract.LauncherActivityContract;
import com.calmetia.wordstudy.launcher.stats.CountUtils2;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.permission.device.DeviceCompat;
import com.calmetia.wordstudy.sign.UserInfoSettingActivity;
import com.calmetia.wordstudy.statistics.StartupCounter;
import com.calmetia.wordstudy.user.login.LoginActivity;
import com.calmetia.wordstudy.web.sdkinit.X5Initializer;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.List;

public class LauncherActivity extends BaseTidoActivity<LauncherActivityPresenter> implements IHandlerMessage, LauncherActivityContract.View {

    /**
     * Created in initView and carries both delayed messages to handlerCallback; onDestroy removes
     * its pending messages and sets it to null.
     */
    private WeakHandler<LauncherActivity> handler;
    private ImageView logo_image;
    /**
     * True when the launching intent carries start_push; initView uses it to choose the stored
     * active-from value.
     */
    private boolean startPush;

    /**
     * Set in onCreate when the activity is recreated from saved state and cleared by initAdv;
     * adaptationMeizuApi combines it with the device check so onActivityResult can return early.
     */
    private boolean isRestart;
    private String TAG = "LauncherActivity";
    /**
     * Set when a storage permission request ends in denial and cleared by initLauncherView; the
     * delayed runnables in onActivityResult rerun initAdv only while it is true.
     */
    private boolean isExecuteDeniedCallback;
    /**
     * Created on the first showRegistProDialog call and reused after that; while it is still null,
     * the protocol timeout falls back to the presenter's dealProtocol.
     */
    private RegistProtocolDialog registerDialog;

    /**
     * Message codes for the two delayed messages; handlerCallback tells them apart by value, so
     * they must differ.
     */
    private final int MSG_PROTOCOL_TIMEOUT = 1103;
    private final int START_ACTIVITY = 1101;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending timeout and start message, so none of them runs against a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the user cannot leave the launch screen that way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handlerCallback(Message message) {
        switch (message.what) {
            case MSG_PROTOCOL_TIMEOUT://防止协议框不弹出
                // showRegistProDialog removes this message, so the fallback here runs only if no
                // dialog was ever created.
                if (null == registerDialog) {
                    // Passes 0 and an empty string to the presenter as the fallback settlement of
                    // the protocol.
                    getPresenter().dealProtocol(0, "");
                }
                break;
            case START_ACTIVITY:
                // Goes to the no-argument startActivity below, not Activity.startActivity(Intent).
                startActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected LauncherActivityPresenter initPresenter() {
        return new LauncherActivityPresenter();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        handler = new WeakHandler<>(this);
        logo_image = findViewById(R.id.logo_image);
        startPush = getIntent().getBooleanExtra("start_push", false);
        // Push launches are stored as active-from "2" and all other launches as "1", under
        // StartupCounter.activeFromKey.
        if (startPush) {
            Core.getParamsCacheManager().put(StartupCounter.activeFromKey, "2");
        } else {
            Core.getParamsCacheManager().put(StartupCounter.activeFromKey, "1");
        }

        int[] screenSize = DeviceUtil.getScreenSize(this);

        // The logo is resized only when both reported dimensions are positive; otherwise it keeps
        // its layout size.
        if (screenSize[0] > 0 && screenSize[1] > 0) {

            int width;
            int height;
            // Keeps a 1080:1920 width-to-height ratio using integer math. In portrait,
            // screenSize[0] is taken as the height, so 1080 gives width 1080*1080/1920 = 607. In
            // landscape it is taken as the width, so 1920 gives height 1920*1920/1080 = 3413.
            if (!ClickUtils.isLandscape(this)) {
                height = screenSize[0];
                width = height * 1080 / 1920;
            } else {
                width = screenSize[0];
                height = width * 1920 / 1080;
            }
            logo_image.getLayoutParams().width = width;
            logo_image.getLayoutParams().height = height;
        }
        ImageLoader2.loadResourceIntoView(this, R.drawable.logo21, logo_image);
        CountUtils2.initUserInfo2();
        CountUtils2.initDeviceInfo(this);
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public boolean needPathCount() {
        return false;
    }

    @Override
    public boolean enabledPageAutoCount() {
        return true;
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // The protocol step starts here, in lazy init, and not in initView.
        initProtocol();
    }

    /**
     * Runs the presenter's global-param, app-data and city-code setup in that order;
     * initLauncherView calls it after the protocol is settled and before initAdv.
     */
    private void initDatas() {
        LogUtil.infoWithSource("LauncherActivity", "AppLauncher", "initDatas()", "");
        getPresenter().initGlobalParams();
        getPresenter().initAppData();
        getPresenter().checkCityCode();
        LogUtil.error(TAG, "initDatas() end");
    }

    /**
     * Last launch step, reached from initLauncherView and from the permission callbacks. It clears
     * isRestart and stops if the activity is finishing or destroyed. It calls the presenter's
     * startUp only for a logged-in session, then schedules routing.
     */
    private void initAdv() {
        isRestart = false;
        if (isFinishing() || isDestroyed()) {
            LogUtil.info(TAG, "initLoginState()   isFinishing() ");
            return;
        }
        if (UserSession.getInstance().isLoggedIn()) {
            getPresenter().startUp(0);
        }

        // Routing is deferred by 500 ms through the handler; handlerCallback turns START_ACTIVITY
        // into a call to startActivity().
        handler.sendEmptyMessageDelayed(START_ACTIVITY, 500);
    }

    /**
     * A no-argument overload, separate from the framework's startActivity(Intent). It returns at
     * once if the activity is destroyed. Otherwise it counts the start, opens main for a logged-in
     * session or login for any other, and finishes.
     */
    private void startActivity() {
        LogUtil.debug(TAG, "startActivity start");
        if (isDestroyed()) {
            return;
        }
        StartupCounter.countStart(1);
        if (UserSession.getInstance().isLoggedIn()) {
            startMainActivity();
        } else {
            startLoginActivity();
        }

        // Finishes the launcher once the next screen is opened, so the launcher does not stay
        // below it.
        finish();
        LogUtil.error(TAG, "startActivity end");
    }

    public void startMainActivity() {

        MainActivity.start(this, 0);
    }

    public void startUserInfoSettingActivity() {
        UserInfoSettingActivity.start(this);
    }

    private void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        // Swaps the default transition to the login screen for fade-in and fade-out animations.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.debug(TAG, "onWindowFocusChanged()  " + (Core.getContext() == null));
        // If Core has no context by the time focus changes, it is initialised here from the
        // application object as a fallback.
        if (Core.getContext() == null) {
            Core.init(getApplication());
            LogUtil.warnWithSource("LauncherActivity", "AppLauncher", "onWindowFocusChanged()", "Core.getContext() == null");
        }
    }

    /**
     * Asks the presenter to update the protocol and arms a 2000 ms timeout, so handlerCallback can
     * fall back to dealProtocol if no dialog appears. Does nothing if the activity is already
     * finishing.
     */
    @Override
    public void initProtocol() {
        if (isFinishing()) {
            return;
        }
        getPresenter().updateProtocol();
        handler.sendEmptyMessageDelayed(MSG_PROTOCOL_TIMEOUT, 2000);
    }

    @Override
    public void startProtocol() {
        //发送一个更短的延时
        handler.removeMessages(MSG_PROTOCOL_TIMEOUT);
        // Replaces the 2000 ms timeout from initProtocol with a 1000 ms one; removing the old
        // message first leaves only one timeout pending.
        handler.sendEmptyMessageDelayed(MSG_PROTOCOL_TIMEOUT, 1000);
    }

    @Override
    public void finishProtocol() {

        LogUtil.infoWithSource("LauncherActivity", "AppLauncher", "finishProtocol()", "");
        // Called by the presenter or by the dialog's agree click. Cancelling the timeout first
        // stops it from firing after the protocol is done, then user data loads and the launch
        // continues.
        handler.removeMessages(MSG_PROTOCOL_TIMEOUT);
        getPresenter().loadUserData();
        initLauncherView();
    }

    @Override
    public void showRegistProDialog(boolean isUpdate, final long version, String content) {
        // The log call is wrapped, so a failure while building the message cannot keep the dialog
        // from showing.
        try {
            LogUtil.infoWithSource("LauncherActivity", "AppLauncher", "showRegistProDialog()", "isUpdate" + isUpdate + " verisiton=" + version);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The dialog takes over from here, so the fallback timeout is cancelled.
        handler.removeMessages(MSG_PROTOCOL_TIMEOUT);
        // If a dialog is already on screen, the call returns without re-registering listeners or
        // showing it again.
        if (registerDialog != null && registerDialog.isShowing()) {
            return;
        }
        // Only the first call's isUpdate and content build the dialog; later calls reuse it with
        // new listeners.
        if (registerDialog == null) {
            registerDialog = new RegistProtocolDialog(this, isUpdate,content);
        }
        registerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        registerDialog.setOnDialogClickListener(new RegistProtocolDialog.OnDialogClickListener() {
            @Override
            public void onRejectClick() {
                // Rejecting only shows a toast; nothing in this callback moves the launch forward.
                ToastUtils.show2(R.string.toast_register_agreement);
            }

            @Override
            public void onAgreeClick() {
                // Agreement flags always go into the params cache. The version is stored only when
                // positive, so a version of 0 or less leaves any stored value unchanged.
                AppParamsManager.getInstance().getCacheManager().put("is_agree_protocol", true);
                AppParamsManager.getInstance().getCacheManager().put("is_check_userNotice", true);
                if(version > 0) {
                    AppParamsManager.getInstance().getCacheManager().put("is_protocol_version", version);
                }
                finishProtocol();
            }
        }).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate, because window features have to
        // be set before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isRestart = true;
            LogUtil.error(TAG, "onCreate: (savedInstanceState != null)");
        }
        // A launcher that is not the task root is finished, so a launch into an existing task does
        // not leave an extra launcher there.
        if (!isTaskRoot()) {
            finish();
        }
        LogUtil.error(TAG, "onCreate: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a recreate on a device matched by DeviceCompat.isMeizu, results coming back from
        // the settings screen are ignored.
        if (adaptationMeizuApi()) {
            LogUtil.infoWithSource(TAG, "permission_Check", "onActivityResult()", "设置界面返回执行  isRestart = " + isRestart);
            return;
        }
        // Request codes 1003 and 1004 both rerun initAdv after 500 ms, but only if a denial was
        // recorded in isExecuteDeniedCallback.
        if (1003 == requestCode) {//跳转之后检测权限
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isExecuteDeniedCallback) {
                        LogUtil.info(TAG, "onActivityResult( ), 检测文件读写权限");
                        initAdv();
                    }
                }
            }, 500);
            LogUtil.infoWithSource(TAG, "permission_Check", "onActivityResult()", "设置界面返回执行  initData() 二次弹窗");
        } else if (1004 == requestCode) {//跳转之后检测权限
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isExecuteDeniedCallback) {
                        LogUtil.info(TAG, "onActivityResult( ), 检测手机状态权限");
                        initAdv();
                    }
                }
            }, 500);
        }
    }

    /**
     * Runs once the protocol is settled: X5Initializer, the cached user agent, then the app data.
     * It clears the denial flag before handing off to initAdv.
     */
    private void initLauncherView() {
        LogUtil.infoWithSource("LauncherActivity", "AppLauncher", "initLauncherView()", "step 1");
        X5Initializer.initX5();
        initUserAgent();
        initDatas();
        isExecuteDeniedCallback = false;
        initAdv();

    }

    /**
     * Caches the WebView user agent under user_agent and builds a WebView only when no non-empty
     * value is cached. Any error is printed and ignored, so the launch continues.
     */
    private void initUserAgent() {
        try {
            String userAgent = Core.getParamsCacheManager().get("user_agent", String.class, null);
            if (TextUtils.isEmpty(userAgent)) {
                WebView webView = new WebView(this);
                WebSettings webSettings = webView.getSettings();
                userAgent = webSettings.getUserAgentString();
                Core.getParamsCacheManager().put("user_agent", userAgent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalises Build.MODEL by removing spaces and lowercasing it, so "AB 12" becomes "ab12". It
     * returns true only for the single model string checked below; exceptions return false.
     */
    private boolean checkPermissionCompat() {
        try {
            String model = Build.MODEL.replace(" ", "").toLowerCase();

            LogUtil.infoWithSource(TAG, "permission_Check", "checkPermissionCompat", "model:" + model);
            if ("vivox9".equals(model)) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.infoWithSource(TAG, "permission_Check", "checkPermissionCompat", "Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * 检测应用存储权限
     */
    private void checkStoragePermission() {

        LogUtil.infoWithSource("LauncherPermission", "permission_Check", "checkStoragePermission()", "开始检测存储权限 step 1");
        // Computed before the request and captured by the callback; on a granted result, a false
        // value here stores show_read_storage_state.
        boolean hasOnlyStorage = PermissionHelper.hasAlwaysDeniedPermission(LauncherActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean checkPermissionVivo = checkPermissionCompat();

        // For the matched model, if hasAlwaysDeniedPermission returns true for read and write
        // together, the request is skipped and the launch goes straight to initAdv.
        if (checkPermissionVivo) {
            boolean hasAllStorage = PermissionHelper.hasAlwaysDeniedPermission(LauncherActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            LogUtil.infoWithSource("LauncherPermission", "permission_Check", "checkStoragePermission()", hasAllStorage + " 开始检测存储权限  step 2");
            if (hasAllStorage) {//通过权限
                LogUtil.infoWithSource(TAG, "permission_Check", "checkStoragePermission", "VIVO X9 读写权限校验为有权限不再进行申请操作");
                initAdv();
                return;
            } else {
                LogUtil.infoWithSource(TAG, "permission_Check", "checkStoragePermission", "VIVO X9 读写权限进行申请操作");
            }
        }

        // Requests read and write storage together, and both outcomes end in initAdv. A denial
        // sets isExecuteDeniedCallback, and so does a granted result whose recheck returns false.
        PermissionHelper.requestPermissions(new ValueHolder<Activity>(LauncherActivity.this), new PermissionCallback() {
                    @Override
                    public void onDenied(@NonNull Object object) {
                        // The callback payload is cast to a list of permission names;
                        // onStorageDenied logs the first one, so it expects a non-empty list.
                        List<String> permissions = (List<String>) object;
                        onStorageDenied(permissions);
                    }

                    @Override
                    public void onGranted(@NonNull Object object) {
                        List<String> permissions = (List<String>) object;
                        onStorageGranted(permissions);
                    }

                    public void onStorageDenied(List<String> permissions) {
                        LogUtil.error(TAG, "存储权限 onDenied ()" + permissions.get(0));
                        isExecuteDeniedCallback = true;
                        initAdv();
                    }

                    public void onStorageGranted(List<String> permissions) {
                        LogUtil.info(TAG, "onActivityResult( ), 开始检测手机状态权限");
                        if (hasPermissionCheckAgain(true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (!hasOnlyStorage) {
                                AppParamsManager.getInstance().getCacheManager().put("show_read_storage_state", true);
                            }
                        } else {
                            LogUtil.logDebug("LauncherActivity", "checkStoragePermission()，检测&request没有权限");
                            isExecuteDeniedCallback = true;
                        }
                        initAdv();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Returns the result of PermissionHelper.hasAlwaysDeniedPermission for the given permissions;
     * checkAgain does not change the result.
     */
    private boolean hasPermissionCheckAgain(boolean checkAgain, String... permissions) {
        if (PermissionHelper.hasAlwaysDeniedPermission(this, permissions)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only after a recreate from saved state on a device that DeviceCompat.isMeizu matches;
     * initAdv clears isRestart, so this turns false once the launch moves on.
     */
    private boolean adaptationMeizuApi() {
        return isRestart && DeviceCompat.isMeizu();
    }
}
