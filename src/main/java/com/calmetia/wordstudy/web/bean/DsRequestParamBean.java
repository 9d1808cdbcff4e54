/*
 * A Serializable description of one HTTP request: its address, a method code, parameters and extra
 * headers as fastjson JSONObjects, and a body type code. The class only stores these values;
 * turning each code into a real request is left to whoever reads the bean.
 */
package com.calmetia.wordstudy.web.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * H5 sendHttpRequest 的参数: 由 App 带上登录头代发的请求.
 */
public class DsRequestParamBean implements Serializable {

    /**
     * 请求地址
     */
    private String url;

    /**
     * 0 GET, 其他 POST
     */
    private int method;

    /**
     * 请求参数
     */
    private JSONObject parameters;

    /**
     * 附加请求头
     */
    private JSONObject httpHead;

    /**
     * 请求体类型: 1 默认类型, 其他 表单
     */
    private int httpHeaderContentType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * Returns the stored JSONObject itself, so changes made through it show up in this bean; it is
     * null when never set.
     */
    public JSONObject getParameters() {
        return parameters;
    }

    public void setParameters(JSONObject parameters) {
        this.parameters = parameters;
    }

    public JSONObject getHttpHead() {
        return httpHead;
    }

    public void setHttpHead(JSONObject httpHead) {
        this.httpHead = httpHead;
    }

    /**
     * An unset bean reads 0 here and for the method, which by the field comments means a GET with
     * a form body type.
     */
    public int getHttpHeaderContentType() {
        return httpHeaderContentType;
    }

    public void setHttpHeaderContentType(int httpHeaderContentType) {
        this.httpHeaderContentType = httpHeaderContentType;
    }

    @Override
    public String toString() {
        return "DsRequestParamBean{" +
                "url='" + url + '\'' +
                ", method=" + method +
                ", parameters=" + parameters +
                ", httpHead=" + httpHead +
                ", httpHeaderContentType=" + httpHeaderContentType +
                '}';
    }
}
