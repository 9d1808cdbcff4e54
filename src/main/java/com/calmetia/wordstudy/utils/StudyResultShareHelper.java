/*
 * Shares a study result from an Activity, either as an image file or, when there is no file, as a
 * WeChat share of an invite link. The link is built from the configured invite address and the
 * user's invite code. The dialog helper is created on the first share and reused; each share call
 * replaces its share parameters and event listener. A successful share awards score through
 * ScoreHelper, and success and error both delete the shared file.
 */
package com.calmetia.wordstudy.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.sharesdk.ShareData;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.integral.helper.ScoreHelper;

import onekeyshare.share.BaseShareDlgHelper;
import onekeyshare.share.ShareHelperConfig;
import onekeyshare.share.ShareHelperParam;

/**
 * 学习结果分享
 */
public class StudyResultShareHelper {

    private static final String TAG = "StudyResultShareHelper";
    private ShareDlgHelper shareHelper;
    private Activity activity;

    private long recordId;      // 学习记录id
    private long textbookId;    // 教材id
    private int shareType;      // 分享的平台
    private int studyMode;
    private long studyTime;
    private int wordCount;
    
    public StudyResultShareHelper(Activity activity, long textbookId, int studyMode, long studyTime, int wordCount) {
        this.activity = activity;

        this.textbookId = textbookId;
        this.studyMode = studyMode;
        this.studyTime = studyTime;
        this.wordCount = wordCount;
        LogUtil.debug(TAG, LogTags.createdBitmapTag + "studyMode=" + studyMode + ",time=" + studyTime + ",wordCount=" + wordCount);
    }

    /**
     * 不带文件直接分享
     */
    public void share() {
        startDirectSharePlatform("");
    }

    /**
     * 分享指定文件
     *
     * @param pagePath 文件路径
     */
    public void share(String pagePath) {
        startDirectSharePlatform(pagePath);
    }

    /**
     * The helper is built once per object, so its activity and config stay those of the first
     * call. The listener is replaced on each call, so a later result deletes the file path of the
     * most recent call.
     */
    private void startDirectSharePlatform(final String filePath) {
        LogUtil.debug(TAG, LogTags.createdBitmapTag + "startDirectSharePlatform(): start filePath= " + filePath);
        if (null == shareHelper) {
            shareHelper = new ShareDlgHelper();
            shareHelper.setActivity(activity);
            ShareHelperConfig shareConfig = new ShareHelperConfig();
            shareHelper.setShareConfig(shareConfig);
        }
        shareHelper.setShareParam(buildShareParam(buildShareUrl()));
        shareHelper.setShareEventListener(new BaseShareDlgHelper.ShareEventListenerAdapter() {
            @Override
            public void onShareSucc(final ShareData shareData) {
                super.onShareSucc(shareData);
                ScoreHelper.getInstance().addScore(105);
                // With share() the path is an empty string, so there is no file to remove.
                FileUtils.deleteFile(filePath);
            }

            @Override
            public void onShareError(ShareData shareData) {
                super.onShareError(shareData);
                FileUtils.deleteFile(filePath);
            }
        });
        // An empty path, as share() passes, sends the invite link to WeChat with tags; any other
        // path is shared as an image.
        if (TextUtils.isEmpty(filePath)) {
            shareHelper.shareToWeChatWithTags(activity);
        } else {
            LogUtil.debug(TAG, LogTags.createdBitmapTag + "startDirectSharePlatform(): filePath = " + filePath);
            shareHelper.shareImageUrlAlt(filePath);
        }
        LogUtil.debug(TAG, LogTags.createdBitmapTag + "startDirectSharePlatform(): end ");

    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Adds a code query parameter holding the user's invite code to the configured invite address,
     * keeping any query that address already has.
     */
    public String buildShareUrl() {
        Uri.Builder builder = Uri.parse(ConfigManager.getInstance().getUserInvite()).buildUpon();
        builder.appendQueryParameter("code", UserSession.getInstance().getUserInfo().getInviteCode());
        return builder.toString();
    }

    private ShareHelperParam buildShareParam(String url) {
        ShareHelperParam param = new ShareHelperParam();
        param.setSharePageUrl(url);
        param.setDirectShare(false);
        LogUtil.debug(TAG, LogTags.createdBitmapTag + " -> : getShareHelperParam(): param = " + param);
        return param;
    }
}
