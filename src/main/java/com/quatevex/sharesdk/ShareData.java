/*
 * Mutable bag of every value a share request may carry. It is filled through ShareBuilder and read
 * by the ShareApi implementations. Most setters return this so calls can chain. setCompressImage,
 * setImageData and the other later setters return void, so they end a chain. Image input can
 * arrive in several forms: URL list, local path, Bitmap, resource id or raw bytes. Only the fields
 * read by the chosen implementation matter.
 */
package com.quatevex.sharesdk;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ShareData {
    private SharePlatform platform; // 分享平台
    private String appName;         // 应用名称
    private String appId;

    /**
     * These three start as empty strings rather than null, so readers may append or measure them
     * without a null check unless a caller sets null explicitly.
     */
    private String title = "";      // 分享标题
    private String text = "";       // 分享描述或文字
    private String exText = "";     // 分享扩展内容

    private String pageUrl;         // 分享h5页面地址
    /**
     * Null until set. setImageUrl replaces the list with a one-element list, and setImageUrls
     * stores the caller's list reference.
     */
    private ArrayList<String> imageUrls; // 图片地址
    private String imageLocalUrl;   // 本地图片地址
    private Bitmap imageBitmap; // 图片Bitmap
    private boolean compressImage; //是否需要压缩图片
    private byte[] imageData;//图片数据

    /**
     * Defaults to 72 unless changed through setThumbSize.
     */
    private int thumbSize = 72;     // 缩略图尺寸
    private int imageResId;         // 图片资源ID

    /**
     * Defaults to 315 unless changed through setPreviewSize.
     */
    private int previewSize = 315;  // 预览图大小，默认为315

    private String summary;         // 摘要
    private String linkUrl;        // 链接地址

    private boolean showDialog;  // 是否显示弹窗
    private String callbackTag;  // 回调标识
    /**
     * Stays 0 until setScene is called, as an int field default.
     */
    private int scene; // 分享场景
    private String target;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public ShareData setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SharePlatform getPlatform() {
        return platform;
    }

    public ShareData setPlatform(SharePlatform platform) {
        this.platform = platform;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public ShareData setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public ShareData setText(String text) {
        this.text = text;
        return this;
    }

    public String getExText() {
        return exText;
    }

    public ShareData setExText(String exText) {
        this.exText = exText;
        return this;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public ShareData setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ShareData setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    /**
     * Returns null both when no list was set and when the list is empty. For example, a list
     * holding "a" and "b" yields "a".
     */
    public String getFirstImageUrl() {
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.get(0) : null;
    }

    /**
     * Discards any earlier list, including one given to setImageUrls, so calling this after
     * setImageUrls keeps only this single URL.
     */
    public ShareData setImageUrl(String imageUrl) {
        this.imageUrls = new ArrayList<>();
        this.imageUrls.add(imageUrl);
        return this;
    }

    public String getImageLocalUrl() {
        return imageLocalUrl;
    }

    public ShareData setImageLocalUrl(String imageLocalUrl) {
        this.imageLocalUrl = imageLocalUrl;
        return this;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public ShareData setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        return this;
    }

    public int getThumbSize() {
        return thumbSize;
    }

    public ShareData setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public ShareData setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public boolean isCompressImage() {
        return compressImage;
    }

    /**
     * Returns void, unlike the setters above, so it cannot sit in the middle of a ShareData chain.
     * ShareBuilder wraps it to keep its own chain going.
     */
    public void setCompressImage(boolean compressImage) {
        this.compressImage = compressImage;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public String getCallbackTag() {
        return callbackTag;
    }

    public void setCallbackTag(String callbackTag) {
        this.callbackTag = callbackTag;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getPreviewSize() {
        return previewSize;
    }

    public void setPreviewSize(int previewSize) {
        this.previewSize = previewSize;
    }

    /**
     * Prints only the core fields. summary, linkUrl, compressImage, imageData, previewSize,
     * showDialog, callbackTag, scene and target are left out.
     */
    @Override
    public String toString() {
        return "ShareData{" +
                "platform=" + platform +
                ", appName='" + appName + '\'' +
                ", appId='" + appId + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", exText='" + exText + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", imageUrls=" + imageUrls +
                ", imageLocalUrl='" + imageLocalUrl + '\'' +
                ", imageBitmap=" + imageBitmap +
                ", imageResId=" + imageResId +
                ", thumbSize=" + thumbSize +
                '}';
    }
}
