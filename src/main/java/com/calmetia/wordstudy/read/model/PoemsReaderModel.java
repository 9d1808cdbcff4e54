/*
 * Fetches the text of one poem for the classical poetry reader and passes the parsed
 * PoemsReadBean, or the failure's code and message, to the caller. The method name getBookContent
 * comes from its contract, but the request goes to the poem endpoint, the same one
 * LessonContentModel.getPoemContent calls.
 */
package com.calmetia.wordstudy.read.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.read.contract.PoemsReaderContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

/**
 * Description:古诗阅读类目
 */
public class PoemsReaderModel extends BaseParentModel implements PoemsReaderContract.Model{

    @Override
    public void getBookContent(long lessonId, DataCallBack<PoemsReadBean> callBack) {
        // The poem is looked up by lessonId, not by a separate poem id, with the access token
        // attached as the auth header.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/special/getpoem/v2.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<PoemsReadBean>(PoemsReadBean.class) {
            @Override
            public void onDataReceived(PoemsReadBean data) {
                super.onDataReceived(data);
                // Without a callback the fetched poem is dropped once super has handled it.
                if (null != callBack) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onErrorFinalized(NetError error) {
                super.onErrorFinalized(error);
                if (null != callBack) {
                    // The NetError is reduced to its code and message before it reaches the
                    // caller.
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}
