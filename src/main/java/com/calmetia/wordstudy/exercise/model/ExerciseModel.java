/*
 * Loads exercise sets either for a lesson or for a list of words, and processes the response
 * before handing it to the caller. Both request paths override onParseBody so the raw JSON goes
 * through parseExerciseDataJson. That method extracts the body object, maps it to ExerciseData,
 * drops invalid items and inserts special content into the exercise list. The listener then passes
 * the result, or the error code and message, to the DataCallBack on the UI thread when the
 * callback is not null.
 */
package com.calmetia.wordstudy.exercise.model;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.contract.ExerciseContract;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.specialexercise.dictation.bean.WordRequestBean;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.List;

public class ExerciseModel extends BaseParentModel implements ExerciseContract.IModel {

    private static final String TAG = "ExerciseModel";

    @Override
    public void getExercise(long lessonId, int type, final DataCallBack<ExerciseData> callBack) {
        // Only lessonId goes into the request body; the access token goes in the auth header.
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/learning/getexercise/v2.0", 1);
        commonRequestParam.put("lessonId", lessonId);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // Logs the final URL and body, so a parameter must be added before this line to appear in
        // the log.
        LogUtil.debug("exerciseModel", "lessonId = " + lessonId + ",url = " + commonRequestParam.getUrl() + ",body = " + commonRequestParam.getRequestBody());
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<ExerciseData>(ExerciseData.class) {

            // Body parsing goes through parseExerciseDataJson, so onDataReceived gets a cleaned
            // ExerciseData or null.
            @Override
            public Object onParseBody(JSONObject json) {
                return parseExerciseData(json);
            }

            public ExerciseData parseExerciseData(JSONObject json) {
                return parseExerciseDataJson(json);
            }

            @Override
            public void onDataReceived(ExerciseData exerciseData) {
                super.onDataReceived(exerciseData);
                if (callBack != null) {
                    callBack.onSuccess(exerciseData);
                }
            }

            @Override
            public void onTaskError(NetError<ExerciseData> errorMessage) {
                super.onTaskError(errorMessage);
                if (callBack != null) {
                    callBack.onError(errorMessage.getErrorCode(), errorMessage.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void getExerciseByWords(List<WordRequestBean> words, int type, final DataCallBack<ExerciseData> callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/learning/getexercisebywordids/v1.0", 1);
        // The word request beans are sent as given under wordInfos, with no conversion here.
        commonRequestParam.put("wordInfos", words);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<ExerciseData>(ExerciseData.class) {

            // Same parsing route as getExercise, through the local helper below that calls
            // parseExerciseDataJson.
            @Override
            public Object onParseBody(JSONObject json) {
                ExerciseData data = parseExerciseData(json);
                return data;
            }

            @Override
            public void onDataReceived(ExerciseData exerciseData) {
                super.onDataReceived(exerciseData);
                if (callBack != null) {
                    callBack.onSuccess(exerciseData);
                }
            }

            @Override
            public void onTaskError(NetError<ExerciseData> errorMessage) {
                super.onTaskError(errorMessage);
                if (callBack != null) {
                    callBack.onError(errorMessage.getErrorCode(), errorMessage.getErrorMessage());
                }
            }

            public ExerciseData parseExerciseData(JSONObject json) {
                return parseExerciseDataJson(json);
            }
        });
    }

    /**
     * Returns null in three cases: a null object, a missing body field, or a body whose exercise
     * list is absent or empty; each case writes a warning to the log file. For example, a body
     * with an empty exercise list gives null even though the mapping itself succeeded.
     */
    public ExerciseData parseExerciseDataJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            LogUtil.warnWithSourceToFile(TAG, "Exercise_Data", "parseExerciseDataJson()", " object is null");
            return null;
        }
        JSONObject jsonObjectBody = jsonObject.getJSONObject("body");
        if (jsonObjectBody == null) {
            LogUtil.warnWithSourceToFile(TAG, "Exercise_Data", "parseExerciseDataJson()", " jsonObjectBody is null");
            return null;
        }
        ExerciseData exerciseData = DataParserUtil.parseObject(jsonObjectBody, ExerciseData.class);
        if (exerciseData == null || CollectionUtils.isEmpty(exerciseData.getExerciseList())) {
            LogUtil.warnWithSourceToFile(TAG, "Exercise_Data", "parseExerciseDataJson()", " exerciseData is null");
            return null;
        }
        // The list is changed in place, so the returned ExerciseData carries the cleaned list.
        List<ExerciseItem> items = exerciseData.getExerciseList();
        // Invalid items are removed before special content is inserted, so the insertion works on
        // the filtered list.
        SubjectUtils.removeInvalidContents(items);
        SubjectUtils.insertSpecialContentInExercises(items);
        LogUtil.infoWithSource(TAG, "Exercise_Data", "parseExerciseDataJson()", " 数据处理结束 --- ");
        return exerciseData;
    }
}
