/*
 * Process-wide singleton wrapping one ThreadPoolExecutor with no core threads, at most 50 threads,
 * a 60-second idle timeout and a SynchronousQueue. Each command is handed straight to an idle or
 * new thread, and nothing waits in a queue. execute absorbs a rejection by starting an extra
 * thread from the same factory, and submit returns null instead of throwing. NamedThreadFactory
 * names threads from pool and thread counters and makes them non-daemon with normal priority.
 */
package com.quatevex.common.thread;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    private static final String THREAD_NAME_PREFIX = "simple-executor-pool-";
    private static final String TAG = "ThreadPoolManager";

    private static ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private ThreadPoolExecutor executor;

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    private ThreadPoolManager() {
        // With zero core threads and a SynchronousQueue, a 51st command arriving while 50 threads
        // are busy is rejected.
        executor = new ThreadPoolExecutor(
                0, 50,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory(THREAD_NAME_PREFIX));
    }

    public void execute(Runnable command) {
        try {
            executor.execute(command);
            // Reached only when the executor accepted the command.
            afterExecute();
        } catch (RejectedExecutionException e) {
            // A task arriving while 50 threads are busy runs on a thread of its own; no caller
            // handles a rejection.
            executor.getThreadFactory().newThread(command).start();
        } catch (Throwable t) {
        }
    }

    // 用来处理需要返回值的task
    public <T> Future<T> submit(Runnable task, T result) {
        // Stays null if submit throws, so callers must check for null.
        Future<T> ret = null;
        try {
            // The Future yields result once the task completes; an exception from the task is held
            // in the Future.
            ret = getExecutor().submit(task, result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void afterExecute() {
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    static class NamedThreadFactory implements ThreadFactory {

        private static final String THREAD_NAME_SEPARATOR = "-thread-";
        /**
         * Shared by all factories, so each factory takes the next pool number; the first thread is
         * named "simple-executor-pool-1-thread-1".
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        private NamedThreadFactory(String threadNamePrefix) {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the
            // creating thread's group.
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + THREAD_NAME_SEPARATOR;
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the platform pick its default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

}
