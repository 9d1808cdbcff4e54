/*
 * Shows one toast at a time from any thread: plain text, string resources, format strings or an
 * inflated layout, styled by process-wide gravity, background and text-color settings. The public
 * show methods route to showToast or showView. These post to the main looper, cancel the previous
 * toast held in the static field, build the new one, apply the stored settings and show it. Before
 * showing, reflection swaps the toast's internal handler for SafeToastHandler so exceptions thrown
 * while it dispatches messages are swallowed. The style setters change shared static state and
 * affect every later toast until they are set again.
 */
package com.quatevex.ui.uibase.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toast工具类
 *
 */
public final class ToastUtil {
    /**
     * The last toast shown; replaced on every show and cleared by cancel.
     */
    private static Toast toast;
    /**
     * Bound to the main looper so toasts are built and shown on the UI thread whatever thread the
     * caller is on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 in all three position fields means no position set; setGravity is applied when any one of
     * them differs from -1, so gravity 0 with offsets 0 still counts as set.
     */
    private static int gravity = -1;
    private static int xOffset = -1;
    private static int yOffset = -1;
    /**
     * Sentinel meaning no color override for the background or the text; a caller color equal to
     * it is treated as unset.
     */
    private static final int NO_COLOR = 0xFEFFFFFF;
    private static int backgroundColor = NO_COLOR;
    /**
     * -1 means no background resource; when one is set it takes precedence over backgroundColor in
     * both apply methods.
     */
    private static int backgroundRes = -1;
    private static int textColor = NO_COLOR;
    /**
     * Cached reflective handles; they stay null if the lookup fails, and hookHandler then fails
     * quietly and leaves the toast unwrapped.
     */
    private static Field tnField;
    private static Field handlerField;

    static {
        try {
            // Looks up Toast's private mTN field and the mHandler field of that field's type once,
            // making both accessible; any failure is ignored.
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);

            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);

        } catch (Exception ignored) {
        }
    }

    private ToastUtil() {
        // Throws even when the constructor is reached through reflection, so no instance can
        // exist.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 设置Toast的位置
     *
     * @param gravity 位置
     * @param xOffset xOffset
     * @param yOffset yOffset
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        // Stored for every later toast; see the -1 rule on the fields.
        ToastUtil.gravity = gravity;
        ToastUtil.xOffset = xOffset;
        ToastUtil.yOffset = yOffset;
    }

    /**
     * 设置Toast的背景色，值为0xAARRGGBB.
     *
     * @param backgroundColor 背景色
     */
    public static void setBackgroundColor(@ColorInt final int backgroundColor) {
        ToastUtil.backgroundColor = backgroundColor;
    }

    /**
     * 设置Toast的背景资源文件
     *
     * @param backgroundRes 背景资源文件
     */
    public static void setBackgroundRes(@DrawableRes final int backgroundRes) {
        ToastUtil.backgroundRes = backgroundRes;
    }

    /**
     * 设置Toast的字体色，值为0xAARRGGBB.
     *
     * @param textColor 字体色
     */
    public static void setTextColor(@ColorInt final int textColor) {
        ToastUtil.textColor = textColor;
    }

    /**
     * 显示短时间的Toast
     *
     * @param text Toast内容
     */
    public static void showShort(@NonNull final CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时间的Toast
     *
     * @param resId resId
     */
    public static void showShortRes(@StringRes int resId) {
        showResText(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时间的Toast
     *
     * @param resId    resId
     * @param formatArgs format arguments
     */
    public static void showShortResFormat(@StringRes int resId, Object... formatArgs) {
        // An empty varargs array shows the resource text unformatted; a non-empty or null array
        // goes through String.format.
        if (formatArgs != null && formatArgs.length == 0) {
            showResText(resId, Toast.LENGTH_SHORT);
        } else {
            showResTextFormat(resId, Toast.LENGTH_SHORT, formatArgs);
        }
    }

    /**
     * 显示短时间的Toast
     *
     * @param text   Toast内容
     * @param params format params
     */
    public static void showShortFormat(String text, Object... params) {
        // With no params the text is shown as is, so a literal % in it is not read as a format
        // specifier.
        if (params != null && params.length == 0) {
            showToast(text, Toast.LENGTH_SHORT);
        } else {
            showTextFormat(text, Toast.LENGTH_SHORT, params);
        }
    }

    /**
     * 显示长时间的Toast
     *
     * @param text Toast内容
     */
    public static void showLong(@NonNull final CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示长时间的Toast
     *
     * @param resId resId
     */
    public static void showLongRes(@StringRes int resId) {
        showResText(resId, Toast.LENGTH_LONG);
    }

    /**
     * 显示长时间的Toast
     *
     * @param resId    resId
     * @param formatArgs format arguments
     */
    public static void showLongResFormat(@StringRes int resId, Object... formatArgs) {
        if (formatArgs != null && formatArgs.length == 0) {
            showResText(resId, Toast.LENGTH_LONG);
        } else {
            showResTextFormat(resId, Toast.LENGTH_LONG, formatArgs);
        }
    }

    /**
     * 显示长时间的Toast
     *
     * @param text   Toast内容
     * @param params format params
     */
    public static void showLongFormat(String text, Object... params) {
        if (params != null && params.length == 0) {
            showToast(text, Toast.LENGTH_LONG);
        } else {
            showTextFormat(text, Toast.LENGTH_LONG, params);
        }
    }

    /**
     * 用自定义布局显示一个短时间的Toast
     *
     * @param layoutId 需要显示的布局的ResId
     * @return Toast显示的布局view
     */
    public static View inflateShortToast(@LayoutRes final int layoutId) {
        // Inflates on the calling thread and returns the view, while the show itself is posted to
        // the main thread.
        View view = inflate(layoutId);
        showView(view, Toast.LENGTH_SHORT);
        return view;
    }

    /**
     * 用自定义布局显示一个长时间的Toast
     *
     * @param layoutId 需要显示的布局的ResId
     * @return Toast显示的布局view
     */
    public static View inflateLongToast(@LayoutRes final int layoutId) {
        View view = inflate(layoutId);
        showView(view, Toast.LENGTH_LONG);
        return view;
    }

    /**
     * 取消Toast显示
     */
    public static void cancel() {
        // A no-op when no toast is held.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void showResText(@StringRes int resId, final int duration) {
        // getText may return styled text; toString keeps only the characters.
        String text = UIBaseConfig.getApplication().getResources().getText(resId).toString();
        showToast(text, duration);
    }

    private static void showResTextFormat(@StringRes int resId, final int duration, Object... formatArgs) {
        String text = UIBaseConfig.getApplication().getResources().getString(resId);
        // The resource string is the format pattern, e.g. "%1$d items" with 3 gives "3 items".
        showToast(String.format(text, formatArgs), duration);
    }

    private static void showTextFormat(String text, final int duration, Object... params) {
        showToast(String.format(text, params), duration);
    }

    private static void showToast(final CharSequence text, final int duration) {
        // Null or empty text shows nothing and leaves any current toast visible.
        if (TextUtils.isEmpty(text)) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancels the previous toast so a new message replaces it instead of waiting
                // behind it.
                cancel();
                toast = Toast.makeText(UIBaseConfig.getApplication(), text, duration);
                TextView tvMessage = toast.getView().findViewById(android.R.id.message);
                // Captures the default message color before setTextAppearance overwrites it, so it
                // can be restored when no textColor override is set.
                int textColor = tvMessage.getCurrentTextColor();
                TextViewCompat.setTextAppearance(tvMessage, android.R.style.TextAppearance);
                if (ToastUtil.textColor != NO_COLOR) {
                    tvMessage.setTextColor(ToastUtil.textColor);
                } else {
                    tvMessage.setTextColor(textColor);
                }
                if (gravity != -1 || xOffset != -1 || yOffset != -1) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                applyBackgroundWithText(tvMessage);
                // The handler is swapped before show so the wrapper is in place for the show and
                // hide messages.
                hookHandler(toast);
                toast.show();
            }
        });
    }

    private static void showView(final View view, final int duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                toast = new Toast(UIBaseConfig.getApplication());
                toast.setView(view);
                toast.setDuration(duration);
                if (gravity != -1 || xOffset != -1 || yOffset != -1) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                applyBackground();
                hookHandler(toast);
                toast.show();
            }
        });
    }

    private static void applyBackground() {
        // Order of precedence: a background resource replaces the view's background; otherwise the
        // color tints the existing background with SRC_IN, keeping its shape but filling it with
        // the color; with no background a plain ColorDrawable is set.
        View view = toast.getView();
        if (backgroundRes != -1) {
            view.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != NO_COLOR) {
            Drawable background = view.getBackground();
            if (background != null) {
                background.setColorFilter(new PorterDuffColorFilter(
                        backgroundColor, PorterDuff.Mode.SRC_IN
                ));
            } else {
                ViewCompat.setBackground(view, new ColorDrawable(backgroundColor));
            }
        }
    }

    private static void applyBackgroundWithText(TextView textView) {
        View view = toast.getView();
        if (backgroundRes != -1) {
            view.setBackgroundResource(backgroundRes);
            textView.setBackgroundColor(Color.TRANSPARENT);
        } else if (backgroundColor != NO_COLOR) {
            // Four cases on which of the container and the message have backgrounds: both means
            // tint the container and clear the message so only one colored layer shows; otherwise
            // tint whichever one exists, or fill the container with the color when neither does.
            Drawable tvBg = view.getBackground();
            Drawable msgBg = textView.getBackground();
            if (tvBg != null && msgBg != null) {
                tvBg.setColorFilter(new PorterDuffColorFilter(
                        backgroundColor, PorterDuff.Mode.SRC_IN
                ));
                textView.setBackgroundColor(Color.TRANSPARENT);
            } else if (tvBg != null) {
                tvBg.setColorFilter(new PorterDuffColorFilter(
                        backgroundColor, PorterDuff.Mode.SRC_IN
                ));
            } else if (msgBg != null) {
                msgBg.setColorFilter(new PorterDuffColorFilter(
                        backgroundColor, PorterDuff.Mode.SRC_IN
                ));
            } else {
                view.setBackgroundColor(backgroundColor);
            }
        }
    }

    private static View inflate(@LayoutRes final int layoutId) {
        // Returns null when the inflater service is unavailable; inflating with no parent means
        // the root's layout params from XML are not applied.
        LayoutInflater inflate =
                (LayoutInflater) UIBaseConfig.getApplication()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate != null) {
            return inflate.inflate(layoutId, null);
        }
        return null;
    }

    /**
     * Wraps the toast's internal handler in SafeToastHandler; any reflection failure is ignored
     * and the toast keeps its own handler.
     */
    private static void hookHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler originHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeToastHandler(originHandler));
        } catch (Exception ignored) {
        }
    }

    /**
     * Handler wrapper whose dispatchMessage runs the normal Handler dispatch inside try/catch;
     * handleMessage forwards to the original handler, so the original behavior still runs while an
     * Exception thrown during handling is swallowed.
     */
    public static class SafeToastHandler extends Handler {
        private Handler target;

        public SafeToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Handler.dispatchMessage runs a message's callback if it has one, and otherwise
                // calls handleMessage below.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                //ignore
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }
}
