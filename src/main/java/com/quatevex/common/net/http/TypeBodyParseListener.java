/*
 * Parses a response's JSON body into a fixed target type through DataParserUtil.parseBody.
 * requestBaseNetSync supplies the caller's data class, and the no-argument constructor targets
 * Object.
 */
package com.quatevex.common.net.http;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.DataParserUtil;

import java.lang.reflect.Type;

/**
 * 具体业务的body解析类型
 */
public class TypeBodyParseListener implements DataParserUtil.OnParseListener {

    private Type type;


    public TypeBodyParseListener(Class<?> tClass) {
        type = tClass;
    }

    public TypeBodyParseListener() {
        type = Object.class;
    }

    @Override
    public Object onParseBody(JSONObject jsonBody) {
        return DataParserUtil.parseBody(jsonBody, type);
    }

}
