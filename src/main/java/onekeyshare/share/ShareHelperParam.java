/*
 * Mutable holder for the values one share sends: page URL, image URL or resource id, title,
 * content, optional tags, and options passed through to ShareTools. BaseShareDlgHelper rewrites
 * the page URL, title and content in place while sharing, so reading them afterwards may show the
 * tagged or sharetype-extended values. getShareInfo copies a subset of them into a new ShareInfo.
 */
package onekeyshare.share;

import onekeyshare.ShareInfo;

public class ShareHelperParam {
    private String sharePageUrl;
    private String shareImgUrl;
    private String shareTitle;
    private String shareContent;
    private int imgResId;
    /**
     * When non-empty, the tagged moments share formats it with R.string.share_tag and prefixes it
     * to the title; contentTag does the same for the content.
     */
    private String titleTag;
    private String contentTag;
    /**
     * When true, shares append a sharetype parameter to the page URL and the moments share sends
     * only a title; off by default.
     */
    private boolean urlAddParam = false;
    private boolean addUserInfo = true;
    /**
     * Set by showShareDialogWithParams and copied into ShareInfo as the source type; 0 when never
     * set.
     */
    private int shareType;
    private boolean directShare;
    /**
     * qqAppId, maxImageCount and extraParam are handed to ShareTools.shareToWechatFriends by the
     * friends share.
     */
    private String qqAppId;
    private int maxImageCount;
    private String extraParam;

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public void setUrlAddParam(boolean urlAddParam) {
        this.urlAddParam = urlAddParam;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setAddUserInfo(boolean addUserInfo) {
        this.addUserInfo = addUserInfo;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setDirectShare(boolean directShare) {
        this.directShare = directShare;
    }

    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setTitleTag(String titleTag) {
        this.titleTag = titleTag;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public boolean isUrlAddParam() {
        return urlAddParam;
    }

    public boolean isAddUserInfo() {
        return addUserInfo;
    }

    public int getShareType() {
        return shareType;
    }

    public boolean isDirectShare() {
        return directShare;
    }

    public int getMaxImageCount() {
        return maxImageCount;
    }

    /**
     * 按当前参数生成分享内容：标题、描述、图片、链接和分享类型
     */
    public ShareInfo getShareInfo() {
        // Builds a new ShareInfo from the current values on each call, so after a share it carries
        // any sharetype suffix or tags already written back; the image resource id, tags and flags
        // are not copied.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(shareTitle);
        shareInfo.setContent(shareContent);
        shareInfo.setImageUrl(shareImgUrl);
        shareInfo.setLinkUrl(sharePageUrl);
        shareInfo.setSourceType(shareType);
        return shareInfo;
    }

    @Override
    public String toString() {
        // Lists the main fields; directShare, qqAppId, maxImageCount and extraParam are left out.
        return "ShareHelperParam{" +
                "sharePageUrl='" + sharePageUrl + '\'' +
                ", shareImgUrl='" + shareImgUrl + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", imgResId=" + imgResId +
                ", titleTag='" + titleTag + '\'' +
                ", contentTag='" + contentTag + '\'' +
                ", isUrlAddParam=" + urlAddParam +
                ", addUserInfo=" + addUserInfo +
                ", shareType=" + shareType +
                '}';
    }
}
