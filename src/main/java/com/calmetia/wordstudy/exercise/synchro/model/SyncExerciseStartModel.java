/*
 * Requests a lesson's exercise list over HTTP and turns it into an ExerciseData for the caller.
 * loadSyncExercise sends the lesson id with an access-token header. The listener's onParseBody
 * hook hands the response JSON to parseExerciseData, and the result arrives in onDataReceived,
 * where it is wrapped for the callback. parseExerciseData wraps the raw exercises as items, runs
 * the SubjectUtils clean-up passes and copies each item's first-content subtitle onto the item.
 * Network errors reach the callback as onError with the error's code and message.
 */
package com.calmetia.wordstudy.exercise.synchro.model;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSyncExerciseBean;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.synchro.contract.SyncExerciseStartContract;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.List;

/**
 * Description: [    巩固  start Model]
 */
public class SyncExerciseStartModel extends BaseParentModel implements SyncExerciseStartContract.Model
{

    private static final String TAG = "SyncExerciseStartModel";

    /**
     * A null callBack is allowed; the request is still sent and its result is dropped.
     */
    @Override
    public void loadSyncExercise(long lessonId, final DataCallBack<ExerciseData> callBack){
        // 获取到练习题dia表数据1
        CommonRequestParam param = new CommonRequestParam(
                HostConfig.getInstance().getApiHost() + "/content/learning/getlessonexercise/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        param.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<ACSyncExerciseBean>(ACSyncExerciseBean.class)
        {

            @Override
            public Object onParseBody(JSONObject jsonObject)
            {
                return parseExerciseData(jsonObject);
            }

            @Override
            public void onDataReceived(ACSyncExerciseBean bean)
            {
                super.onDataReceived(bean);
                if (callBack != null)
                {
                    ExerciseData exerciseData = new ExerciseData();
                    // Success is reported even when bean is null, so callers can receive an
                    // ExerciseData whose exercise list is null and must handle that case.
                    exerciseData.setExerciseList(bean == null ? null : bean.getExerciseItems());
                    callBack.onSuccess(exerciseData);
                }
            }

            @Override
            public void onTaskError(NetError<ACSyncExerciseBean> error)
            {
                super.onTaskError(error);
                if (callBack != null)
                {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }


    /**
     * Returns null, after a warning log, when the response, its body object or the parsed bean is
     * missing, or when the bean has no exercises. Otherwise it returns the bean with its processed
     * item list set.
     */
    public ACSyncExerciseBean parseExerciseData(JSONObject jsonResponse)
    {
        if (jsonResponse == null)
        {
            LogUtil.warnWithSource(TAG, "Exercise_Data", "parseExerciseDataJson()", " object is null");
            return null;
        }

        JSONObject jsonObjectBody = jsonResponse.getJSONObject("body");
        if (jsonObjectBody == null)
        {
            LogUtil.warnWithSource(TAG, "Exercise_Data", "parseExerciseDataJson()", " jsonObjectBody is null");

            return null;
        }

        ACSyncExerciseBean exerciseData = DataParserUtil.parseObject(jsonObjectBody, ACSyncExerciseBean.class);
        if (exerciseData == null || CollectionUtils.isEmpty(exerciseData.getExercises()))
        {
            LogUtil.warnWithSource(TAG, "Exercise_Data", "parseExerciseDataJson()", " exerciseData is null");
            return null;
        }

        // The return values of the two SubjectUtils passes below are unused, so they act on
        // exerciseList in place. They run before the subtitle loop, so that loop sees the final
        // list.
        List<ExerciseItem> exerciseList = SubjectUtils.wrapContentsAsItems(exerciseData.getExercises());
        //题目数据处理
        SubjectUtils.removeInvalidContents(exerciseList);
        SubjectUtils.insertSpecialContentInExercises(exerciseList);

        //设置小标题显示
        if (!CollectionUtils.isEmpty(exerciseList))
        {
            // Only the first content of each item is consulted: an item whose contents are [A with
            // subtitle S, B] gets subtitle S, while null items and items without contents are
            // skipped.
            int size = CollectionUtils.size(exerciseList);
            for (int i = 0; i < size; i++)
            {
                ExerciseItem item = exerciseList.get(i);
                if (item == null || CollectionUtils.isEmpty(item.getContents()))
                {
                    continue;
                }
                Content content = (Content) item.getContents().get(0);
                if (content.getSubTitle() != null)
                {
                    SubjectUtils.logDebug(content.getSubTitle().getContent());
                    item.setSubTitle(content.getSubTitle());
                }
            }
        }
        // onDataReceived reads getExerciseItems, so this processed list, not the raw exercises, is
        // what reaches the callback.
        exerciseData.setExerciseItems(exerciseList);
        LogUtil.infoWithSource(TAG, "Exercise_Data", "parseExerciseDataJson()", " 数据处理结束 --- ");
        return exerciseData;
    }
}
