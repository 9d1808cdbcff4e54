/*
 * Multi-type list item holding verPic and horPic strings and a select flag, all unset until their
 * setters are called.
 */
package com.calmetia.wordstudy.read.bean;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;

import java.io.Serializable;

public class ReadBackgroundBean implements IMultiItemBean, Serializable {
    private String verPic;
    private String horPic;
    private boolean select;


    public String getVerPic() {
        return verPic;
    }

    public void setVerPic(String verPic) {
        this.verPic = verPic;
    }

    public String getHorPic() {
        return horPic;
    }

    public void setHorPic(String horPic) {
        this.horPic = horPic;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Always returns 0, so every background item shares one view type in a multi-type list.
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
