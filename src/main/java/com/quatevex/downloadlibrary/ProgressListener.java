package com.quatevex.downloadlibrary;

import com.quatevex.downloadlibrary.core.model.Progress;

/**
 * 下载监听接口
 */
public interface ProgressListener<T> {
    /**
     * 进度回调
     */
    void onProgress(Progress progress);

    /**
     * 下载出错回调
     */
    void onError(Progress progress);

    /**
     * 下载完成回调
     */
    void onFinish(T t, Progress progress);

    /**
     * 开始下载回调
     */
    void onStart(Progress progress);

    /**
     * 移除下载任务回调
     */
    void onRemove(Progress progress);
}
