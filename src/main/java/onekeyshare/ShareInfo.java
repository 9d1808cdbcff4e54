/*
 * Deprecated holder for the data of one share: title, text, image locations, link and page URLs,
 * mini-program path, music URL, extra info, app id and a source type. Each getter and setter
 * stores or returns the value as given, with no checks. String fields start as null and sourceType
 * starts at 0.
 */
package onekeyshare;

/**
 * 记录即将分享的数据
 */
@Deprecated
public class ShareInfo {
    private String title;
    private String content;
    private String imageUrl;
    private String linkUrl;
    private String imageStoreUrl;
    private String miniPath;
    private String webpageUrl;
    private String musicUrl;
    private String extInfo;
    private String appId;
    /**
     * Any int is accepted; it stays 0 until setSourceType is called.
     */
    private int sourceType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getImageStoreUrl() {
        return imageStoreUrl;
    }

    /**
     * The url argument is stored as imageStoreUrl, separate from imageUrl; nothing here copies one
     * into the other.
     */
    public void setImageStoreUrl(String url) {
        this.imageStoreUrl = url;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String url) {
        this.musicUrl = url;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String info) {
        this.extInfo = info;
    }

    public int getSourceType() {
        return sourceType;
    }


}
