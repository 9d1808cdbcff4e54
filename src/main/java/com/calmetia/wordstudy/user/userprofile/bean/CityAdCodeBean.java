/*
 * First-level city entry holding its second-level CityBean list. adCode and name describe the
 * city, while pinyin and cityStatus are set on the client for indexing and for marking the last
 * choice.
 */
package com.calmetia.wordstudy.user.userprofile.bean;

import com.calmetia.wordstudy.WordStudyClass;

import java.util.List;

/**
 * 一级城市（省/直辖市）及其下级城市列表
 */
public class CityAdCodeBean implements WordStudyClass {

    /**
     * 城市编码
     */
    private String adCode;

    /**
     * Display name, the text the locally generated pinyin is derived from.
     */
    private String name;

    /**
     * 名称拼音，本地生成
     */
    private String pinyin;

    /**
     * 2 为上次选中的城市
     */
    private int cityStatus;

    /**
     * 下级城市
     */
    private List<CityBean> subAdCodeList;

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

    public int getCityStatus() {
        return cityStatus;
    }

    public void setCityStatus(int cityStatus) {
        this.cityStatus = cityStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<CityBean> getSubAdCodeList() {
        return subAdCodeList;
    }

    public void setSubAdCodeList(List<CityBean> subAdCodeList) {
        this.subAdCodeList = subAdCodeList;
    }
}
