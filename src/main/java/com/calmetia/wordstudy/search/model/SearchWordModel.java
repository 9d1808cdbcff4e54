/*
 * Looks up a keyword through the API host's dictionary endpoint and reports the outcome to a
 * DataCallBack. getSearchData builds the request with the access token header and the keyword,
 * then hands it to HttpManager.requestOnUiThread. The listener parses the response into SearchData
 * and passes either the data to onSuccess or the error code and message to onError.
 */
package com.calmetia.wordstudy.search.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.net.http.HttpParam;
import com.quatevex.common.request.IHttpTaskListener;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.search.bean.SearchData;
import com.calmetia.wordstudy.search.contract.SearchWordContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

/**
 * 描述：搜索数据模型
 */

public class SearchWordModel extends BaseParentModel implements SearchWordContract.Model {


    @Override
    public void getSearchData(String keyword, final DataCallBack<SearchData> callBack) {
        // The URL is the configured API host followed by "/content/dict/lookup/v1.0", and the
        // keyword goes in the "word" parameter below.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/dict/lookup/v1.0", 1);
        // The header value is read from LoginUtils.getAccessToken2 each time getSearchData runs.
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        param.put("word", keyword);
        HttpManager.requestOnUiThread((HttpParam) param, (IHttpTaskListener) new SimpleUiHttpTaskListener<SearchData>(SearchData.class) {
            // Parsing is left to the base listener, which receives SearchData.class in its
            // constructor.
            @Override
            public BaseNet parseData(String data) throws Exception {
                return super.parseData(data);
            }

            @Override
            public void onDataReceived(SearchData searchData) {
                super.onDataReceived(searchData);
                // With a null callback the base listener still runs, but the result is dropped.
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(searchData);
            }

            @Override
            public void onErrorFinalized(NetError error) {
                super.onErrorFinalized(error);
                if (callBack == null) {
                    return;
                }
                // Only the code and message of the error reach the caller.
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });

    }

}
