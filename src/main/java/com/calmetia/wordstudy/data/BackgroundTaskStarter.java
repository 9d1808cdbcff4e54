package com.calmetia.wordstudy.data;

import com.quatevex.common.thread.ThreadPoolManager;
import com.calmetia.wordstudy.data.task.GetCourseListTask;
import com.calmetia.wordstudy.data.task.LoadInitialDataTask;
import com.calmetia.wordstudy.data.task.SyncConfigTask;

/**
 * 后台任务启动工具类
 */
public class BackgroundTaskStarter {
    /**
     * Each call submits a new task instance to the shared pool and returns at once. Calling again
     * runs the task again.
     * 同步配置（启动时、注册登录后、清空用户数据后）
     */
    public static void startSyncConfig() {
        ThreadPoolManager.getInstance().execute(new SyncConfigTask());
    }

    /**
     * 加载课程列表（清空用户数据后）
     */
    public static void startGetCourseList() {
        ThreadPoolManager.getInstance().execute(new GetCourseListTask());
    }

    /**
     * 加载用户信息、会员信息与课程列表（启动时、注册登录后）
     */
    public static void startLoadInitialData() {
        ThreadPoolManager.getInstance().execute(new LoadInitialDataTask());
    }
}
