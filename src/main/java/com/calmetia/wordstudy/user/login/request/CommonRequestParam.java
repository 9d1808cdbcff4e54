/*
 * Builds the body of an HTTP request. By default it takes the JSON produced by
 * CommonBaseRequestParam and wraps it in an envelope that is encrypted and signed. A constructor
 * flag can turn the envelope off so the plain JSON is sent instead.
 */
package com.calmetia.wordstudy.user.login.request;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.params.AesUtils;
import com.calmetia.wordstudy.utils.PasswordUtils;

import java.io.Serializable;

/**
 * 请求参数封装，默认对请求数据加密并签名
 */

public class CommonRequestParam extends CommonBaseRequestParam implements Serializable {
    /**
     * 默认加密
     */
    private boolean needEncode = true;
    /**
     * Encoding stays on with this constructor, because the field defaults to true.
     */
    public CommonRequestParam(String url, int method) {
        super(url, method);
    }

    /**
     * Passing false makes getJson return the superclass JSON unchanged.
     */
    public CommonRequestParam(String url, int method, boolean needEncode) {
        super(url, method);
        this.needEncode = needEncode;
    }

    @Override
    protected String getJson() {
        String value =  super.getJson();
        if (needEncode){
            JSONObject jsonObject = new JSONObject();
            // The timestamp is read once and used in two places: it is concatenated into the
            // signed text and it is also sent as its own field. Reading the clock twice could make
            // those two values disagree.
            String timestamp = String.valueOf(ClickUtils.getCurrentTime());
            // sign must be at least 18 characters long, or the substring(2, 18) call below throws
            // StringIndexOutOfBoundsException.
            String sign = PasswordUtils.encrypt(value + timestamp);
            // 以签名的第 2~18 位（16 个字符，AES-128）作为密钥加密数据
            String data = AesUtils.aesEncrypt(value, "" + sign.substring(2, 18));
            LogUtil.debug("CommonRequestParam","getJson()  encode="+data+",url="+getUrl());
            jsonObject.put("data", data);
            jsonObject.put("sign", sign);
            jsonObject.put("timestamp", timestamp);
            return jsonObject.toString();
        }
        return value;
    }
}
