/*
 * Runs one resumable HTTP download on the TaskManager pool and mirrors each state change into a
 * Progress record saved through ProgressDao. A caller configures the task, calls save() to fix
 * filePath, then start(), which marks it WAITING and queues run(). run() switches to LOADING, asks
 * for bytes from the current file length onward, writes them and ends in FINISH or ERROR. pause()
 * and remove() change status under the same lock run() takes, and the read loop and catch block
 * check status so a pause ends quietly. Listener callbacks are posted to the main thread.
 */
package com.quatevex.downloadlibrary.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatevex.downloadlibrary.DownloadManager;
import com.quatevex.downloadlibrary.core.OkDownload;
import com.quatevex.downloadlibrary.core.db.ProgressDao;
import com.quatevex.downloadlibrary.core.model.Progress;
import com.quatevex.downloadlibrary.core.request.GetRequest;
import com.quatevex.downloadlibrary.core.request.base.Request;
import com.quatevex.downloadlibrary.core.utils.FileUtils;
import com.quatevex.downloadlibrary.core.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一个下载任务：在 {@link TaskManager} 的线程池中用 OkHttp 下载到 progress.folder/progress.fileName，
 * 已下载部分用 Range 续传。进度保存在 {@link ProgressDao}，回调在主线程。
 */
public class DownloadTask implements Runnable {

    /*两次进度回调的最小间隔*/
    private static final long PROGRESS_INTERVAL = 300;

    /**
     * The single live record for this task; every callback receives this same instance, so a
     * listener reads the fields as they are when it runs.
     */
    public Progress progress;
    private Request<File, ? extends Request> request;
    /**
     * Keyed by listener tag in registration order; every access synchronizes on the map itself
     * because callers and the main thread both use it.
     */
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /**
     * All listener callbacks go through this, whatever thread fires them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by run() while a request is in flight and cleared in finally; volatile so pause() on
     * another thread sees it and can cancel the blocking read.
     */
    private volatile Call call;

    /**
     * New tasks start in NONE with the folder from DownloadManager; fileName and filePath stay
     * null until fileName() or save() fills them.
     */
    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = DownloadManager.getInstance().getCacheDir();
        progress.status = Progress.NONE;
    }

    /**
     * 由保存的记录恢复任务
     */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        // The request is always rebuilt as a GET for the saved url.
        this.request = new GetRequest<>(progress.url);
    }

    /* ---------------------------- 配置 ---------------------------- */

    public DownloadTask fileName(String fileName) {
        // Null or empty names are ignored, keeping the earlier name or leaving it for save() to
        // derive from the url.
        if (!TextUtils.isEmpty(fileName)) {
            progress.fileName = fileName;
        }
        return this;
    }

    public DownloadTask setFileName(String fileName) {
        return fileName(fileName);
    }

    /**
     * 附加数据，随记录保存
     */
    public DownloadTask setExtra(Serializable extra) {
        progress.extra1 = extra;
        return this;
    }

    public DownloadTask setTag(Serializable extra) {
        return setExtra(extra);
    }

    /**
     * 保存记录（任务配置完成后调用）
     */
    public DownloadTask save() {
        // The name is derived only when none is set, but filePath is recomputed on every call, so
        // changing folder or name needs another save(); with an empty folder filePath keeps its
        // old value.
        if (TextUtils.isEmpty(progress.fileName)) {
            progress.fileName = fileNameFromUrl(progress.url);
        }
        if (!TextUtils.isEmpty(progress.folder)) {
            progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        }
        ProgressDao.getInstance().replace(progress);
        return this;
    }

    public DownloadTask build() {
        return save();
    }

    public DownloadTask register(DownloadListener listener) {
        // Null listeners are ignored; an equal tag overwrites the old entry and keeps its original
        // position in the order.
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /* ---------------------------- 控制 ---------------------------- */

    /**
     * 重置为未开始状态（保留已下载的部分）
     */
    public void prepare() {
        // Queued or running tasks are left alone; any other status, FINISH and ERROR included,
        // becomes NONE so start() will queue it again. The file is untouched, so run() resumes
        // from its length.
        if (progress.status != Progress.LOADING && progress.status != Progress.WAITING) {
            progress.status = Progress.NONE;
            ProgressDao.getInstance().replace(progress);
        }
    }

    /**
     * 开始（或继续）下载；已在等待或下载中时不重复开始，已完成且文件存在时直接回调完成
     */
    public void start() {
        // Prevents the same task from being queued twice.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            Logger.d("task is already running, tag = " + progress.tag);
            return;
        }
        // A finished task whose file still exists just reports finish again with no network; if
        // the file is gone it falls through and downloads from offset 0.
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
            postFinish(new File(progress.filePath));
            return;
        }
        if (progress.filePath == null) {
            // A task started without save() gets its name and path filled in here.
            save();
        }
        // WAITING must be set before execute(): run() returns at once unless it sees WAITING,
        // which is how a pause that lands after the pool has dequeued the task still stops it.
        progress.status = Progress.WAITING;
        ProgressDao.getInstance().replace(progress);
        DownloadManager.getInstance().getTaskManager().execute(this);
    }

    public void resume() {
        start();
    }

    /**
     * 暂停：等待中的任务移出队列，下载中的任务停止读取
     */
    public void pause() {
        // Same monitor run() takes for the WAITING-to-LOADING switch, so a pause either wins and
        // the task never starts, or sees LOADING and cancels. Any other status is left as is with
        // no callback.
        synchronized (this) {
            if (progress.status == Progress.WAITING) {
                DownloadManager.getInstance().getTaskManager().remove(this);
                setPaused();
            } else if (progress.status == Progress.LOADING) {
                // PAUSE is set before cancelling so the read loop stops and the exception from
                // cancel() is treated as a pause, not an error.
                setPaused();
                Call c = call;
                if (c != null) {
                    // Cancelling the call unblocks a read waiting on the network.
                    c.cancel();
                }
            }
        }
    }

    private void setPaused() {
        // Speed is zeroed because the loop no longer updates it; listeners then get onProgress
        // carrying PAUSE.
        progress.status = Progress.PAUSE;
        progress.speed = 0;
        ProgressDao.getInstance().replace(progress);
        postProgress();
    }

    public void remove() {
        remove(false);
    }

    /**
     * 删除任务及记录
     *
     * @param isDeleteFile 是否同时删除已下载的文件
     */
    public DownloadTask remove(boolean isDeleteFile) {
        // Pausing first stops the queue entry or the read loop; its onProgress is posted before
        // onRemove, so listeners see PAUSE first.
        pause();
        if (isDeleteFile && progress.filePath != null) {
            // Deletes only the file at filePath (or the tree if it is a directory); the folder
            // stays.
            FileUtils.delFileOrFolder(progress.filePath);
        }
        ProgressDao.getInstance().delete(progress.tag);
        DownloadManager.getInstance().removeTask(progress.tag);
        final Progress p = progress;
        // onRemove reaches the listeners present when the post runs; the map is then cleared so
        // later events from this task reach nobody.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listenersCopy()) {
                    listener.onRemove(p);
                }
                synchronized (listeners) {
                    listeners.clear();
                }
            }
        });
        return this;
    }

    /* ---------------------------- 下载 ---------------------------- */

    @Override
    public void run() {
        synchronized (this) {
            // A task paused or removed while queued returns here without touching the network.
            if (progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
        }
        File file = new File(progress.filePath);
        // The bytes already on disk are the resume offset.
        long start = file.exists() ? file.length() : 0;
        if (start == 0) {
            // With nothing on disk a stale currentSize from an earlier attempt is reset, so
            // onStart doesn't show old progress.
            progress.currentSize = 0;
        }
        ProgressDao.getInstance().replace(progress);
        // Posted before any network work, so onStart fires even when the request then fails.
        postStart();

        okhttp3.Request httpRequest = request.generateRequest();
        if (start > 0) {
            // Example: 4096 bytes on disk sends Range: bytes=4096- so only the rest is fetched.
            httpRequest = httpRequest.newBuilder().header("Range", "bytes=" + start + "-").build();
        }
        Response response = null;
        RandomAccessFile out = null;
        try {
            // Result ignored; if the folder can't be made, opening the file below throws and the
            // task ends in ERROR.
            FileUtils.createFolder(progress.folder);
            // Stored before execute() blocks, so pause() can cancel it mid-request.
            call = OkDownload.getOkHttpClient().newCall(httpRequest);
            response = call.execute();
            if (!response.isSuccessful()) {
                // Non-2xx codes go through the same ERROR path as network failures.
                throw new IOException("http code " + response.code());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body");
            }
            // A 200 to a Range request carries the whole file, so the offset drops to 0 and the
            // partial data is rewritten from the start.
            if (response.code() != 206) {
                // 服务器不支持续传，从头下载
                start = 0;
            }
            long length = body.contentLength();
            // contentLength is the remaining bytes for 206 or the full size for 200; -1 stays
            // unknown. Example: 4096 on disk plus a 206 length of 6000 gives 10096.
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            out = new RandomAccessFile(file, "rw");
            // Truncating to the offset drops any bytes past it; for a 200 response this empties
            // the old file.
            out.setLength(start);
            out.seek(start);
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            int len;
            long lastTime = System.currentTimeMillis();
            long lastSize = start;
            // Status is checked before each read, so a pause stops writing after the current
            // chunk.
            while (progress.status == Progress.LOADING && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                long now = System.currentTimeMillis();
                // Updates are throttled to one per 300 ms. Speed is bytes since the last update
                // scaled to a second: 150000 bytes over 300 ms gives 500000 B/s.
                if (now - lastTime >= PROGRESS_INTERVAL) {
                    progress.speed = (progress.currentSize - lastSize) * 1000 / Math.max(1, now - lastTime);
                    updateFraction();
                    lastTime = now;
                    lastSize = progress.currentSize;
                    postProgress();
                }
            }
            // The loop ended on a status change, not end of stream; pause() already saved and
            // reported the state.
            if (progress.status != Progress.LOADING) {
                // 已暂停或删除
                return;
            }
            if (progress.totalSize < 0) {
                // With no known length the final size is what was read, making fraction 1.
                progress.totalSize = progress.currentSize;
            }
            updateFraction();
            progress.speed = 0;
            // FINISH is saved before posting, so onProgress sees the finished record, followed by
            // onFinish.
            progress.status = Progress.FINISH;
            ProgressDao.getInstance().replace(progress);
            postProgress();
            postFinish(file);
        } catch (Exception e) {
            // Cancelling from pause() surfaces as an exception; since PAUSE is already set it is
            // not reported as an error.
            if (progress.status != Progress.LOADING) {
                // 暂停时取消请求引起的异常
                return;
            }
            Logger.e("download error tag = " + progress.tag + " : " + e);
            progress.status = Progress.ERROR;
            progress.speed = 0;
            // Kept only in memory; the field is excluded from serialization.
            progress.exception = e;
            ProgressDao.getInstance().replace(progress);
            postError();
        } finally {
            // Cleared so a later pause() finds no call to cancel; file and response are closed on
            // every path, pause included.
            call = null;
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void updateFraction() {
        // Zero while the total is unknown or 0; e.g. 2500 of 10000 bytes gives 0.25.
        progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1.0f / progress.totalSize : 0;
    }

    /**
     * Takes the text after the last slash with any query cut off, e.g. .../files/b.apk?v=2 gives
     * b.apk; an empty url or one ending in a slash falls back to download_ plus the current time
     * in ms.
     */
    private static String fileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "download_" + System.currentTimeMillis();
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name;
    }

    /* ---------------------------- 回调（主线程） ---------------------------- */

    private DownloadListener[] listenersCopy() {
        // Copied under the lock so listeners can register or unregister, even from inside a
        // callback, without disturbing iteration.
        synchronized (listeners) {
            return listeners.values().toArray(new DownloadListener[0]);
        }
    }

    private void postStart() {
        final Progress p = progress;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listenersCopy()) {
                    listener.onStart(p);
                }
            }
        });
    }

    private void postProgress() {
        // Posts only the reference; a listener reads whatever the worker has written by the time
        // the Runnable runs.
        final Progress p = progress;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listenersCopy()) {
                    listener.onProgress(p);
                }
            }
        });
    }

    private void postError() {
        final Progress p = progress;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listenersCopy()) {
                    listener.onError(p);
                }
            }
        });
    }

    /**
     * Used both by run() on completion and by start() for an already finished file.
     */
    private void postFinish(final File file) {
        final Progress p = progress;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listenersCopy()) {
                    listener.onFinish(file, p);
                }
            }
        });
    }
}
