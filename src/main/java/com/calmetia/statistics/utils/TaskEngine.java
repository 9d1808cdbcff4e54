/*
 * Hands Runnables to one process-wide cached thread pool, reached only through the lazily built
 * singleton.
 */
package com.calmetia.statistics.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the statistics save and post loops on pooled background threads.
 */
public class TaskEngine {

    private static volatile TaskEngine instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskEngine() {
    }

    public static TaskEngine getInstance() {
        // Double-checked locking: volatile lets this unlocked check see a fully built instance.
        if (instance == null) {
            synchronized (TaskEngine.class) {
                if (instance == null) {
                    instance = new TaskEngine();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        // A null task is dropped silently and never reaches the executor.
        if (task != null) {
            executor.execute(task);
        }
    }
}
