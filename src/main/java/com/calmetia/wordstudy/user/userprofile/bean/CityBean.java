/*
 * Second-level city entry with the same fields as CityAdCodeBean but no nested list; each item of
 * CityAdCodeBean.getSubAdCodeList() is one of these.
 */
package com.calmetia.wordstudy.user.userprofile.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 二级城市（区县）：编码、名称、拼音（本地生成，用于索引）与选中状态
 */
public class CityBean implements WordStudyClass {

    /**
     * 城市编码
     */
    private String adCode;

    private String name;

    /**
     * 名称拼音，本地生成
     */
    private String pinyin;

    /**
     * 2 为上次选中的城市
     */
    private int cityStatus;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Reads 0 when never set; only 2 carries a meaning, so any other value means not the last
     * choice.
     */
    public int getCityStatus() {
        return cityStatus;
    }

    public void setCityStatus(int cityStatus) {
        this.cityStatus = cityStatus;
    }
}
