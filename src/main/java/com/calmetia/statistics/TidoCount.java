/*
 * Collects analytics records in one lazily created, process-wide instance and hands each one to
 * CountHttp for upload. setDeviceInfo, setUserInfo and setLocationInfo merge their maps into one
 * shared CountSystemBean. Each add* method builds a CountBean tagged with a fixed group name. It
 * copies a snapshot of that shared info plus the record's own map into the bean, then passes it to
 * CountHttp.addCount with the stored Application. initCount stores the Application and config,
 * sets up LogSdkClient and registers this object as its listener. isRecordEnable gates every add*
 * call.
 */
package com.calmetia.statistics;

import android.app.Application;

import com.calmetia.statistics.bean.CountBean;
import com.calmetia.statistics.bean.CountDeviceInfo;
import com.calmetia.statistics.bean.CountEvent;
import com.calmetia.statistics.bean.CountLocationInfo;
import com.calmetia.statistics.bean.CountPay;
import com.calmetia.statistics.bean.CountPush;
import com.calmetia.statistics.bean.CountPv;
import com.calmetia.statistics.bean.CountStartup;
import com.calmetia.statistics.bean.CountSystemBean;
import com.calmetia.statistics.bean.CountUserInfo;
import com.calmetia.statistics.bean.CountVv;
import com.calmetia.statistics.bean.EventLogConfig;
import com.calmetia.statistics.http.CountHttp;
import com.calmetia.statistics.http.LogSdkClient;
import com.calmetia.statistics.http.OnLogClientListener;
import com.calmetia.statistics.utils.CLogUtil;

public class TidoCount implements OnLogClientListener {

    private final String TAG = "TidoCount";
    private static TidoCount instance;
    /**
     * Shared system info, created on first use by getCountSystem. The three set*Info methods merge
     * into it, and every add* copies it into its CountBean.
     */
    private CountSystemBean mCountSystem;
    private Application context;
    private EventLogConfig mLogConfig;
    private CountHttp countHttp;

    private TidoCount() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from building two instances.
     */
    public static TidoCount getInstance() {
        if (instance == null) {
            synchronized (TidoCount.class) {
                if (instance == null) {
                    instance = new TidoCount();
                }
            }
        }
        return instance;
    }

    private CountSystemBean getCountSystem() {
        if (mCountSystem == null) {
            mCountSystem = new CountSystemBean();
        }
        return mCountSystem;
    }

    /**
     * 统计 DeviceInfo，统计设备信息
     *
     * @param deviceInfo 参考：{@link CountSystemBean}
     */
    public void setDeviceInfo(CountDeviceInfo deviceInfo) {
        if (deviceInfo == null || deviceInfo.getMap() == null) {
            return;
        }

        // putAll merges rather than replaces. Keys from earlier device, user or location calls
        // stay, and a repeated key takes the newest value.
        getCountSystem().putAll(deviceInfo.getMap());
    }

    /**
     * 统计 UserInfo，参考：{@link CountSystemBean}
     */
    public void setUserInfo(CountUserInfo userInfo) {
        if (userInfo == null || userInfo.getMap() == null) {
            return;
        }
        // Merges into the same map as device info, so a user key that matches a device key
        // overwrites it.
        getCountSystem().putAll(userInfo.getMap());
    }

    /**
     * 统计 LocationInfo，参考：{@link CountSystemBean}
     */
    public void setLocationInfo(CountLocationInfo locationInfo) {
        if (locationInfo == null || locationInfo.getMap() == null) {
            return;
        }
        getCountSystem().putAll(locationInfo.getMap());
    }

    public void initCount(Application context, EventLogConfig logConfig) {
        CLogUtil.d("initCount", "开始初始化报数SDK " + logConfig);
        // The Application is replaced on every call, even when the early return below is taken.
        this.context = context;
        // Once a config with a store is held, later calls never rebuild LogSdkClient or CountHttp.
        // The held config is swapped only for another config that also has a store, so a null or
        // storeless config cannot displace a working one.
        if (mLogConfig != null && mLogConfig.getLogStroe() != null) {
            CLogUtil.d("initCount", "SDK已初始化 " + this.mLogConfig);
            if (logConfig != null && logConfig.getLogStroe() != null) {
                mLogConfig = logConfig;
            }
            return;
        }

        // Reached on the first call, and again on every call until a config with a store is held.
        // Each such call re-initialises LogSdkClient and builds a new CountHttp.
        mLogConfig = logConfig;
        LogSdkClient.getDefault().initLogClient(mLogConfig);
        LogSdkClient.getDefault().setOnLogClientListener(this);
        countHttp = new CountHttp(mLogConfig);
    }

    @Override
    public EventLogConfig onClientAuthAccess() {
        return mLogConfig;
    }

    private CountHttp getCountHttp() {
        // Lets an add* call made before initCount finish setup, using whatever context and config
        // are stored at that moment.
        if (countHttp == null) {
            initCount(context, mLogConfig);
        }
        return countHttp;
    }

    /**
     * 是否可以进行报数，只对后台配置开的报数进行拦截
     */
    public boolean isRecordEnable() {
        // With no config yet, recording is allowed, so records made before initCount are not
        // dropped here. With a config, only getRecordLogEnable() == 1 enables it; 0 or any other
        // value blocks every add* call.
        if (mLogConfig == null) {
            return true;
        }
        return (mLogConfig.getRecordLogEnable() == 1);
    }

    /**
     * 统计 Startup 接口
     */
    public void addStartup(CountStartup countStartup) {
        if (countStartup == null) {
            return;
        }
        if (!isRecordEnable()) {
            return;
        }
        CountBean countBean = new CountBean();
        countBean.setGroupName("word_startup");
        // Copies the shared system info as it is now. A later setUserInfo call does not change
        // beans already built.
        countBean.addSystemInfo(getCountSystem().getMap());
        // putExtraMap writes the system info first and the record's map second, so a record key
        // that matches a system key wins.
        countBean.putExtraMap(countStartup.getMap());
        CLogUtil.i("word_startup : " + countStartup.toString());
        // May run initCount first through getCountHttp if no CountHttp exists yet.
        getCountHttp().addCount(context, countBean);
    }

    /**
     * 统计 page_view 接口
     */
    public void addPv(CountPv countPv) {
        if (countPv == null) {
            return;
        }
        if (!isRecordEnable()) {
            return;
        }
        CountBean countBean = new CountBean();
        // Same flow as addStartup, with the group name word_pv.
        countBean.setGroupName("word_pv");
        countBean.addSystemInfo(getCountSystem().getMap());
        countBean.putExtraMap(countPv.getMap());
        CLogUtil.i("word_pv : " + countPv.toString());
        getCountHttp().addCount(context, countBean);
    }


    /**
     * 统计 event 接口，参考：{@link CountSystemBean}
     */
    public void addEvent(CountEvent countEvent) {
        if (countEvent == null) {
            return;
        }
        if (!isRecordEnable()) {
            return;
        }
        CountBean countBean = new CountBean();
        // Same flow as addStartup, with the group name word_event.
        countBean.setGroupName("word_event");
        countBean.addSystemInfo(getCountSystem().getMap());
        countBean.putExtraMap(countEvent.getMap());
        CLogUtil.i("word_event : " + countEvent.toString());
        getCountHttp().addCount(context, countBean);
    }

    /**
     * 统计 vv 接口，参考：{@link CountSystemBean}
     */
    public void addVv(CountVv countVv) {
        if (countVv == null) {
            return;
        }
        if (!isRecordEnable()) {
            return;
        }
        CountBean countBean = new CountBean();
        // Same flow as addStartup, with the group name word_vv.
        countBean.setGroupName("word_vv");
        countBean.addSystemInfo(getCountSystem().getMap());
        countBean.putExtraMap(countVv.getMap());
        CLogUtil.i("word_vv : " + countVv.toString());
        getCountHttp().addCount(context, countBean);
    }


    /**
     * 统计 Pay 接口，参考：{@link CountSystemBean}
     */
    public void addPay(CountPay countPay) {
        if (countPay == null) {
            return;
        }
        if (!isRecordEnable()) {
            return;
        }
        CountBean countBean = new CountBean();
        // Same flow as addStartup, with the group name word_pay.
        countBean.setGroupName("word_pay");
        countBean.addSystemInfo(getCountSystem().getMap());
        countBean.putExtraMap(countPay.getMap());
        CLogUtil.i("word_pay : " + countPay.toString());
        getCountHttp().addCount(context, countBean);
    }


    /**
     * 统计 Push 接口，参考：{@link CountSystemBean}
     */
    public void addPush(CountPush countPush) {
        if (countPush == null) {
            return;
        }
        if (!isRecordEnable()) {
            return;
        }
        CountBean countBean = new CountBean();
        // Same flow as addStartup, with the group name word_push.
        countBean.setGroupName("word_push");
        countBean.addSystemInfo(getCountSystem().getMap());
        countBean.putExtraMap(countPush.getMap());
        CLogUtil.i("word_push : " + countPush.toString());
        getCountHttp().addCount(context, countBean);
    }
}
