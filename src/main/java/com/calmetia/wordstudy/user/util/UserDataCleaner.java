/*
 * clearUserData deletes nothing in the code shown; it starts the course-list and config-sync
 * background tasks, then notifies PushManager, in that order.
 */
package com.calmetia.wordstudy.user.util;

import com.calmetia.wordstudy.data.BackgroundTaskStarter;
import com.calmetia.wordstudy.push.PushManager;

/**
 * 用户信息清空工具类
 *
 */
public class UserDataCleaner {


    /**
     * 清空用户数据
     */
    public static void clearUserData() {
        BackgroundTaskStarter.startGetCourseList();
        BackgroundTaskStarter.startSyncConfig();
        PushManager.onUserDataCleared();
    }
}
