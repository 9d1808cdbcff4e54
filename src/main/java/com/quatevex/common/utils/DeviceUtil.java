/*
 * Collects device facts: pixel conversions and screen size from DisplayMetrics, tablet detection
 * from the screen layout, network state from ConnectivityManager, and hardware and install
 * identifiers. Most methods that take a Context accept null and fall back to Core.getContext().
 * The identifier lookups catch failures and return an empty string instead of throwing.
 * getDeviceUniqueId settles on one id and keeps it both in a static field and in the params cache,
 * so later calls and launches return the same value.
 */
package com.quatevex.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.quatevex.common.Core;

import java.util.UUID;

/**
 * 设备信息：屏幕尺寸、单位换算、网络状态、设备标识
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    /**
     * {@link #getNetworkTypeCode(Context)} 在没有网络时返回的值
     */
    public static final int NETWORK_NONE = -1231545315;

    /*设备唯一标识的缓存key*/
    private static final String DEVICE_UNIQUE_ID_KEY = "device_unique_id";

    /**
     * This is the in-memory copy of the unique id, set on the first getDeviceUniqueId call and
     * returned directly after that.
     */
    private static String deviceUniqueId;

    /* ---------------------------- 屏幕 ---------------------------- */

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5 is
        // 4.5, and adding 0.5 gives 5 instead of truncating to 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)) + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // The SP unit uses the scaled density, so the result follows the user's font size setting
        // as well as the screen density.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)) + 0.5f);
    }

    /**
     * 当前方向下的屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * 当前方向下的屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * @return {宽, 高}
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 屏幕短边（像素），与方向无关
     */
    public static int getMinScreenSide(Context context) {
        DisplayMetrics dm = metrics(context);
        // Taking the smaller dimension gives the same answer in both orientations, e.g. 1080x1920
        // and 1920x1080 both give 1080.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 屏幕尺寸类别为 large 及以上视为平板
     */
    public static boolean isTablet(Context context) {
        Context ctx = context != null ? context : Core.getContext();
        if (ctx == null) {
            return false;
        }
        // The masked size values rise from small to xlarge, so the >= LARGE test also counts
        // xlarge screens as tablets.
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    private static DisplayMetrics metrics(Context context) {
        Context ctx = context != null ? context : Core.getContext();
        return ctx.getResources().getDisplayMetrics();
    }

    /* ---------------------------- 网络 ---------------------------- */

    /**
     * 平台报告有已连接的网络时为 true
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is active but still connecting reports false, because isConnected must
        // also hold.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * @return 当前网络类型（{@link ConnectivityManager#TYPE_WIFI}、{@link ConnectivityManager#TYPE_MOBILE} 等），
     * 没有网络时为 {@link #NETWORK_NONE}
     */
    public static int getNetworkTypeCode(Context context) {
        NetworkInfo info = activeNetwork(context);
        // This uses the same connected test as isNetworkAvailable, so the two agree for any
        // network state.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetwork(Context context) {
        Context ctx = context != null ? context : Core.getContext();
        if (ctx == null) {
            return null;
        }
        try {
            // Any exception here, such as a SecurityException without the network-state
            // permission, is logged and treated as no network.
            ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtil.warn(TAG, "activeNetwork() " + e.getMessage());
            return null;
        }
    }

    /* ---------------------------- 设备标识 ---------------------------- */

    /**
     * 设备唯一标识：ANDROID_ID；取不到时生成一个UUID并保存，之后一直使用保存的值
     */
    public static synchronized String getDeviceUniqueId() {
        // synchronized keeps two first callers from each generating and saving a different random
        // id.
        if (!TextUtils.isEmpty(deviceUniqueId)) {
            return deviceUniqueId;
        }
        // Lookup order is memory, then the persisted value, then ANDROID_ID, then a random UUID
        // with its hyphens removed (32 hex characters). A newly derived id is saved, so later
        // launches reuse it even if ANDROID_ID becomes available or changes.
        String id = Core.getParamsCacheManager().getSpValue(DEVICE_UNIQUE_ID_KEY, String.class, "");
        if (TextUtils.isEmpty(id)) {
            id = getAdid();
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            Core.getParamsCacheManager().saveToSp(DEVICE_UNIQUE_ID_KEY, id);
        }
        deviceUniqueId = id;
        return id;
    }

    public static String getDeviceId() {
        return getDeviceUniqueId();
    }

    /**
     * Settings.Secure.ANDROID_ID，取不到时为 ""
     */
    public static String getAdid() {
        try {
            String id = Settings.Secure.getString(Core.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 需要 READ_PHONE_STATE 权限，没有权限或取不到时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) Core.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // tm.getDeviceId can throw SecurityException without the phone-state permission, and
            // catching Throwable turns that or any other failure into an empty string.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * WLAN MAC 地址，取不到时为 ""
     */
    @SuppressLint("HardwareIds")
    public static String getMac() {
        try {
            WifiManager wm = (WifiManager) Core.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // A null manager, null connection info or null address each collapse to an empty
            // string.
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 读取应用 meta-data 的值，不存在时为 ""
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                if (value != null) {
                    // String.valueOf returns non-string meta-data as text, e.g. an integer 100
                    // becomes "100".
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null context or a missing package, is logged and falls
            // through to the empty string.
            LogUtil.warn(TAG, "getMetaData() " + key + " " + e.getMessage());
        }
        return "";
    }
}
