package com.calmetia.wordstudy.testing;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's toast, as a device shows it to an app that targets SDK 28: Toast.makeText gives a
 * toast whose view holds the message TextView (android.R.id.message), which the app's ToastUtil
 * restyles. Robolectric's own toast has no view at all.
 */
@Implements(Toast.class)
public class DeviceToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        LinearLayout view = new LinearLayout(context);
        view.addView(message);
        toast.setView(view);
        toast.setDuration(duration);
        message.setText(text);
        toast.setText(text);
        return toast;
    }
}
