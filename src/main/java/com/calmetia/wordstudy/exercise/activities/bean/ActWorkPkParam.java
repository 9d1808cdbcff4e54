/*
 * Bundles what a PK round needs before it starts: the exercise content and the robot opponent.
 * Both are plain references, so neither is copied.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import java.io.Serializable;

public class ActWorkPkParam implements Serializable {
    /**
     * When this object is serialized, this field goes with it. ActPKContentBean extends BaseBean,
     * whose serializability is decided outside this class.
     */
    private ActPKContentBean pkContentBean;
    /**
     * This is the same robot bean type that ActPKEndParam carries when the round ends.
     */
    private ActPKRobotBean pkRobotBean;

    public ActPKContentBean getPkContentBean() {
        return pkContentBean;
    }

    public void setPkContentBean(ActPKContentBean pkContentBean) {
        this.pkContentBean = pkContentBean;
    }

    public ActPKRobotBean getPkRobotBean() {
        return pkRobotBean;
    }

    public void setPkRobotBean(ActPKRobotBean pkRobotBean) {
        this.pkRobotBean = pkRobotBean;
    }

    @Override
    public String toString() {
        return "ActWorkPkParam{" +
                "pkContentBean=" + pkContentBean +
                ", pkRobotBean=" + pkRobotBean +
                '}';
    }
}
