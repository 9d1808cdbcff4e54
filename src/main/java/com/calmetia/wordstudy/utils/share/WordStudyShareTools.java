/*
 * Share tool whose default text is the share content when it is set and not empty, and the app
 * name otherwise.
 */
package com.calmetia.wordstudy.utils.share;

import android.app.Activity;
import android.text.TextUtils;

import com.calmetia.wordstudy.R;

import onekeyshare.ShareInfo;
import onekeyshare.ShareTools;

/**
 * 本应用的分享工具：没有标题时用分享内容，再没有时用应用名
 */
public class WordStudyShareTools extends ShareTools {

    private final ShareInfo shareInfo;
    private final Activity activity;

    public WordStudyShareTools(Activity activity, ShareInfo shareInfo) {
        // 0 and false are passed straight to the base class, which defines their meaning.
        super(activity, 0, false);
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    @Override
    protected String getDefaultContent() {
        // A null shareInfo or an empty content both lead to the app name.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getContent())) {
            return shareInfo.getContent();
        }
        return activity.getString(R.string.app_name);
    }
}
