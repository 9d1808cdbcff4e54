/*
 * Drives one share to WeChat friends, WeChat Moments, QQ or Qzone. Each public entry point records
 * a platform code in shareType, builds a ShareData through a private builder, sets the platform
 * and calls dispatchShare. Every builder also creates and shows a cancellable progress dialog in
 * popup, and that dialog doubles as the cancel flag for downloads. dispatchShare either shares at
 * once or first downloads the image on a worker thread, then executeShare runs the SDK share with
 * a ToastShareListener that forwards results. popup, shareUrl and shareType are overwritten by
 * each call.
 */
package onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.sharesdk.R;
import com.quatevex.sharesdk.ShareBuilder;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.sharesdk.ShareError;
import com.quatevex.sharesdk.SharePlatform;

import onekeyshare.ui.ProgressDialogHelper;
import onekeyshare.ui.ShareFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

public class ShareTools {

    /**
     * Subdirectory name passed to ShareFileUtils.getTempDir; full-size share images are downloaded
     * into it.
     */
    public static final String PHOTO_TEMP_DIR = "sharePhotoTemp";

    /**
     * buildParams compares iconMode against this value, and when they match it attaches no image
     * at all.
     */
    public static int DEFAULT_ICON_MODE = 1;
    private static final String TAG = "ShareTools";
    private Context context;
    private ProgressDialogHelper popup;
    /**
     * Upper bound, in characters, for title and text; a longer value keeps only its first 200
     * characters.
     */
    private static final int MAX_TEXT_LENGTH = 200;
    protected int shareMode;

    /**
     * Created in the constructor, so it posts to the constructing thread's Looper. dismissPopup
     * uses it to close the dialog from worker threads.
     */
    private Handler handler;
    /**
     * URL handed to ToastShareListener. Builders that record no URL (image, bitmap and resource
     * shares, or buildWechatParams without a link) leave it holding the previous share's value.
     */
    private String shareUrl;
    /**
     * When true, buildParams passes each non-empty page URL through the overridable transformUrl.
     */
    private boolean transformImage;
    private String defaultText = "和我一起分享宝宝快乐成长的每一天吧！";
    //1表示默认图标
    private int iconMode;
    /**
     * Platform code for the current share: 1 is WeChat friends, 2 is Moments, 3 is QQ and 4 is
     * Qzone. It is passed to ToastShareListener.
     */
    private int shareType;

    /**
     * Must run on a thread that has a Looper, because new Handler() binds to it. context must be
     * an Activity, because executeShare casts it to one.
     */
    public ShareTools(Context context, int shareMode, boolean transformImage) {
        this.context = context;
        this.shareMode = shareMode;
        handler = new Handler();
        this.transformImage = transformImage;
    }

    /**
     * The value is stored as iconMode. DEFAULT_ICON_MODE (1) makes buildParams attach no image,
     * and the value persists for later builds on this instance.
     */
    public ShareTools setIconMode(int iconResId) {
        this.iconMode = iconResId;
        return this;
    }

    /**
     * Newlines are stripped from title before buildWechatParams runs. With isLink true, the link
     * URL and page URL are both set. Otherwise linkUrl becomes the summary, which keeps
     * dispatchShare off the download path.
     */
    public void shareToWechatFriends(boolean isLink, String linkUrl, String webPagerUrl, String img_url, String title, String text, ShareStateListener shareListener) {
        shareType = 1;
        title = (title != null ? title.replaceAll("\\n", "") : "");
        ShareData data = buildWechatParams(isLink, linkUrl, webPagerUrl, img_url, title, text);
        data.setPlatform(SharePlatform.WECHAT_FRIENDS);
        dispatchShare(data, shareListener);
    }

    public void shareToWechatMoments(boolean isLink, String linkUrl, String webPagerUrl, String img_url, String title, String text, ShareStateListener shareListener) {
        shareType = 2;
        title = (title != null ? title.replaceAll("\\n", "") : "");
        ShareData data = buildWechatParams(isLink, linkUrl, webPagerUrl, img_url, title, text);
        data.setPlatform(SharePlatform.WECHAT_MOMENTS);
        dispatchShare(data, shareListener);
    }


    public void share(String url, String img_url, String title, String text) {
        // 调用分享方法
        share(url, img_url, title, text, null);
    }

    public void share(String url, String img_url, String title, String text, ShareStateListener shareListener) {
        // isMiniProgram is false here, so the mini-program user name, type and path are ignored.
        shareToWechatFriends(url, img_url, 0, title, text, false, "", -1, "", shareListener);
    }

    /**
     * The four mini-program values go onto the ShareData only when isMiniProgram is true.
     * Otherwise the share is the plain link that buildParams produced.
     */
    public void shareToWechatFriends(String url, String img_url, int imgResId, String title, String text, boolean isMiniProgram,
                                     String miniProgramUserName, int miniProgramType, String miniProgramPath, ShareStateListener shareListener) {
        shareType = 1;
        ShareData data = buildParams(url, img_url, imgResId, title, text);
        data.setPlatform(SharePlatform.WECHAT_FRIENDS);
        // The mini-program fields are set only when isMiniProgram is true, so setShowDialog always
        // receives true here.
        if (isMiniProgram) {
            data.setShowDialog(isMiniProgram);
            data.setCallbackTag(miniProgramUserName);
            data.setScene(miniProgramType);
            data.setTarget(miniProgramPath);
        }
        dispatchShare(data, shareListener);
    }

    /**
     * 分享资源文件图片
     */
    public void shareToWechatFriends(int imgResId, ShareStateListener shareListener) {
        shareType = 1;
        ShareData data = createParamsByResId(imgResId);
        data.setPlatform(SharePlatform.WECHAT_FRIENDS);
        dispatchShare(data, shareListener);
    }

    private ShareData createParamsByResId(int imgResId) {
        popup = new ProgressDialogHelper();
        popup.showProgressWithCancel(context, true);
        ShareData data = new ShareData();
        data.setImageResId(imgResId);
        return data;
    }

    /**
     * 分享图片
     */
    public void shareToWechatFriends(Bitmap bitmap, ShareStateListener shareListener) {
        shareType = 1;
        ShareData data = createParamsWithBitmap(bitmap);
        data.setPlatform(SharePlatform.WECHAT_FRIENDS);
        dispatchShare(data, shareListener);
    }

    /**
     * 分享朋友圈图片
     */
    public void shareToWechatMoments(Bitmap bitmap, ShareStateListener shareListener) {
        shareType = 2;
        ShareData data = createParamsWithBitmap(bitmap);
        data.setPlatform(SharePlatform.WECHAT_MOMENTS);
        dispatchShare(data, shareListener);
    }


    /**
     * 分享图片URL地址
     */
    public void shareToWechatFriends(String imgUrl, ShareStateListener shareListener) {
        shareType = 1;
        ShareData data = createParamsWithImage(imgUrl);
        data.setPlatform(SharePlatform.WECHAT_FRIENDS);
        dispatchShare(data, shareListener);
    }

    /**
     * 朋友圈分享图片URL地址
     */
    public void shareToWechatMoments(String imgUrl, ShareStateListener shareListener) {
        shareType = 2;
        ShareData data = createParamsWithImage(imgUrl);
        data.setPlatform(SharePlatform.WECHAT_MOMENTS);
        dispatchShare(data, shareListener);
    }

    public void share(String url, String img_url, String title) {
        // Text and listener are null here, so buildParams substitutes defaultText and results
        // reach only the toast listener.
        shareToWechatMoments(url, img_url, 0, title != null ? title.replaceAll("\\n", "") : "", null, null);
    }


    public void shareToWechatMoments(String url, String img_url, int imgResId, String title, String text, ShareStateListener shareListener) {
        shareType = 2;
        ShareData data = buildParams(url, img_url, imgResId, title, text);
        data.setPlatform(SharePlatform.WECHAT_MOMENTS);
        dispatchShare(data, shareListener);
    }

    public void shareToQq(String url, String img_url, String text) {
        // A null title makes buildParams use getDefaultContent().
        shareToQq(url, img_url, 0, null, text, null);
    }

    public void shareToQq(String url, String img_url, int imgResId, String title, String text, ShareStateListener
            shareListener) {
        shareType = 3;
        ShareData data = buildParams(url, img_url, imgResId, title, text);
        data.setPlatform(SharePlatform.QQ);
        dispatchShare(data, shareListener);
    }

    public void shareToQzone(String url, String img_url, int imgResId, String title, String text, ShareStateListener shareListener) {
        shareType = 4;
        ShareData data = buildParams(url, img_url, imgResId, title, text);
        data.setPlatform(SharePlatform.QZONE);
        dispatchShare(data, shareListener);
    }


    /**
     * 建立分享数据
     */
    private ShareData createParamsWithBitmap(Bitmap bitmap) {
        popup = new ProgressDialogHelper();
        popup.showProgressWithCancel(context, true);
        ShareData data = new ShareData();
        data.setImageBitmap(bitmap);
        return data;
    }

    /**
     * 建立分享数据
     */
    private ShareData createParamsWithImage(String imgUrl) {
        popup = new ProgressDialogHelper();
        popup.showProgressWithCancel(context, true);
        ShareData data = new ShareData();
        data.setImageLocalUrl(imgUrl);
        return data;
    }


    /**
     * 建立分享数据
     */
    private ShareData buildParams(String url, String img_url, int imgResId, String title, String text) {
        // A new dialog replaces any previous one in popup. Only the latest dialog is seen by
        // dismissPopup and isShareCancelled.
        popup = new ProgressDialogHelper();
        popup.showProgressWithCancel(context, true);

        ShareData data = new ShareData();
        if (TextUtils.isEmpty(title)) {
            title = getDefaultContent();
        } else {
            if (title.length() > MAX_TEXT_LENGTH) {
                title = title.substring(0, MAX_TEXT_LENGTH);
            }
        }
        // Truncation happens before newlines are removed, so a 200-character title that contains
        // line breaks ends up shorter than 200.
        title = (title != null ? title.replaceAll("\\n", "") : "");
        data.setTitle(title);
        // Unlike the title, text keeps its newlines. An empty text becomes defaultText.
        if (TextUtils.isEmpty(text)) {
            text = defaultText;
        } else {
            if (text.length() > MAX_TEXT_LENGTH) {
                text = text.substring(0, MAX_TEXT_LENGTH);
            }
        }
        data.setText(text);
        // With no resource id, page URL or image URL there is nothing to show, so iconMode
        // switches to the default mode. Nothing in this method resets it, so later buildParams
        // calls on this instance also attach no image until setIconMode changes it.
        if (imgResId == 0 && StringUtils.isBlank(url) && StringUtils.isBlank(img_url)) {
            iconMode = DEFAULT_ICON_MODE;
        }
        // Images are chosen in priority order. The default mode attaches none, and a positive
        // resource id wins next. After that comes an image URL that differs from the string cached
        // under appIcon_in_qiniu. Failing all of these, the application's icon resource is used.
        if (iconMode == DEFAULT_ICON_MODE) {
            //默认图标模式，不设置图片
        } else if (imgResId > 0) {
            data.setImageResId(imgResId);
        } else if (!TextUtils.isEmpty(img_url) && !Core.getInstance().getParamsCacheManager().
                get("appIcon_in_qiniu", "").equals(img_url)) {
            // When url is empty, appendThumbnailSize receives true and returns img_url unchanged,
            // so an image-only share keeps the full image. When there is a page URL, the 200x200
            // suffix is added.
            img_url = appendThumbnailSize(img_url, TextUtils.isEmpty(url));
            data.setImageUrl(img_url);
        } else if (!Core.getInstance().getParamsCacheManager().get("appIcon_in_qiniu", "").equals(img_url) && imgResId > 0) {
            data.setImageResId(imgResId);
        } else {
            data.setImageResId(context.getApplicationInfo().icon);
        }
        // transformUrl returns its input in this class; subclasses can override it.
        if (!TextUtils.isEmpty(url) && transformImage) {
            url = transformUrl(url);
        }
        data.setPageUrl(url);
        // shareUrl falls back to the image URL when there is no page URL. The data's page URL
        // stays empty in that case, which lets dispatchShare choose the download path.
        if (TextUtils.isEmpty(url)) {
            url = img_url;
        }
        shareUrl = url;
        return data;
    }

    /**
     * 建立分享数据
     *
     * @param isLink 为true时设置linkUrl和webPagerUrl，否则把linkUrl作为摘要
     */
    private ShareData buildWechatParams(boolean isLink, @NonNull String linkUrl, String webPagerUrl,
                                        String img_url, String title, String text) {
        popup = new ProgressDialogHelper();
        popup.showProgressWithCancel(context, true);

        ShareData data = new ShareData();

        if (TextUtils.isEmpty(title)) {
            title = getDefaultContent();
        } else {
            if (title.length() > MAX_TEXT_LENGTH) {
                title = title.substring(0, MAX_TEXT_LENGTH);
            }
        }
        title = (title != null ? title.replaceAll("\\n", "") : "");
        data.setTitle(title);
        if (TextUtils.isEmpty(text)) {
            text = defaultText;
        } else {
            if (text.length() > MAX_TEXT_LENGTH) {
                text = text.substring(0, MAX_TEXT_LENGTH);
            }
        }
        data.setText(text);
        // An empty image URL, or one equal to the cached appIcon_in_qiniu string, is replaced by
        // the application's icon resource. Any other URL always gets the thumbnail suffix, because
        // false is passed.
        if (TextUtils.isEmpty(img_url) || Core.getParamsCacheManager().
                get("appIcon_in_qiniu", "").equals(img_url)) {
            data.setImageResId(context.getApplicationInfo().icon);
        } else {
            data.setImageUrl(appendThumbnailSize(img_url, false));
        }
        if (isLink) {
            data.setLinkUrl(linkUrl);
            data.setPageUrl(webPagerUrl);
            shareUrl = webPagerUrl;
        } else if (!TextUtils.isEmpty(linkUrl)) {
            data.setSummary(linkUrl);
            shareUrl = linkUrl;
        }
        return data;
    }

    /**
     * 在图片URL后追加缩略图尺寸参数
     */
    private String appendThumbnailSize(String imgUrl, boolean isDefaultIcon) {
        int dimension = 200;
        if (isDefaultIcon || imgUrl == null) {
            return imgUrl;
        }
        StringBuffer sb = new StringBuffer(imgUrl);
        String separator = imgUrl.contains("?") ? "|" : "?";
        sb.append(separator).append("imageView2/1")
                .append("/w/").append(dimension)
                .append("/h/").append(dimension);
        imgUrl = sb.toString();
        return imgUrl;
    }

    /**
     * 先下载网络图片再分享
     */
    private void downloadImageThenShare(final ShareData data, final ShareStateListener listener) {
        // The downloads run on a new thread. On success, executeShare is called from that thread.
        // On failure or cancel, the dialog is dismissed, no share happens and the listener gets no
        // callback.
        LogUtil.debug("share", "downloadShareImage:" + data.getFirstImageUrl());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String localImage = downloadShareImage(data.getFirstImageUrl());
                    // The full image must exist on disk before the thumbnail is fetched. The
                    // thumbnail bytes may be null (empty response, cancel or exception), and the
                    // share still proceeds with the local file.
                    if (!TextUtils.isEmpty(localImage) && new File(localImage).exists()) {
                        byte[] thumbData = downloadThumbBytes(data.getFirstImageUrl());
                        data.setImageData(thumbData);
                        data.setImageLocalUrl(localImage);
                        executeShare(data, listener);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissPopup();
            }
        }).start();
    }

    /**
     * 下载网络图片的缩略图再分享
     */
    private void downloadThumbThenShare(final ShareData data, final ShareStateListener listener) {
        // Fetches only the thumbnail bytes, then shares. dismissPopup runs in every case, whether
        // executeShare finished or an exception was caught.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] thumbData = downloadThumbBytes(data.getFirstImageUrl());
                    data.setImageData(thumbData);
                    executeShare(data, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissPopup();
            }
        }).start();
    }

    /**
     * Takes the download path only for a pure image share, meaning no summary and no page URL but
     * an image URL. Link and summary shares go straight to executeShare.
     */
    private void dispatchShare(ShareData data, ShareStateListener listener) {
        if (TextUtils.isEmpty(data.getSummary()) && TextUtils.isEmpty(data.getPageUrl())
                && !TextUtils.isEmpty(data.getFirstImageUrl())) {
            LogUtil.debug("share", "download startGuideBar");
            downloadImageThenShare(data, listener);
        } else {
            // 有页面地址但没有图片时使用默认分享图标
            if (!StringUtils.isBlank(data.getPageUrl())
                    && StringUtils.isBlank(data.getFirstImageUrl())
                    && data.getImageResId() <= 0) {
                data.setImageResId(R.drawable.share_icon);
            }
            executeShare(data, listener);
        }
    }

    /**
     * Runs on the calling thread, which may be a download worker. context is cast to Activity
     * here.
     */
    private void executeShare(ShareData data, final ShareStateListener shareListener) {
        if (!StringUtils.isBlank(data.getPageUrl())) {
            // onBeforeShare is a no-op hook in this class. It is called only for shares that have
            // a page URL, before the data reaches ShareBuilder.
            onBeforeShare(data);
        }
        ShareBuilder.of((Activity) context)
                .setData(data)
                .setListener(new ToastShareListener(context, shareUrl, shareType) {
                    @Override
                    public void onCancel(SharePlatform platform, ShareData shared) {
                        super.onCancel(platform, shared);
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }

                    @Override
                    public void onError(SharePlatform platform, ShareData shared, ShareError error) {
                        super.onError(platform, shared, error);
                        if (shareListener != null) {
                            shareListener.onShareError(shared);
                        }
                    }

                    @Override
                    public void onComplete(SharePlatform platform, ShareData shared) {
                        super.onComplete(platform, shared);
                        if (shareListener != null) {
                            shareListener.onShareSucc(shared);
                        }
                    }
                })
                .share();
        // The dialog is dismissed right after share() returns, without waiting for any callback.
        dismissPopup();
    }

    /**
     * The dialog acts as the cancel flag. Once it is missing or no longer showing, the download
     * loops stop and return null.
     */
    private boolean isShareCancelled() {
        return popup == null || !popup.isProgressShowing();
    }

    private void dismissPopup() {
        try {
            LogUtil.debug("share", "dismissPop");
            // The dismissal is posted to the handler's thread, so the download workers can call
            // this method. It posts only when the dialog is still showing.
            if ((popup != null) && popup.isProgressShowing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popup.dismissProgress();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty URL, a missing or zero Content-Length, a cancel, an exception, or
     * zero bytes read.
     */
    private byte[] downloadThumbBytes(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        byte[] data = null;
        try {
            LogUtil.debug("share", "download thumb startGuideBar");
            URL connectUrl = new URL(url);
            URLConnection conn = connectUrl.openConnection();
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            // Asks for an uncompressed body, so that Content-Length describes the bytes that are
            // actually read.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            InputStream is = conn.getInputStream();
            int fileSize = conn.getContentLength();
            LogUtil.debug("share", " thumb fileSize:" + fileSize);
            if (fileSize <= 0 || isShareCancelled()) {
                dismissPopup();
                is.close();
                return null;
            }
            // While the reported size exceeds 32768 bytes, the image is re-requested through
            // MiscUtils.buildImageUrl with the next width and 0. Example: 100000 bytes, then 40000
            // at width 600, then 20000 at width 500 ends the loop. After all nine widths, the last
            // response is used even if it is still larger.
            int[] sizeArr = {600, 500, 400, 300, 200, 100, 75, 50, 30};
            int i = 0;
            while (fileSize > 32768 && i < sizeArr.length) {
                is.close();
                String sizedUrl = MiscUtils.buildImageUrl(url, sizeArr[i++], 0);
                connectUrl = new URL(sizedUrl);
                conn = connectUrl.openConnection();
                conn.setReadTimeout(30000);
                conn.setConnectTimeout(30000);
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                is = conn.getInputStream();
                fileSize = conn.getContentLength();
                LogUtil.debug("share", fileSize + " thumb url\uff1a" + sizedUrl);
                if (fileSize <= 0 || isShareCancelled()) {
                    dismissPopup();
                    is.close();
                    return null;
                }
            }

            byte[] temp = new byte[1024];
            // The buffer is sized from the final Content-Length. Reading stops at end of stream,
            // or as soon as the dialog is no longer showing.
            data = new byte[fileSize];
            int readSize = 0;
            int numread;

            try {
                do {
                    numread = is.read(temp);
                    LogUtil.debug("share", "thumb numread\uff1a" + numread);
                    if (numread == -1) {
                        break;
                    }
                    System.arraycopy(temp, 0, data, readSize, numread);
                    readSize += numread;
                } while (!isShareCancelled());
            } finally {
                is.close();
            }
            LogUtil.debug("share", "thumb cnt\uff1a" + readSize);
            // A cancel during the read throws away the partial bytes.
            if (isShareCancelled() || readSize <= 0) {
                return null;
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String downloadShareImage(String url) {
        try {
            URL connectUrl = new URL(url);
            URLConnection conn = connectUrl.openConnection();
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            InputStream is = conn.getInputStream();
            int fileSize = conn.getContentLength();
            LogUtil.debug("share", "fileSize:" + fileSize);
            if (fileSize <= 0 || isShareCancelled()) {
                is.close();
                return null;
            }
            // Uses the same step-down as the thumbnail, but the threshold is 9 * 1024 * 1024 =
            // 9437184 bytes and the widths run from 5000 down to 100. An empty or cancelled
            // response returns null without dismissing the dialog; downloadImageThenShare
            // dismisses it afterwards.
            int[] sizeArr = {5000, 4000, 3000, 1920, 1080, 640, 200, 100};
            int i = 0;
            while (fileSize > 9 * 1024 * 1024 && i < sizeArr.length) {
                is.close();
                String sizedUrl = MiscUtils.buildImageUrl(url, sizeArr[i++], 0);
                connectUrl = new URL(sizedUrl);
                conn = connectUrl.openConnection();
                conn.setReadTimeout(30000);
                conn.setConnectTimeout(30000);
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                is = conn.getInputStream();
                fileSize = conn.getContentLength();
                LogUtil.debug("share", fileSize + " downloadShareImage:" + sizedUrl);
                if (fileSize <= 0 || isShareCancelled()) {
                    is.close();
                    return null;
                }
            }

            String toDir = ShareFileUtils.getTempDir(context, PHOTO_TEMP_DIR);
            LogUtil.logDebug(TAG, "downloadShareImage: toDir = " + toDir);
            ShareFileUtils.createDir(toDir);
            // A random UUID name keeps repeated downloads from overwriting one another. The file
            // has no extension.
            String toFileName = UUID.randomUUID().toString();
            String toPath = toDir + File.separator + toFileName;
            LogUtil.logDebug(TAG, "downloadShareImage: toPath = " + toPath);
            File targetFile = new File(toPath);
            byte[] temp = new byte[1024];
            FileOutputStream fos = new FileOutputStream(targetFile);
            int readSize = 0;
            int numread;
            try {
                do {
                    numread = is.read(temp);
                    LogUtil.debug("share", "numread:" + numread);
                    if (numread == -1) {
                        break;
                    }
                    readSize += numread;
                    fos.write(temp, 0, numread);
                } while (!isShareCancelled());
            } finally {
                // Both streams are closed, even if closing the file stream throws.
                try {
                    fos.close();
                } finally {
                    is.close();
                }
            }
            LogUtil.debug("share", "total cnt :" + readSize);
            // A cancel during the read deletes the partial file, so an incomplete image is never
            // shared.
            if (isShareCancelled()) {
                targetFile.delete();
                return null;
            } else {
                return toPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fallback title for buildParams and buildWechatParams when the given title is empty;
     * subclasses can override it.
     */
    protected String getDefaultContent() {
        return "示例应用 ";
    }

    protected String transformUrl(String url) {
        return url;
    }

    protected void onBeforeShare(ShareData shareData) {
    }

    /**
     * Result callbacks for the caller. executeShare invokes them after ToastShareListener's own
     * toast handling, and only when a listener was supplied.
     */
    public interface ShareStateListener {
        /**
         * 分享成功
         */
        void onShareSucc(ShareData shareData);

        /**
         * 分享错误
         */
        void onShareError(ShareData shareData);

        /**
         * 取消分享
         */
        void onCancel();
    }
}
