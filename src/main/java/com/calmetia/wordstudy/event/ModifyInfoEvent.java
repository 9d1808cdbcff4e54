/*
 * Event that tells receivers which kind of profile field changed, as a modifyType code; for a
 * true-name change it can also carry the new value.
 */
package com.calmetia.wordstudy.event;

import com.quatevex.common.bean.BaseEvent;

public class ModifyInfoEvent extends BaseEvent {

    public static int MODIFY_TRUE_NAME = 0x0a;
    public static int MODIFY_NICK_NAME = 0x0b;
    public static int MODIFY_Other = 0x0c;

    private int modifyType;
    private String modifyTrueName;

    /**
     * Used when no value travels with the event, so modifyTrueName stays null and receivers should
     * branch on modifyType alone.
     */
    public ModifyInfoEvent(int modifyType) {
        this.modifyType = modifyType;
    }

    public ModifyInfoEvent(int modifyType, String modifyTrueName) {
        this.modifyType = modifyType;
        this.modifyTrueName = modifyTrueName;
    }

    public String getModifyTrueName() {
        return modifyTrueName;
    }

    public void setModifyTrueName(String modifyTrueName) {
        this.modifyTrueName = modifyTrueName;
    }

    public int getModifyType() {
        return modifyType;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }
}
