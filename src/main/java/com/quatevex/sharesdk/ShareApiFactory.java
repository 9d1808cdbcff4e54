/*
 * Maps a SharePlatform to the ShareApi that handles it, so each platform pair shares one
 * implementation class.
 */
package com.quatevex.sharesdk;

import android.app.Activity;

import com.quatevex.sharesdk.qq.QQShareApi;
import com.quatevex.sharesdk.weixin.WeixinShareApi;

class ShareApiFactory {
    public static ShareApi create(Activity activity, SharePlatform platform) {
        switch (platform) {
            case QQ:
            case QZONE:
                return new QQShareApi(activity);
            case WECHAT_FRIENDS:
            case WECHAT_MOMENTS:
                return new WeixinShareApi(activity);
            // This branch is reached only by a constant added to the enum later; it returns null,
            // which callers then dereference.
            default:
                return null;
        }
    }
}
