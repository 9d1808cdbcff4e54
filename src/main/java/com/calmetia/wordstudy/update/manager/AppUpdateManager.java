/*
 * Drives in-app updating: asks UpdatePresenter for update info, shows an update notice dialog when
 * a newer version exists, downloads the APK through the download library and starts installation.
 * Download listener callbacks only store values and post messages to a Handler, which updates
 * progress, dismisses the dialog and installs. One shared instance holds the current activity,
 * dialog, task, progress and APK path; checkUpdate must run first because later steps use the
 * activity it stores, and release clears all of this, including the instance.
 */
package com.calmetia.wordstudy.update.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.downloadlibrary.DownloadManager;
import com.quatevex.downloadlibrary.core.RequestFactory;
import com.quatevex.downloadlibrary.core.db.ProgressDao;
import com.quatevex.downloadlibrary.core.model.Progress;
import com.quatevex.downloadlibrary.core.request.GetRequest;
import com.quatevex.downloadlibrary.task.DownloadListener;
import com.quatevex.downloadlibrary.task.DownloadTask;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.launcher.bean.UpdateInfo;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.popup.PopupListener;
import com.calmetia.wordstudy.update.analytics.UpdateAnalytics;
import com.calmetia.wordstudy.update.contract.UpdateDialogListener;
import com.calmetia.wordstudy.update.presenter.UpdatePresenter;
import com.calmetia.wordstudy.utils.LiveErrLog;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.Serializable;

public class AppUpdateManager implements UpdatePresenter.IUpdateView {

    private static final String logTag = "AppUpdateManager";
    /**
     * Lazily created shared instance; release() sets it back to null, so the next getInstance()
     * builds a new manager.
     */
    private static AppUpdateManager instance;
    private UpdatePresenter presenter;
    private UpdateNoticeDialog noticeDialog;
    /**
     * Set by checkUpdate and used later by installApk and by the cache directory lookup in
     * downloadApk.
     */
    private Activity activity;
    /**
     * File name given to every new download; deleteInstalledApk builds its path from the cache
     * directory plus this name.
     */
    private final String apkName = "wordstudy.apk";
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_OVER = 2;
    private static final int MSG_DOWNLOAD_FAILED = 3;
    private boolean showTips;
    private boolean showProgress;
    /**
     * Percentage from 0 to 100, written by onProgress just before MSG_PROGRESS is posted and read
     * when that message is handled.
     */
    private int progress;
    /**
     * Must be set before MSG_DOWNLOAD_OVER is posted, either from the finished file or from a
     * stored Progress record.
     */
    private String apkPath;
    /**
     * Most recent task; downloadApk and pauseDownload both reassign it, pauseDownload even when
     * its lookup returns null.
     */
    private DownloadTask downloadTask;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception from dialog or install code is logged here instead of leaving
            // handleMessage.
            try {
                switch (msg.what) {
                case MSG_PROGRESS:
                    LogUtil.debug(logTag, "update progress:" + progress);
                    if (null != noticeDialog) {
                        noticeDialog.updateProgress(progress);
                    }
                    break;
                case MSG_DOWNLOAD_OVER:
                    dismissNoticeDialog("handleMessage DOWN_OVER");
                    // Detaching the "AppUpdate" listener before installing stops the finished task
                    // from reporting to this manager again.
                    if (downloadTask != null) {
                        downloadTask.unRegister("AppUpdate");
                    }
                    installApk(activity, new File(apkPath));
                    break;
                case MSG_DOWNLOAD_FAILED:
                    dismissNoticeDialog("handleMessage DOWN_FAILD");
                    ToastUtil.showShort("\u65b0\u7248\u672c\u7a0b\u5e8f\u4e0b\u8f7d\u5931\u8d25");
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                logError("handleMessage", "\u5f02\u5e38\uff1a" + e.getMessage());
                e.printStackTrace();
            }
        }
    };

    /**
     * Synchronized so two threads calling at once cannot create two managers.
     */
    public static synchronized AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    private UpdatePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UpdatePresenter();
        }
        return presenter;
    }

    public void release() {
        logInfo("clear", "\u66f4\u65b0\u9000\u51fa\uff01" + noticeDialog);
        dismissNoticeDialog("clear");
        if (downloadTask != null) {
            downloadTask.unRegister("AppUpdate");
        }
        activity = null;
        presenter = null;
        instance = null;
    }

    private UpdateInfo getUpdateInfo() {
        return getPresenter().getUpdateInfo();
    }

    /**
     * 升级信息查询
     *
     * @param useCache 是否使用缓存的升级信息
     * @param showTips 是否需要提示升级信息
     * @param showProgress 是否需要显示loading提示
     * @param forceShow 是否需要强制显示升级信息
     */
    public void checkUpdate(Activity activity, boolean useCache, boolean showTips, boolean showProgress, boolean forceShow) {
        // The flags are kept because onCallUpdateInfo reads showTips and showProgress when the
        // answer arrives.
        this.activity = activity;
        this.showTips = showTips;
        this.showProgress = showProgress;
        if (showProgress) {
            // When a loading indicator is wanted but the activity is gone or finishing, no request
            // is made at all.
            if (isActivityFinished()) {
                return;
            }
            ((BaseTidoActivity) activity).showProgressDialog();
        }
        // The presenter reports back through onCallUpdateInfo, with this manager as the view.
        getPresenter().requestUpdateInfo(useCache, forceShow, this);
    }

    private boolean isActivityFinished() {
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onCallUpdateInfo(boolean isSuccess, String errorMsg, boolean isUpdate) {
        LogUtil.info(logTag, "onCallUpdateInfo():" + isSuccess + ";activity:" + activity);
        // Results that arrive after the activity is gone or finishing are dropped before any UI is
        // touched.
        if (isActivityFinished()) {
            logError("onCallUpdateInfo", "isActivityFinished!");
            return;
        }
        if (showProgress && activity instanceof BaseTidoActivity) {
            ((BaseTidoActivity) activity).hideProgressDialog();
        }
        if (isSuccess) {
            // Whether a newer version exists comes from the presenter; the isUpdate argument is
            // only passed on as the dialog's forceShow.
            boolean isUpdateResult = getPresenter().hasNewVersion();
            logInfo("onCallUpdateInfo()", "isUpdate:" + isUpdateResult + ";isShowTips:" + showTips);
            if (isUpdateResult) {
                // The "new_version" flag is cached as true here and false in the other branch, so
                // other code can read the result later.
                AppParamsManager.getInstance().getCacheManager().put("new_version", true);
                showUpdateDialogIfNeeded(activity, isUpdate);
            } else {
                AppParamsManager.getInstance().getCacheManager().put("new_version", false);
                if (showTips) {
                    ToastUtil.showShort("\u5df2\u662f\u6700\u65b0\u7248\u672c");
                }
            }
        } else {
            logInfo("onCallUpdateInfo()", "isSuccess is false! errorMsg:" + errorMsg + ";isShowTips:" + showTips);
            // On failure the error message is shown as a toast even when showTips is false.
            ToastUtil.showShort(errorMsg);
        }
    }

    /**
     * 检查新版本提示弹窗
     */
    public void showUpdateDialogIfNeeded( Activity activity,boolean forceShow) {
        try {
            // For a MainActivity whose isActivityVisible() returns false, showing is delegated to
            // MainActivity.showUpdateDialog; any other activity, or an exception here, falls
            // through to showing the notice directly.
            if (activity != null && activity instanceof MainActivity) {
                boolean isActivityVisible = ((MainActivity) activity).isActivityVisible();
                if (!isActivityVisible) {
                    ((MainActivity) activity).showUpdateDialog();
                    logInfo("showUpdateDialog", "showNoticeDialog \u68c0\u67e5\u5230\u5347\u7ea7\u5f39\u7a97\u8981\u5f39: " + activity.getLocalClassName());
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showNoticeDialog(activity, forceShow, getUpdateInfo(), null);
    }

    public void showUpdateNotice(Activity activity, boolean forceShow,PopupListener listener) {
        showNoticeDialog(activity, forceShow, getUpdateInfo(), null);
    }

    public void showNoticeDialog( Activity activity,boolean forceShow, UpdateInfo mUpdateInfo,PopupListener listener) {
        try {

            // Without update info nothing is shown.
            if (null == mUpdateInfo) {
                logError("showNoticeDialog", " mUpdateInfo == null ");
                return;
            }
            // An existing dialog object is reused; dismissNoticeDialog nulls it, so the next call
            // builds a fresh one.
            if (noticeDialog == null) {
                noticeDialog = new UpdateNoticeDialog();
            }
            // The dialog's download and stop actions pass the URL to startDownload and
            // pauseDownload; the plain popup callbacks do nothing.
            noticeDialog.showNoticeDialog(activity, forceShow, mUpdateInfo, new UpdateDialogListener() {
                @Override
                public void onDownload(String url) {
                    startDownload(url);
                }

                @Override
                public void onStop(String url) {
                    pauseDownload(url);
                }

                @Override
                public void onPopupShow(Dialog dialog) {
                }

                @Override
                public void onPopupNext(String tag, String msg) {

                }

                @Override
                public void onPopupDissmis(boolean force) {
                }
            });

        } catch (Exception e) {
            logError("showNoticeDialog", "\u5f02\u5e38\uff1a" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 关闭升级弹窗
     *
     */
    private void dismissNoticeDialog(String from) {
        logInfo("dismissUpdateDlg", "dismiss\u5347\u7ea7\u5f39\u7a97\uff1b" + from + " ;noticeDialog:" + noticeDialog);
        if (noticeDialog != null) {
            noticeDialog.hideNoticeDialog();
            // Clearing the reference means a later dismiss is a no-op and the next show creates a
            // new dialog.
            noticeDialog = null;
        }
    }

    private void installApk(Activity activity, File apkFile) {
        // Null paths, missing files and directories are rejected before installation is requested.
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            logError("installApk", "\u5b89\u88c5Apk\u5931\u8d25\uff01" + apkFile);
            return;
        }
        // The file goes to the permission library's install request; grant and denial are only
        // logged.
        AndPermission.with(activity)
                .install()
                .file(apkFile)
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File result) {
                        logInfo("installApk", "\u7528\u6237\u540c\u610f\u5b89\u88c5\u4e0b\u8f7d\u7684APK!");
                    }
                })
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File result) {
                        logInfo("installApk", "\u7528\u6237\u62d2\u7edd\u5b89\u88c5\u4e0b\u8f7d\u7684APK!");
                    }
                })
                .start();
    }

    /**
     * 暂停下载任务
     *
     */
    private void pauseDownload(String tag) {
        // The URL passed from the dialog is used as the task lookup key.
        downloadTask = DownloadManager.getInstance().getTask(tag);
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    /**
     * 删除已经下载好的apk
     */
    public void deleteInstalledApk() {
        // 删除下载的apk
        String filePath = DownloadManager.getInstance().getCacheDir() + apkName;
        logInfo("deleteInstalledApk", " deleteInstalledApk() filePath:" + filePath);
        FileUtils.deleteFile(filePath);
    }

    private void startDownload(String url) {
        // step1：检测下载地址
        if (isValidUrl(url)) {
            downloadApk(url);
        } else {
            ToastUtil.showShort("\u4e0b\u8f7d\u5730\u5740\u9519\u8bef!");
            // For a rejected URL the user sees a toast, the dialog closes and the error is logged;
            // no download starts.
            dismissNoticeDialog("downloadApk \u4e0b\u8f7d\u7684 URL \u5730\u5740\u975e\u6cd5:"+url);
            LiveErrLog.log("AppUpdate", "downloadApk_url_error_" + url);
        }
    }

    private boolean isValidUrl(String link){
        return Patterns.WEB_URL.matcher(link).matches() || URLUtil.isValidUrl(link);
    }

    private void downloadApk(String finalDownloadUrl) {
        logInfo("downLoad", "\u5f00\u59cb\u4e0b\u8f7dapk! task:" + downloadTask + " ;url:" + finalDownloadUrl);
        // The stored Progress record for this URL picks the path: resume the existing task when
        // the file is missing or status is 0, install at once when status is 5, otherwise rebuild
        // the task from the record and restart it; with no record a new download is created.
        Progress progress = ProgressDao.getInstance().getProgress(finalDownloadUrl);
        if (progress != null) {
            // This branch has no return, so after resuming, or when no task is found, execution
            // continues into the new-download steps below.
            if (!FileUtils.fileExists(progress.filePath) || progress.status == 0) {
                downloadTask = DownloadManager.getInstance().getTask(finalDownloadUrl);
                if (downloadTask != null) {
                    downloadTask.resume();
                }
            } else if (progress.status == 5) {
                apkPath = progress.filePath;
                handler.sendEmptyMessage(MSG_DOWNLOAD_OVER);
                logInfo("downLoad", "\u5df2\u7ecf\u4e0b\u8f7d\u5b8c\u6210\uff0c\u76f4\u63a5\u5b89\u88c5\uff1a" + apkPath);
                return;
            } else {
                // Registering the listener lets progress and finish events reach this manager;
                // pause followed by start restarts the rebuilt task.
                downloadTask = DownloadManager.obtainTask(progress).register(downloadListener);
                if(downloadTask != null) {
                    downloadTask.pause();
                    downloadTask.start();
                }
                logInfo("downLoad", "\u4e0b\u8f7d\u4efb\u52a1\u5df2\u7ecf\u5b58\u5728\uff0c\u7ee7\u7eed\u4e0b\u8f7d\uff01");
                return;
            }
        }
        UpdateBean updateBean = new UpdateBean();
        updateBean.url = finalDownloadUrl;
        GetRequest<File> request = RequestFactory.createGetRequest(updateBean.url);
        // The cache directory comes from the activity stored by checkUpdate.
        DownloadManager.getInstance().setCacheDir(DownloadManager.getInstance().getCacheDirectory(activity));
        // The task is keyed by the URL, tagged with an UpdateBean holding it and saved as apkName.
        downloadTask = DownloadManager.obtainTask(updateBean.url, request)
                .setTag(updateBean)
                .setFileName(apkName)
                .build()
                .register(downloadListener);
        if(downloadTask != null) {
            downloadTask.start();
        }
        logInfo("downLoad", "\u5f00\u59cb\u4e0b\u8f7dapk! \u542f\u52a8\u4e0b\u8f7dtask\u5b8c\u6210\uff01");
    }

    /**
     * Its tag "AppUpdate" is the same tag passed to unRegister when the download ends or on
     * release.
     */
    DownloadListener downloadListener = new DownloadListener("AppUpdate") {
        @Override
        public void onFinish(Object file, Progress progress) {
            handleFinish((File) file, progress);
        }

        @Override
        public void onStart(Progress progress) {
            logInfo("DownloadListener onStart", "\u76d1\u542c\u5f00\u59cb\u4e0b\u8f7d\uff01");
        }

        @Override
        public void onProgress(Progress progress) {
            logInfo("DownloadListener", "onProgress \u5728\u4e0b\u8f7d");
            long totalSize = progress.totalSize;
            long currentSize = progress.currentSize;
            // The size check avoids dividing by zero; for example 3,000,000 of 12,000,000 bytes
            // gives 0.25 * 100 = 25 percent.
            if (totalSize > 0) {
                AppUpdateManager.this.progress = (int) (currentSize * 1.0 / totalSize * 100);
                handler.sendEmptyMessage(MSG_PROGRESS);
            }
        }

        @Override
        public void onError(Progress progress) {
            // The failure message is posted first, then details are logged.
            handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
            reportDownloadError(progress);
        }

        public void handleFinish(File filePath, Progress progress) {
            // apkPath is set before posting, so the Handler reads the finished file's path.
            apkPath = filePath.getAbsolutePath();
            handler.sendEmptyMessage(MSG_DOWNLOAD_OVER);
            UpdateAnalytics.logDownloadSuccess();
        }

        @Override
        public void onRemove(Progress progress) {
            logInfo("DownloadListener onRemove", "\u4e0b\u8f7d\u79fb\u9664\uff01");
        }
    };

    private void reportDownloadError(Progress progress) {
        // A null record is ignored; otherwise the exception message, or a fixed text when there is
        // none, goes to the log file.
        if (progress == null) {
            return;
        }
        Throwable throwable = progress.exception;
        logError("uploadFLogInfo", throwable != null ? throwable.getMessage() : "\u4e0b\u8f7d\u5931\u8d25\u5f02\u5e38");
        if (throwable != null) {
            throwable.getMessage();
        }
    }

    /**
     * Serializable tag attached to the download task, holding the URL it was created with.
     */
    public static class UpdateBean implements Serializable{
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    private void logInfo(String fun, String msg) {
        LogUtil.infoWithSource(logTag, "AppUpdate", fun, msg);
    }

    private void logError(String fun, String msg) {
        // Warnings go through the file-writing logger, unlike logInfo.
        LogUtil.warnWithSourceToFile(logTag, "AppUpdate", fun, msg);
    }

}
