/*
 * Holds the data for a two-level city pick: the name and code of a first-level entry and of a
 * second-level entry, the cities under the second-level node, a list of tab names and a list of
 * CityAdCodeBean entries. It has no logic of its own. SelectCityContract's model hands it back
 * through DataCallBack<SelectCityBean>, and the view receives it in loadCityDataSuccess.
 */
package com.calmetia.wordstudy.user.userprofile.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.List;

public class SelectCityBean extends BaseBean {

    /**
     * 第一层级Name
     */
    private String stairCityName;
    /**
     * 第一层级Code
     */
    private String stairCityCode;

    /**
     * 二级城市名称
     */
    private String subCityName;

    /**
     * 二级城市Code
     */
    private String subCityCode;

    /**
     * Each setter below stores the list reference it is given. Later changes the caller makes to
     * that list show through the matching getter.
     */
    private List<CityBean> subCityList;

    public List<CityAdCodeBean> getAdCodeList() {
        return adCodeList;
    }

    public void setAdCodeList(List<CityAdCodeBean> adCodeList) {
        this.adCodeList = adCodeList;
    }

    public List<String> getTabNameList() {
        return tabNameList;
    }

    public void setTabNameList(List<String> tabNameList) {
        this.tabNameList = tabNameList;
    }

    /**
     * 二级节点下级节点城市列表
     */
    public List<CityBean> getSubCityList() {
        return subCityList;
    }

    public void setSubCityList(List<CityBean> subCityList) {
        this.subCityList = subCityList;
    }

    private List<String> tabNameList;

    private List<CityAdCodeBean> adCodeList;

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

    public String getSubCityCode() {
        return subCityCode;
    }

    public void setSubCityCode(String subCityCode) {
        this.subCityCode = subCityCode;
    }


    @Override
    public String toString() {
        // Prints only adCodeList, so the names, codes and the other two lists never appear in log
        // output.
        return "SelectCityBean{" +
                "adCodeList=" + adCodeList +
                '}';
    }
}
