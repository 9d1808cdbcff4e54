/*
 * Shows short toasts through one shared Toast, created on first use with the caller's context and
 * afterwards updated with setText. A new message therefore replaces the one on screen instead of
 * queuing a second toast. Every show overload ends in showThrottled. showIfEnabled is separate: it
 * is gated by toastEnabled and builds a new Toast on each call.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quatevex.common.Core;

/**
 * toast 统一封装
 * 
 */
public class ToastUtils
{
    /**
     * State shared by every call: the single toast, plus the last message and the times used to
     * decide whether to show it again.
     */
    private static Toast toast;
    private static long lastShowTime, currentShowTime;
    private static String lastMessage;
    public static void show(Context context, String message)
    {
        showThrottled(context, message);
    }
    
    public static void show(Context context, int resId)
    {
        // A null context is ignored here, while the overloads without a context use
        // Core.getContext() instead.
        if (context == null)
            return;
        showThrottled(context, context.getString(resId));
    }
    
    public static void show(String message)
    {
        show(Core.getContext(), message);
    }
    
    public static void show(int resId)
    {
        show(Core.getContext(), Core.getContext().getString(resId));
    }

    public static void show2(int resId)
    {
        show(resId);
    }

    public static void show3(String message)
    {
        show(message);
    }

    public static void show5(Context context, String message)
    {
        show(context, message);
    }

    public static void showToast(String message)
    {
        show(message);
    }

    public static void showToast(Context context, String message)
    {
        show(context, message);
    }

    public static void showToast(Context context, int resId)
    {
        show(context, resId);
    }

    private static void showThrottled(Context context, String message) {
        // A null context or a null or empty message is dropped silently, and any exception while
        // showing is printed instead of thrown.
        if (context == null || TextUtils.isEmpty(message)) return;
        try {
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.show();
                lastShowTime = System.currentTimeMillis();
            } else {
                currentShowTime = System.currentTimeMillis();
                // A repeat of the last message is shown again only if the clock has moved past
                // lastShowTime. A new message is stored and swapped into the shared toast.
                if (message.equals(lastMessage)) {
                    if (currentShowTime - lastShowTime > 0) {
                        toast.show();
                    }
                } else {
                    lastMessage = message;
                    toast.setText(message);
                    toast.show();
                }
            }

            lastShowTime = currentShowTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*========================================*/
    private static boolean toastEnabled = false;

    public static boolean isToastEnabled() {
        return toastEnabled;
    }

    public static void setToastEnabled(boolean toastEnabled) {
        ToastUtils.toastEnabled = toastEnabled;
    }

    /**
     * Off by default, so nothing appears until setToastEnabled(true) is called.
     */
    public static void showIfEnabled(Context context, CharSequence sequence){
        if(!toastEnabled) return;
        try {
            Toast.makeText(context, sequence, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*========================================*/
}
