/*
 * Loads the practice content for one lesson and reports it through a DataCallBack. The request
 * carries the access token and the lesson id. The response body is parsed by parseSpecialContent,
 * which builds an ACSContentBean and strips every link-type item from each practice. Success
 * passes the bean to the callback, and failure passes the error code and message.
 */
package com.calmetia.wordstudy.exercise.afterclass.model;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.net.http.HttpParam;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.afterclass.ACContents;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSContentBean;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSItemBean;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSListItemBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.ACSpecialExerciseContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.List;

public class ACSpecialExerciseModel extends BaseParentModel implements ACSpecialExerciseContract.Model {
    private static final String TAG = "ACSpecialExerciseModel";

    @Override
    public void loadACSpecialContent(long lessonId, final DataCallBack<ACSContentBean> callBack) {
        // The endpoint path is appended to the API host from HostConfig.
        final CommonRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() +"/content/special/getpractice/v1.0", 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        requestParam.put("lessonId",lessonId);
        // Overriding onParseBody routes the response through parseSpecialContent, so the link
        // filtering is applied to the bean passed to onDataReceived.
        HttpManager.requestOnUiThread((HttpParam) requestParam, new SimpleHttpTaskListener<ACSContentBean>(ACSContentBean.class) {
            @Override
            public Object onParseBody(JSONObject jsonObject) {
                return parseSpecialContent(jsonObject);
            }

            @Override
            public void onDataReceived(ACSContentBean acsContentBean) {
                super.onDataReceived(acsContentBean);
                LogUtil.info(TAG, "loadACSpecialContent() onTaskSucc() -- contentBean = " + acsContentBean);
                // The callback is optional. When it is null, the result is only logged.
                if(callBack!=null){
                    callBack.onSuccess(acsContentBean);
                }
            }

            @Override
            public void onErrorFinalized(NetError netError) {
                super.onErrorFinalized(netError);
                LogUtil.error(TAG, "loadACSpecialContent() -- onTaskFail() error = " + netError);
                if(callBack!=null){
                    callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
                }
            }
        });
    }
    /**
     * 解析专题练、同步练习内容，去掉其中的链接项
     */
    public ACSContentBean parseSpecialContent(JSONObject object) {
        // Returns null, and writes a warning to the log file, when the response, its "body"
        // object, the parsed bean or its practice list is missing. An empty practice list is
        // treated the same as missing data.
        if (object == null) {
            LogUtil.warnWithSourceToFile(TAG, "Exercise_Data", "parsePracticeDataJson()", " object is null");
            return null;
        }
        JSONObject jsonObjectBody = object.getJSONObject("body");
        if (jsonObjectBody == null) {
            LogUtil.warnWithSourceToFile(TAG, "Exercise_Data", "parsePracticeDataJson()", " jsonObjectBody is null");
            return null;
        }
        ACSContentBean exerciseData = DataParserUtil.parseObject(jsonObjectBody, ACSContentBean.class);
        if (exerciseData == null || CollectionUtils.isEmpty(exerciseData.getPractices())) {
            LogUtil.warnWithSourceToFile(TAG, "Exercise_Data", "parsePracticeDataJson()", " exerciseData is null");
            return null;
        }
        List<ACSListItemBean> practices = exerciseData.getPractices();
        // Practices that are null or have no items are skipped and left as they are.
        for (int i = 0; i < practices.size(); i++) {
            ACSListItemBean acslItemBean = practices.get(i);
            if (acslItemBean == null || CollectionUtils.isEmpty(acslItemBean.getItems())) {
                continue;
            }
            List<ACSItemBean> acsItemBeans = acslItemBean.getItems();
            // The loop walks backwards so that remove(j) only shifts elements already visited. For
            // items [TEXT, LINK, LINK], j=2 and j=1 are removed and j=0 is kept, whereas a forward
            // loop would skip the second LINK. The list is changed in place, and a practice may
            // end up with no items while still being returned.
            for (int j = acsItemBeans.size() - 1; j >= 0; j--) {
                ACSItemBean acsItemBean = acsItemBeans.get(j);
                // Null items are kept. Only items whose type equals ItemType.LINK are dropped;
                // TEXT and IMAGE items remain.
                if (acsItemBean != null && acsItemBean.getType() == ACContents.ItemType.LINK) {
                    acsItemBeans.remove(j);
                }
            }
        }
        LogUtil.infoWithSource(TAG, "Exercise_Data", "parsePracticeDataJson()", " 数据处理结束 --- ");
        return exerciseData;
    }
}
