/*
 * Two-button confirmation dialog on the common_dlg_confirm layout. initViews wires both buttons,
 * makes the dialog cancelable and sizes its window; callers then set the title, tips and button
 * texts before calling show. Either button hides the title and dismisses, then reports to the
 * optional Listener which side was pressed.
 */
package com.calmetia.wordstudy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.wordstudy.R;

public class ConfirmDialogApp extends BaseDialog2 {
    private TextView titleView;
    private TextView tipsView;
    private TextView cancelView;
    private TextView okView;
    private LinearLayout contentLayout;
    private Listener listener;

    public ConfirmDialogApp(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        // Scrolling movement lets long tips scroll inside the text view.
        tipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        okView = (TextView) findViewById(R.id.tv_ok);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only setTitle makes the title visible, so hiding it here leaves a reused
                // instance without a title until setTitle is called again.
                titleView.setVisibility(View.GONE);
                dismiss();
                if (listener != null) {
                    listener.onLeftBtnClick();
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleView.setVisibility(View.GONE);
                dismiss();
                if (listener != null) {
                    listener.onRightBtnClick();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.getWindow().setWindowAnimations(R.style.anim_dialog);
        //设置宽度为屏幕宽的0.72
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is 72% of the display width in pixels, truncated, so a 1080 px wide display gives
        // 777 px. Height is not changed here.
        p.width = (int) (d.getWidth() * 0.72);
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    public void setTitle(int resId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
        // Showing a title also adds 16 dp of top padding to the content layout, sets the tips to
        // 14 sp and gives them 17 dp of bottom padding. Nothing here undoes this when the title is
        // later hidden.
        updatePaddings();
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        updatePaddings();
    }

    private void updatePaddings() {
        contentLayout.setPadding(0, DeviceUtil.dpToPx(context, 16), 0, 0);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipsView.setPadding(0, 0, 0, DeviceUtil.dpToPx(context, 17));
    }

    public void setTips(int resId) {
        tipsView.setText(resId);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setTips(CharSequence tips) {
        tipsView.setText(tips);
    }

    public void setCancelText(int resId) {
        cancelView.setText(resId);
    }

    public void setOkText(int resId) {
        okView.setText(resId);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setOkText(String text) {
        okView.setText(text);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Passed straight to the dialog. It fires when the dialog is cancelled, for example by back
     * press or an outside touch, and not on the button clicks, which call dismiss.
     */
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_dlg_confirm;
    }

    /**
     * Left maps to the cancel view and right to the ok view; each is called after dismiss.
     */
    public interface Listener {
        void onLeftBtnClick();

        void onRightBtnClick();

    }
}
