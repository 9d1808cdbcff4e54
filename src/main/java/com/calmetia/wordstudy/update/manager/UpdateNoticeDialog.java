/*
 * Builds and shows a non-cancelable update prompt from an UpdateInfo, with an update button that
 * reports the download URL to the listener and switches the layout to a progress view, and later
 * and cancel buttons that close it. showNoticeDialog fills the view fields, and startDownloadUi
 * and updateProgress then reuse them, so those two only work after a show call has inflated a
 * layout. The noticeDialog field serves as the "already showing" guard, and every dismissal path
 * sets it back to null. When the activity is null or finishing, no dialog is built, but the
 * listener still hears onPopupDissmis(false) and an auto-click can still start the download.
 */
package com.calmetia.wordstudy.update.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.launcher.bean.UpdateInfo;
import com.calmetia.wordstudy.update.analytics.UpdateAnalytics;
import com.calmetia.wordstudy.update.contract.UpdateDialogListener;
import com.calmetia.wordstudy.view.CircleProgress;

/**
 * @Description 升级弹窗
 */
public class UpdateNoticeDialog {

    private static final String TAG = "showNoticeDialog";

    private TextView remarkText;
    private ImageView laterButton;
    private Button updateButton;
    /**
     * Non-null only between a successful show and a dismissal, and only this field blocks a second
     * show.
     */
    private Dialog noticeDialog;

    private Button cancelButton;
    /**
     * Reset to 0 on every show and made visible by startDownloadUi, and updateProgress writes to
     * it directly.
     */
    private CircleProgress progressBar;

    /**
     * 隐藏弹窗
     */
    public void hideNoticeDialog() {
        // Dismisses only while showing, then drops the reference so the next showNoticeDialog
        // call is not blocked by the "already showing" check.
        if (null != noticeDialog && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    /**
     * Only valid after showNoticeDialog has inflated the layout; progressBar is null before that.
     */
    public void updateProgress(int process){
        progressBar.setProgress(process);
    }


    /**
     * 显示更新弹窗
     */
    public void showNoticeDialog(final Activity activity, final boolean autoClickUpdateBtn, final UpdateInfo updateInfo, final UpdateDialogListener listener){
        try {
                // Returns before anything is inflated, so the view fields keep whatever an earlier
                // show left in them.
                if (null == updateInfo) {
                    LogUtil.debug(TAG, " mUpdateInfo == null ");
                    return;
                }
                if(noticeDialog != null && noticeDialog.isShowing()){
                    LogUtil.debug(TAG, " showNoticeDialog() showing");
                    return;
                }
                // A result of "0" returns silently, without inflating a layout or calling any
                // listener method.
                if("0".equalsIgnoreCase(updateInfo.getResult())){
                    return;
                }

                // A fresh layout is inflated on every show and every view field is overwritten, so
                // updateProgress always drives the most recently inflated progress bar.
                View popLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_version_update, null);
                //初始化更新弹窗

                progressBar = (CircleProgress) popLayout.findViewById(R.id.my_progress);
                progressBar.setProgress(0);

                remarkText = (TextView) popLayout.findViewById(R.id.text_info);
                remarkText.setText(updateInfo.getRemark());
                // The scrolling movement method lets a long remark scroll inside the TextView
                // instead of growing the dialog.
                remarkText.setMovementMethod(ScrollingMovementMethod.getInstance());

                updateButton = (Button) popLayout.findViewById(R.id.btn_update);

                laterButton = (ImageView) popLayout.findViewById(R.id.btn_later);

                cancelButton = (Button) popLayout.findViewById(R.id.btn_update_cancel);

                // For result "2" the later button is hidden, so that close path is not offered,
                // and startDownloadUi also hides cancel for the same value.
                if("2".equalsIgnoreCase(updateInfo.getResult())){
                    laterButton.setVisibility(View.GONE);
                }

                // The listener gets the download URL before the UI switch, so a listener that
                // throws skips startDownloadUi.
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UpdateAnalytics.logUpdateClick();
                        if(listener != null){
                            listener.onDownload(updateInfo.getUpUrl());
                        }
                        startDownloadUi(updateInfo);
                    }
                });

                laterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the close is logged, which also fires the
                        // dismiss listener's onPopupDissmis(true).
                        dismissUpdateDialog("btnLater close ");
                        UpdateAnalytics.logUpdateClose();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel dismisses first, then passes onStop the same URL that onDownload
                        // received.
                        dismissUpdateDialog("btnUpdateCancel");

                        if(listener != null){
                            listener.onStop(updateInfo.getUpUrl());
                        }
                        UpdateAnalytics.logDownloadCancel();
                    }
                });

                // This check runs after the buttons are wired, so performClick below still goes
                // through the update handler and starts a download with no dialog shown, and
                // startDownloadUi then only changes views of a detached layout.
                if(activity == null || activity.isFinishing()){
                    LogUtil.debug(TAG, "升级弹窗不展示；" + activity);
                    if(listener != null){
                        listener.onPopupDissmis(false);
                    }
                    // 弹窗不展示时仍按需自动开始下载
                    if(autoClickUpdateBtn){
                        updateButton.performClick();
                    }
                    return;
                }

                noticeDialog = new Dialog(activity, R.style.Theme_dialog);
                noticeDialog.setContentView(popLayout);
                // Because the dialog is not cancelable, the back key does not close it, and only
                // the buttons or hideNoticeDialog dismiss it.
                noticeDialog.setCancelable(false);
                noticeDialog.getWindow().setWindowAnimations(R.style.anim_dialog);
                Display display = noticeDialog.getWindow().getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams layoutParams = noticeDialog.getWindow().getAttributes();
                // The width is three quarters of the display width, truncated: for example, a 1080
                // px display gives 810 px.
                layoutParams.width = (int)(display.getWidth() * 0.75);
                noticeDialog.getWindow().setAttributes(layoutParams);
                noticeDialog.show();

                UpdateAnalytics.logUpdateShow();

                LogUtil.debug(TAG, "升级弹窗展示！");

                if(listener != null){
                    listener.onPopupShow(noticeDialog);
                }

                // The listener is set after show, and it reports onPopupDissmis(true) for every
                // later dismissal, including hideNoticeDialog and both button paths.
                noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        LogUtil.debug(TAG, "onDismiss() 弹窗 dismiss!");

                        if(listener != null){
                            listener.onPopupDissmis(true);
                        }
                    }
                });

            try {
                // The auto-click runs only after the dialog is visible and its listeners are set,
                // so the progress layout appears inside the shown dialog.
                if(autoClickUpdateBtn){
                    updateButton.performClick();
                }
            }catch (Exception e){
                LogUtil.error(TAG, "异常：" + e.getMessage());
                e.printStackTrace();
            }
        }
        catch (Exception e){
            LogUtil.error(TAG, "异常：" + e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * 开始下载，切换为下载进度界面
     */
    private void startDownloadUi(UpdateInfo updateInfo){
        LogUtil.debug("startDownloadUIRefresh","点击开始下载！开始UI切换：" + updateInfo);
        // The layout switches from prompt to progress: the remark and all choice buttons are
        // hidden and the progress bar is shown.
        remarkText.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        laterButton.setVisibility(View.GONE);
        // Cancel stays hidden for result "2" and is shown for every other result.
        if("2".equalsIgnoreCase(updateInfo.getResult())){
            cancelButton.setVisibility(View.GONE);
        }else{
            cancelButton.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.VISIBLE);
        LogUtil.debug("startDownloadUIRefresh","点击开始下载！UI切换完成！");
    }

    /**
     * 移除版本更新弹窗
     */
    private void dismissUpdateDialog(String source){
        LogUtil.debug("dismissUpdateDlg","dismiss升级弹窗；" + source + " ;noticeDialog:" + noticeDialog);
        // Unlike hideNoticeDialog, this does not check isShowing before dismissing, but it clears
        // the field either way.
        if(null != noticeDialog){
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }


}
