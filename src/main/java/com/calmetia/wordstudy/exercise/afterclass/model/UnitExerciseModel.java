/*
 * Loads the exercises of one unit test and reshapes them for display. The id is sent as "lessonId"
 * along with the access token. The response body is parsed by parseUnitExercise into a
 * UnitExerciseBean. Its raw exercise contents are wrapped as ExerciseItems, invalid contents are
 * removed, special content is inserted, and each item takes the subtitle of its first content. The
 * resulting list is stored back on the bean, and the bean is passed to the callback, or the error
 * code and message are passed on failure.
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
import com.calmetia.wordstudy.exercise.afterclass.bean.UnitExerciseBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.UnitExerciseContract;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.List;

/**
 * Description: Handle data requests.
 */
public class UnitExerciseModel extends BaseParentModel implements UnitExerciseContract.Model {

    private static final String TAG = "UnitExerciseModel";

    @Override
    public void loadUnitExercise(String unitTestId, final DataCallBack<UnitExerciseBean> onDataCallback) {
        final CommonRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() +"/content/learning/getunitexercise/v1.0", 1);
        // The unit test id is sent under the "lessonId" key.
        requestParam.put("lessonId", unitTestId);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // onParseBody is overridden so the body goes through parseUnitExercise before
        // onDataReceived runs.
        HttpManager.requestOnUiThread((HttpParam) requestParam, new SimpleHttpTaskListener<UnitExerciseBean>(UnitExerciseBean.class) {

            @Override
            public Object onParseBody(JSONObject object) {
                return parseUnitExercise(object);
            }

            @Override
            public void onDataReceived(UnitExerciseBean resBean) {
                super.onDataReceived(resBean);
                LogUtil.info(TAG, "loadUnitExercise() onTaskSucc() -- exerciseBean = " + resBean);
                if(null != onDataCallback){
                    onDataCallback.onSuccess(resBean);
                }
            }

            @Override
            public void onErrorFinalized(NetError netError) {
                super.onErrorFinalized(netError);
                LogUtil.error(TAG, "loadUnitList() -- onTaskFail() error = " + netError);
                if(null != onDataCallback){
                    onDataCallback.onError(netError.getErrorCode(), netError.getErrorMessage());
                }
            }
        });
    }

    /**
     * 解析单元测试数据
     */
    public UnitExerciseBean parseUnitExercise(JSONObject object) {
        // Returns null, and writes a warning to the log file, when the response, its "body"
        // object, the parsed bean or its exercises list is missing. An empty exercises list counts
        // as missing.
        if (object == null) {
            LogUtil.warnWithSourceToFile(TAG, "Exercise_Data", "parseExerciseDataJson()", " object is null");
            return null;
        }
        JSONObject jsonObjectBody = object.getJSONObject("body");
        if (jsonObjectBody == null) {
            LogUtil.warnWithSourceToFile(TAG, "Exercise_Data", "parseExerciseDataJson()", " jsonObjectBody is null");
            return null;
        }
        UnitExerciseBean exerciseData = DataParserUtil.parseObject(jsonObjectBody, UnitExerciseBean.class);
        if (exerciseData == null || CollectionUtils.isEmpty(exerciseData.getExercises())) {
            LogUtil.warnWithSourceToFile(TAG, "Exercise_Data", "parseExerciseDataJson()", " exerciseData is null");
            return null;
        }
        List<Content> exercises = exerciseData.getExercises();
        // Converts the raw content list into the ExerciseItem list that the following steps work
        // on.
        List<ExerciseItem> itemlist = SubjectUtils.wrapContentsAsItems(exercises);

        // Removal runs before insertion, so anything added by insertSpecialContentInExercises is
        // not passed through removeInvalidContents.
        SubjectUtils.removeInvalidContents(itemlist);
        SubjectUtils.insertSpecialContentInExercises(itemlist);

        // The loop runs only when the earlier steps left at least one item.
        if (!CollectionUtils.isEmpty(itemlist)) {
            //设置子标题
            int size = CollectionUtils.size(itemlist);
            for (int i = 0; i < size; i++) {
                ExerciseItem item = itemlist.get(i);
                if (item != null && !CollectionUtils.isEmpty(item.getContents())) {
                    // Only the first content's subtitle is used. An item whose first content has
                    // no subtitle keeps whatever subtitle it already had.
                    Content content = item.getContents().get(0);
                    if (content.getSubTitle() != null) {
                        SubjectUtils.logDebug(content.getSubTitle().getContent());
                        item.setSubTitle(content.getSubTitle());
                    }
                }
            }
        }
        // The processed list is stored even when it is empty, next to the exercises list it was
        // built from.
        exerciseData.setExerciseItems(itemlist);
        LogUtil.infoWithSource(TAG, "Exercise_Data", "parseExerciseDataJson()", " 数据处理结束 --- ");
        return exerciseData;
    }
}
