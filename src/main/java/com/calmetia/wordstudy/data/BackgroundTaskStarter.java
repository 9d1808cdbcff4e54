package com.calmetia.wordstudy.data;

import com.quatevex.common.thread.ThreadPoolManager;
import com.calmetia.wordstudy.data.task.AlphaTask;
import com.calmetia.wordstudy.data.task.BetaTask;
import com.calmetia.wordstudy.data.task.DeltaTask;
import com.calmetia.wordstudy.data.task.EpsilonTask;

/**
 * 后台任务启动工具类
 */
public class BackgroundTaskStarter {
    /**
     * Each call submits a new task instance to the shared pool and returns at once. Calling again
     * runs the task again.
     */
    public static void startDeltaTask() {
        ThreadPoolManager.getInstance().execute(new DeltaTask());
    }

    public static void startEpsilonTask() {
        ThreadPoolManager.getInstance().execute(new EpsilonTask());
    }

    public static void startBetaTask() {
        ThreadPoolManager.getInstance().execute(new BetaTask());
    }

    public static void startAlphaTask() {
        ThreadPoolManager.getInstance().execute(new AlphaTask());
    }
}
