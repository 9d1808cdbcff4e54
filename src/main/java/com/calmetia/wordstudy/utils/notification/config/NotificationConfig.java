/*
 * Holds every value the notification builders read, as public fields that can be set directly or
 * through chaining setters that return this. The field defaults target the push channel and use
 * the app name as title, high priority, the current time and auto-cancel, with sound and lights on
 * and vibration off. The constructor chooses the small icon from the platform level, the device
 * brand and the detected notification theme, so creating a config can trigger the theme detection
 * in NotificationThemeUtils.
 */
package com.calmetia.wordstudy.utils.notification.config;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;
import android.view.Gravity;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.SBApplication;
import com.calmetia.wordstudy.utils.notification.NotifyManager;
import com.calmetia.wordstudy.utils.notification.utils.DeviceModelUtils;
import com.calmetia.wordstudy.utils.notification.utils.NotificationThemeUtils;

public class NotificationConfig {

    public String channelId = NotifyManager.PUSH_CHANNEL_ID;

    public int smallIcon;          //小图标

    public int largeIconRes; //大图标

    /**
     * Read when the config is constructed, so SBApplication's context must already be available at
     * that point.
     */
    public CharSequence title = SBApplication.getContext().getString(R.string.app_name);     //标题

    public CharSequence contentText;           //内容

    public PendingIntent contentIntent; 	//意图

    public int gravity = Gravity.CENTER;

    public int priority = Notification.PRIORITY_HIGH;

    /**
     * Captured when the config is created, not when the notification is posted.
     */
    public long when = System.currentTimeMillis();

    public boolean autoCancel = true;    //点击后是否自动取消

    public boolean sound = true;
    public boolean vibrate;
    public boolean lights = true;

    public CharSequence ticker;

    /**
     * Before Lollipop the launcher icon is used directly; from Lollipop on, the brand decides.
     */
    public NotificationConfig() {
        if (DeviceUtil.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            smallIcon = R.drawable.ic_launcher;
        } else {
            initSmallIconByBrand();
        }
    }

    /**
     * vivo and OPPO devices pick the small icon by notification theme,
     * other devices use the notification icon.
     */
    public void initSmallIconByBrand() {
        if (DeviceModelUtils.isVivoDevice() || DeviceModelUtils.isOppoDevice()) {
            initSmallIconByTheme();
        } else {
            smallIcon = R.drawable.icon_notification;
        }
    }

    /**
     * Picks the small icon from the detected notification title color and the device model
     */
    public void initSmallIconByTheme() {
        // There are three outcomes. If the theme is undetected, the model check decides. If the
        // title color is far from black (isDarkTheme), the launcher icon is used. If the title is
        // near black, the model check decides. The model check gives the launcher icon only for
        // models matched by DeviceModelUtils' special-model test, and icon_notification otherwise.
        // The application context passed here is not an AppCompatActivity, so detection takes the
        // notification-apply path.
        if (!NotificationThemeUtils.isThemeDetected(Core.getContext().getApplicationContext())) {
            if (DeviceModelUtils.isVivoSpecialModel()) {
                smallIcon = R.drawable.ic_launcher;
            } else {
                smallIcon = R.drawable.icon_notification;
            }
        } else {
            //black
            if (NotificationThemeUtils.isDarkTheme(Core.getContext().getApplicationContext())) {
                smallIcon = R.drawable.ic_launcher;
            } else {
                //white
                if (DeviceModelUtils.isVivoSpecialModel()) {
                    smallIcon = R.drawable.ic_launcher;
                } else {
                    smallIcon = R.drawable.icon_notification;
                }
            }
        }
    }

    /**
     * Each setter returns the base type, so chaining on a subclass such as BigPictureConfig loses
     * the subclass type; set subclass-only fields first.
     */
    public NotificationConfig setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public NotificationConfig setLargeIcon(int largeIconRes) {
        this.largeIconRes = largeIconRes;
        return this;
    }

    public NotificationConfig setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public NotificationConfig setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public NotificationConfig setWhen(long when) {
        this.when = when;
        return this;
    }

    public NotificationConfig setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationConfig setAutoCancel(boolean isAutoCancel) {
        this.autoCancel = isAutoCancel;
        return this;
    }

    public NotificationConfig setSound(boolean isSound) {
        this.sound = isSound;
        return this;
    }

    public NotificationConfig setVibrate(boolean isVibrate) {
        this.vibrate = isVibrate;
        return this;
    }

    public NotificationConfig setLights(boolean isLights) {
        this.lights = isLights;
        return this;
    }
}
