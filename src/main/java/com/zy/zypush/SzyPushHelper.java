/*
 * A process-wide entry point for push: init registers with the Umeng push service through
 * UmengPushManager, start reports app start, and the SzyPushEvent callbacks forward each event to
 * the single listener set by setListener. Events arriving while no listener is set are dropped,
 * and setting a new listener replaces the old one.
 */
package com.zy.zypush;

import android.content.Context;
import android.util.Log;

import com.quatevex.common.utils.LogUtil;
import com.zy.zypush.umeng.UmengPushManager;
import com.zy.zypush.common.PushUtils;
import com.zy.zypush.common.SzyPushEvent;
import com.zy.zypush.common.SzyPushMessage;

public class SzyPushHelper implements SzyPushEvent {
    private final String tag = PushUtils.getLogTag() + SzyPushHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance under the class lock; the inner null check stops two threads
     * from both creating one.
     */
    private static SzyPushHelper instance = null;
    /**
     * The only receiver of forwarded events; while null, every callback does nothing.
     */
    private SzyPushEvent listener = null;

    private SzyPushHelper() {
    }

    public static SzyPushHelper getInstance() {
        if (SzyPushHelper.instance == null) {
            synchronized (SzyPushHelper.class) {
                if (SzyPushHelper.instance == null) {
                    SzyPushHelper.instance = new SzyPushHelper();
                }
            }
        }
        return SzyPushHelper.instance;
    }

    public void setListener(SzyPushEvent listener) {
        this.listener = listener;
    }

    public interface PushChannel {
        int umeng = 1;
    }

    /**
     * 初始化注册平台为友盟
     */
    public void init(Context context){
        UmengPushManager.getInstance().register(context);
        Log.d(tag,"初始化注册平台为友盟");
    }
    public void start(Context context){
        UmengPushManager.getInstance().notifyAppStart(context);
    }

    @Override
    public void onRegisterSuccess(SzyPushMessage message) {
        // The listener is checked on every call, so a listener set later receives the events that
        // arrive from then on.
        if (listener != null) {
            listener.onRegisterSuccess(message);
        }
    }

    @Override
    public void dealwithNotificationArrivedAction(Context context, SzyPushMessage message) {
        if (listener != null) {
            LogUtil.debug("xyz","通知展示 SzyPushHelper dealwithNotificationArrivedAction: ");
            listener.dealwithNotificationArrivedAction(context, message);
        }

    }

    @Override
    public void dealwithNotificationClickAction(Context context, SzyPushMessage message) {
        if (listener != null) {
            LogUtil.debug("xyz","透传 点击 SzyPushHelper dealwithNotificationClickAction: ");
            listener.dealwithNotificationClickAction(context, message);
        }

    }

    @Override
    public void dealwithTransmissionAction(Context context, SzyPushMessage message) {
        if (listener != null) {
            LogUtil.debug("xyz","透传 展示 SzyPushHelper dealwithTransmissionAction: ");
            listener.dealwithTransmissionAction(context, message);
        }

    }
}
