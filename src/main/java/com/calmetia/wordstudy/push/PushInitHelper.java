/*
 * Connects the push SDK's callbacks to PushManager and turns pass-through push messages into local
 * notifications whose tap routes back through NotificationTransferService. A pass-through message
 * is shown only to a logged-in user it targets, at most once per message id. Each one gets a
 * notification id from a persisted counter. When a tap arrives, startPush chooses between raising
 * the existing task, starting MainActivity, or starting LauncherActivity, depending on whether
 * MainActivity is alive.
 */
package com.calmetia.wordstudy.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.UIBaseConfig;
import com.calmetia.wordstudy.LauncherActivity;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.push.bean.PushMessage;
import com.calmetia.wordstudy.push.db.PushRecordStore;
import com.calmetia.wordstudy.push.stats.PushCountUtil;
import com.calmetia.wordstudy.utils.notification.NotifyManager;
import com.calmetia.wordstudy.utils.notification.builder.DefaultNotificationBuilder;
import com.calmetia.wordstudy.utils.notification.config.NotificationConfig;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.zy.zypush.SzyPushHelper;
import com.zy.zypush.common.SzyPushEvent;
import com.zy.zypush.common.SzyPushMessage;

import java.util.List;

/**
 * 推送辅助类
 *
 */
public class PushInitHelper {

    public static final String EXTRA_START_PUSH = "start_push";
    private static final String TAG = "PushUtils";

    /**
     * Installs one listener on the SzyPushHelper singleton that forwards each SDK event to the
     * matching PushManager handler. It then starts a background upload of any cached token through
     * refreshPushToken.
     */
    public static void init() {

        SzyPushHelper.getInstance().setListener(new SzyPushEvent() {
            @Override
            public void onRegisterSuccess(SzyPushMessage szyPushMsg) {
                LogUtil.logDebug("InitSDK", "InitPush  onRegisterSuccess()");
                PushManager.handleRegisterSuccess(szyPushMsg);

                logInfo("onRegisterSuccess", "推送注册成功!" + szyPushMsg);
            }

            @Override
            public void dealwithNotificationArrivedAction(Context context, SzyPushMessage szyPushMsg) {
                PushManager.handleNotificationArrived(context, szyPushMsg);

                logInfo("dealwithNotificationArrivedAction", "通知到达！" + szyPushMsg);
            }

            @Override
            public void dealwithNotificationClickAction(Context context, SzyPushMessage szyPushMsg) {
                PushManager.handleNotificationClick(context, szyPushMsg);

                logInfo("dealwithNotificationClickAction", "通知点击！" + szyPushMsg);
            }

            @Override
            public void dealwithTransmissionAction(Context context, SzyPushMessage szyPushMsg) {
                PushManager.handleTransmission(context, szyPushMsg);

                logInfo("dealwithTransmissionAction", "透传展现！" + szyPushMsg);
            }
        });
        PushManager.refreshPushToken();
    }

    /**
     * Runs the pass-through pipeline. It drops the message if no user is logged in, then parses
     * the raw JSON straight into PushMessage (unlike parseMessage, which reads a nested "custom"
     * object). It drops messages meant for another user or already shown, defaults an empty title,
     * and shows a notification. Any throwable is caught and logged here.
     */
    public static void processTransmission(Context context, String platform, String custommessage) {
        logInfo("processMsg", "处理推送透传消息,platform:" + platform + ";custommessage:" + custommessage);
        try {

            if (!UserSession.getInstance().isLoggedIn()) {
                logDebug("processMsg", "用户未登录，不展示透传消息！");
                return;
            }
            PushMessage message = DataParserUtil.parseBean(custommessage, PushMessage.class);
            if (message != null) {
                if (!isForCurrentUser(message)) return;

                // The store gets a context before use. recordPushIfNew returns false when the
                // msgId is already recorded, so a message pushed twice is shown once.
                PushRecordStore.getInstance().init(context);
                if (!PushRecordStore.getInstance().recordPushIfNew(message.getMsgId())) {
                    // 过滤掉重复展示的消息
                    logDebug("processMsg", "推送已经展示过,msgid:" + message.getMsgId());
                    return;
                }

                // 标题为空时使用应用名
                if(TextUtils.isEmpty(message.getTitle())){
                    message.setTitle(context.getString(R.string.app_name));
                }

                // awakeNotification is true here, so dispatchTransfer posts a notification instead
                // of starting the service directly.
                dispatchTransfer(context, message, platform, true);

            } else {
                logDebug("processMsg", "处理透传消息失败！");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            logDebug("processMsg", "处理透传消息异常！" + "throwable:" + throwable.getMessage());
        }
    }

    /**
     * A blank userId targets any logged-in user. Otherwise it must equal the session user's id,
     * e.g. a message for user "42" is dropped while user "7" is logged in.
     */
    private static boolean isForCurrentUser(PushMessage message) {
        return StringUtils.isBlank(message.getUserId()) || StringUtils.isEqualOrBothEmpty(message.getUserId(), UserSession.getInstance().getUserInfo().getUserId());
    }

    /**
     * Packs the serializable message and the platform into an intent for
     * NotificationTransferService. With awakeNotification false the service starts at once;
     * otherwise the intent is deferred inside a notification. Exceptions are logged and swallowed.
     */
    private static void dispatchTransfer(Context context, PushMessage message, String platform, boolean awakeNotification) {
        try {
            LogUtil.debug(TAG, "generateTransferIntent == > awakeNotification:" + awakeNotification + "   platform:" + platform);

            Intent targetIntent = new Intent(context, NotificationTransferService.class);
            targetIntent.putExtra(NotificationTransferService.EXTRA_DATA, message);
            targetIntent.putExtra(NotificationTransferService.EXTRA_PLATFORM, platform);

            if (!awakeNotification) { // 不弹通知，直接消息转发
                context.startService(targetIntent);
                return;
            }
            showNotification(context, targetIntent, message, platform);
        } catch (Exception e) {
            logDebug("generateTransferIntent", "透传消息通知展现异常！" + e.getMessage());
        }
    }

    private static void showNotification(Context context, Intent targetIntent, PushMessage message, String platform) {
        PushCountUtil.reportPushShowIfVisible(message, platform);

        // One id serves as both the PendingIntent request code and the notification id.
        // PendingIntents that differ only in extras match each other, so a fresh request code
        // keeps FLAG_UPDATE_CURRENT from overwriting the extras of an earlier, still-visible
        // notification. A fresh notification id keeps the new notification from replacing that
        // earlier one.
        int nextId = nextNotificationId();
        PendingIntent pi = PendingIntent.getService(context, nextId, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationConfig config = new NotificationConfig();
        config.setTitle(message.getTitle());
        config.setContentText(message.getSubTitle());
        config.setContentIntent(pi);
        DefaultNotificationBuilder builder = new DefaultNotificationBuilder(config);
        NotifyManager.getInstance(context).notify(nextId, builder);
    }

    /**
     * 取出上次保存的通知 id 加一并保存；首次为 0
     */
    private static int nextNotificationId() {
        // The counter is stored as a string under "spkey_int_id_tido", e.g. a stored "4" yields 5
        // and writes back "5".
        String value = AppParamsManager.getInstance().getCacheManager().getValueCached("spkey_int_id_tido", String.class, null);
        if (value == null) {
            int notificationId = 0;
            value = String.valueOf(notificationId);
            AppParamsManager.getInstance().getCacheManager().putBoth("spkey_int_id_tido", value);
            return notificationId;
        } else {
            int notificationId = Integer.parseInt(value) + 1;
            AppParamsManager.getInstance().getCacheManager().putBoth("spkey_int_id_tido", String.valueOf(notificationId));
            return notificationId;
        }
    }

    /**
     * Expects JSON holding a "custom" object and maps only that object onto PushMessage. Empty
     * input or any exception yields null, so callers must null-check.
     */
    public static PushMessage parseMessage(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            com.alibaba.fastjson.JSONObject jsonObject = DataParserUtil.parseJson(data);
            jsonObject = jsonObject.getJSONObject("custom");
            PushMessage message = DataParserUtil.parseBean(jsonObject, PushMessage.class);
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("createMessage", "createMessage 异常！" + e.getMessage());
        }
        return null;
    }

    /**
     * Routes a tap. With no live MainActivity, the app opens through LauncherActivity. Otherwise
     * the top activity is used, falling back to the MainActivity instance when the top one is
     * finishing. If the chosen activity is a MainActivity its task is moved to front; otherwise
     * MainActivity is started. end only reaches startLauncherActivity's log.
     */
    public static void startPush(boolean end) {
        Class<MainActivity> clazz = MainActivity.class;
        boolean isExist = UIBaseConfig.getManager().isActivityActive(clazz);
        logInfo("startPush", "主页面是否存在：" + isExist);
        if (!isExist) {
            startLauncherActivity(end);
            return;
        }

        Activity currentActivity = UIBaseConfig.getManager().getCurrentActivity();
        if (isInvalidActivity(currentActivity)) {
            currentActivity = UIBaseConfig.getManager().getActivity(clazz);
        }
        if (currentActivity instanceof MainActivity) {
            bringAppToFront(true, currentActivity);
        } else {
            startMainActivity();
        }
    }

    /**
     * Only an activity outside BaseTidoActivity that is already finishing counts as invalid. A
     * null activity passes as valid, then fails the instanceof check in startPush and leads to
     * startMainActivity.
     */
    private static boolean isInvalidActivity(Activity currentActivity) {
        return currentActivity != null && !(currentActivity instanceof BaseTidoActivity) && currentActivity.isFinishing();
    }

    /**
     * 找到本应用的任务则移到前台；否则跳转到主页
     */
    private static void bringAppToFront(boolean isJumpMain, Activity main) {
        // Scans up to 100 running tasks for the first one whose top activity belongs to this
        // package, and moves that task to front. If nothing matches, the list is empty, or a call
        // throws, control falls through to startMainActivity. isJumpMain only appears in the log.
        ActivityManager mActivityManager;
        try {
            mActivityManager = (ActivityManager) main.getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(100);
            if (!CollectionUtils.isEmpty(rti)) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : rti) {
                    if (runningTaskInfo.topActivity.getPackageName().equals(main.getPackageName())) {
                        mActivityManager.moveTaskToFront(runningTaskInfo.id, 0);
                        logInfo("doBackForeground", "切换到前台 moveTaskToFront! isJumpMain：" + isJumpMain);
                        return;
                    }
                }

            }
        } catch (Throwable t) {
            logDebug("doBackForeground", "跳转异常！" + t.getMessage());
            t.printStackTrace();
        }
        logInfo("doBackForeground", "跳转到 startMainActivity()!");
        startMainActivity();
    }

    /**
     * 跳转到启动页面即launcher页面
     */
    public static void startLauncherActivity(boolean end) {

        // Core supplies a non-activity context, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity. EXTRA_START_PUSH marks the launch as coming from a push.
        Context context = Core.getContext();
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_START_PUSH, true);
        context.startActivity(intent);

        logInfo("startLauncherActivity", "推送启动Launcher, end:" + end);
    }

    /**
     * 切换到主界面
     */
    private static void startMainActivity() {
        // Uses the same flags and marker extra as startLauncherActivity. SINGLE_TOP reuses
        // MainActivity when it already sits on top of its task.
        Context context = Core.getContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_START_PUSH, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    /**
     * Both helpers log under TAG in the "AppPush" group, with met naming the calling step.
     */
    private static void logInfo(String met, String text) {
        LogUtils.logInfo(TAG, "AppPush", met, text);
    }

    private static void logDebug(String met, String text) {
        LogUtils.logDebug(TAG, "AppPush", met, text);
    }


}
