/*
 * Sends a print request to the content service and hands the parsed result to a callback.
 * printData copies the lesson ids, print type, content sources and content type from the
 * PrintQuestBean into the request parameters and adds the access token as the auth header. It then
 * runs the request through HttpManager.requestOnUiThread. A parsed PrintDataBean goes to
 * onSuccess, and a NetError is reduced to its code and message for onError; a null callback skips
 * both.
 */
package com.calmetia.wordstudy.print.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.bean.PrintQuestBean;
import com.calmetia.wordstudy.print.contract.PrintContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class PrintModel extends BaseParentModel implements PrintContract.IModel {

    @Override
    public void printData(PrintQuestBean bean, final DataCallBack callBack) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost()+ "/content/print/getprintinfo/v1.0",1);
        param.put("lessonIds",bean.getLessonIds());
        param.put("printType",bean.getPrintType());
        param.put("contentFroms",bean.getContentFroms());
        param.put("contentType",bean.getContentType());
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        HttpManager.requestOnUiThread(param, new SimpleUiHttpTaskListener<PrintDataBean>(PrintDataBean.class) {

            // Only delegates to the base parser, which reads the response as the PrintDataBean
            // class given to the listener's constructor.
            @Override
            public BaseNet parseData(String json) throws Exception {
                return super.parseData(json);
            }

            @Override
            public void onDataReceived(PrintDataBean printDataBean) {
                super.onDataReceived(printDataBean);
                if(callBack == null){
                    return;
                }
                callBack.onSuccess(printDataBean);
            }

            @Override
            public void onErrorFinalized(NetError error) {
                // The base error handling runs first, then the caller receives the error code and
                // message.
                super.onErrorFinalized(error);
                if(callBack == null){
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }
}
