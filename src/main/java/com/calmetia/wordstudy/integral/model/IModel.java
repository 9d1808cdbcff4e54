package com.calmetia.wordstudy.integral.model;

public interface IModel {

    /**
     * 添加积分
     *
     * @param taskId 任务id
     * @param grade 年级
     * @param city 城市
     */
    void addScore(int taskId, long grade, long city, ScoreCallBack<Integer> callBack);

    /**
     * onError carries the taskId so a caller can tell which task failed without keeping its own
     * state.
     */
    interface ScoreCallBack<T> {
        void onSuccess(T data);

        void onError(int code, int taskId);
    }
}
