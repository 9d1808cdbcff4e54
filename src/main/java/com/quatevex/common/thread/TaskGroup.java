/*
 * Runs a set of Task objects and reports progress and outcome to a MultiTaskListener. In serial
 * mode (runMode 1), start executes only the first task, and each success callback removes the
 * finished task and executes the next. In any other mode, start executes all tasks at once and the
 * group ends when the list empties. Finished tasks are removed from subTasks, so the list shrinks
 * to zero as the group completes; running the group again needs tasks added again. Progress is
 * finishedCount divided by totalCount, and the error code 10000 means success.
 */
package com.quatevex.common.thread;

import com.quatevex.common.utils.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

//任务组 根据runmodel  来进行具体任务的执行。
public class TaskGroup extends TaskContainer {
    /**
     * The task whose failure ended the group, as recorded by onTaskFinish.
     */
    protected Task failedTask;
    /**
     * The task whose finish completed a successful group.
     */
    protected Task lastTask;
    private boolean cancelled;
    protected CopyOnWriteArrayList<Task> subTasks = null;
    // 1 为串行，其他为并行
    protected int runMode;
    /**
     * Reset to 10000 by start; in parallel mode each failing code overwrites the previous one.
     */
    private int errorCode;
    private String errorMessage;
    private int finishedCount = 0;
    public int totalCount = 0;
    private ITaskContract.MultiTaskListener multiTaskListener;

    public TaskGroup(int runMode) {
        this.subTasks = new CopyOnWriteArrayList<>();
        this.runMode = runMode;
    }

    public void setRunMode(int runMode){
        this.runMode = runMode;
    }

    @Override
    public TaskContainer addTask(Task task) {
        // Resets progress, while totalCount keeps growing and is never lowered on finish; three
        // adds give progress 1/3, 2/3, then 1.0.
        finishedCount = 0;
        totalCount++;
        subTasks.add(task);
        task.setListener(this);
        return this;
    }

    public synchronized TaskGroup setMultiTaskListener(ITaskContract.MultiTaskListener multiTaskListener) {
        this.multiTaskListener = multiTaskListener;
        return this;
    }

    private synchronized ITaskContract.MultiTaskListener getMultiTaskListener() {
        return multiTaskListener;
    }


    @Override
    public void start() {
        // start clears cancellation and any earlier error.
        cancelled = false;
        errorCode = 10000;
        if (runMode == 1) {
            //等于序列。就是要一个执行结束后，才进行下一个执行。
            //按照添加的顺序执行。
            Task first = subTasks.size() > 0 ? subTasks.get(0) : null;
            if (first != null) {
                first.execute();
            }
        } else {
            //等于并列执行，按照添加顺序启动所有任务。
            for (Task task :
                    subTasks) {
                // A task may finish inside execute and remove itself from subTasks; the
                // CopyOnWriteArrayList iterator works on a snapshot, so the loop still visits
                // every task.
                task.execute();
            }
        }
    }

    @Override
    public void cancel() {
        // Progress restarts from zero after a cancel.
        finishedCount = 0;
        cancelled = true;
        if (subTasks.size() > 0) {
            if (runMode == 1) {
                // In serial mode only the head task is flagged; the group's own cancelled check
                // stops the next task from starting.
                subTasks.get(0).setCancelled(true);
            } else {
                for (Task task : subTasks) {
                    task.setCancelled(true);
                }
            }
        } else {
            // An empty group will never get a finish callback, so the cancel is reported at once.
            if (getMultiTaskListener() != null) {
                getMultiTaskListener().onAllTaskCancel(this);
            }
        }
    }

    @Override
    public synchronized void onTaskFinish(Task task, int errorCode, String errorMessage) {
        LogUtil.info("UserDataRequestManager", hashCode() + "  onTaskFinish()  errorCode = " + errorCode + "    runMode = " + runMode);
        if (subTasks.contains(task)) {
            subTasks.remove(task);
        }
        LogUtil.info("UserDataRequestManager", hashCode() + "  onTaskFinish()  size = " + subTasks.size());
        if (runMode == 1) {
            // A serial failure reports the error and stops; the tasks still in subTasks never run,
            // and returning skips the completion block below.
            if (errorCode != 10000) {
                this.errorCode = errorCode;
                if (getMultiTaskListener() != null) {
                    failedTask = task;
                    getMultiTaskListener().onAllTaskError(this, errorCode, errorMessage);
                }
                return;
            } else {
                if (getMultiTaskListener() != null) {
                    // The counter only advances when a listener is set.
                    finishedCount++;
                    getMultiTaskListener().onTaskFinished(task, (float) finishedCount / (float) totalCount);
                }
                // A cancel seen after a success reports cancellation and does not start the
                // remaining tasks.
                if (cancelled) {
                    if (getMultiTaskListener() != null) {
                        getMultiTaskListener().onAllTaskCancel(this);
                    }
                    return;
                }

                if (subTasks.size() > 0) {
                    // The next task is now the head of the list; its finish re-enters this method.
                    subTasks.get(0).execute();
                    return;
                }
            }
        } else {
            // Parallel mode records the failure and keeps waiting for the other tasks.
            if (errorCode != 10000) {
                this.errorCode = errorCode;
                this.errorMessage = errorMessage;
            }
            LogUtil.debug("UserDataRequestManager", hashCode() + "  onTaskFinish()  this.errorCode = " + this.errorCode);
            if (this.errorCode == 10000) {
                // A cancelled group whose list has just emptied reports cancel instead of
                // finished.
                if (cancelled && subTasks.size() == 0) {
                    if (getMultiTaskListener() != null) {
                        getMultiTaskListener().onAllTaskCancel(this);
                    }
                    return;
                }
                if (getMultiTaskListener() != null) {
                    finishedCount++;
                    getMultiTaskListener().onTaskFinished(task, (float) finishedCount / (float) totalCount);
                }
            } else {
                // Only the first failure cancels the group. Example: with tasks A, B and C, B
                // fails with code 5, which flags A and C as cancelled. A and C then succeed, but
                // errorCode stays 5, so they are not counted. When the list empties,
                // onAllTaskError gets code 5.
                if (!cancelled) {
                    failedTask = task;
                    if (subTasks.size() > 0) {
                        cancel();
                    }
                }
            }
        }
        // Reached when a serial group's last task succeeds, or on any parallel finish; only an
        // empty list ends the group here.
        if (subTasks.size() == 0) {
            LogUtil.error("UserDataRequestManager", hashCode() + "  onTaskFinish() 2 this.errorCode = " + this.errorCode + "   hasCancel = " + cancelled);
            if (this.errorCode != 10000) {
                if (getMultiTaskListener() != null) {
                    getMultiTaskListener().onAllTaskError(this, this.errorCode, this.errorMessage);
                }
            } else {
                lastTask = task;
                if (getMultiTaskListener() != null) {
                    getMultiTaskListener().onAllTaskFinished(this);
                }
            }
        }
    }
}
