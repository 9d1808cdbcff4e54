/*
 * Collects statistics events, stores them in one SQLite table per event type and uploads them in
 * batches. addCount queues each event on a save thread run by TaskEngine. That thread stamps the
 * event with a time, a network value and a fresh fid, writes it through the DAO matching its group
 * name, then signals the post thread through postLog. The post thread reloads every table, uploads
 * when the configured interval has passed or enough new events have arrived, and otherwise waits
 * on its lock. It ends once every table is empty. Uploaded batches are deleted by fid, whether the
 * upload succeeded or its retries failed.
 */
package com.calmetia.statistics.http;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aliyun.logsdk.LogGroup;
import com.calmetia.statistics.bean.CountBean;
import com.calmetia.statistics.bean.EventLogConfig;
import com.calmetia.statistics.bean.PostLogResult;
import com.calmetia.statistics.db.CountEventDao;
import com.calmetia.statistics.db.CountPayDao;
import com.calmetia.statistics.db.CountPushDao;
import com.calmetia.statistics.db.CountPvDao;
import com.calmetia.statistics.db.CountStartUpDao;
import com.calmetia.statistics.db.CountVvDao;
import com.calmetia.statistics.utils.CLogUtil;
import com.calmetia.statistics.utils.CountUtils;
import com.calmetia.statistics.utils.LogArrayList;
import com.calmetia.statistics.utils.TaskEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <pre>
 *      @desc       : 日志管理
 * </pre>
 */
public class CountHttp {

    private static final String TAG = "CountHttp";
    private LogSaveThread mLogSaveThread; // 日志存储线程
    private LogPostThread mLogPostThread; // 日志上报线程
    private EventLogConfig mLogConfig; // 日志上报配置
    /**
     * Time the last upload started. It starts at 0, so the post thread's first check sees a long
     * elapsed time and uploads at once.
     */
    private long lastCheckTime;

    public CountHttp(EventLogConfig config) {
        this.mLogConfig = config;
    }

    //添加统计
    public synchronized void addCount(Application application, CountBean event) {
        // The method locks the whole object, and the save thread's empty check takes the same
        // lock. Deciding to restart the thread and the thread clearing isRun therefore cannot
        // interleave.
        if (event == null) {
            return;
        }
        try {
            // If no thread exists, one is created, flagged and started. A stopped thread is reused
            // and executed again. A running thread only gets the event queued. isRun is set before
            // execute so that a second call does not start the thread twice.
            if (mLogSaveThread == null) {
                mLogSaveThread = new LogSaveThread(application);
                mLogSaveThread.isRun = true;
                mLogSaveThread.offerLog(event);
                TaskEngine.getInstance().execute(mLogSaveThread);
            } else if (!mLogSaveThread.isRun) {
                mLogSaveThread.isRun = true;
                mLogSaveThread.offerLog(event);
                TaskEngine.getInstance().execute(mLogSaveThread);
            } else {
                mLogSaveThread.offerLog(event);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Dropping the reference makes the next call create a new save thread.
            mLogSaveThread = null;
        }
    }

    //上报拆包统计
    private void postLog(Context context, CountBean event) {
        // Called by the save thread after each stored event.
        if (event == null || context == null) {
            return;
        }
        try {
            // When the post thread is already running, the event only counts toward the batch
            // threshold through addNewLog.
            if (mLogPostThread == null) {
                CLogUtil.d(TAG, "postLog", "新建上报线程");
                mLogPostThread = new LogPostThread(context);
                mLogPostThread.isRun = true;
                TaskEngine.getInstance().execute(mLogPostThread);
            } else if (!isPostRunning()) {
                CLogUtil.d(TAG, "postLog", "启动上报线程");
                mLogPostThread.isRun = true;
                TaskEngine.getInstance().execute(mLogPostThread);
            } else {
                mLogPostThread.addNewLog();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CLogUtil.e(TAG, "postLog", "启动上报线程失败");
        }
    }

    //上报线程是否在运行
    private boolean isPostRunning() {
        // Uses the same monitor that run holds while it clears isRun after finding nothing to
        // upload.
        synchronized (mLogPostThread) {
            return mLogPostThread.isRun;
        }
    }

    private class LogPostThread extends Thread {
        /**
         * run holds this lock for its whole loop and releases it only while waiting. notifyThread
         * therefore wakes the thread only during a wait, and blocks while an upload is in
         * progress.
         */
        private final Object mThreadLock = new Object();//线程同步、阻塞锁
        private Context context;
        private volatile boolean isRun; //线程是否在运行
        private volatile boolean isWait; //线程是否在等待（睡眠状态）
        /**
         * One list per table, filled by getLogData.
         */
        private LogArrayList<ArrayList<CountBean>> logArrayList;
        /**
         * Events added since the last upload started.
         */
        private AtomicInteger logCount = new AtomicInteger(0);

        public LogPostThread(Context context) {
            this.context = context;
            logArrayList = new LogArrayList<>();
        }

        public void notifyThread() {
            try {
                synchronized (mThreadLock) {
                    mThreadLock.notify();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public void addNewLog() {
            int count = logCount.incrementAndGet();
            CLogUtil.i(TAG, "addNewLog", "添加日志 count=" + count
                    + "   " + mLogConfig.getLogCountOnce() + "  isWait=" + isWait);
            // With a batch size of 50, a waiting thread is woken once the count reaches 49.
            if (count >= mLogConfig.getLogCountOnce() - 1 && isWait) {
                notifyThread();
            }
        }

        @Override
        public void run() {
            // Marks the exit on empty tables, where isRun was already cleared under this thread's
            // monitor. finally then leaves the flags alone.
            boolean stopped = false;
            try {
                synchronized (mThreadLock) {
                    isRun = true;
                    while (mLogConfig != null) {
                        // With no log client, access is requested and the thread ends. finally
                        // clears isRun so that the next postLog starts it again.
                        if (LogSdkClient.getDefault().getLogClient() == null) {
                            CLogUtil.e(TAG, "run", "SDK Client 未初始化");
                            LogSdkClient.getDefault().authAccess();
                            return;
                        }
                        synchronized (this) {
                            getLogData();
                            // Stops once getLogData leaves logArrayList empty.
                            if (isBreak()) { //如果没有日志，停止线程
                                isRun = false;
                                stopped = true;
                                return;
                            }
                        }
                        long currentCheckTime = System.currentTimeMillis() - lastCheckTime;
                        int count = logCount.get();
                        // For example, with a 30 s interval, 12 s elapsed, a count of 5 and a
                        // batch size of 50, neither test passes. The thread waits 18000 ms.
                        if (checkTime(currentCheckTime)
                                || count >= mLogConfig.getLogCountOnce() - 1) {
                            lastCheckTime = System.currentTimeMillis();
                            CLogUtil.i(TAG, "run", "开始上报 logCount=" + count);
                            // Reset before uploading, so events added during the upload count
                            // toward the next round.
                            logCount.set(0);
                            uploadLog();
                            CLogUtil.i(TAG, "run", "结束上报 " +
                                    "耗时=" + (System.currentTimeMillis() - lastCheckTime));
                        } else {
                            long waitTime = mLogConfig.getLogInterval() * 1000 - currentCheckTime;
                            //防止死循环
                            if (waitTime < 100) {
                                // A remaining wait under 100 ms is replaced by a full interval.
                                waitTime = mLogConfig.getLogInterval() * 1000;
                            }
                            CLogUtil.i(TAG, "run", "等待上报 waitTime=" + waitTime);
                            isWait = true;
                            // wait releases mThreadLock until notifyThread or the timeout. The
                            // loop then reloads every table.
                            mThreadLock.wait(waitTime);
                            isWait = false;
                            CLogUtil.i(TAG, "run", "唤醒线程");
                        }
                    }
                    // Reached only when mLogConfig is null.
                    CLogUtil.e(TAG, "run", "报数配置为 NULL");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                isRun = false;
                isWait = false;
                CLogUtil.e(TAG, "catch", " Throwable " + e.getMessage());
            } finally {
                // On every exit except the empty-tables one, both flags are cleared so that
                // postLog restarts the thread.
                if (!stopped) {
                    isRun = false;
                    isWait = false;
                }
                CLogUtil.d(TAG, "finally", "");
            }
        }

        //上报日志
        private void uploadLog() {
            // Without a network nothing is sent and the rows stay stored. lastCheckTime has
            // already moved, so the next try waits for a new interval or the batch threshold.
            if (!CountUtils.isNetworkAvailable(context)) {
                CLogUtil.e(TAG, "uploadLog", "无网络连接");
                return;
            }
            for (int i = 0; i < logArrayList.size(); i++) {
                List<CountBean> mList = logArrayList.get(i);
                post(mList);
            }
        }

        //检测时间
        private boolean checkTime(long time) {
            // The interval is in seconds and is converted to milliseconds.
            return time >= mLogConfig.getLogInterval() * 1000;
        }

        //判断是否放弃
        private boolean isBreak() {
            return logArrayList == null || logArrayList.isEmpty();
        }

        //获取日志
        private void getLogData() {
            // Rebuilt on each pass in the order event, pv, vv, push, pay, startup, and uploaded in
            // that order.
            logArrayList.clear();
            logArrayList.setAllSize(0);
            logArrayList.add(CountEventDao.getInstance(context).getMessageAll()); //事件
            logArrayList.add(CountPvDao.getInstance(context).getMessageAll());  //pv
            logArrayList.add(CountVvDao.getInstance(context).getMessageAll());  //vv
            logArrayList.add(CountPushDao.getInstance(context).getMessageAll());  //推送
            logArrayList.add(CountPayDao.getInstance(context).getMessageAll());  //支付
            logArrayList.add(CountStartUpDao.getInstance(context).getMessageAll());  //打开
        }

        //删除已上报日志
        private void deleteLog(String groupName, List<String> upList) {
            // Group names are the table names. An unknown group deletes nothing.
            if (upList == null || TextUtils.isEmpty(groupName)) {
                return;
            }
            for (String fid : upList) {
                switch (groupName) {
                    case "word_event"://删除事件
                        CountEventDao.getInstance(context).deleteMessage(fid);
                        break;
                    case "word_pv"://删除pv
                        CountPvDao.getInstance(context).deleteMessage(fid);
                        break;
                    case "word_vv"://删除vv
                        CountVvDao.getInstance(context).deleteMessage(fid);
                        break;
                    case "word_push"://删除推送
                        CountPushDao.getInstance(context).deleteMessage(fid);
                        break;
                    case "word_pay"://删除支付
                        CountPayDao.getInstance(context).deleteMessage(fid);
                        break;
                    case "word_startup"://删除打开
                        CountStartUpDao.getInstance(context).deleteMessage(fid);
                        break;
                }
            }
        }

        //上报拆包日志
        private void postLogGroup(String groupName, List<String> upList, LogGroup logGroup) {
            // Makes one post and up to two retries. The rows are deleted after a success or after
            // both retries fail, so a failed batch is not sent again.
            CLogUtil.i(TAG, "postLogGroup", "开始上报日志 " + groupName + " size=" + upList.size());
            PostLogResult result = LogSdkClient.getDefault().postLog(logGroup, groupName);
            if ("succeed".equals(result.GetErrorCode())) { //上报成功
                CLogUtil.i(TAG, "postLogGroup", "开始上报日志 " + groupName + " 成功");
                deleteLog(groupName, upList);
                return;
            }
            //上报失败尝试两次
            for (int i = 0; i < 2; i++) {
                result = LogSdkClient.getDefault().postLog(logGroup, groupName);
                if ("succeed".equals(result.GetErrorCode())) { //上报成功
                    CLogUtil.i(TAG, "postLogGroup", "开始上报日志 " + groupName + " 重试成功");
                    deleteLog(groupName, upList);
                    break;
                }
                CLogUtil.e(TAG, "postLogGroup", groupName + " 上报失败 "
                        + result.GetErrorCode() + "  " + result.GetRequestId() + "  " + result.GetErrorMessage());
                // Before the next attempt, access is requested again and the thread pauses 200 ms.
                if ("Unauthorized".equals(result.GetErrorCode())) {
                    LogSdkClient.getDefault().authAccess();
                    SystemClock.sleep(200);
                }
                if (i == 1) { //重试失败
                    CLogUtil.i(TAG, "postLogGroup", "开始上报日志 " + groupName + " 重试失败");
                    deleteLog(groupName, upList);
                }
            }
        }

        //上报日志
        private void post(List<CountBean> _list) {
            if (_list == null || _list.isEmpty()) {
                return;
            }
            CLogUtil.i(TAG, "post", "拆分日志 size=" + _list.size());
            // Splits one table's rows into batches of at most getLogCountOnce(), taken from the
            // end of the list. 120 rows with a batch size of 50 give 50, 50 and 20. Removing items
            // here also empties the DAO's cache list where getMessageAll returned that list
            // itself rather than a copy.
            while (_list.size() > 0) {
                LogGroup logGroup = new LogGroup();
                int size = _list.size();
                List<String> upList = new ArrayList<>();
                String groupName = null;
                // Walks from the end so that remove(i) never shifts an entry not yet visited.
                // groupName comes from the first non-null bean reached.
                for (int i = size - 1; i >= 0; i--) {
                    CountBean entity = _list.get(i);
                    if (entity == null) {
                        _list.remove(i);
                        continue;
                    }
                    if (groupName == null) {
                        groupName = entity.getGroupName();
                    }
                    // Each entry is stamped with the current time in seconds just before it is
                    // batched.
                    int second = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
                    entity.PutTime(second);
                    logGroup.PutLog(entity);
                    upList.add(entity.getFid());
                    _list.remove(i);
                    if (upList.size() >= mLogConfig.getLogCountOnce()) {
                        break;
                    }
                }
                // Happens when every remaining entry was null.
                if (upList.isEmpty()) {
                    return;
                }
                postLogGroup(groupName, upList, logGroup);
            }
        }
    }

    // 日志存储线程
    private class LogSaveThread extends Thread {
        private Context context;
        private volatile boolean isRun;
        private LinkedBlockingQueue<CountBean> linkedBlockingQueue;
        private SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        private LogSaveThread(Context context) {
            this.context = context;
            this.linkedBlockingQueue = new LinkedBlockingQueue<>();
        }

        /**
         * The queue is unbounded, so offer does not reject. addCount never passes null.
         */
        private void offerLog(CountBean event) {
            if (linkedBlockingQueue == null) {
                linkedBlockingQueue = new LinkedBlockingQueue<>();
            }
            linkedBlockingQueue.offer(event);
        }

        @Override
        public void run() {
            CountBean poll;
            try {
                isRun = true;
                // Runs until the queue is empty and then ends; addCount executes it again for
                // later events. The empty check and isRun = false happen under addCount's lock, so
                // an event offered meanwhile is either taken here or starts a new run.
                while (true) {
                    synchronized (CountHttp.this) {
                        if (linkedBlockingQueue.isEmpty()) {
                            isRun = false;
                            break;
                        }
                    }
                    poll = linkedBlockingQueue.poll(); //从头部取出并删除一个事件,如果没有则返回null
                    if (poll == null) {
                        continue;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    setSceneInfo(context, poll, currentTimeMillis); //打点公用部分
                    // The fid is a random UUID, a space and the millisecond time. deleteLog later
                    // deletes rows by this key.
                    poll.setFid(UUID.randomUUID().toString() + " " + currentTimeMillis);

                    // A group name that matches no case is not stored, but postLog is still
                    // called. A null group name makes the String switch throw. The catch then ends
                    // the run, and queued events wait for the next addCount.
                    switch (poll.getGroupName()) {
                        case "word_event"://事件
                            CountEventDao.getInstance(context).addMessage(poll);
                            break;
                        case "word_pv"://PV
                            CountPvDao.getInstance(context).addMessage(poll);
                            break;
                        case "word_vv":  //VV
                            CountVvDao.getInstance(context).addMessage(poll);
                            break;
                        case "word_push"://推送
                            CountPushDao.getInstance(context).addMessage(poll);
                            break;
                        case "word_pay"://支付
                            CountPayDao.getInstance(context).addMessage(poll);
                            break;
                        case "word_startup"://打开
                            CountStartUpDao.getInstance(context).addMessage(poll);
                            break;
                    }

                    //上报
                    postLog(context, poll);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                isRun = false;
            }
        }

        private void setSceneInfo(Context context, CountBean poll, long currentTimeMillis) {
            // logtime is the local time formatted to the second.
            poll.putLog("logtime", dateformat.format(currentTimeMillis));
            poll.putLog("net", String.valueOf(CountUtils.getNet(context)));
        }
    }
}
