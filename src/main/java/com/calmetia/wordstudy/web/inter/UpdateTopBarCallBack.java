package com.calmetia.wordstudy.web.inter;

import com.calmetia.wordstudy.web.bean.DSBTopBarRightBean;

public interface UpdateTopBarCallBack {
    /**
     * 1 更新TopBar 右边Icon
     *
     * @param iconPath
     */

    void updateTopBarRightIcon(String iconPath);

    /**
     * 2 更新TopBar 右边文字
     *
     * @param title
     */
    void updateTopBarRightTxt(String title, String callBack);


    /**
     * 3 更新TopBar 右边文字和Icon
     *
     * @param title
     */
    void updateTopBarRightTxtIcon(String title, String iconPath, String callBack);

    /**
     * 4  隐藏TopBar 右边文字、Icon
     */
    void hideTopBarRightTxtIcon();

    void setDSBTopBarRightBean(DSBTopBarRightBean dsbTopBarRightBean);
}
