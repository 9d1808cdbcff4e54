/*
 * Connects the app to the Umeng push SDK. register reads the app key, channel and message secret
 * from application meta-data, initialises UMConfigure, then registers the PushAgent and installs a
 * click handler and a message handler. A successful registration, a custom click action and a
 * custom message are each turned into a SzyPushMessage tagged with the Umeng platform key and
 * handed to NotificationDispatcher as a broadcast.
 */
package com.zy.zypush.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zy.zypush.common.NotificationDispatcher;
import com.zy.zypush.common.PushUtils;
import com.zy.zypush.common.SzyPushEnum;
import com.zy.zypush.common.SzyPushEvent;
import com.zy.zypush.common.SzyPushMessage;
import com.zy.zypush.common.SzyPushRegsiterBean;

public class UmengPushManager  {
    private final String tag = PushUtils.getLogTag() + UmengPushManager.class.getSimpleName();
    /**
     * Lazy single instance, created once under the class lock by getInstance.
     */
    private static UmengPushManager instance = null;
    private UmengPushManager(){}
    public static UmengPushManager getInstance(){
        if(UmengPushManager.instance == null){
            synchronized (UmengPushManager.class){
                if(UmengPushManager.instance == null){
                    UmengPushManager.instance = new UmengPushManager();
                }
            }
        }
        return UmengPushManager.instance;
    }

    public void setLogEnabled(boolean enabled) {
        UMConfigure.setLogEnabled(enabled);
    }

    public String getAppKey(Context context) {
        // All three settings come from application meta-data entries read through
        // PushUtils.getMetaData.
        return PushUtils.getMetaData(context, "com.calmetia.umeng.push.appkey");
    }

    public String getMessageSecret(Context context) {
        return PushUtils.getMetaData(context, "com.calmetia.umeng.push.message.secret");
    }

    public String getChannel(Context context) {
        return PushUtils.getMetaData(context, "com.calmetia.umeng.push.channel.value");
    }

    public void register(final Context context) {
        // The SDK is configured before the PushAgent is fetched and registered, and the two
        // handlers are installed after the register call is issued.
        UMConfigure.init(context
                , getAppKey(context)
                , getChannel(context)
                , UMConfigure.DEVICE_TYPE_PHONE
                , getMessageSecret(context)
        );
        final PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d(tag, "onSuccess  deviceToken:" + deviceToken);

                Log.d(tag, "onSuccess ==> 友盟注册成功");
                SzyPushMessage message = new SzyPushMessage();
                message.setPlatform(SzyPushEnum.PUSH_PLATFORM_UMENG.getKey());
                SzyPushRegsiterBean regsiterBean = new SzyPushRegsiterBean();
                // The app key is read again from meta-data when the callback runs, rather than
                // being captured at register time.
                regsiterBean.setAppkey(getAppKey(context));
                regsiterBean.setDeviceToken(deviceToken);
                message.setMessage(regsiterBean);
                // Registration carries the app key and device token. Custom actions and custom
                // messages both use NOTIFICATION_CLICK_OR_TRANSMISSION, so receivers cannot tell
                // those two apart by event.
                NotificationDispatcher.getInstance().sendBroadcast(context, SzyPushEvent.REGISTER_SUCCESS, message);
            }

            @Override
            public void onFailure(String code, String message) {
                // A registration failure is only logged; nothing goes to NotificationDispatcher,
                // so listeners receive no registration result.
                Log.e(tag, "onFailure  s:" + code + "   s1:" + message);
            }
        });

        //处理友盟推送过来的事件
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler(){

            // Only the custom-action case is overridden; other click cases keep
            // UmengNotificationClickHandler's own handling.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.e(tag,"dealWithCustomAction:" + msg);
                // Any exception while building or sending is caught and logged, so it does not
                // propagate into the SDK callback.
                try {
                    SzyPushMessage message = new SzyPushMessage();
                    message.setPlatform(SzyPushEnum.PUSH_PLATFORM_UMENG.getKey());
                    message.setCustommsg(msg.custom);
                    NotificationDispatcher.getInstance().sendBroadcast(context, SzyPushEvent.NOTIFICATION_CLICK_OR_TRANSMISSION, message);
                } catch (Exception e) {
                    Log.e(tag,"dealWithCustomAction:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        pushAgent.setMessageHandler(new UmengMessageHandler(){

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                try {
                    Log.e(tag,"dealWithCustomMessage:" + msg.custom + "," + msg.extra);
                    SzyPushMessage message = new SzyPushMessage();
                    message.setPlatform(SzyPushEnum.PUSH_PLATFORM_UMENG.getKey());
                    // msg.extra is logged above, but only msg.custom is copied into the forwarded
                    // message.
                    message.setCustommsg(msg.custom);
                    NotificationDispatcher.getInstance().sendBroadcast(context, SzyPushEvent.NOTIFICATION_CLICK_OR_TRANSMISSION, message);
                } catch (Exception e) {
                    Log.e(tag,"dealWithCustomMessage:" + e.getMessage());
                }
            }
        });
    }

    public void notifyAppStart(Context context){
        // Reports app start to the Umeng agent for the given context; register is not called here.
        PushAgent.getInstance(context).onAppStart();
    }
}
