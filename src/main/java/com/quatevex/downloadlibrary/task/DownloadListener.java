/*
 * Callback base for DownloadTask events. Listeners are stored in the task's map under their tag,
 * so registering another listener with an equal tag replaces the earlier one. Finish events reach
 * either overload, whichever a subclass overrides.
 */
package com.quatevex.downloadlibrary.task;

import com.quatevex.downloadlibrary.core.model.Progress;

import java.io.File;

/**
 * 下载任务的监听器，回调在主线程。tag 用于 {@link DownloadTask#unRegister(String)}。
 * 完成时回调 {@link #onFinish(File, Progress)}，默认转给 {@link #onFinish(Object, Progress)}，子类重写其中一个即可。
 */
public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    /** 开始下载 */
    public abstract void onStart(Progress progress);

    /** 进度变化（也在暂停、完成时回调） */
    public abstract void onProgress(Progress progress);

    /** 下载出错，异常在 progress.exception */
    public abstract void onError(Progress progress);

    /** 任务被删除 */
    public abstract void onRemove(Progress progress);

    /** 下载完成 */
    public void onFinish(File file, Progress progress) {
        // The cast selects the Object overload instead of recursing into this one.
        onFinish((Object) file, progress);
    }

    /**
     * Empty by default, so finish events are dropped unless one of the two overloads is
     * overridden.
     */
    public void onFinish(Object file, Progress progress) {
    }
}
