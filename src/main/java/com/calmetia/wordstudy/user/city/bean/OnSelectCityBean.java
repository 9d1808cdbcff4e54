/*
 * Serializable holder for a city selection made of four strings: a stair city name and code, a sub
 * city name and a select code. The getters and setters read and write the fields with no checks,
 * so any field may be null, and toString prints all four for logging.
 */
package com.calmetia.wordstudy.user.city.bean;

import java.io.Serializable;

public class OnSelectCityBean implements Serializable {

    private String stairCityName;
    private String stairCityCode;
    private String subCityName;
    private String selectCode;

    public String getStairCityName() {
        return stairCityName;
    }

    public void setStairCityName(String stairCityName) {
        this.stairCityName = stairCityName;
    }

    public String getStairCityCode() {
        return stairCityCode;
    }

    public void setStairCityCode(String stairCityCode) {
        this.stairCityCode = stairCityCode;
    }

    public String getSubCityName() {
        return subCityName;
    }

    public void setSubCityName(String subCityName) {
        this.subCityName = subCityName;
    }

    public String getSelectCode() {
        return selectCode;
    }

    public void setSelectCode(String selectCode) {
        this.selectCode = selectCode;
    }

    /**
     * A null field prints as the text null inside its quotes.
     */
    @Override
    public String toString() {
        return "OnSelectCityBean{" +
                "stairCityName='" + stairCityName + '\'' +
                ", stairCityCode='" + stairCityCode + '\'' +
                ", subCityName='" + subCityName + '\'' +
                ", selectCode='" + selectCode + '\'' +
                '}';
    }
}
