/*
 * Base class for a share dialog: a subclass supplies the Dialog through createShareDialog and the
 * ShareTools through getShareTools. The helper turns item clicks (shareForType10 to
 * shareForType20) into ShareTools calls built from one lazily created ShareHelperParam. Share
 * methods read the param when they run, and some write back to it: they append a sharetype query
 * parameter to the page URL or prefix tags to the title and content. As a result, repeated shares
 * on one instance change what is sent. The Activity must be set before the tagged share, which
 * reads string resources from it.
 */
package onekeyshare.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.sharesdk.R;
import com.quatevex.sharesdk.ShareData;

import onekeyshare.ShareTools;
import onekeyshare.share.inter.ShareDialogClickListener;

/**
 * Passes itself as the listener both to the dialog from createShareDialog and to every ShareTools
 * call, so subclasses receive dialog clicks and share results through the implemented interfaces.
 */
abstract public class BaseShareDlgHelper implements ShareTools.ShareStateListener, ShareDialogClickListener {

    private static final String TAG = "BaseShareDlgHelper";
    private ShareHelperParam shareParam;
    private ShareHelperConfig shareConfig;

    /**
     * Creates a default config on first access, so it never returns null, even after
     * setShareConfig(null).
     */
    public ShareHelperConfig getShareConfig() {
        if (shareConfig == null) {
            shareConfig = new ShareHelperConfig();
        }
        return shareConfig;
    }

    public void setShareConfig(ShareHelperConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    /**
     * Same lazy creation as getShareConfig; every share method reads and writes this one instance,
     * so the values set before a share are what it sends.
     */
    public ShareHelperParam getShareParam() {
        if (shareParam == null) {
            shareParam = new ShareHelperParam();
        }
        return shareParam;
    }

    public void setShareParam(ShareHelperParam shareParam) {
        this.shareParam = shareParam;
    }

    public interface ShareEventListener {
        void onClickEvent(int event);
        void onShow();
        void onDismiss();
        void onShareSucc(ShareData shareData);
        void onShareError(ShareData shareData);
        void onCancel(boolean isClickBtn);
    }

    public interface ShareClickListener {
        void onViewClick(int id);
    }

    public static class ShareClickListenerAdapter implements ShareClickListener {
        @Override
        public void onViewClick(int id) {

        }
    }

    /**
     * Every body is empty, so a caller can extend this and override only the callbacks it needs.
     */
    public static class ShareEventListenerAdapter implements ShareEventListener {

        @Override
        public void onClickEvent(int event) {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onShareSucc(ShareData shareData) {

        }

        @Override
        public void onShareError(ShareData shareData) {

        }

        @Override
        public void onCancel(boolean isClickBtn) {

        }
    }

    /**
     * Stays null until showShareDialog, showShareDialogWithParams, setActivity or a
     * shareTo...(Activity) method sets it; doShareToWeChatWithTags reads string resources from it.
     */
    protected  Activity activity;

    /**
     * Null until a show call; each show call replaces it with a newly created dialog.
     */
    private Dialog dialog;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the dialog with this helper as its click listener and shows it; here an exception
     * from creating or showing it reaches the caller.
     */
    public void showShareDialog(Activity context) {
        LogUtil.debug(TAG, "showShareDialog : 显示分享弹窗 ...");
        activity = context;
        dialog = createShareDialog(this);
        showDialog();

    }

    /**
     * Writes the five arguments into the shared ShareHelperParam before creating the dialog, so
     * the dialog and later share calls see them; only the show step sits inside the catch.
     */
    @Deprecated
    public void showShareDialogWithParams(Activity context, String sharePageUrl, String shareImgUrl, String shareTitle, String shareContent, int shareType) {
        activity = context;
        getShareParam().setSharePageUrl(sharePageUrl);
        getShareParam().setShareImgUrl(shareImgUrl);
        getShareParam().setShareTitle(shareTitle);
        getShareParam().setShareContent(shareContent);
        getShareParam().setShareType(shareType);
        dialog = createShareDialog(this);
        try {
            showDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * create a share dialog
     */
    protected abstract Dialog createShareDialog(ShareDialogClickListener listener);

    /**
     * Requires createShareDialog to have returned a dialog: with null, isDialogShowing reports
     * false and dialog.show() throws. onShow fires only when show() is actually called here.
     */
    private void showDialog() {
        if (isDialogShowing()) {
            LogUtil.debug(TAG, "show : 分享弹窗正在显示 ...");
        } else {
            dialog.show();
            this.onShow();
        }
    }

    /**
     * @desc 分享弹窗是否显示
     */
    public boolean isDialogShowing() {
        boolean isShowing = false;
        if (dialog != null) {
            isShowing = dialog.isShowing();
        }
        LogUtil.debug(TAG, "isShowing : isShowing = " + isShowing);
        return isShowing;
    }

    /**
     * @desc 隐藏分享弹窗
     */
    public void dismissDialog() {
        // Does nothing beyond logging when there is no dialog or it is hidden, so it can be called
        // repeatedly.
        if (dialog != null && dialog.isShowing()) {
            LogUtil.debug(TAG, "dismiss : 分享弹窗dismiss ... ");
            dialog.dismiss();
        } else {
            LogUtil.debug(TAG, "dismiss : 分享弹窗为空或者没有显示 ... ");
        }
    }

    /**
     * 分享项 10：微信朋友圈（带标签的标题）
     */
    public void shareForType10() {
        doShareToWeChatWithTags();
    }

    /**
     * 分享项 12：微信好友
     */
    public void shareForType12() {
        doShareToWeChat();
    }

    /**
     * 分享项 18：QQ 好友
     */
    public void shareForType18() {
        shareToQq();
    }

    /**
     * 分享项 20：QQ 空间
     */
    public void shareForType20() {
        shareToMore();
    }

    /**
     * 点击分享项之后关闭分享弹窗
     */
    public void afterClickType() {
        dismissDialog();
    }

    public abstract ShareTools getShareTools();

    public void release() {
    }

    public void shareToWeChat(Activity activity) {
        this.activity = activity;
        doShareToWeChat();
    }

    /**
     * The activity must be set before doShareToWeChatWithTags, which resolves R.string.share_tag
     * through it.
     */
    public void shareToWeChatWithTags(Activity activity) {
        this.activity = activity;
        doShareToWeChatWithTags();
    }

    /**
     * Appends sharetype=weixin when enabled, then hands the param values to ShareTools with this
     * as the result listener, including the app id, image limit and extra parameter. Any exception
     * is printed and swallowed.
     */
    public void doShareToWeChat() {
        try {
            addShareType("weixin");
            getShareTools().shareToWechatFriends(getShareParam().getSharePageUrl(), getShareParam().getShareImgUrl(),
                    getShareParam().getImgResId(), getShareParam().getShareTitle(), getShareParam().getShareContent(),
                    getShareParam().isDirectShare(), getShareParam().getQqAppId(), getShareParam().getMaxImageCount(),
                    getShareParam().getExtraParam(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addShareType(String shareType) {
        // Leaves the URL untouched when urlAddParam is false or the URL is null or empty.
        if (getShareParam().isUrlAddParam() && !TextUtils.isEmpty(getShareParam().getSharePageUrl())) {
            String url = getShareParam().getSharePageUrl();
            // Example with "weixin": "a?" becomes "a?sharetype=weixin", "a?x=1" becomes
            // "a?x=1&sharetype=weixin", and "a" becomes "a?sharetype=weixin". The result is
            // written back, so each call appends again.
            if (url.contains("?") && url.endsWith("?")) {
                url += "sharetype=" + shareType;
            } else if (url.contains("?")) {
                url += "&sharetype=" + shareType;
            } else {
                url += "?sharetype=" + shareType;
            }
            getShareParam().setSharePageUrl(url);
        }
    }

    /**
     * Same flow as doShareToWeChat, but the URL gets sharetype=qq and only the URL, image, title
     * and content are passed on.
     */
    public void shareToQq() {
        try {
            addShareType("qq");
            getShareTools().shareToQq(getShareParam().getSharePageUrl(), getShareParam().getShareImgUrl(),
                    getShareParam().getImgResId(), getShareParam().getShareTitle(), getShareParam().getShareContent(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other share methods, no sharetype is appended and an exception from ShareTools is
     * not caught here.
     */
    public void shareToMore() {
        getShareTools().shareToQzone(getShareParam().getSharePageUrl(), getShareParam().getShareImgUrl(),
                getShareParam().getImgResId(), getShareParam().getShareTitle(), getShareParam().getShareContent(), this);
    }

    /**
     *  微信分享标签
     */
    public void doShareToWeChatWithTags() {
        try {
            if (!TextUtils.isEmpty(getShareParam().getTitleTag())) {
                // The formatted tag is prefixed and stored back into the title, so a second call
                // on the same param prefixes it again; a null activity throws here and lands in
                // the catch.
                getShareParam().setShareTitle(activity.getResources().getString(R.string.share_tag, getShareParam().getTitleTag()) + getShareParam().getShareTitle());
            }
            if (!TextUtils.isEmpty(getShareParam().getContentTag())) {
                getShareParam().setShareContent(activity.getResources().getString(R.string.share_tag, getShareParam().getContentTag()) + getShareParam().getShareContent());
            }
            // Only this branch calls addShareType; the else branch sends the tagged title and
            // content unchanged, with the page URL as set.
            if (getShareParam().isUrlAddParam()) {
                // Moments get the title, or the content when the title is empty, and no content.
                addShareType("weixin");
                // 分享到朋友圈时把内容换成标题
                getShareTools().shareToWechatMoments(getShareParam().getSharePageUrl(), getShareParam().getShareImgUrl(), getShareParam().getImgResId(),
                        TextUtils.isEmpty(getShareParam().getShareTitle()) ? getShareParam().getShareContent() : getShareParam().getShareTitle(),
                        null, this);
            } else {
                getShareTools().shareToWechatMoments(getShareParam().getSharePageUrl(), getShareParam().getShareImgUrl(), getShareParam().getImgResId(),
                        getShareParam().getShareTitle(), getShareParam().getShareContent(), this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 分享图片
     * @param bitmap 图片
     */
    public void shareBitmap(Bitmap bitmap) {
        try {
            // Image shares skip ShareHelperParam and addShareType entirely; the bitmap or image
            // URL goes straight to ShareTools, to shareToWechatFriends here and to
            // shareToWechatMoments in the Alt variants.
            getShareTools().shareToWechatFriends(bitmap, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 分享图片
     * @param bitmap 图片
     */
    public void shareBitmapAlt(Bitmap bitmap) {
        try {
            getShareTools().shareToWechatMoments(bitmap, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @desc 分享图片url
     * @param imgUrl 图片url地址
     */
    public void shareImageUrl(final String imgUrl) {
        try {
            getShareTools().shareToWechatFriends(imgUrl, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @desc 分享图片url
     * @param imgUrl 图片url地址
     */
    public void shareImageUrlAlt(String imgUrl) {
        try {
            getShareTools().shareToWechatMoments(imgUrl, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
