package com.calmetia.wordstudy.user.city;

import com.calmetia.wordstudy.user.city.bean.OnSelectCityBean;

/**
 * Desc: 选择城市监听器
 */
public interface OnSelectCityCallBackListener {

    /**
     * 城市选择
     *
     * @param selectCityBean 选择城市Bean @see {@link OnSelectCityBean}
     */
    void onSelectCity(OnSelectCityBean selectCityBean);
}
