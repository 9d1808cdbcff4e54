/*
 * Builds a Dialog whose content, size, gravity, animation, theme and cancel behaviour are gathered
 * by the nested DialogBuilder and copied into the dialog by build. The stored values are applied
 * only in onCreate, which runs when the dialog is first shown, so they must be set before show. A
 * value of -1 marks an unset width, theme or animation, and build falls back to the library Dialog
 * style when no theme is given.
 */
package com.quatevex.ui.uibase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.utils.ScreenUtil;

/**
 * Desc: 可以通过属性，进行设置宽, 高, 布局, 动画等等的 Dialog 设计
 *       注意只能通过 Builder 进行设置属性进行构建
 */

public class ConfigurableDialog extends Dialog {

    private View contentView;

    private boolean canceledOnTouchOutside;

    private boolean cancelable = true;

    private int width;
    private int height;
    private int animationResId;
    private int gravity;
    private Context context;

    private ConfigurableDialog(DialogBuilder builder) {
        super(builder.context);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        animationResId = builder.animationResId;
        gravity = builder.gravity;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        contentView = builder.contentView;
    }

    /**
     * build uses this constructor for every dialog; it copies all builder settings, including
     * cancelable.
     */
    private ConfigurableDialog(DialogBuilder builder, int themeResId) {
        super(builder.context, themeResId);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        animationResId = builder.animationResId;
        gravity = builder.gravity;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        contentView = builder.contentView;
        cancelable = builder.cancelable;
    }

    /**
     * Applies the stored settings to the window once, on first creation, so the content view has
     * to be set on the builder before the dialog is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        setCanceledOnTouchOutside(canceledOnTouchOutside);

        setCancelable(cancelable);  // 点击返回键是否关闭 Dialog

        Window dialogWindow = getWindow();
        // -1 is the builder default and leaves the theme's window animation in place.
        if (animationResId != -1) {
            dialogWindow.setWindowAnimations(animationResId);
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        // A width of -1 (the builder default) makes both sides wrap content; otherwise the given
        // width is kept and the height is always wrap content, so any builder height is dropped.
        // For example, setWidthDp(300) gives a 300 dp pixel width and a WRAP_CONTENT height.
        if (width == -1) {
            width = height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.height = height;
        lp.width = width;
        dialogWindow.setAttributes(lp);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The return type is inferred from the call site and cast unchecked; the method returns null
     * when no content view was set.
     */
    public <E extends View> E findView(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    /**
     * Dialog 简单构建者模式
     */
    public static class DialogBuilder {

        private Context context;
        private View contentView;
        private int height;
        /**
         * -1 means no width was set and triggers wrap content on both sides in onCreate.
         */
        private int width = -1;
        private boolean canceledOnTouchOutside = true;
        /**
         * -1 means no theme was set, so build uses R.style.Dialog.
         */
        private int themeResId = -1;
        private int animationResId = -1;
        private int gravity = Gravity.CENTER;
        private boolean cancelable = true;

        public DialogBuilder(Activity context) {
            this.context = context;
        }

        /**
         * Inflated with a null parent, so the root's layout params are not resolved against a
         * container.
         */
        public DialogBuilder setContentLayout(int contentLayout) {
            contentView = LayoutInflater.from(context).inflate(contentLayout, null);
            return this;
        }

        public DialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public DialogBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public DialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Converts dp to pixels with ScreenUtil for this builder's context.
         */
        public DialogBuilder setHeightDp(int heightDp) {
            height = ScreenUtil.dpToPx(context, heightDp);
            return this;
        }

        public DialogBuilder setWidthDp(int widthDp) {
            width = ScreenUtil.dpToPx(context, widthDp);
            return this;
        }

        /**
         * getDimensionPixelOffset truncates the dimension to whole pixels.
         */
        public DialogBuilder setHeightRes(int heightRes) {
            height = context.getResources().getDimensionPixelOffset(heightRes);
            return this;
        }

        public DialogBuilder setWidthRes(int widthRes) {
            width = context.getResources().getDimensionPixelOffset(widthRes);
            return this;
        }

        public DialogBuilder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public DialogBuilder setAnimationResId(int animationResId) {
            this.animationResId = animationResId;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * A content view containing viewId has to be set first through setContentLayout or
         * setContentView; otherwise the findViewById or setOnClickListener call throws a
         * NullPointerException.
         */
        public DialogBuilder setViewClickListener(int viewId, View.OnClickListener listener) {
            contentView.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        /**
         * A theme set through setThemeResId wins; otherwise R.style.Dialog is applied.
         */
        public ConfigurableDialog build() {
            if (themeResId != -1) {
                return new ConfigurableDialog(this, themeResId);
            }
            return new ConfigurableDialog(this, R.style.Dialog);
        }
    }

}
