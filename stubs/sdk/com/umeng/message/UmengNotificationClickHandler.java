// Stand-in for the Umeng push notification click handler
// (com.umeng.message.UmengNotificationClickHandler), which is not served here. Subclasses override
// the custom-action hook.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /**
     * A notification with a custom action was clicked. Nothing is done by default.
     */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
