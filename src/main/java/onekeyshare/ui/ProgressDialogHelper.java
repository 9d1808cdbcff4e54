/*
 * Shows one progress dialog, 120 by 120 dp from the dlg_common_progress layout, and hides it
 * again. The dialog is built on the first show and reused until dismissProgress drops it, so the
 * next show builds a fresh one. Errors in these calls are caught rather than thrown.
 */
package onekeyshare.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.sharesdk.R;

public class ProgressDialogHelper {
    
    private Dialog dialog;
    /**
     * dismissProgress holds this lock while it dismisses and clears the dialog.
     */
    Object lock = new Object();

    /** 取消进度条 */
    public void dismissProgress() {
        try {
            synchronized (lock) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** 进度条是否显示 */
    public boolean isProgressShowing() {
        try {
            return dialog != null && dialog.isShowing();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 显示进度条 */
    public void showProgress(Context context) {
        showProgressWithCancel(context, false);
    }

    /** 显示进度条 */
    public void showProgressWithCancel(Context context, boolean cancelable) {
        try {
            // The context must be an Activity: any other type fails the cast, the exception is
            // swallowed and nothing shows.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }

            if (dialog != null && dialog.isShowing()) {
                return;
            }

            // A reused dialog keeps the cancelable setting from when it was built; a later call
            // with a different flag does not change it.
            if (dialog == null) {
                View customView = LayoutInflater.from(context).inflate(R.layout.dlg_common_progress, null);
                final DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

                dialog = new Dialog(context, R.style.Theme_dialog);

                dialog.setContentView(customView);
                dialog.getWindow().setWindowAnimations(R.style.anim_dialog);
                dialog.getWindow().setLayout(DisplayUtils.dpToPx((float) 120), DisplayUtils.dpToPx((float) 120));
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelable);
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            } else {
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        } catch (Exception ex) {
            // ignore to do nothing now
        }
    }
}
