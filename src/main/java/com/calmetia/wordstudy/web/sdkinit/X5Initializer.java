package com.calmetia.wordstudy.web.sdkinit;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

/**
 * 描述:腾讯X5 Core 的初始化工具类
 */
public class X5Initializer {

    public static void initX5() {
        // Settings are passed in before initX5Environment runs, so they are already in place when
        // the core loads.
        try {

            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            QbSdk.initTbsSettings(map);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A separate try block lets environment init still run if applying the settings fails. Any
        // Throwable here is only printed.
        try {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    LogUtil.info("InitSDK", " x5 onViewInitFinished is " + isX5Core);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            // The call returns before the callbacks fire, so the log below does not mean the core
            // is ready.
            QbSdk.initX5Environment(Core.getContext(), cb);
            LogUtil.info("InitSDK", "x5core init invoke complete");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
