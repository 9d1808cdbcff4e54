/*
 * Handles the push SDK's events and keeps the server's record of this device's push token and
 * notification switch current. On registration the token is saved locally under its app key.
 * updateToken uploads it only when a stored date+token+version signature differs. refreshPushToken
 * reloads the saved token at init and after user data is cleared, and also uploads the switch
 * state. Notification arrivals and clicks are parsed and reported to PushCountUtil, pass-through
 * messages go to PushInitHelper, and the token and switch uploads are blocking HTTP calls made
 * here from ThreadPoolManager tasks.
 */
package com.calmetia.wordstudy.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.net.http.HttpResult;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.params.ParamsCacheManager;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.push.bean.PushMessage;
import com.calmetia.wordstudy.push.stats.PushCountUtil;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.utils.NotificationUtil;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.zy.zypush.SzyPushHelper;
import com.zy.zypush.umeng.UmengPushManager;
import com.zy.zypush.common.SzyPushMessage;
import com.zy.zypush.common.SzyPushRegsiterBean;

import java.util.Date;

/**
 * 推送辅助类
 */
public class PushManager {

    private static final String TAG = "PushTools";

    /**
     * A single process-wide slot: setPushMessage replaces any earlier message and
     * onUserDataCleared empties it.
     */
    public static PushMessage pushMessage;

    public static void setPushMessage(PushMessage pushMessage) {
        PushManager.pushMessage = pushMessage;
    }

    public static void clearPushMessage() {
        pushMessage = null;
    }

    public static boolean hasPushMessage() {
        return pushMessage != null;
    }

    public static PushMessage getPushMessage() {
        return pushMessage;
    }

    /**
     * Re-serialises data through the JSON parser, then reads its "custom" object via parseMessage.
     * A null message returns without reporting or navigating. Otherwise the click is reported and
     * startPush routes into the app. Any throwable falls back to LauncherActivity.
     */
    public static void transferNotification(Context context, String platform, String data) {
        try {
            data = DataParserUtil.parseJson(data).toString();
            PushMessage message = PushInitHelper.parseMessage(data);
            logInfo("onTransfer", "通知点击处理 data=" + data + ";IMessage:" + message);
            if (message == null) return;
            // 消息点击上报
            PushCountUtil.reportPushClick(message, platform);

            PushInitHelper.startPush(true);
        } catch (Throwable e) {
            e.printStackTrace();
            logDebug("onTransfer", "通知点击处理异常,启动launcher! message:" + e.getMessage());
            // 异常时跳转到启动页
            PushInitHelper.startLauncherActivity(true);
        }
    }

    /**
     * 用户数据清空（切换账号）后：丢弃上个用户待处理的推送，并以当前令牌重新上报推送 token 和开关状态
     */
    public static void onUserDataCleared() {
        clearPushMessage();
        refreshPushToken();
    }

    /**
     * Runs on the thread pool and does nothing without an access token, since both uploads send it
     * as the auth header. The token comes from the local cache. Before any registration has saved
     * one it is "", so updateToken uploads nothing, though the switch state is still sent.
     */
    public static void refreshPushToken() {
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                if (StringUtils.isBlank(LoginUtils.getAccessToken2())) {
                    return;
                }

                String appKey = UmengPushManager.getInstance().getAppKey(Core.getContext());
                String deviceToken = loadPushToken(appKey);
                updateToken(appKey, deviceToken);
                uploadSwitchState();
            }
        });
    }

    /**
     * isOpen is 1 when the system reports notifications enabled, else 0. The response is only
     * logged. A null result or an exception ends the call with no retry.
     */
    public static void uploadSwitchState() {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance()
                .getApiHost() + "/push/app/uploadswitch/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        logInfo("uploadSwitch", "向服务器提交推送信息 start");
        try {
            param.put("deviceId", DeviceUtil.getDeviceUniqueId());
            param.put("userId", UserSession.getInstance().getUserInfo().getUserId());
            param.put("appType", "APP_TYPE_WORD");
            param.put("appVersion", ClickUtils.getAppVersion(Core.getContext()));
            param.put("isOpen", NotificationUtil.isNotificationEnabled(Core.getContext()) ? 1 : 0);
            param.put("deviceType", LoginUtils.getDeviceType());

            logInfo("uploadSwitch", "向服务器提交推送信息 start:" + param.buildJSON());

            // requestNetSync blocks, so this method must not run on the main thread.
            HttpResult http = HttpManager.requestNetSync(param);
            if (http == null) {
                logDebug("uploadSwitch", "向服务器提交推送信息失败 httpResult is null !");
                return;
            }
            BaseNet baseNet = DataParserUtil.parseResult(http);
            logInfo("uploadSwitch", "向服务器提交推送信息 result body:" + baseNet.getBody() + ",message:" + baseNet.getMessage() + ",returncode:" + baseNet.getCode() + ",code:" + baseNet.getCode());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one deviceTokens entry holding the app key, the token and pushChannel 1, plus the
     * device model, brand and OS release. Returns true only when the parsed response reports
     * success. A null result or any exception gives false.
     */
    private static boolean uploadClientPushInfo(String deviceKey, String appKey, String deviceToken) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance()
                .getApiHost() + "/push/app/uploadinfo/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        logInfo("uploadClientPushInfo", "向服务器提交推送信息 start");
        try {
            param.put("deviceId", deviceKey);
            param.put("deviceModel", Build.MODEL);
            param.put("systemType", Build.BRAND);
            param.put("systemVersion", Build.VERSION.RELEASE);
            param.put("appType", "APP_TYPE_WORD");
            param.put("appVersion", ClickUtils.getAppVersion(Core.getContext()));
            param.put("deviceType", LoginUtils.getDeviceType());

            JSONObject object = new JSONObject();
            object.put("appKey", appKey);
            object.put("token", deviceToken);
            object.put("pushChannel", Integer.valueOf(1));
            JSONArray array = new JSONArray();
            array.add(object);
            param.put("deviceTokens", array);

            logInfo("uploadClientPushInfo", "向服务器提交推送信息 start:" + param.buildJSON());

            HttpResult http = HttpManager.requestNetSync(param);
            if (http == null) {
                logDebug("uploadClientPushInfo", "向服务器提交推送信息失败 httpResult is null !");
                return false;
            }
            BaseNet baseNet = DataParserUtil.parseResult(http);
            logInfo("uploadClientPushInfo", "向服务器提交推送信息 result body:" + baseNet.getBody() + ",message:" + baseNet.getMessage() + ",returncode:" + baseNet.getCode() + ",code:" + baseNet.getCode());
            if (baseNet.isSuccess()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void savePushToken(String appKey, String deviceToken) {
        // The key is the app key itself, which is exactly what loadPushToken reads back.
        AppParamsManager.getInstance().getCacheManager().saveToSp(appKey, deviceToken);
        logInfo("savePushToken", "保存push token appKey:" + appKey + " ;token:" + deviceToken);
    }

    private static String loadPushToken(String appKey) {
        // Returns "" when nothing has been saved under that app key.
        return AppParamsManager.getInstance().getCacheManager().getSpValue(appKey, String.class, "");
    }

    private static void recordTokenUpdate(String deviceKey, String appKey, String deviceToken) {
        // For device key K, app key A, date D, token T and version V, it stores value "DTV" under
        // key "KA". This is the signature needUpdatePushToken compares against. If any input is
        // empty it writes nothing and only logs.
        if ((!TextUtils.isEmpty(deviceKey) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(deviceToken))) {
            ParamsCacheManager paramsCacheManager = AppParamsManager.getInstance().getCacheManager();
            String currentTime = DateUtils.formatDate(new Date(), DateUtils.STYLE_DATE);
            String appVersion = ClickUtils.getAppVersion(Core.getContext());
            paramsCacheManager.saveToSp(deviceKey.concat(appKey), currentTime.concat(deviceToken).concat(appVersion));
            logInfo("updatePushTokenSuccess", "更新推送token成功 devkey:" + deviceKey + ",appkey:" + appKey + ",token:" + deviceToken);
        } else {
            logDebug("updatePushTokenSuccess", "更新推送token失败！ null devkey:" + deviceKey + ",appkey:" + appKey + ",token:" + deviceToken);
        }
    }

    private static boolean needUpdatePushToken(String deviceKey, String appKey, String deviceToken) {
        // Rebuilds today's signature and compares it with the stored one. A new token, a new app
        // version, or a changed formatted date makes them differ and returns true, e.g. stored
        // D1+T+V against today's D2+T+V. A missing signature also returns true. Any empty input
        // returns false, so nothing is uploaded.
        if ((!TextUtils.isEmpty(deviceKey) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(deviceToken))) {
            ParamsCacheManager paramsCacheManager = AppParamsManager.getInstance().getCacheManager();
            String currentTime = DateUtils.formatDate(new Date(), DateUtils.STYLE_DATE);
            String appVersion = ClickUtils.getAppVersion(Core.getContext());
            String successRet = paramsCacheManager.getSpValue(deviceKey.concat(appKey), String.class, "");

            String ret = currentTime.concat(deviceToken).concat(appVersion);
            logInfo("isNeedUpdatePushToken", "是否需要更新推送token: successRet:" + successRet + ",ret:" + ret);
            if (TextUtils.isEmpty(successRet) || !successRet.equals(ret)) {
                return true;
            }
        } else {
            logDebug("isNeedUpdatePushToken", "不需要更新推送token！ null devkey:" + deviceKey + ",appkey:" + appKey + ",token:" + deviceToken);
        }
        return false;
    }

    /**
     * 处理通知点击
     *
     * @param context
     * @param pushMessage
     */
    public static void handleNotificationClick(Context context, SzyPushMessage pushMessage) {
        String platform = pushMessage.getPlatform();
        String custommsg = pushMessage.getCustommsg();
        // Both the platform and the custom message must be non-empty. Otherwise the click is only
        // logged and nothing opens.
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(custommsg)) {
            logDebug("dealwithNotificationClickAction", "通知点击事件失败！platform：" + platform + " ;custommsg:" + custommsg);
        } else {
            PushManager.transferNotification(context, platform, custommsg);
        }
    }

    /**
     * 处理成功注册事件
     *
     * @param szyPushMsg
     */
    public static void handleRegisterSuccess(final SzyPushMessage szyPushMsg) {
        // Runs on the thread pool because updateToken performs a blocking upload.
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                // The SDK payload is cast to the registration bean. A null payload is only logged.
                SzyPushRegsiterBean data = (SzyPushRegsiterBean) szyPushMsg.getMessage();
                if (data != null) {
                    String appkey = data.getAppkey();
                    String devicetoken = data.getDeviceToken();
                    // Saving before updateToken lets a later refreshPushToken find this token even
                    // if the upload now fails.
                    savePushToken(appkey, devicetoken);
                    updateToken(appkey, devicetoken);
                    logInfo("onRegisterSuccess", "推送注册成功，更新appKey:" + appkey + ";deviceToken：" + devicetoken);
                } else {
                    logDebug("onRegisterSuccess", "推送注册成功，处理数据异常！SzyPushRegsiterBean:" + data);
                }
            }
        });
    }

    private static void updateToken(String appKey, String deviceToken) {
        String deviceKey = DeviceUtil.getDeviceUniqueId();
        boolean uploadSuccess = false;
        // Locks on the SzyPushHelper singleton so that registration and refresh tasks cannot both
        // pass the check and upload the same token. The signature is recorded only after a
        // successful upload, so a failed upload is tried again on the next call.
        synchronized (SzyPushHelper.getInstance()) {
            boolean needUpdate = needUpdatePushToken(deviceKey, appKey, deviceToken);
            if (needUpdate) {
                uploadSuccess = uploadClientPushInfo(deviceKey, appKey, deviceToken);
                if (uploadSuccess) {
                    recordTokenUpdate(deviceKey, appKey, deviceToken);
                }
            }
            logInfo("updateToken", "是否需要更新推送token: needUpdate=" + needUpdate + (needUpdate ? ",向服务器上报成功:" + uploadSuccess : "") + ";appKey:" + appKey + ";token:" + deviceToken);
        }
    }

    /**
     * 处理透传消息
     *
     * @param context
     * @param pushMsg
     */
    public static void handleTransmission(Context context, SzyPushMessage pushMsg) {
        String platform = pushMsg.getPlatform();
        String custommsg = pushMsg.getCustommsg();
        // Requires a non-empty platform and custom message before handing the raw JSON to
        // processTransmission.
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(custommsg)) {
            logDebug("dealWithTransmissionAction", "收到透传通知失败！" + "platform：" + platform + ";" + "custommsg:" + custommsg);
            return;
        }
        PushInitHelper.processTransmission(context, platform, custommsg);
    }

    /**
     * 通知展现
     *
     * @param context
     * @param pushMsg
     */
    public static void handleNotificationArrived(Context context, SzyPushMessage pushMsg) {
        String platform = pushMsg.getPlatform();
        String custommsg = pushMsg.getCustommsg();
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(custommsg)) {
            logDebug("dealwithNotificationArrivedAction", "通知展现失败！platform：" + platform + "；custommsg:" + custommsg);
            return;
        }
        try {
            // Arrival content is parsed through its "custom" object, as on a click. The parsed
            // message, possibly null, is reported as a show. Throwables are caught so the SDK
            // callback does not fail.
            PushMessage message = PushInitHelper.parseMessage(custommsg);
            logInfo("dealwithNotificationArrivedAction", "通知展现！custommsg:" + custommsg + ";message:" + pushMsg);
            PushCountUtil.reportPushShow(message, platform);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Logs under this class's own TAG, separate from PushInitHelper's, in the same "AppPush"
     * group.
     */
    private static void logInfo(String met, String text) {
        LogUtils.logInfo(TAG, "AppPush", met, text);
    }

    private static void logDebug(String met, String text) {
        LogUtils.logDebug(TAG, "AppPush", met, text);
    }


}
