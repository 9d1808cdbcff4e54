/*
 * Parses an OkHttp response into a BaseNet through DataParserUtil. A response header chooses
 * between an encoded and a plain parse path, and JSON bodies are converted to dataType. One
 * bitmask field records which callbacks have already run, so load-finish, parsing, task-error,
 * error-code and data-received each take effect at most once per instance; a repeated call returns
 * null or does nothing. Nothing shown ever clears these bits, so an instance handles a single
 * response.
 */
package com.quatevex.common.request;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;

import java.lang.reflect.Type;

import okhttp3.Response;

public class SimpleHttpTaskListener<T> extends AbstractHttpTaskListener<T> implements DataParserUtil.OnParseListener {
    private final static String TAG = "SimpleHttpTaskListener";
    protected Type dataType;
    /**
     * Each constant is a separate bit of flags, so they combine with OR; after onLoadFinish and
     * then parseData, flags is 0x11.
     */
    private static final int PARSE_CALLED = 0x10;
    private static final int ON_TASK_ERROR_CALLED = 0x1000;
    private static final int ON_TASK_SUCC_CALLED = 0x100;
    private static final int ON_ERROR_CODE_CALLED = 0x10000;

    private static final int LOADFINISH_CALLED = 1;
    /**
     * Bit set of callbacks already run; it starts at 0 and only gains bits.
     */
    private int flags;

    /**
     * The class given here is the target type onParseBody converts each JSON body into.
     */
    public SimpleHttpTaskListener(Class clazz) {
        this.dataType = clazz;
    }

    public SimpleHttpTaskListener() {
        dataType = Object.class;
    }

    @Override
    public BaseNet onLoadFinish(Response response) throws Exception {
        LogUtil.error(TAG, "onLoadFinish status = " + flags);
        // A second call returns null without reading the response again.
        if ((flags & LOADFINISH_CALLED) != 0) {
            return null;
        }
        flags |= LOADFINISH_CALLED;
        String isEncodedStr = response.header("Customize-Encoding");
        // parseBoolean is true only for the text "true" in any case; a missing header gives null
        // and therefore false, which selects the plain path.
        boolean isEncode = Boolean.parseBoolean(isEncodedStr);
        // The body is read fully into a string, which consumes it.
        String content = response.body().string();
        LogUtil.error(TAG, "onLoadFinish isEncode = " + isEncode);
        if (isEncode) {
            // The encoded path does not set PARSE_CALLED, so parseData or parseJson can still run
            // once afterwards.
            return parseEncodedData(content, isEncode);
        } else {
            return parseData(content);
        }
    }

    protected BaseNet parseEncodedData(String content, boolean isEncode) {
        JSONObject json = DataParserUtil.toJsonObject(content);
        // this is passed as the parse listener; onParseBody is the callback this class supplies
        // for that role.
        return DataParserUtil.parseEncoded(json, isEncode, this);
    }

    @Override
    public BaseNet parseData(String data) throws Exception {
        //这里表示解析 成功了就会返回的json
        LogUtil.error("DataParserUtil", "parseData data=" + data);
        // parseData and parseJson share the PARSE_CALLED bit, so whichever runs first parses and
        // the other returns null.
        if ((flags & PARSE_CALLED) != 0) {
            return null;
        }
        flags |= PARSE_CALLED;
        return DataParserUtil.parseText(data, this);
    }

    //这里直接用于对象的解析
    public BaseNet parseJson(JSONObject obj) throws Exception {
        if ((flags & PARSE_CALLED) != 0) {
            return null;
        }
        flags |= PARSE_CALLED;
        return DataParserUtil.parseJson(obj, this);
    }

    @Override
    public Object onParseBody(JSONObject jsonObject) {
        // With the no-argument constructor dataType is Object.class.
        return DataParserUtil.parseBody(jsonObject, dataType);
    }

    @Override
    public void onTaskError(NetError<T> netError) {
        LogUtil.error("http result：", "onTaskError status = " + flags);
        if ((flags & ON_TASK_ERROR_CALLED) != 0) {
            return;
        }
        flags |= ON_TASK_ERROR_CALLED;
        // super forwards the error code (7 when netError is null) to onErrorCode, which has its
        // own once-only guard.
        super.onTaskError(netError);
        // The three overridable hooks always run in this order: notified, reported, finalized.
        onErrorNotified(netError);
        onErrorReported(netError);
        onErrorFinalized(netError);
    }

    public void onErrorNotified(NetError error) {
        //供子类重写，处理网络数据错误
    }

    public void onErrorReported(NetError error) {
        //供子类重写，处理网络数据错误
    }

    public void onErrorFinalized(NetError error) {
        //供子类重写，处理网络数据错误
    }

    @Override
    public void onErrorCode(final int errorCode) {
        if ((flags & ON_ERROR_CODE_CALLED) != 0) {
            return;
        }
        flags |= ON_ERROR_CODE_CALLED;
        super.onErrorCode(errorCode);
    }

    @Override
    public void onDataReceived(T t) {
        // Guarded by the success bit, so onTaskSucc delivers the body at most once.
        if ((flags & ON_TASK_SUCC_CALLED) != 0) {
            return;
        }
        flags |= ON_TASK_SUCC_CALLED;
        super.onDataReceived(t);
    }

}
