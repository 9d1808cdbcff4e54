/*
 * Sends authenticated HTTP requests for user, membership, course, lesson, word and config data,
 * and sends each parsed reply on to storage or to a caller. Every method builds a
 * CommonRequestParam from HostConfig's API host plus a path, adds the current access token under
 * LoginConstant.AUTH_HEADER, and passes an anonymous SimpleHttpTaskListener to
 * HttpManager.requestOnUiThread. User, membership and product replies go into the UserSession
 * singleton, course lists into CourseDBManager, and config into ConfigManager and the app params
 * cache; the other requests only relay results. The class holds no per-call state, and every
 * listener checks the optional callback for null before using it.
 */
package com.calmetia.wordstudy.data.model;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.params.ParamsCacheManager;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.data.lesson.ExpandGroupParser;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.launcher.bean.CommonConfigBean;
import com.calmetia.wordstudy.launcher.stats.CountUtils2;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.bean.LessonInfoListRequestBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.PolyPhoneInfoBean;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialRequestBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.vip.VipInfoBean;
import com.calmetia.wordstudy.vip.VipProductBean;
import com.calmetia.wordstudy.web.event.UpdateVipEvent;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.List;
import java.util.Map;

/**
 * Static requests for user, membership, course, lesson and config data.
 */
public class LoadDataModel {

    /**
     * Log tag used by all the debug and file logging in the listeners below.
     */
    private static String TAG = "LoadDataModel";

    /**
     * Fetches the signed-in user's profile. On success the bean is stored in UserSession,
     * CountUtils2 is told the session changed, and only then does the optional callback receive
     * the same bean.
     */
    public static void getUserInfo2(DataCallBack<UserInfoBean> callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/login/getuserinfo/v1.0", 1);
        LogUtil.debug(TAG, " -> : getUserInfo()");
        // The token string is read now, when the request is built, so a token changed after this
        // call does not affect this request.
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.setRequestMediaType(2);

        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onDataReceived(UserInfoBean userInfo) {
                super.onDataReceived(userInfo);
                LogUtil.debug(TAG, "getUserInfo() userInfo = " + userInfo);
                // Storing first means CountUtils2.userSessionChangeHandle and the callback both
                // run with UserSession already holding the new profile.
                UserSession.getInstance().setUserInfo(userInfo);
                CountUtils2.userSessionChangeHandle();
                if (callBack != null) {
                    callBack.onSuccess(userInfo);
                }
            }

            // Failures go only to the base listener's handling, and the callback never receives
            // onError here, so a caller waiting on it hears nothing on failure.
            @Override
            public void onTaskError(NetError<UserInfoBean> error) {
                super.onTaskError(error);
            }

            // Returns false unconditionally; the user, membership, product, course-list and config
            // listeners all carry the same override.
            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }


    /**
     * Fetches membership info, stores it in UserSession, posts UpdateVipEvent, then calls the
     * optional callback; as with getUserInfo2, failures never reach the callback.
     */
    public static void getVipInfo2(DataCallBack<VipInfoBean> callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/member/query/getmemberinfo/v1.0", 1);
        LogUtil.debug(TAG, " -> : getVipInfo()");
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.setRequestMediaType(2);

        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<VipInfoBean>(VipInfoBean.class) {
            @Override
            public void onDataReceived(VipInfoBean vipInfoBean) {
                super.onDataReceived(vipInfoBean);
                LogUtil.debug(TAG, "getVipInfo() vipInfoBean=" + vipInfoBean);
                UserSession.getInstance().setVipInfo(vipInfoBean);
                // Posted after setVipInfo, so subscribers reacting to UpdateVipEvent can already
                // read the new membership state from UserSession.
                EventBusUtils.post(new UpdateVipEvent());
                if (callBack != null) {
                    callBack.onSuccess(vipInfoBean);
                }
            }

            @Override
            public void onTaskError(NetError<VipInfoBean> error) {
                super.onTaskError(error);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * Fetches the membership product list and caches it in UserSession. Unlike getVipInfo2 it
     * posts no event, so the change is visible only through UserSession or the callback.
     */
    public static void getVipProductInfo2(DataCallBack<VipProductBean> callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/member/query/getproductlist/v1.0", 1);
        LogUtil.debug(TAG, " -> : getVipProductInfo()");
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.setRequestMediaType(2);

        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<VipProductBean>(VipProductBean.class) {
            @Override
            public void onDataReceived(VipProductBean vipProductBean) {
                super.onDataReceived(vipProductBean);
                LogUtil.debug(TAG, "getVipProductInfo() vipInfoBean = " + vipProductBean);
                UserSession.getInstance().setVipProduct(vipProductBean);
                if (callBack != null) {
                    callBack.onSuccess(vipProductBean);
                }
            }

            @Override
            public void onTaskError(NetError<VipProductBean> error) {
                super.onTaskError(error);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }

        });

    }

    /**
     * Fetches course info and writes its course list into the local course database before handing
     * the whole reply to the callback. This is the only request here that writes to the database.
     * Unlike the user and membership requests, it forwards failures to callback.onError.
     */
    public static void getCourseList(DataCallBack<TeachingMaterialRequestBean> callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/course/getcourseinfo/v2.1", 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.setRequestMediaType(2);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<TeachingMaterialRequestBean>(TeachingMaterialRequestBean.class) {
            // Only defers to the superclass, so parsing stays as the base listener does it for
            // TeachingMaterialRequestBean.
            @Override
            public BaseNet parseData(String src) throws Exception {
                return super.parseData(src);
            }

            @Override
            public void onDataReceived(TeachingMaterialRequestBean teachingMaterialRequestBean) {
                super.onDataReceived(teachingMaterialRequestBean);

                // A null reply ends here: nothing is inserted, and the callback receives neither
                // onSuccess nor onError.
                if (teachingMaterialRequestBean == null) {
                    return;
                }
                LogUtil.infoWithSourceToFile(TAG, " getCourseList ,onTaskSucc(): ", "o =" + teachingMaterialRequestBean.toString(), "");
                // The insert call is made before onSuccess. Core.getContext() supplies the context
                // that the database manager is obtained with.
                CourseDBManager.getInstance(Core.getContext()).insertTeachingMaterials(teachingMaterialRequestBean.getCourseInfos());
                if (callBack != null) {
                    callBack.onSuccess(teachingMaterialRequestBean);
                }
            }

            @Override
            public void onTaskError(NetError<TeachingMaterialRequestBean> error) {
                super.onTaskError(error);
                if (callBack != null) {
                    // The listener's error code and message are passed through unchanged.
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * Requests the lessons of one textbook through createLessonParam and gives the callback just
     * the lesson list, unwrapped from LessonInfoListRequestBean. For textbookId 42 the request
     * carries textbookId=42, and the callback gets getLessonList() of the reply, or null if the
     * reply itself is null.
     */
    public static void getLessonList(long textbookId, DataCallBack<List<LessonInfoBean>> callBack) {
        HttpManager.requestOnUiThread(createLessonParam(textbookId), new SimpleHttpTaskListener<LessonInfoListRequestBean>(LessonInfoListRequestBean.class) {
            @Override
            public BaseNet parseData(String src) throws Exception {
                return super.parseData(src);
            }

            @Override
            public void onDataReceived(LessonInfoListRequestBean lessonInfoListRequestBean) {
                super.onDataReceived(lessonInfoListRequestBean);
                // With no callback there is nothing to do, since this request stores nothing.
                if (callBack == null) {
                    return;
                }
                // A null reply is reported as success with a null list, not as an error, so
                // callers must handle null in onSuccess.
                if (lessonInfoListRequestBean == null) {
                    callBack.onSuccess(null);
                    return;
                }
                callBack.onSuccess(lessonInfoListRequestBean.getLessonList());
            }

            @Override
            public void onTaskError(NetError<LessonInfoListRequestBean> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());

            }
        });
    }

    /**
     * Builds the request that getLessonList and getExpandGroupList share: the lesson-info endpoint
     * with the textbook id as a parameter. Unlike the user, membership, course and config
     * requests, it never calls setRequestMediaType, so the parameter object's default is used.
     */
    private static CommonRequestParam createLessonParam(long textbookId) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/lesson/getlessoninfo/v1.0", 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.put("textbookId", textbookId);
        return commonRequestParam;
    }

    /**
     * Sends the same lesson-info request as getLessonList but reads the reply as expand groups.
     * Instead of mapping by class, onParseBody hands the raw JSON body to ExpandGroupParser, and
     * onDataReceived is typed to receive that parser's List<ExpandGroupBean>.
     */
    public static void getExpandGroupList(long textbookId, DataCallBack<List<ExpandGroupBean>> callBack) {
        // No class is given to this listener, because onParseBody below does the parsing.
        HttpManager.requestOnUiThread(createLessonParam(textbookId), new
                SimpleHttpTaskListener<List<ExpandGroupBean>>() {

                    // Whatever the parser returns has to be a List<ExpandGroupBean> to match the
                    // onDataReceived parameter below.
                    @Override
                    public Object onParseBody(JSONObject body) {
                        return ExpandGroupParser.getExpandGroupLessonInfoList(body);
                    }

                    @Override
                    public void onDataReceived(List<ExpandGroupBean> lessonInfoBeanList) {
                        super.onDataReceived(lessonInfoBeanList);
                        if (callBack == null) {
                            return;
                        }
                        // Null is relayed as onSuccess(null); an empty list is passed on as it is.
                        if (lessonInfoBeanList == null) {
                            callBack.onSuccess(null);
                            return;
                        }
                        callBack.onSuccess(lessonInfoBeanList);
                    }

                    @Override
                    public void onTaskError(NetError<List<ExpandGroupBean>> error) {
                        super.onTaskError(error);
                        if (callBack == null) {
                            return;
                        }
                        callBack.onError(error.getErrorCode(), error.getErrorMessage());
                    }
                });
    }

    /**
     * Fetches the word data of a single lesson. The id is a boxed Long put into the params as
     * given. The reply is relayed unchanged, with null reported as onSuccess(null) and failures as
     * onError.
     */
    public static void getLessonWords(Long lessonId, DataCallBack<WordReadBean> callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/lesson/getlessonword/v1.0", 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<WordReadBean>(WordReadBean.class) {
            @Override
            public void onDataReceived(WordReadBean lessonInfoBeanList) {
                super.onDataReceived(lessonInfoBeanList);
                if (callBack == null) {
                    return;
                }
                if (lessonInfoBeanList == null) {
                    callBack.onSuccess(null);
                    return;
                }
                callBack.onSuccess(lessonInfoBeanList);
            }

            @Override
            public void onTaskError(NetError<WordReadBean> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Fetches word data for several lessons in one request: the whole id list goes under lessonIds
     * to the word-read endpoint, rather than one call per lesson as with getLessonWords. For ids
     * [3, 7] a single request is sent and one WordReadBean comes back.
     */
    public static void getWordRead(List<Long> lessonIds, DataCallBack<WordReadBean> callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/lesson/getwordread/v1.4", 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.put("lessonIds", lessonIds);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<WordReadBean>(WordReadBean.class) {
            @Override
            public void onDataReceived(WordReadBean lessonInfoBeanList) {
                super.onDataReceived(lessonInfoBeanList);
                if (callBack == null) {
                    return;
                }
                if (lessonInfoBeanList == null) {
                    callBack.onSuccess(null);
                    return;
                }
                callBack.onSuccess(lessonInfoBeanList);
            }

            @Override
            public void onTaskError(NetError<WordReadBean> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Fetches polyphone data for one lesson of one textbook. Both ids are sent, and the reply and
     * errors reach the callback the same way as in getLessonWords.
     */
    public static void getPolyPhoneInfo(long textBookId, long lessonId, DataCallBack<PolyPhoneInfoBean> callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/special/getpolyphone/v1.0", 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.put("textbookId", textBookId);
        commonRequestParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<PolyPhoneInfoBean>(PolyPhoneInfoBean.class) {
            @Override
            public void onDataReceived(PolyPhoneInfoBean polyPhoneInfoBean) {
                super.onDataReceived(polyPhoneInfoBean);
                if (callBack == null) {
                    return;
                }
                if (polyPhoneInfoBean == null) {
                    callBack.onSuccess(null);
                    return;
                }
                callBack.onSuccess(polyPhoneInfoBean);
            }

            @Override
            public void onTaskError(NetError<PolyPhoneInfoBean> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Submits a lesson challenge: the caller's map becomes the request's parameters through
     * setParams, and the raw reply string goes to the callback. DataCallBack is used raw here, so
     * onSuccess receives a String with no type check.
     */
    public static void addLessonChallenge(Map<String, Object> map, DataCallBack callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/rank/lessonchallenge/add/v1.0", 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.setParams(map);
        // Parsed as String.class, so the callback sees the reply data as a string, not a bean.
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<String>(String.class) {
            @Override
            public void onDataReceived(String result) {
                super.onDataReceived(result);
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError<String> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Submits a study record as key/value parameters taken from the map; addStudyRecordBody posts
     * to the same endpoint with a prebuilt body instead.
     */
    public static void addStudyRecord(Map<String, Object> map, DataCallBack callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/stud/record/add/v1.0", 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.setParams(map);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<String>(String.class) {
            @Override
            public void onDataReceived(String result) {
                super.onDataReceived(result);
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError<String> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Posts to the same study-record endpoint as addStudyRecord, but the caller supplies the
     * finished request body as a string through setRequestBody rather than a parameter map. The
     * reply and errors are relayed the same way.
     */
    public static void addStudyRecordBody(String body, DataCallBack callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/stud/record/add/v1.0", 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.setRequestBody(body);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<String>(String.class) {
            @Override
            public void onDataReceived(String result) {
                super.onDataReceived(result);
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError<String> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Fetches the common config with no callback. On success it saves the bean in ConfigManager,
     * posts ConfigEvent, then copies each URL entry from the config into the app's params cache
     * under its URL type. Failures only reach the base listener.
     */
    public static void syncConfig() {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/conf/common/getconfig/v1.2", 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.setRequestMediaType(2);

        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<CommonConfigBean>(CommonConfigBean.class) {
            @Override
            public void onDataReceived(CommonConfigBean commonConfigBean) {
                super.onDataReceived(commonConfigBean);
                // A null reply saves nothing and posts no event.
                if (commonConfigBean == null) {
                    return;
                }
                LogUtil.debug(TAG, LogTags.loadDataModelTag + " -> :getConfig (): config=" + commonConfigBean);
                ConfigManager.getInstance().saveConfig(commonConfigBean);
                // ConfigEvent is posted after saveConfig but before the URL entries below are
                // cached.
                EventBusUtils.post(new ConfigEvent());
                List<CommonConfigBean.UrlListBean> urlList = commonConfigBean.getUrlList();
                // No URL list means nothing more to cache; the config save and the event have
                // already happened.
                if (CollectionUtils.isEmpty(urlList)) {
                    return;
                }
                ParamsCacheManager cacheManager = AppParamsManager.getInstance().getCacheManager();
                // Each non-null entry is saved under its URL type. For entries [(type a, url x),
                // null, (type b, url y)], the cache gets a→x and b→y, and the null entry is
                // skipped.
                for (int i = 0; i < urlList.size(); i++) {
                    CommonConfigBean.UrlListBean urlListBean = urlList.get(i);
                    if (urlListBean != null) {
                        cacheManager.saveToSp(urlListBean.getUrlType(), urlListBean.getUrl());
                        LogUtil.debug(TAG, LogTags.loadDataModelTag + " -> :getConfig (): urlListBean=" + urlListBean.toString());
                    }
                }
            }

            @Override
            public void onTaskError(NetError<CommonConfigBean> error) {
                super.onTaskError(error);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

}
