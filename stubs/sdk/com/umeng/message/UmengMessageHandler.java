// Stand-in for the Umeng push message handler (com.umeng.message.UmengMessageHandler), which is not
// served here. Subclasses override the custom-message hook.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * A custom (pass-through) message arrived. Nothing is done by default.
     */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
