/*
 * Opens a WeChat mini program through the WeChat Open SDK: reads the app id from manifest
 * meta-data, checks that WeChat is installed and recent enough, then sends a launch request. Any
 * exception is printed and the method simply returns.
 */
package com.quatevex.wechat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quatevex.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 跳转微信小程序
 */
public class MiniProgramLauncher {

    public static void launchMiniProgram(Context context, String userName, String path, int miniprogramType) {
        try {
            String appId = null;
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Missing meta-data or a missing wx_appkey entry throws NullPointerException,
                // which skips to the outer catch and launches nothing; only NameNotFoundException
                // is handled here, and it leaves appId null.
                appId = appInfo.metaData.get("wx_appkey").toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);//appid
            if (!api.isWXAppInstalled()) {
                ToastUtils.show("没有安装微信");
                return;
            }
            if (api.getWXAppSupportAPI() < 553779201) {
                ToastUtils.show("请安装微信4.2及以上版本");
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // A null or empty path becomes "", so the request never carries null.
            if (TextUtils.isEmpty(path)) {
                req.path = "";
            } else {
                req.path = path;
            }

            //可选打开 开发版，体验版和正式版
            req.miniprogramType = miniprogramType;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
