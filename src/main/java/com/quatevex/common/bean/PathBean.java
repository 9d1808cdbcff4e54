/*
 * Plain Serializable record of where a page jump came from: string identifiers for the page, its
 * entry point, role, serial number and class, plus int values for the path and the jump type. No
 * serialVersionUID is declared, so Java computes one from the class shape, and adding, removing or
 * renaming a field makes previously serialized instances unreadable.
 */
package com.quatevex.common.bean;

import java.io.Serializable;

/**
 * 记录页面跳转前的数据。
 */

public class PathBean implements Serializable {
    /**
     * 路径前缀
     */
    private String pathPrefix;

    /**
     * 页面ID
     */
    private String page;

    /**
     * 页面ID
     */
    private String page_id;

    /**
     * 对应页面上的入口
     */
    private String page_location;

    /**
     * 点击入口时多带的流水号
     */
    private String serialNumber;

    /**
     * 页面担任的角色
     */
    private String page_category;

    /**
     * 对应的fragment，主要用于fragment复用时页面ID的填写
     */
    private String className;

    /**
     * UI跳转前的路径ID (业务编号)
     */
    private int fromPathId;
    //用户的具体操作路径
    private int pathIndex;

    /**
     * 用户跳转类型
     */
    private int startType;

    /**
     * Every String field is null until its setter runs.
     */
    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    /**
     * page and page_id are separate fields with separate accessors; setting one does not change
     * the other.
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage_location() {
        return page_location;
    }

    public void setPage_location(String page_location) {
        this.page_location = page_location;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getPage_category() {
        return page_category;
    }

    public void setPage_category(String page_category) {
        this.page_category = page_category;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * The int fields default to 0, so a stored 0 cannot be told apart from a value that was never
     * set.
     */
    public int getFromPathId() {
        return fromPathId;
    }

    public void setFromPathId(int fromPathId) {
        this.fromPathId = fromPathId;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public int getPathIndex() {
        return pathIndex;
    }

    public void setPathIndex(int pathIndex) {
        this.pathIndex = pathIndex;
    }
}
