/*
 * Reads and writes plain text on the system clipboard. Writing replaces the primary clip with a
 * plain-text clip labelled "last_clip_content". Reading returns an empty string when there is no
 * primary clip; otherwise it returns the first item coerced to text, so non-text content such as a
 * URI comes back in its text form.
 */
package com.calmetia.wordstudy.web.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /**
     * 设置剪贴板文本
     *
     * @param context
     * @param content
     */
    public static void setClipboardText(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("last_clip_content", content);
        cmb.setPrimaryClip(clip);
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipService.hasPrimaryClip()) {
            return "";
        }

        ClipData data = clipService.getPrimaryClip();
        CharSequence clipLabel = clipService.getPrimaryClipDescription().getLabel();
        String label = clipLabel == null ? "" : clipLabel.toString();

        String result = data.getItemAt(0).coerceToText(context).toString();
        return result;
    }
}
