/*
 * Callback contracts for tasks. MultiTaskListener reports per-task progress and the group outcome
 * of a TaskContainer; TaskListener receives one task's finish with its error code.
 */
package com.quatevex.common.thread;

public interface ITaskContract {

    interface MultiTaskListener<T extends TaskContainer> {
        public abstract void onTaskFinished(Task task, float progress);    //每一个任务结束的回调

        public abstract void onAllTaskError(T taskManager, int errorCode, String errorMsg);  //有一个任务错误时的回调

        public abstract void onAllTaskFinished(T taskManager);   //所有任务完成的回调

        public abstract void onAllTaskCancel(T taskManager);   //所有任务的取消回调
    }

    interface TaskListener {
        /**
         * Task and TaskGroup treat the error code 10000 as success.
         */
        void onTaskFinish(Task task, int errorCode, String errorMessage);
    }
}
