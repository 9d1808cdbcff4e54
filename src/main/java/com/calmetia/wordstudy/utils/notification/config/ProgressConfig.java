/*
 * Config that also carries a download Progress object and a flag saying whether it is shown; the
 * notification fields come from NotificationConfig.
 */
package com.calmetia.wordstudy.utils.notification.config;

import com.quatevex.downloadlibrary.core.model.Progress;

public class ProgressConfig extends NotificationConfig {

    private Progress progress;

    private boolean showProgress;

    /**
     * Leaves progress null and showProgress false, while the superclass constructor still picks
     * the small icon.
     */
    public ProgressConfig() {

    }

    public ProgressConfig(Progress progress, boolean showProgress) {
        this.progress = progress;
        this.showProgress = showProgress;
    }

    public Progress getProgress() {
        return progress;
    }

    public ProgressConfig setProgress(Progress progress) {
        this.progress = progress;
        return this;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public ProgressConfig setShowProgress(boolean isShow) {
        this.showProgress = isShow;
        return this;
    }
}
