/*
 * Base for task groups: collects tasks, starts and cancels them, and receives each task's finish.
 */
package com.quatevex.common.thread;

public abstract class TaskContainer implements ITaskContract.TaskListener {

    public abstract TaskContainer addTask(Task task);

    public abstract void start();

    public abstract void cancel();

}
