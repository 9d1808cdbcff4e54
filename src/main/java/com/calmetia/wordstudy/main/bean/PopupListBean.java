/*
 * Serializable holder for the popup list that PopupModel.loadPopupList parses a response into and
 * passes to its callback.
 */
package com.calmetia.wordstudy.main.bean;

import java.io.Serializable;
import java.util.List;

public class PopupListBean implements Serializable {
    /**
     * Package-private, so code in this package can read it without the getter.
     */
    List<PopupBean> popups;

    public List<PopupBean> getPopups() {
        return popups;
    }

    public void setPopups(List<PopupBean> popups) {
        this.popups = popups;
    }

    @Override
    public String toString() {
        return "PopupListBean{" +
                "popups=" + popups +
                '}';
    }
}
