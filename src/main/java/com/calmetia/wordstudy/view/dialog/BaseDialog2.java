/*
 * Base for two-button dialogs; the subclass builds the Dialog and its content view in
 * initDialog(), which both constructors call. Every showDialog overload funnels into the
 * five-argument form. That form fills the texts, binds a fresh click listener, then shows the
 * dialog at three quarters of the screen width. A click on either button reports the code and the
 * anymore toggle state to the listener, then dismisses; a click on the toggle row only flips that
 * state.
 */
package com.calmetia.wordstudy.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetia.wordstudy.R;

public abstract class BaseDialog2 extends DialogibleAdapter {
    /**
     * Passed back to the listener so one listener can tell dialogs apart; 0 when the two-argument
     * constructor is used.
     */
    protected int code;
    protected Context context;
    protected Dialog dialog;
    protected View contentView;
    protected DialogListener listener;
    protected View.OnClickListener clickListener;
    protected ImageView anymoreIcon;
    /**
     * Never reset between shows, so a reopened dialog reports the state left by the previous one.
     */
    private boolean anymoreChecked;

    /**
     * initDialog() runs here, before any subclass field initializer or constructor body, so it
     * must not rely on subclass fields.
     */
    public BaseDialog2(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
        initDialog();
    }

    public BaseDialog2(Context context, DialogListener listener, int code) {
        this.context = context;
        this.listener = listener;
        this.code = code;
        initDialog();
    }

    protected abstract void initDialog();

    @Override
    public Dialog getInstance() {
        return dialog;
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void showDialog() {
        showDialog(0, 0, 0, true);
    }

    @Override
    public void showDialog(boolean cancelable) {
        showDialog(0, 0, 0, cancelable);
    }

    @Override
    public void showDialog(int prompt) {
        showDialog(prompt, 0, 0, true);
    }

    @Override
    public void showDialog(int prompt, boolean cancelable) {
        showDialog(prompt, 0, 0, cancelable);
    }

    @Override
    public void showDialog(int prompt, int left, int right) {
        showDialog(prompt, left, right, true);
    }

    @Override
    public void showDialog(int prompt, int left, int right, boolean cancelable) {
        showDialog(prompt, left, right, 0, cancelable);
    }

    @Override
    public void showDialog(int prompt, int left, int right, int anymore, boolean cancelable) {
        // Any exception while binding or showing is only printed, so the dialog may stay hidden;
        // one example is a missing view for a nonzero text id.
        try {
            bindTexts(contentView, prompt, left, right, anymore);
            bindClickListeners(contentView);
            showView(contentView, cancelable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bindTexts(View contentView, int prompt, int left, int right, int anymore) {
        // A zero id leaves that view untouched, so tv_anymore may be absent from the layout when
        // anymore is 0.
        setText(prompt, (TextView) contentView.findViewById(R.id.tv_prompt));
        setText(left, (TextView) contentView.findViewById(R.id.btn_left));
        setText(right, (TextView) contentView.findViewById(R.id.btn_right));
        setText(anymore, (TextView) contentView.findViewById(R.id.tv_anymore));
    }

    /**
     * A new listener is made on every show. The two buttons are bound here, and the ll_anymore
     * toggle row too when the layout has one.
     */
    protected void bindClickListeners(View contentView) {
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v.getId());
            }
        };
        contentView.findViewById(R.id.btn_left).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_right).setOnClickListener(clickListener);
        View anymoreRow = contentView.findViewById(R.id.ll_anymore);
        if (anymoreRow != null) {
            anymoreRow.setOnClickListener(clickListener);
        }
    }

    protected void showView(View contentView, boolean cancelable) {
        // 设置布局
        dialog.setContentView(contentView);
        // cancelable governs both the back key and touches outside the window.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setWindowAnimations(R.style.czf_anim_dialog);
        // 设置宽度
        DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率来设置宽度
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast above requires an Activity context. A 1080-pixel-wide screen gives an 810-pixel
        // dialog whose height wraps its content.
        dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void setText(int id, TextView tv) {
        if (id != 0) {
            tv.setText(id);
        }
    }

    private void handleClick(int id) {
        if (id == R.id.btn_left) {
            // The listener runs before dismiss, while the dialog is still showing.
            listener.onLeft(code, anymoreChecked);
            dialog.dismiss();

        } else if (id == R.id.btn_right) {
            listener.onRight(code, anymoreChecked);
            dialog.dismiss();

        } else if (id == R.id.ll_anymore) {
            // The icon is updated only when a subclass has set anymoreIcon.
            anymoreChecked = !anymoreChecked;
            if (anymoreIcon != null) {
                anymoreIcon.setImageResource(anymoreChecked ? R.drawable.czf_dlg_btn_anymore_yes : R.drawable.czf_dlg_btn_anymore_not);
            }
        }
    }
}
