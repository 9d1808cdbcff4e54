/*
 * Shares content to WeChat. share() starts a background thread that creates and registers the
 * IWXAPI on first use, checks that the app is installed and, for moments, the supported API level,
 * then registers this instance with WxTransferActivity and WXShareActivity. It builds one
 * WXMediaMessage and sends it. sendMessage picks the message type from the ShareData fields that
 * are set, and most builders use loadBitmap and scaleBitmap to make thumbnails. WeChat's reply
 * comes back through handleIntent into onResp, which reports to the listener on the main thread
 * and finishes the attached activity. share() reads shareParams, so setShareData must be called
 * before it.
 */
package com.quatevex.sharesdk.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.sharesdk.OnShareListener;
import com.quatevex.sharesdk.OnShareListener.ListenerDispatcher;
import com.quatevex.sharesdk.ShareApi;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.sharesdk.ShareError;
import com.quatevex.sharesdk.ShareError.ErrorCode;
import com.quatevex.sharesdk.SharePlatform;
import com.quatevex.sharesdk.ShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Acts as both the sender and the WeChat event handler, so the instance that sends a request is
 * also the one handleIntent(Intent) hands the reply to.
 */
public class WeixinShareApi implements ShareApi, IWXAPIEventHandler {

    private final static String LOG_TAG = "WXShareApi";
    /**
     * Used to create the IWXAPI, to read manifest meta-data and to decode resource images.
     */
    private Context context;

    public WeixinShareApi(Context context) {
        this.context = context;
    }

    private Activity shareActivity;                    // 当前Activity
    /**
     * Created once by the first share() and reused after that; both handleIntent overloads use it,
     * so they rely on share() having run first.
     */
    private IWXAPI wxApi;
    private ShareData shareParams;                     // 分享的参数
    /**
     * Stays null until setOnShareListener is called; onResp and notifyError then skip every
     * notification.
     */
    private ListenerDispatcher shareListener;           // 分享回调方法

    @Override
    public void setShareData(ShareData shareData) {
        shareParams = shareData;
    }

    @Override
    public void share() {
        // Runs off the caller's thread because building the message may download images. Any
        // exception thrown inside, including one from sendMessage, is reported as COMMON_ERROR.
        Runnable shareTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (wxApi == null) {
                        String appKey = shareParams.getAppId();
                        // With no app id in ShareData, falls back to the "wx_appkey" meta-data
                        // entry of this app's manifest; if the package lookup throws
                        // NameNotFoundException, appKey stays null.
                        if (appKey == null) {
                            try {
                                ApplicationInfo appInfo = context.getPackageManager()
                                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                                appKey = appInfo.metaData.get("wx_appkey").toString();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        wxApi = WXAPIFactory.createWXAPI(context, appKey);
                        wxApi.registerApp(appKey);
                    }

                    if (!wxApi.isWXAppInstalled()) {
                        notifyError(new ShareError(ErrorCode.APP_NOT_READY, "没有安装微信"));
                        return;
                    }

                    // Moments sharing is refused with VERSION_NOT_SUPPORT when the installed app
                    // reports a supported API below 0X21020001; chat sharing skips this check.
                    if (shareParams.getPlatform() == SharePlatform.WECHAT_MOMENTS && wxApi.getWXAppSupportAPI() < 0X21020001) {
                        notifyError(new ShareError(ErrorCode.VERSION_NOT_SUPPORT, "请安装微信4.2及以上版本"));
                        return;
                    }

                    // Clears any login api on WxTransferActivity and registers this instance with
                    // both activities before the request goes out.
                    WxTransferActivity.setLoginApi(null);
                    WxTransferActivity.setShareApi(WeixinShareApi.this);
                    WXShareActivity.setShareApi(WeixinShareApi.this);

                    sendMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(new ShareError(ErrorCode.COMMON_ERROR, "出错了"));
                }
            }
        };

        new Thread(shareTask).start();
    }

    @Override
    public void setOnShareListener(OnShareListener listener) {
        shareListener = new ListenerDispatcher(listener);
    }

    @Override
    public void attachShareActivity(Activity activity) {
        shareActivity = activity;
    }

    /**
     * The first matching rule decides the message type: isShowDialog gives a mini program, a
     * non-empty linkUrl gives music, a non-empty summary gives video, a non-empty pageUrl gives a
     * webpage, any image source gives an image, and otherwise text. For example, a pageUrl plus an
     * image, with no linkUrl or summary, yields a webpage whose image becomes the thumbnail.
     */
    private void sendMessage() {
        WXMediaMessage mediaMsg;

        if (shareParams.isShowDialog()) {
            mediaMsg = createMiniProgramMessage();
        } else if (!TextUtils.isEmpty(shareParams.getLinkUrl())) {
            mediaMsg = createMusicMessage();
        } else if (!TextUtils.isEmpty(shareParams.getSummary())) {
            mediaMsg = createVideoMessage();
        } else if (!TextUtils.isEmpty(shareParams.getPageUrl())) {
            mediaMsg = createWebpageMessage();
        } else if ((shareParams.getImageUrls() != null && shareParams.getImageUrls().size() > 0) ||
                !TextUtils.isEmpty(shareParams.getImageLocalUrl()) || shareParams.getImageResId() > 0
                || shareParams.getImageBitmap() != null) {
            mediaMsg = createImageMessage();
        } else {
            mediaMsg = createTextMessage();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds, as a string.
        req.transaction = System.currentTimeMillis() + "";
        req.message = mediaMsg;
        // WECHAT_MOMENTS goes to the timeline scene; every other platform value goes to a chat
        // session.
        req.scene = shareParams.getPlatform() == SharePlatform.WECHAT_MOMENTS ?
                SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    private WXMediaMessage createMiniProgramMessage() {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // Fills the mini program fields from pageUrl, scene, callbackTag and target.
        miniProgramObj.webpageUrl = shareParams.getPageUrl(); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = shareParams.getScene();
        miniProgramObj.userName = shareParams.getCallbackTag();     // 小程序原始id
        miniProgramObj.path = shareParams.getTarget();            //小程序页面路径

        WXMediaMessage mediaMsg = new WXMediaMessage(miniProgramObj);

        mediaMsg.title = shareParams.getTitle();                    // 小程序消息title
        mediaMsg.description = shareParams.getText();               // 小程序消息desc

        Bitmap bmp = loadBitmap();
        if (bmp != null) {
            // The thumbnail is forced to 150x150 whatever the source aspect ratio. The full bitmap
            // is recycled once it has been scaled.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            mediaMsg.thumbData = ShareUtils.compressPng(thumbBmp, true);

            LogUtil.debug(LOG_TAG, "createMiniProgram : thumbData length = " + mediaMsg.thumbData.length);
        }
        return mediaMsg;
    }

    private WXMediaMessage createTextMessage() {
        WXTextObject textObj = new WXTextObject();

        String title = shareParams.getTitle();
        String text = shareParams.getText();
        String customTemplate = shareParams.getExText();
        // Text falls back to the title and the title falls back to the text, so setting either one
        // fills both.
        textObj.text = text != null ? text : title;

        WXMediaMessage mediaMsg = new WXMediaMessage();
        mediaMsg.mediaObject = textObj;
        mediaMsg.title = title == null ? text : title;
        mediaMsg.description = text;
        mediaMsg.messageExt = customTemplate;

        return mediaMsg;
    }

    private WXMediaMessage createImageMessage() {
        // The full image is compressed into imageData, and imagePath is also set, preferring the
        // local path over the first image URL.
        Bitmap originalBitmap = loadBitmap();
        WXImageObject imgObj = new WXImageObject();
        if (originalBitmap != null) {
            imgObj.imageData = ShareUtils.compressToBytes(originalBitmap);
        }

        // 本地路径的优先级高于网络路径
        String localUrl = shareParams.getImageLocalUrl();
        imgObj.imagePath = TextUtils.isEmpty(localUrl) ? shareParams.getFirstImageUrl() : localUrl;

        WXMediaMessage mediaMsg = new WXMediaMessage();
        mediaMsg.mediaObject = imgObj;

        // Thumbnail bytes supplied in ShareData are used as they are; the steps below only build a
        // thumbnail when none was given.
        if (shareParams.getImageData() != null) {
            mediaMsg.thumbData = shareParams.getImageData();
        }

        // 1.没有设置thumbData时, 并且设置了图片链接，需要下载图片作为thumbData
        if (mediaMsg.thumbData == null && originalBitmap == null && !TextUtils.isEmpty(shareParams.getFirstImageUrl())) {
            originalBitmap = downloadSampledBitmap(shareParams.getFirstImageUrl(), shareParams.getThumbSize());
        }

        // 2.没有设置thumbData且存在图片时，根据originalBitmap手动生成thumbData
        if (mediaMsg.thumbData == null && originalBitmap != null) {
            // 宽高都超出缩略图尺寸时按比例缩放
            if (originalBitmap.getWidth() > shareParams.getThumbSize() && originalBitmap.getHeight() > shareParams.getThumbSize()) {
                Bitmap lastBitmap = scaleBitmap(originalBitmap);
                originalBitmap.recycle();
                originalBitmap = lastBitmap;
            }
            mediaMsg.thumbData = ShareUtils.cropSquareBytes(originalBitmap, true);
        }

        // 缩略图数据达到32000字节时再缩小
        if (mediaMsg.thumbData != null && mediaMsg.thumbData.length >= 32000) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(mediaMsg.thumbData, 0, mediaMsg.thumbData.length);
            Bitmap lastBitmap = scaleBitmap(bitmap);
            bitmap.recycle();
            mediaMsg.thumbData = ShareUtils.cropSquareBytes(lastBitmap, true);
        }

        return mediaMsg;
    }

    private WXMediaMessage createWebpageMessage() {
        WXWebpageObject pageObj = new WXWebpageObject();
        pageObj.webpageUrl = shareParams.getPageUrl();

        WXMediaMessage mediaMsg = new WXMediaMessage();
        mediaMsg.mediaObject = pageObj;
        mediaMsg.title = shareParams.getTitle();
        mediaMsg.description = shareParams.getText();
        mediaMsg.messageExt = shareParams.getExText();

        Bitmap bmp = loadBitmap();
        if (bmp != null) {
            // isShowDialog is false on this path, so scaleBitmap sets the width to thumbSize.
            Bitmap lastBitmap = scaleBitmap(bmp);
            bmp.recycle();
            mediaMsg.thumbData = ShareUtils.compressToBytes(lastBitmap);
            lastBitmap.recycle();
        }

        return mediaMsg;
    }

    /**
     * 按比例缩放图片
     **/
    private Bitmap scaleBitmap(Bitmap originalBitmap) {
        float height;
        float width;
        if (shareParams.isShowDialog()) {
            width = shareParams.getPreviewSize();
            float scale = (float) originalBitmap.getHeight() / originalBitmap.getWidth();
            height = shareParams.getPreviewSize() * scale;
            return Bitmap.createScaledBitmap(originalBitmap, (int) width, (int) height, true);
        }

        width = shareParams.getThumbSize();
        float scale = (float) originalBitmap.getHeight() / originalBitmap.getWidth();
        height = shareParams.getThumbSize() * scale;
        return Bitmap.createScaledBitmap(originalBitmap, (int) width, (int) height, true);
    }

    /**
     * 获取分享图片的Bitmap实例
     **/
    private Bitmap loadBitmap() {
        String imageLocalUrl = shareParams.getImageLocalUrl();
        String imageUrl = shareParams.getFirstImageUrl();
        int imageResId = shareParams.getImageResId();
        Bitmap bitmap = shareParams.getImageBitmap();

        // Image data given with a local path is its thumbnail; the image then goes by the path.
        if (bitmap == null && (StringUtils.isBlank(imageLocalUrl) || shareParams.getImageData() == null)) {
            if (shareParams.getImageData() != null) {
                bitmap = BitmapFactory.decodeByteArray(shareParams.getImageData(), 0,
                        shareParams.getImageData().length);
            } else if (imageResId != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), imageResId);
            } else if (imageLocalUrl != null) {
                bitmap = BitmapFactory.decodeFile(imageLocalUrl);
            } else if (imageUrl != null) {
                // With isCompressImage the URL is decoded with sampling at thumbSize. Otherwise
                // the full image is downloaded and scaled once its byte count exceeds 32 * 1024 =
                // 32768.
                if (shareParams.isCompressImage()) {
                    bitmap = downloadSampledBitmap(shareParams.getFirstImageUrl(), shareParams.getThumbSize());
                } else {
                    // 图片超过32k时缩小
                    bitmap = downloadBitmap(shareParams.getFirstImageUrl());
                    if (com.quatevex.common.utils.ImageUtils.getBitmapByteCount(bitmap) > 32 * 1024) {
                        Bitmap lastBitmap = scaleBitmap(bitmap);
                        bitmap.recycle();
                        bitmap = lastBitmap;
                    }
                }
            }
        }

        return bitmap;
    }

    private WXMediaMessage createMusicMessage() {
        String title = shareParams.getTitle();
        String text = shareParams.getText();
        WXMusicObject pageObj = new WXMusicObject();
        // musicUrl takes the page URL and musicDataUrl takes the link URL; the title and
        // description fall back to each other as in the text message.
        pageObj.musicUrl = shareParams.getPageUrl();
        pageObj.musicDataUrl = shareParams.getLinkUrl();

        WXMediaMessage mediaMsg = new WXMediaMessage();
        mediaMsg.mediaObject = pageObj;
        mediaMsg.title = title != null ? title : text;
        mediaMsg.description = text != null ? text : title;

        Bitmap originalBitmap = loadBitmap();
        if (originalBitmap != null) {
            Bitmap lastBitmap = scaleBitmap(originalBitmap);
            originalBitmap.recycle();
            mediaMsg.thumbData = ShareUtils.compressToBytes(lastBitmap);
            lastBitmap.recycle();
        }

        return mediaMsg;
    }

    private WXMediaMessage createVideoMessage() {
        String title = shareParams.getTitle();
        String text = shareParams.getText();
        WXVideoObject pageObj = new WXVideoObject();
        // The video URL is taken from the summary field.
        pageObj.videoUrl = shareParams.getSummary();

        WXMediaMessage mediaMsg = new WXMediaMessage(pageObj);
        mediaMsg.title = title != null ? title : text;
        mediaMsg.description = text != null ? text : title;

        Bitmap originalBitmap = loadBitmap();
        if (originalBitmap != null) {
            Bitmap lastBitmap = scaleBitmap(originalBitmap);
            originalBitmap.recycle();
            mediaMsg.thumbData = ShareUtils.compressToBytes(lastBitmap);
            lastBitmap.recycle();
        }

        return mediaMsg;
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (shareListener != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    notifySuccess();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    notifyError(new ShareError(ErrorCode.AUTH_DENIED, resp.errStr));
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    notifyError(new ShareError(ErrorCode.COMMON_ERROR, resp.errStr));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    notifyCancel();
                    break;
                default:
                    break;
            }
        }

        // Runs whether or not a listener is set. If no activity was attached, the resulting
        // NullPointerException is caught and only logged.
        try {
            shareActivity.finish();
            shareActivity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image at full size straight from the URL stream. Any failure returns null, and
     * the stream is closed in every case.
     */
    private Bitmap downloadBitmap(String imageUrl) {
        InputStream inputStream = null;
        try {
            long start = System.currentTimeMillis();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            inputStream = new URL(imageUrl).openStream();
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Decodes in two passes: first the bounds only, to choose a sample size, then the pixels. Any
     * exception returns null.
     */
    private Bitmap downloadSampledBitmap(String imageUrl, int sampledSize) {
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            inputStream = new URL(imageUrl).openStream();
            InputStream mightReset = inputStream;
            if (mightReset.markSupported()) {
                // Mark the start so the stream can be reset after reading the bounds.
                mightReset.mark(1 << 10);
            }
            BitmapFactory.decodeStream(mightReset, null, options);

            // Takes the smaller of the two ratios so neither side falls below sampledSize.
            // Example: 1200x800 with size 150 gives 8 and 5, so the sample size is 5. A
            // sampledSize of 0 throws here and the method returns null.
            options.inSampleSize = Math.min(options.outWidth / sampledSize, options.outHeight / sampledSize);
            options.inJustDecodeBounds = false;

            // If the bounds pass read past the 1024-byte mark, reset fails and the URL is opened
            // again. Streams that do not support mark are always reopened, so the image is fetched
            // twice.
            if (inputStream.markSupported()) {
                try {
                    inputStream.reset();
                } catch (IOException e) {
                    inputStream.close();
                    inputStream = new URL(imageUrl).openStream();
                }
            } else {
                inputStream.close();
                inputStream = new URL(imageUrl).openStream();
            }

            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Posts to the main thread and checks the listener there. notifySuccess and notifyCancel skip
     * this check, but they are called only from onResp inside its listener null check.
     */
    private void notifyError(final ShareError error) {
        ShareUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (shareListener != null) {
                    shareListener.dispatchError(shareParams.getPlatform(), shareParams, error);
                }
            }
        });
    }

    private void notifySuccess() {
        ShareUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                shareListener.dispatchComplete(shareParams.getPlatform(), shareParams);
            }
        });
    }

    private void notifyCancel() {
        ShareUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                shareListener.dispatchCancel(shareParams.getPlatform(), shareParams);
            }
        });
    }

    /**
     * Forwards the intent to wxApi with the given handler; a null intent is reported as
     * COMMON_ERROR instead.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null) {
            notifyError(new ShareError(ErrorCode.COMMON_ERROR));
        } else {
            wxApi.handleIntent(intent, handler);
        }
    }

    /**
     * Same as the overload above, but uses this instance as the handler, so the reply reaches
     * onResp.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            notifyError(new ShareError(ErrorCode.COMMON_ERROR));
        } else {
            wxApi.handleIntent(intent, this);
        }
    }

}
