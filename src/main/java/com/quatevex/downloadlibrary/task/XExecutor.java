/*
 * A ThreadPoolExecutor that counts running tasks and, when one finishes with none other running
 * and nothing queued, posts onAllTaskEnd to every registered listener on the main thread. The
 * count rises in beforeExecute and falls in afterExecute, both on the worker thread. Registration
 * and the copy taken before posting synchronize on the executor, so the list can change while a
 * notification is pending.
 */
package com.quatevex.downloadlibrary.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载线程池：所有任务执行完（队列为空且没有正在执行的任务）时在主线程通知监听器
 */
public class XExecutor extends ThreadPoolExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnAllTaskEndListener> allTaskEndListeners = new ArrayList<>();
    private final AtomicInteger runningCount = new AtomicInteger();

    public XExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                     BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public synchronized void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        // Null listeners and duplicates by equals are ignored.
        if (listener != null && !allTaskEndListeners.contains(listener)) {
            allTaskEndListeners.add(listener);
        }
    }

    public synchronized void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.remove(listener);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // Counted only once a worker begins it, so queued tasks are not included.
        runningCount.incrementAndGet();
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // 当前任务结束后已没有正在执行的任务
        if (runningCount.decrementAndGet() == 0 && getQueue().isEmpty()) {
            // Copied under the lock so the posted Runnable iterates a fixed list even if listeners
            // change before it runs.
            final List<OnAllTaskEndListener> listeners;
            synchronized (this) {
                listeners = new ArrayList<>(allTaskEndListeners);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnAllTaskEndListener listener : listeners) {
                        listener.onAllTaskEnd();
                    }
                }
            });
        }
    }
}
