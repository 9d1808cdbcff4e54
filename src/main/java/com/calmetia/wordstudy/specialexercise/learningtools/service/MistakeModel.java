/*
 * Sends mistaken-word requests to the study server: add one mistake or a batch, delete one mistake
 * or all mistakes for a set of lessons, and fetch the full list. Every request posts to a path
 * under the configured API host, carries the access token in the auth header and goes through
 * HttpManager.requestOnUiThread. Results are reported to a DataCallBack that may be null. Only the
 * fetch and the single delete touch LessonMistakeCache: fetching rebuilds the cache from the
 * response, and the single delete removes one entry.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.service;

import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.AddMistakeParam;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.AddMistakeResult;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.LessonMistakes;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.MistakeBean;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.TextbookMistakes;
import com.calmetia.wordstudy.specialexercise.learningtools.cache.LessonMistakeCache;
import com.calmetia.wordstudy.specialexercise.learningtools.contract.MistakeContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.List;

/**
 * Only getMistakeList is an instance method from the contract; the other calls are static and need
 * no model instance.
 */
public class MistakeModel extends BaseParentModel implements MistakeContract.IModel {

    /**
     * 批量添加错词
     *
     * @param callback 返回错词id
     */
    public static void batchAddMistake(AddMistakeParam addMistakeParam, final DataCallBack<Long> callback) {
        LogUtil.debug("MistakeModel", "batchAddMistake() AddMistakeParam=" + addMistakeParam);
        final CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/stud/mistake/batchaddmistake/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        httpParam.put("textbookId", addMistakeParam.getTextbookId());
        // The textbook name sent to the server comes from the local course database, looked up
        // with the user's book type. The result is put into the request without being checked.
        int bookType = UserSession.getInstance().getBookType(1);
        httpParam.put("textbookName", CourseDBManager.getInstance(Core.getContext()).queryBookName(bookType, addMistakeParam.getTextbookId()));
        httpParam.put("contents", addMistakeParam.getContents());
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<AddMistakeResult>(AddMistakeResult.class) {
            @Override
            public void onDataReceived(AddMistakeResult data) {
                super.onDataReceived(data);
                // A null body becomes error -1, so onSuccess is only reached with a parsed
                // response.
                if (data == null) {
                    if (callback != null) {
                        callback.onError(-1, "data is null");
                    }
                    return;
                }

                if (callback != null) {
                    // The caller gets the single mistake id from the response, even though several
                    // contents were sent.
                    callback.onSuccess(data.getMistakeId());
                }
            }

            @Override
            public void onTaskError(NetError<AddMistakeResult> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    /**
     * 添加错词
     *
     * @param callback  返回错词id
     */
    public static void addMistake(long bookId, long lessonId, long contentId, String content, final DataCallBack<Long> callback) {
        final CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/stud/mistake/addmistake/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // Both names come from the local course database before any network call, and here the
        // book name is always queried with book type 1.
        String bookName= CourseDBManager.getInstance(Core.getContext()).queryBookName(1, bookId);
        LessonInfoBean lessonInfoBean= CourseDBManager.getInstance(Core.getContext()).queryLessonInfo(bookId, lessonId);
        // If the lesson is unknown locally or either name is empty, no request is sent. The
        // callback then gets error -1 "book info is null" at once, on the caller's thread.
        if(lessonInfoBean == null || TextUtils.isEmpty(lessonInfoBean.getName()) ||TextUtils.isEmpty(bookName)){
            if(callback != null){
                callback.onError(-1,"book info is null");
            }
            return;
        }
        httpParam.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        httpParam.put("textbookId", bookId);
        httpParam.put("textbookName", bookName);
        httpParam.put("lessonId", lessonId);
        httpParam.put("lessonName", lessonInfoBean.getName());
        httpParam.put("contentId", contentId);
        httpParam.put("content", content);
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<AddMistakeResult>(AddMistakeResult.class) {
            @Override
            public void onDataReceived(AddMistakeResult data) {
                super.onDataReceived(data);
                if (data == null) {
                    if (callback != null) {
                        callback.onError(-1, "data is null");
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(data.getMistakeId());
                }
            }

            @Override
            public void onTaskError(NetError<AddMistakeResult> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    /**
     * 删除错词
     */
    public static void deleteMistake(long mistakeId, final DataCallBack<String> callback) {
        final CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/stud/mistake/delmistake/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("mistakeId", mistakeId);
        // The response is parsed as a plain String and passed to the caller unchanged.
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<String>(String.class) {
            @Override
            public void onTaskError(NetError<String> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void onDataReceived(String data) {
                super.onDataReceived(data);
                // The cache entry is removed only once the server reports success, so a failed
                // delete leaves the local list as it was. The removal happens before the callback
                // runs, so the callback already sees the updated cache.
                LessonMistakeCache.getInstance().removeMistakeById(mistakeId);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * 按课批量删除错词，成功时返回传入的课程id列表
     */
    public static void batchDeleteMistake(List<Long> lessonIds, final DataCallBack<List<Long>> callback) {
        final CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/stud/mistake/delmistakebylessonid/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        // The whole id list is sent as one field.
        httpParam.put("lessonIds", lessonIds);
        // The JSON is built only for the debug log, and any exception it throws is caught so that
        // logging cannot stop the request.
        try {
            LogUtil.debug("MistakeModel", "batchDeleteMistake() param=" + httpParam.buildJSON());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<String>(String.class) {
            @Override
            public void onTaskError(NetError<String> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void onDataReceived(String data) {
                super.onDataReceived(data);
                if (callback != null) {
                    // The response body is ignored, and success hands back the same list the
                    // caller passed in. LessonMistakeCache is not touched here, so cached mistakes
                    // for those lessons stay until the next getMistakeList.
                    callback.onSuccess(lessonIds);
                }
            }
        });
    }

    /**
     * 获取错词列表
     */
    @Override
    public void getMistakeList(final DataCallBack<MistakeBean> callback) {
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/stud/mistake/getmistake/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("userId", UserSession.getInstance().getUserInfo().getUserId());

        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<MistakeBean>(MistakeBean.class) {
            @Override
            public void onTaskError(NetError<MistakeBean> error) {
                super.onTaskError(error);
                //清空缓存数据
                LessonMistakeCache.getInstance().clearMistakes();
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void onDataReceived(MistakeBean data) {
                super.onDataReceived(data);
                // The cache is cleared before it is refilled, so afterwards it holds only the
                // mistakes from this response. If data is null, the cache stays empty and the
                // callback still gets onSuccess with null.
                LessonMistakeCache.getInstance().clearMistakes();
                if (data != null) {
                    // Null textbook, lesson and mistake entries are skipped one by one, so a
                    // single null entry does not drop the rest.
                    for (TextbookMistakes textbookMistakes : data.getTextbookMistakes()) {
                        if (textbookMistakes == null) {
                            continue;
                        }

                        for (LessonMistakes lessonMistakes : textbookMistakes.getLessonMistakes()) {
                            if (lessonMistakes == null) {
                                continue;
                            }

                            // Example: one book holding two lessons with 3 and 2 mistakes leads to
                            // five addMistake calls on the cache.
                            int size = lessonMistakes.getMistakes().size();
                            for (int j = 0; j < size; j++) {
                                LessonMistakes.Mistakes mistakes = lessonMistakes.getMistakes().get(j);
                                if (mistakes == null) {
                                    continue;
                                }
                                LessonMistakeCache.getInstance().addMistake(mistakes);
                            }
                        }
                    }
                }
                if (callback != null) {
                    // Success passes the response bean itself, with its book and lesson grouping
                    // intact, while the cache received only the flat mistake entries.
                    callback.onSuccess(data);
                }
            }
        });
    }
}
