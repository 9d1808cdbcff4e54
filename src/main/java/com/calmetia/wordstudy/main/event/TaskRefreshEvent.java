/*
 * Event carrying an integer refresh type, fixed at construction; TASK (1) is the only type
 * defined.
 */
package com.calmetia.wordstudy.main.event;

import com.quatevex.common.bean.BaseEvent;

public class TaskRefreshEvent extends BaseEvent {
    /**
     * 任务
     */
    public final static int TASK = 1;

    private int type;//1.任务,待添加

    public TaskRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
