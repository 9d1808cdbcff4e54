/*
 * Keeps a process-wide registry of download tasks keyed by tag, a TaskManager whose executor holds
 * all-tasks-ended listeners, and the directory downloads go to. The singleton, created on first
 * use, sets a default directory, then loads every saved Progress from ProgressDao, rewrites
 * statuses 1, 2 and 3 as 0 and saves the list back. The static obtain methods return the task
 * already registered under a tag or create and register one from a request or a saved Progress;
 * the bulk methods then start, pause or remove every registered task.
 */
package com.quatevex.downloadlibrary;

import android.content.Context;
import android.os.Environment;

import com.quatevex.downloadlibrary.task.DownloadTask;
import com.quatevex.downloadlibrary.task.TaskManager;
import com.quatevex.downloadlibrary.core.utils.FileUtils;
import com.quatevex.downloadlibrary.core.utils.Logger;
import com.quatevex.downloadlibrary.core.db.ProgressDao;
import com.quatevex.downloadlibrary.core.model.Progress;
import com.quatevex.downloadlibrary.core.request.base.Request;
import com.quatevex.downloadlibrary.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    private String cacheDir;//APP缓存文件路径
    private TaskManager taskManager;                 //任务管理器
    /**
     * A concurrent map, so the bulk loops can iterate while other code adds or removes tasks
     * without a ConcurrentModificationException; each tag maps to at most one task.
     */
    private ConcurrentHashMap<String, DownloadTask> taskMap;//请求任务集合


    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DownloadManager() {
        if (isExternalStorageAvailable()) {
            // Replaced when init is called; before that, if external storage is unavailable,
            // cacheDir stays null.
            cacheDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.learnapp/cache"
                    + File.separator + "download" + File.separator;
            FileUtils.createFolder(cacheDir);
        }
        taskManager = new TaskManager();
        taskMap = new ConcurrentHashMap<>();
        //重置未完成任务的状态
        List<Progress> progressList = ProgressDao.getInstance().getAll();
        for (Progress progress : progressList) {
            if (progress.status == 1
                    || progress.status == 2
                    || progress.status == 3) {
                progress.status = 0;
            }
        }
        // The whole list is written back, changed entries or not.
        ProgressDao.getInstance().update(progressList);
    }

    /**
     * 应用启动时调用：下载目录改为应用自己的缓存目录（外部存储可用时为外部缓存目录）
     */
    public void init(Context context) {
        // With a null context getCacheDirectory returns an empty string, which then becomes
        // cacheDir.
        setCacheDir(getCacheDirectory(context));
        FileUtils.createFolder(cacheDir);
    }

    /**
     * 通过一个请求创建一个任务对象
     */
    public static DownloadTask obtainTask(String tag, Request<File, ? extends Request> request) {
        Map<String, DownloadTask> taskMap = getInstance().getTaskMap();
        // When a task already exists under this tag, the passed request is ignored and that
        // existing task is returned.
        DownloadTask task = taskMap.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            taskMap.put(tag, task);
        }
        return task;
    }

    /**
     * 通过一个数据库中的实体创建一个任务对象
     */
    public static DownloadTask obtainTask(Progress progress) {
        Map<String, DownloadTask> taskMap = getInstance().getTaskMap();
        // An existing task under progress.tag is returned even when its progress differs from the
        // one passed.
        DownloadTask task = taskMap.get(progress.tag);
        if (task == null) {
            task = new DownloadTask(progress);
            taskMap.put(progress.tag, task);
        }
        return task;
    }

    /**
     * 通过数据库中的实体列表创建任务对象列表
     */
    public static List<DownloadTask> obtainTasks(List<Progress> progressList) {
        Map<String, DownloadTask> taskMap = getInstance().getTaskMap();
        List<DownloadTask> tasks = new ArrayList<>();
        // The result follows the order of progressList and mixes already registered tasks with
        // newly created ones.
        for (Progress progress : progressList) {
            DownloadTask task = taskMap.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                taskMap.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * 开始全部下载
     */
    public void startAll() {
        // Starts every registered task in map iteration order, whatever its current status.
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Logger.d("can't find task with tag = " + entry.getKey());
            } else {
                task.start();
            }
        }
    }

    /**
     * 停止全部下载
     */
    public void stopAll() {
        // 先处理状态不为2的任务，再处理状态为2的任务
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Logger.d("can't find task with tag = " + entry.getKey());
            } else {
                if (task.progress.status != 2) task.pause();
            }
        }
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Logger.d("can't find task with tag = " + entry.getKey());
            } else {
                if (task.progress.status == 2) task.pause();
            }
        }
    }

    /**
     * 删除所有任务
     */
    public void removeAllTasks() {
        // Passes false as the isDeleteFile flag to each task's remove.
        removeTasks(false);
    }

    //删除所有任务，是否删除文件
    public void removeTasks(boolean isDeleteFile) {
        // Both passes iterate this snapshot, so they cover the same set of tasks even if removals
        // change taskMap in between.
        Map<String, DownloadTask> tmpMap = new HashMap<>(taskMap);
        // 先处理状态不为2的任务，再处理状态为2的任务
        for (Map.Entry<String, DownloadTask> entry : tmpMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Logger.d("can't find task with tag = " + entry.getKey());
            } else {
                if (task.progress.status != 2)
                    task.remove(isDeleteFile);
            }
        }
        for (Map.Entry<String, DownloadTask> entry : tmpMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Logger.d("can't find task with tag = " + entry.getKey());
            } else {
                if (task.progress.status == 2)
                    task.remove(isDeleteFile);
            }
        }
    }

    /**
     * 获得缓存路径
     */
    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * 设置缓存路径
     */
    public DownloadManager setCacheDir(String cacheDir) {
        // Only stores the path; unlike init, it does not create the folder.
        this.cacheDir = cacheDir;
        return this;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Returns the live map itself, the same one the static obtain methods write into.
     */
    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    /**
     * 根据tag获取一个DownloadTask
     */
    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    /**
     * 是否包含相同TAG的任务
     */
    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    /**
     * Only unregisters the tag; the task is neither paused nor removed.
     */
    public DownloadTask removeTask(String tag) {
        return taskMap.remove(tag);
    }

    /**
     * 添加批量任务队列监听器
     */
    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        // Listeners go to the single executor owned by taskManager, shared by every task it runs.
        taskManager.getExecutor().addOnAllTaskEndListener(listener);
    }

    /**
     * 删除批量任务队列监听器
     */
    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        taskManager.getExecutor().removeOnAllTaskEndListener(listener);
    }

    private static class SingletonHolder {
        /**
         * Built when the holder class loads on the first getInstance call, which also runs the
         * database status reset in the constructor.
         */
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    /**
     * 外部存储是否可用
     */
    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // True when storage is mounted, and also when primary external storage cannot be removed,
        // even if it is not mounted.
        return Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable();
    }

    public String getCacheDirectory(Context context) {
        if (context == null) return "";
        // The result is the external cache path when storage counts as available, otherwise the
        // internal cache path, in both cases followed by download and a trailing separator.
        return isExternalStorageAvailable() ? context.getExternalCacheDir().getPath() + File.separator + "download" + File.separator : context.getCacheDir().getPath() + File.separator + "download" + File.separator;
    }
}
