/*
 * Carries out page actions requested from web pages: opening a bridge web page, finishing with a
 * result, joining a QQ group, opening app settings, showing toasts, saving images and starting
 * activities or WeChat mini programs. Most helpers read optional keys from a fastjson JSONObject
 * and use an empty string or false when a key is absent. Work that starts activities goes through
 * runOnMainThread, which runs inline on the main looper and otherwise posts to Core's message
 * handler.
 */
package com.calmetia.wordstudy.web.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.wechat.MiniProgramLauncher;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.sign.SignActivityNew;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;

import java.util.List;

/**
 * 类说明：页面跳转
 */
public class JumpUtils {

    private static String logTag = "DSBridgeJumpToUtils";


    /**
     * url, title and needResult default to "", "" and false; needResult is only stored on the
     * bean, and the page is always opened with startDsBridgeNoResult.
     */
    public static void openWebActivity(final JSONObject jsonObject, final Context context) {
        if (jsonObject == null) {
            return;
        }
        try {
            String url = "";
            if (jsonObject.containsKey("url")) {
                url = jsonObject.getString("url");
            }
            String title = "";
            if (jsonObject.containsKey("title")) {
                title = jsonObject.getString("title");
            }
            boolean needResult = false;
            if (jsonObject.containsKey("needResult")) {
                needResult = jsonObject.getBooleanValue("needResult");
            }

            final String finalUrl = url;
            final String finalTitle = title;
            final boolean finalNeedResult = needResult;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    DSParamBean dsParamBean = new DSParamBean(finalUrl, finalTitle);
                    dsParamBean.setNeedResult(finalNeedResult);
                    DSBridgeWebActivity.startDsBridgeNoResult(context, dsParamBean);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * activity is dereferenced here and again before the inner null check, so callers must pass a
     * non-null activity; a null JSON finishes at once without setting a result.
     */
    public static void finishWithResult(JSONObject jsonObject, Activity activity) {
        if (jsonObject == null) {
            activity.finish();
            return;
        }

        boolean needRefrush = false;
        if (jsonObject.containsKey("needRefrush")) {
            needRefrush = jsonObject.getBooleanValue("needRefrush");
        }

        String param = null;
        if (jsonObject.containsKey("param")) {
            param = jsonObject.getString("param");
        }

        final boolean finalNeedRefrush = needRefrush;
        final String finalParam = param;
        // The result reuses the activity's launch intent, adding needRefrush and param, and is
        // returned with code 31230.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    Intent intent = activity.getIntent();
                    intent.putExtra("needRefrush", finalNeedRefrush);
                    intent.putExtra("param", finalParam);
                    activity.setResult(31230, intent);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Checks that QQ is installed before reading "groupNum"; a missing key gives an empty key,
     * which openQqGroup answers with a failure toast.
     */
    public static void joinQqGroup(JSONObject jsonObject, Context context) {
        if (jsonObject == null) {
            return;
        }
        if (isQqInstalled(context)) {
            String groupNum = "";
            if (jsonObject.containsKey("groupNum")) {
                groupNum = jsonObject.getString("groupNum");
            }
            openQqGroup(groupNum, context);
        } else {
            ToastUtils.show3("请先安装QQ软件");
        }
    }

    public static void openAppSettings(JSONObject jsonObject, final Context context) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Opens the system details page for this app, addressed by a "package:" URI built
                // from the context's package name.
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                context.startActivity(localIntent);
            }
        });
    }

    public static void showTips(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String tips = "";
        if (jsonObject.containsKey("tips")) {
            tips = jsonObject.getString("tips");
        }
        ToastUtils.show3(tips);
    }

    public static void saveImageFromUrl(final Activity activity, JSONObject jsonObject) {

        if (activity == null || jsonObject == null) {
            return;
        }
        try {
            String url = "";
            if (jsonObject.containsKey("url")) {
                url = jsonObject.getString("url");
            }
            DSBparamJsonUtils.saveImage(activity, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 判断qq是否可用
    private static boolean isQqInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null && pinfo.size() > 0) {
            String pn;
            for (int i = 0; i < pinfo.size(); i++) {
                pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 调手Q
     *
     * @param key QQ群key
     */
    private static void openQqGroup(String key, Context context) {
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show3("获取qq群失败，稍后重试！");
        } else {
            Intent intent = new Intent();
            // The group key is appended to the end of an already URL-encoded query inside the QQ
            // deep link.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            try {
                // If no app handles the link, the exception is swallowed and the user sees
                // nothing.
                context.startActivity(intent);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Reports auto finish as true to the listener; a null listener makes this a no-op.
     */
    public static void notifyAutoFinish(JumpToMoreUtil.OnJumpListener onJumpListener) {
        if (onJumpListener != null) {
            onJumpListener.onAutoFinish(true);
        }
    }

    public static void runOnMainThread(Runnable runnable) {

        // Runs inline only when the current thread's looper is the main looper; otherwise the
        // runnable is queued on Core's message handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            Core.getMessageHandler().post(runnable);
        }

    }

    public static void startSignActivity(Context context) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SignActivityNew.start(context);
            }
        });
    }


    public static void startMainActivity(Context context, int mainTabIndex) {
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                MainActivity.start(context, mainTabIndex);
            }
        });

    }

    /**
     * 跳转小程序
     */
    public static boolean launchSmallRoutine(Activity context, String smallRoutineId, String path, int type) {
        // A blank id returns false without launching; any other id returns true once handed to
        // MiniProgramLauncher, whether or not the launch succeeds.
        LogUtil.debug(logTag, "jumpSmallRoutine(): id =" + smallRoutineId + ",path=" + path);
        if (StringUtils.isBlank(smallRoutineId)) {
            return false;
        }
        MiniProgramLauncher.launchMiniProgram(context, smallRoutineId, path, type);
        return true;
    }

}
