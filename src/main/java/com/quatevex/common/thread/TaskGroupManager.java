/*
 * Static registry of TaskGroup instances in a lazily created CopyOnWriteArrayList, which keeps a
 * reference to each group added. Groups enter through createTaskGroup or addTaskGroup and leave
 * only through removeTaskGroup, or cancelTaskGroup with clearFromList true. Finishing a group does
 * not remove it from the list.
 */
package com.quatevex.common.thread;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 任务管理器
 */
public class TaskGroupManager {
    private static CopyOnWriteArrayList<TaskGroup> taskGroups;

    private static synchronized CopyOnWriteArrayList<TaskGroup> getTaskGroups() {
        if (taskGroups == null) {
            taskGroups = new CopyOnWriteArrayList<>();
        }
        return taskGroups;
    }

    public static TaskGroup createTaskGroup(int runMode) {
        TaskGroup group = new TaskGroup(runMode);
        getTaskGroups().add(group);
        return group;
    }

    /**
     * A null group returns null and registers nothing; the same group added twice is held twice.
     */
    public static <T extends TaskGroup> TaskGroup addTaskGroup(T group) {
        if (group == null) {
            return group;
        }
        getTaskGroups().add(group);
        return group;
    }

    public static void removeTaskGroup(TaskGroup group) {
        try {
            if (group != null && getTaskGroups().contains(group)) {
                // remove drops only the first occurrence of the group.
                getTaskGroups().remove(group);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消多任务
     *
     * @param group
     * @param clearFromList 是否要从内部队列中移除该任务组
     */
    public static void cancelTaskGroup(TaskGroup group, boolean clearFromList) {
        if (group == null) {
            return;
        }
        // cancel only sets flags; tasks already executing keep running.
        group.cancel();
        if (clearFromList) {
            removeTaskGroup(group);
        }
    }

}
