/*
 * Fills the statistics library's TidoCount singleton with user and device details. initUserInfo
 * reads UserSession at the moment it is called, so it is called again under other names whenever
 * login or profile data changes. initDeviceInfo sets the device fields and an empty location
 * record on each call.
 */
package com.calmetia.wordstudy.launcher.stats;

import android.content.Context;
import android.os.Build;

import com.quatevex.common.Core;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountDeviceInfo;
import com.calmetia.statistics.bean.CountLocationInfo;
import com.calmetia.statistics.bean.CountUserInfo;
import com.calmetia.wordstudy.cache.UserSession;

public class CountUtils2 {

    /**
     * 设置用户信息
     */
    public static void initUserInfo() {
        CountUserInfo countUserInfo = new CountUserInfo();
        // When logged out, the user id is an empty string and grade and sex are 0, so all three
        // fields are set rather than left empty.
        if (!UserSession.getInstance().isLoggedIn()) {
            countUserInfo.setUser_id("");
            countUserInfo.setGrade(0);
            countUserInfo.setSex(0);
        } else {
            // The values are copied from the session now, so a later change is only reflected
            // after another call.
            countUserInfo.setUser_id(UserSession.getInstance().getUserInfo().getUserId());
            countUserInfo.setGrade(UserSession.getInstance().getUserInfo().getGrade());
            countUserInfo.setSex(UserSession.getInstance().getUserInfo().getSex());
        }
        LogUtil.info("CountUtils", "initUserInfo() " + countUserInfo);
        // This replaces any user info TidoCount held before.
        TidoCount.getInstance().setUserInfo(countUserInfo);
    }

    /**
     * 设置设备信息
     */
    public static void initDeviceInfo(Context context) {
        CountDeviceInfo countDeviceInfo = new CountDeviceInfo();
        // Pads report dev_type "apad", and every other device reports "android".
        if (DeviceUtil.isPad(context)) {
            countDeviceInfo.setDev_type("apad");
        } else {
            countDeviceInfo.setDev_type("android");
        }
        countDeviceInfo.setAdid(DeviceUtil.getAdid());
        countDeviceInfo.setImei(DeviceUtil.getImei());
        // The app gid and version name are read from Core.getContext(); the context argument is
        // used only for the pad check.
        countDeviceInfo.setApp_gid(ClickUtils.getAppGid(Core.getContext()));
        countDeviceInfo.setApp_ver(ClickUtils.getVersionName(Core.getContext()));
        countDeviceInfo.setMac(DeviceUtil.getMac());
        countDeviceInfo.setMtype(DeviceUtil.getModel());
        // The OS version is the API level as text, for example "28" on API 28.
        countDeviceInfo.setOs_ver(String.valueOf(Build.VERSION.SDK_INT));
        countDeviceInfo.setRep_type(1);
        countDeviceInfo.setApp_type("APP_TYPE_WORD");
        countDeviceInfo.setDev_id(DeviceUtil.getDeviceId());
        LogUtil.info("CountUtils", "initDeviceInfo() " + countDeviceInfo);
        TidoCount.getInstance().setDeviceInfo(countDeviceInfo);

        // Each call sets a new, empty location record, replacing any earlier one.
        CountLocationInfo countLocationInfo = new CountLocationInfo();
        TidoCount.getInstance().setLocationInfo(countLocationInfo);
    }

    /**
     * Callers use these names for the same step: refresh the user fields after login or after
     * the session or profile changed.
     */
    public static void initUserInfo2() {
        initUserInfo();
    }

    public static void onUserInfoChanged() {
        initUserInfo();
    }

    public static void userSessionChangeHandle() {
        initUserInfo();
    }

}
