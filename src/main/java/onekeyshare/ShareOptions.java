/*
 * Deprecated set of share display flags, plus a priority and an icon resource id, each with a
 * getter and a setter that only store the value. showLogo and enableAnimation default to true;
 * every other flag defaults to false, and priority and iconResId start at 0. Only setHideTitle and
 * setReverseOrder return this for chaining. The remaining setters return void, so a chain has to
 * end at one of them.
 */
package onekeyshare;

import android.support.annotation.DrawableRes;

@Deprecated
public class ShareOptions {
    /**
     * Left at the Java default of false, the same as the explicitly initialised flags below it.
     */
    private boolean reverseOrder;
    private boolean silentMode = false;
    private boolean showLogo = true;
    private boolean showNotification = false;
    private boolean hideTitle = false;
    private boolean showProgress = false;
    private boolean allowEdit = false;
    private boolean showCancel = false;
    private boolean onlyH5 = false;
    private boolean enableShortUrl = false;
    private boolean hideTencent = false;
    private boolean useCache = false;
    private boolean enableAnimation = true;
    /**
     * Any int is accepted; nothing here bounds it or interprets it.
     */
    private int priority;

    @DrawableRes
    private int iconResId;

    public boolean getSilentMode() {
        return silentMode;
    }

    public void setSilentMode(boolean isSilent) {
        silentMode = isSilent;
    }

    public boolean getShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean isShowNotification) {
        showNotification = isShowNotification;
    }

    public boolean getHideTitle() {
        return hideTitle;
    }

    public ShareOptions setHideTitle(boolean isHideTitle) {
        hideTitle = isHideTitle;
        return this;
    }

    public boolean getShowProgress() {
        return showProgress;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setShowProgress(boolean isShowProgress) {
        showProgress = isShowProgress;
    }

    public boolean getReverseOrder() {
        return reverseOrder;
    }

    public ShareOptions setReverseOrder(boolean isReverseOrder) {
        reverseOrder = isReverseOrder;
        return this;
    }

    public boolean getOnlyH5() {
        return onlyH5;
    }

    public void setOnlyH5(boolean isOnlyH5) {
        onlyH5 = isOnlyH5;
    }

    public boolean getEnableShortUrl() {
        return enableShortUrl;
    }

    public void setEnableShortUrl(boolean isEnableShortUrl) {
        enableShortUrl = isEnableShortUrl;
    }

    public boolean getHideTencent() {
        return hideTencent;
    }

    public void setHideTencent(boolean isHideTencent) {
        hideTencent = isHideTencent;
    }

    public boolean getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean isShowLogo) {
        showLogo = isShowLogo;
    }

    public boolean getAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(boolean isAllowEdit) {
        allowEdit = isAllowEdit;
    }

    public boolean getShowCancel() {
        return showCancel;
    }

    public void setShowCancel(boolean isShowCancel) {
        showCancel = isShowCancel;
    }

    public boolean getUseCache() {
        return useCache;
    }

    public void setUseCache(boolean isUseCache) {
        useCache = isUseCache;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getEnableAnimation() {
        return enableAnimation;
    }

    public void setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
    }

}
