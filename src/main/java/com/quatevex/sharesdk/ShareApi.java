/*
 * Contract for one platform's share flow: attach an activity, set a listener, set data, then call
 * share.
 */
package com.quatevex.sharesdk;

import android.app.Activity;

public interface ShareApi {
    /**
     * 挂载Activity
     */
    void attachShareActivity(Activity activity);

    /**
     * 设置分享回调，通过listener告知外界分享的结果
     */
    void setOnShareListener(OnShareListener listener);

    /**
     * 配置数据，进入分享前必须调用
     */
    void setShareData(ShareData shareData);

    /**
     * 发起分享
     */
    void share();
}
