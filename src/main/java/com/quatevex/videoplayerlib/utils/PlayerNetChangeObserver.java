/*
 * Watches the system connectivity broadcast and reports the active network to a single listener as
 * Wi-Fi, mobile or none. The registered flag makes repeated register calls do nothing, and
 * unregister also drops the listener. The receiver holds the observer only weakly, so the
 * registration does not keep the observer alive.
 */
package com.quatevex.videoplayerlib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public class PlayerNetChangeObserver {
    private Context context;
    private NetworkConnectChangedReceiver receiver;
    private PlayerNetChangeListener listener;
    private boolean registered = false;

    public PlayerNetChangeObserver(Context context) {
        this.context = context;
    }

    public PlayerNetChangeListener getListener() {
        return listener;
    }

    public void setListener(PlayerNetChangeListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (registered) {
            return;
        }

        receiver = new NetworkConnectChangedReceiver(this);
        IntentFilter filter = new IntentFilter();
        //设置了系统的网络状态变更广播的Action
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on this context, and unregister uses the same context.
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                // The listener is cleared only after unregistering succeeds. If unregisterReceiver
                // throws, registered stays true and the listener is kept, so a later unregister
                // tries again.
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class NetworkConnectChangedReceiver extends BroadcastReceiver {
        private WeakReference<PlayerNetChangeObserver> observerRef;

        public NetworkConnectChangedReceiver(PlayerNetChangeObserver observer) {
            observerRef = new WeakReference<PlayerNetChangeObserver>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == ConnectivityManager.CONNECTIVITY_ACTION) {
                // The value starts as TYPE_NO_NET. A network that is connected but neither Wi-Fi
                // nor mobile, such as Ethernet, is also reported as TYPE_NO_NET.
                int netChange = TypeNetChange.TYPE_NO_NET;
                //获取ConnectivityManager对象对应的NetworkInfo对象
                //获取活动网络信息
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {//WIFI
                        netChange = TypeNetChange.TYPE_WIFI;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//移动数据
                        netChange = TypeNetChange.TYPE_MOBILE;
                    }
                }

                // The network type is worked out first. If the observer has since been collected,
                // the broadcast is dropped without notifying anyone.
                PlayerNetChangeObserver observer = observerRef.get();
                if (observer == null) {
                    return;
                }
                PlayerNetChangeListener listener = observer.getListener();
                if (listener != null) {
                    listener.onNetChange(netChange);
                }
            }
        }
    }

    /**
     * Codes passed to onNetChange: 1 for Wi-Fi, 2 for mobile, 3 for no usable network.
     */
    public interface TypeNetChange {
        int TYPE_WIFI = 1;
        int TYPE_MOBILE = 2;
        int TYPE_NO_NET = 3;
    }

    public interface PlayerNetChangeListener {
        void onNetChange(int netType);
    }
}
