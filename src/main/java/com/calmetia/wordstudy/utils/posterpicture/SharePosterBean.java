/*
 * Serializable holder for the share link and the learned count shown on a share poster; wordNumber
 * is a long and reads 0 until set.
 */
package com.calmetia.wordstudy.utils.posterpicture;

import java.io.Serializable;

/**
 * 分享海报的数据：二维码里的分享地址和已学字数
 */
public class SharePosterBean implements Serializable {

    private String shareUrl;
    private long wordNumber;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public long getWordNumber() {
        return wordNumber;
    }

    public void setWordNumber(long wordNumber) {
        this.wordNumber = wordNumber;
    }
}
