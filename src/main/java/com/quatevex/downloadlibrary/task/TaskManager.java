/*
 * Owns the download pool: three core threads, an unbounded queue for everything beyond three, and
 * idle threads that exit after 60 seconds. remove() takes only a task still queued.
 */
package com.quatevex.downloadlibrary.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 下载任务的线程池管理，同时最多下载 3 个任务，其余排队
 */
public class TaskManager {

    private static final int MAX_THREADS = 3;

    private final XExecutor executor = new XExecutor(MAX_THREADS, MAX_THREADS, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public TaskManager() {
        executor.allowCoreThreadTimeOut(true);
    }

    public XExecutor getExecutor() {
        return executor;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public boolean remove(Runnable runnable) {
        return executor.remove(runnable);
    }
}
