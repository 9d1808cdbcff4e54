/*
 * Builds and shows modal confirm dialogs for a missing runtime permission, with tip text chosen
 * from the permission name. The dialogs cannot be dismissed with the back key or by touching
 * outside, so the user must press one of the two buttons. In every dialog the right button calls
 * PermissionHelper.openSettings with the caller's request code. The left button differs by dialog.
 * In the rationale dialog it opens the exit dialog, whose own left button closes other activities
 * and ends the process. In the denied dialog it can finish the calling activity.
 */
package com.calmetia.wordstudy.permission;

import android.Manifest;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Process;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.manager.ActivityStackManager;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.dialog.ConfirmDialogNewApp;

public class PermissionDialogs {
    /**
     * These codes are not read within this class. The requestCode parameters below are passed
     * unchanged to PermissionHelper.openSettings.
     */
    public static final int REQUEST_CODE_FIRST = 10001;
    public static final int REQUEST_CODE_SECOND = 10002;
    public static final int REQUEST_CODE_THIRD = 1003;
    public static final int REQUEST_CODE_FOURTH = 1004;

    /**
     * Request code that showPermissionDeniedDialog passes when the caller gives none.
     */
    private static final int DEFAULT_FLAG = 0;

    /**
     * 存储权限和手机信息权限取消退出APP
     */
    private static void showPermissionExitDialog(final Activity activity, final String permission, final int requestCode) {
        final ConfirmDialogNewApp dialog;
        // The tip stays empty for any permission other than the two storage permissions and
        // READ_PHONE_STATE. For example, a CAMERA request that reaches this dialog from the
        // rationale dialog shows a title with no tip.
        String tip = "";
        if ((Manifest.permission.READ_EXTERNAL_STORAGE).equals(permission)
                || (Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(permission)) {
            tip = activity.getResources().getString(R.string.hint_must_permission_storage);
        } else if ((Manifest.permission.READ_PHONE_STATE).equals(permission)) {
            tip = activity.getResources().getString(R.string.hint_must_permission_phone);
        }
        dialog = new ConfirmDialogNewApp(activity);
        dialog.setTips(tip);
        dialog.setCancelText(activity.getResources().getString(R.string.operation_back));
        dialog.setCancelTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialog.setCancelBackground(activity.getResources().getDrawable(R.drawable.bg_permission_left_press));
        dialog.setOkText(activity.getResources().getString(R.string.go_setting));
        dialog.setOkTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialog.setOkBackground(activity.getResources().getDrawable(R.drawable.bg_permission_right_press));
        dialog.setTitle(activity.getResources().getString(R.string.hint_must_exit_app));
        // Together with the next line, this makes the buttons the only way out of the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialogNewApp.Listener() {

            @Override
            public void onLeftBtnClick() {
                // Closes every activity except the current one, then kills this app's own process
                // and calls System.exit. The user's only other choice is to open settings.
                ActivityStackManager.getInstance().finishAllExceptCurrent();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }

            @Override
            public void onRightBtnClick() {
                PermissionHelper.openSettings(new ValueHolder(activity), requestCode);
            }
        });
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Showing a dialog on an activity that is finishing can fail because its window is going
        // away. In that case the call is only logged.
        if (!activity.isFinishing()) {
            dialog.show();
        } else {
            LogUtil.error("devuser", "showPermissionExitDialog, activity.isFinishing() == true");
        }
    }

    /**
     * 显示无权限时的提示框
     */
    public static void showPermissionRationaleDialog(final Activity activity, final String permission, final int requestCode) {
        final ConfirmDialogNewApp dialog = new ConfirmDialogNewApp(activity);
        // getPermissionHint picks the tip, so any permission gets some text here, unlike the exit
        // dialog.
        dialog.setTips(getPermissionHint(activity, permission));
        dialog.setCancelText(activity.getResources().getString(R.string.cancel));
        dialog.setCancelTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialog.setCancelBackground(activity.getResources().getDrawable(R.drawable.bg_permission_left_press));
        dialog.setOkText(activity.getResources().getString(R.string.go_setting));
        dialog.setOkTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialog.setOkBackground(activity.getResources().getDrawable(R.drawable.bg_permission_right_press));
        dialog.setTitle(activity.getResources().getString(R.string.hint_permission_title));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialogNewApp.Listener() {

            @Override
            public void onLeftBtnClick() {
                // Cancelling does not close anything yet. It escalates to the exit dialog, which
                // leaves only two choices: quit or open settings.
                if (activity != null) {
                    showPermissionExitDialog(activity, permission, requestCode);
                }
            }

            @Override
            public void onRightBtnClick() {
                PermissionHelper.openSettings(new ValueHolder(activity), requestCode);
            }
        });
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        } else {
            LogUtil.error("devuser", "activity.isFinishing() == true");
        }
    }

    /**
     * 显示无权限时的提示框
     *
     * @param finish   是否关闭页面
     */
    public static void showPermissionDeniedDialog(final Activity activity, final String permission, final boolean finish) {
        // Delegates with DEFAULT_FLAG, 0, as the request code forwarded to openSettings.
        showPermissionDeniedDialogWithRequest(activity, permission, finish, DEFAULT_FLAG);
    }

    /**
     * 显示无权限时的提示框
     *
     * @param finish   是否关闭页面
     */
    public static void showPermissionDeniedDialogWithRequest(final Activity activity, final String permission, final boolean finish, final int requestCode) {
        // Like the other two dialogs, this one is only shown while the activity is not finishing.
        final ConfirmDialogNewApp dialog = new ConfirmDialogNewApp(activity);
        dialog.setTips(getPermissionHint(activity, permission));
        dialog.setCancelText(activity.getResources().getString(R.string.cancel));
        dialog.setCancelTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialog.setCancelBackground(activity.getResources().getDrawable(R.drawable.bg_permission_left_press));
        dialog.setOkText(activity.getResources().getString(R.string.go_setting));
        dialog.setOkTextColor(activity.getResources().getColor(R.color.selector_color_blue2blue));
        dialog.setOkBackground(activity.getResources().getDrawable(R.drawable.bg_permission_right_press));
        dialog.setTitle(activity.getResources().getString(R.string.hint_permission_title));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialogNewApp.Listener() {

            @Override
            public void onLeftBtnClick() {
                // When finish is true, cancelling closes the calling activity. When it is false,
                // the activity is left as it is.
                if (finish) {
                    activity.finish();
                }
            }

            @Override
            public void onRightBtnClick() {
                PermissionHelper.openSettings(new ValueHolder(activity), requestCode);
            }
        });
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!activity.isFinishing()) {
            dialog.show();
        } else {
            LogUtil.error("devuser", "showPermissionDeniedDialogWithRequest, activity.isFinishing() == true");
        }
    }

    /**
     * Maps a permission name to its hint string by exact equality. Read and write storage share
     * one hint. Anything unmatched falls through to hint_permission_other, including null, since
     * equals on the constant returns false. For example, ACCESS_COARSE_LOCATION gets the generic
     * hint because only ACCESS_FINE_LOCATION is matched.
     */
    private static String getPermissionHint(final Activity activity, final String permission) {
        String hint;
        final Resources res = activity.getResources();
        if (Manifest.permission.CAMERA.equals(permission)) {
            hint = res.getString(R.string.hint_permission_camera);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            hint = res.getString(R.string.hint_permission_microphone);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            hint = res.getString(R.string.hint_permission_location);
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            hint = res.getString(R.string.hint_permission_storage);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            hint = res.getString(R.string.hint_permission_phone);
        } else {
            hint = res.getString(R.string.hint_permission_other);
        }
        return hint;
    }
}
