/*
 * Two-button confirmation dialog on the common_dlg_confirm_new layout, with setters for texts,
 * button backgrounds and text colours. initViews makes it non-cancelable and sets its width to 75%
 * of the display. Either button hides the title and dismisses, then calls the optional Listener.
 */
package com.calmetia.wordstudy.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calmetia.wordstudy.R;

public class ConfirmDialogNewApp extends BaseDialog2 {
    private TextView titleView;
    private TextView tipsView;
    private TextView cancelView;
    private TextView okView;
    private Listener listener;

    public ConfirmDialogNewApp(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        // Lets long tips scroll inside the text view.
        tipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        okView = (TextView) findViewById(R.id.tv_ok);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only setTitle makes the title visible, so hiding it here leaves a reused
                // instance untitled until setTitle is called again.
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

        // Non-cancelable by default: neither back press nor an outside touch closes it, so the
        // user must press a button unless setCancelable or setCanceledOnTouchOutside loosens this.
        dialog.setCancelable(false);
        dialog.getWindow().setWindowAnimations(R.style.anim_dialog);
        //设置宽度为屏幕宽的0.75
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // 75% of the display width in pixels, truncated: a 1080 px wide display gives 810 px.
        p.width = (int) (d.getWidth() * 0.75);
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    public void setTitle(int resId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setTips(int resId) {
        tipsView.setText(resId);
    }

    public void setTips(String tips) {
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

    public void setCancelBackground(Drawable drawable) {
        // Replaces the background set by the layout; passing null removes it.
        cancelView.setBackgroundDrawable(drawable);
    }

    public void setOkBackground(Drawable drawable) {
        okView.setBackgroundDrawable(drawable);
    }

    public void setTitleColor(@ColorInt int color) {
        // Skips silently when findViewById found no title view in the layout.
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTipsColor(@ColorInt int color) {
        if (tipsView != null) {
            tipsView.setTextColor(color);
        }
    }

    public void setCancelTextColor(@ColorInt int color) {
        if (cancelView != null) {
            cancelView.setTextColor(color);
        }
    }

    public void setOkTextColor(@ColorInt int color) {
        if (okView != null) {
            okView.setTextColor(color);
        }
    }

    /**
     * Can turn back on the back-press cancelling that initViews switched off.
     */
    public void setCancelable(boolean flag) {
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    /**
     * Per Dialog.setCanceledOnTouchOutside, passing true here also makes the dialog cancelable.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_dlg_confirm_new;
    }

    /**
     * Left is the cancel view and right the ok view; both are called after dismiss.
     */
    public interface Listener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }
}
