/*
 * Turns connectivity-change broadcasts into NetWorkStateEvent posts on the app event bus. Event 0
 * means connected Wi-Fi, 1 means connected mobile data, and 2 means the active network is missing
 * or not connected. MainActivity registers it for CONNECTIVITY_ACTION while the activity is alive.
 */
package com.calmetia.wordstudy.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.main.event.NetWorkStateEvent;
import com.calmetia.wordstudy.utils.EventBusUtils;

/**
 * 网络监听
 */
public class NetworkReceiver extends BroadcastReceiver {

    public static final String TAG = "NetworkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A broadcast with any other action posts nothing.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                LogUtil.error(TAG, "onReceive() wifi状态" + ConnectivityManager.CONNECTIVITY_ACTION);

                // A null active network means no network is available, and is treated like a
                // disconnected one, posting event 2.
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        // A connected network of any other type, such as Ethernet, posts no event;
                        // only the logs below run.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            LogUtil.error(TAG, "当前WiFi连接可用 ");
                            EventBusUtils.post(new NetWorkStateEvent(0));
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            LogUtil.error(TAG, "当前移动网络连接可用 ");
                            EventBusUtils.post(new NetWorkStateEvent(1));
                        }
                    } else {
                        LogUtil.error(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                        EventBusUtils.post(new NetWorkStateEvent(2));
                    }
                    // These diagnostic logs run for every non-null info, whether it is connected
                    // or not.
                    LogUtil.error(TAG, "info.getTypeName()" + info.getTypeName());
                    LogUtil.error(TAG, "getSubtypeName()" + info.getSubtypeName());
                    LogUtil.error(TAG, "getState()" + info.getState());
                    LogUtil.error(TAG, "getDetailedState()" + info.getDetailedState().name());
                    LogUtil.error(TAG, "getDetailedState()" + info.getExtraInfo());
                    LogUtil.error(TAG, "getType()" + info.getType());
                } else {
                    LogUtil.error(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                    EventBusUtils.post(new NetWorkStateEvent(2));
                }
            }
        } catch (Throwable e) {
            // Any throwable is printed here, so onReceive never throws back to the system.
            e.printStackTrace();
        }


    }

}
