/*
 * Downloads the image at a URL through CommonUtils.downloadPhoto and reports the outcome with a
 * toast. Each toast is posted with activity.runOnUiThread because the download listener may call
 * back off the main thread. A null activity makes the call do nothing, and progress updates are
 * ignored.
 */
package com.calmetia.wordstudy.web.utils;

import android.app.Activity;

import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.ToastUtils;
import com.calmetia.wordstudy.utils.DownloadFile;

/**
 * 类说明：dsbridge js传递的参数逻辑处理
 */

public class DSBparamJsonUtils {

    private static String logTag = "DSBparamJsonUtils";

    public static void saveImage(final Activity activity, String url) {
        if (activity == null) {
            return;
        }
        CommonUtils.downloadPhoto(url, new DownloadFile.DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show3("图片已保存至相册");
                    }
                });
            }

            @Override
            public void onfail(String msg) {
                // The failure message is handed to FileUtils.deleteFile as a file path before the
                // failure toast is shown.
                FileUtils.deleteFile(msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show3("图片下载失败");
                    }
                });
            }
        });
    }


}
