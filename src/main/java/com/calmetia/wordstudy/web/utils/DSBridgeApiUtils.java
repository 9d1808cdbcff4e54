/*
 * Static helpers that serve the JavaScript bridge of the app's web pages. They set up the X5 web
 * view and answer bridge calls for user info, sharing, statistics events, notifications, score
 * tasks and study records. Most entry points take an Object that may be a JSON string or a
 * fastjson JSONObject, normalise it to a JSONObject, and return quietly on any other type. Sharing
 * flows from share() either to shareByPlatform() for a direct share or to showShareDialog(); both
 * report success to the page by calling the JavaScript handler named in the share parameters. No
 * state is kept between calls.
 */
package com.calmetia.wordstudy.web.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.sharesdk.ShareData;
import com.tencent.smtt.sdk.WebSettings;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.integral.helper.ScoreHelper;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.ShareDlgHelper;
import com.calmetia.wordstudy.utils.share.ShareItemFactory;
import com.calmetia.wordstudy.view.dialog.CommonDialog;
import com.calmetia.wordstudy.view.dialog.DialogListener;
import com.calmetia.wordstudy.web.bean.CommProtocol;
import com.calmetia.wordstudy.web.bean.DSNotifyBean;
import com.calmetia.wordstudy.web.bean.JsShareParamBean;
import com.calmetia.wordstudy.web.callback.WebViewClientCallBack;
import com.calmetia.wordstudy.web.jsbridge.JsNamespaceBridge;
import com.calmetia.wordstudy.web.view.X5WebView;

import java.util.HashMap;

import onekeyshare.share.BaseShareDlgHelper;
import onekeyshare.share.ShareHelperConfig;
import onekeyshare.share.ShareHelperParam;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class DSBridgeApiUtils {
    private static String TAG = "DSBridgeApiUtils";

    /**
     * Builds the page's user profile as JSON and always passes it to completionHandler, even when
     * building fails, in which case the page receives an empty string. When no user info is
     * present, an empty CommProtocol is serialized instead.
     */
    public static void getUserInfo(CompletionHandler<String> completionHandler) {
        LogUtil.error(TAG, "js 联调 - getUserInfo - ");
        String resultStr = "";
        try {
            UserInfoBean userIBean = UserSession.getInstance().getUserInfo();
            CommProtocol commProtocol;
            if (userIBean != null) {
                String nickName = userIBean.getNickName();
                String userPic = StringUtils.nullToEmpty(userIBean.getUserPic());
                String userId = StringUtils.nullToEmpty(userIBean.getUserId());
                String phone = StringUtils.nullToEmpty(userIBean.getPhone());
                String sex = String.valueOf(userIBean.getSex());
                // The token is read from the login bean, which is separate from the user info
                // bean. Any exception here, for example from a null login bean, lands in the catch
                // and leaves resultStr empty.
                String token = UserSession.getInstance().getLoginBean().getAccessToken();
                commProtocol = new CommProtocol(token, userId, nickName, userPic, sex, phone);
                commProtocol.setInviteCode(userIBean.getInviteCode());
            } else {
                commProtocol = new CommProtocol();
            }
            resultStr = DataParserUtil.toJson(commProtocol);
        } catch (Exception e) {
            LogUtil.error(TAG, "js 联调 - getUserInfo - 异常 - " + e);
            e.printStackTrace();
        }
        // 结果中含有 token，只记录长度
        LogUtil.error(TAG, "js 联调 - getUserInfo - 结果长度 - " + resultStr.length());
        completionHandler.complete(resultStr);
    }

    /**
     * Must run before the page loads. It installs the chrome client and the page client, both
     * built from the same callback, enables JavaScript and DOM storage, and registers the objects
     * the page calls into. A null web view makes it a no-op.
     */
    public static void initWebView(Activity activity, X5WebView x5WebView, WebViewClientCallBack webViewClientCallBack, DSBridWebViewJSApi dsBridWebViewJSApi) {
        if (x5WebView == null) {
            return;
        }
        x5WebView.setWebChromeClient(WebViewClientFactory.createChromeClient(webViewClientCallBack));
        x5WebView.setWebViewClient(WebViewClientFactory.createWebViewClient(activity, webViewClientCallBack));
        x5WebView.getSettings().setJavaScriptEnabled(true);
        //1 打开本地文件协议访问权
        x5WebView.getSettings().setAllowFileAccess(true);
        //2 打开HTML 中 H5 缓存功能
        x5WebView.getSettings().setDomStorageEnabled(true);
        //3 密码知否自动保存
        x5WebView.getSettings().setSavePassword(false);
        x5WebView.getSettings().setSaveFormData(false);
        x5WebView.disableJavascriptDialogBlock(true);
        x5WebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        x5WebView.setJavascriptCloseWindowListener(new DWebView.JavascriptCloseWindowListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });

        // 5 设置缓存等级 LOAD_NO_CACHE
        x5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 6 设置字体大小-正常
        x5WebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        // 7 添加 JS
        x5WebView.addJavascriptObject(new JsNamespaceBridge(), null);
        // The API object is registered under the namespace "parent", so page scripts reach its
        // methods with a "parent." prefix; JsNamespaceBridge above is registered with a null
        // namespace.
        x5WebView.addJavascriptObject(dsBridWebViewJSApi, "parent");

        // 8 单列布局
        x5WebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 9 使用宽视口
        x5WebView.getSettings().setUseWideViewPort(true);
    }


    /**
     * Entry point for the page's share call. The argument is normalised to JSON, re-serialised and
     * bound to JsShareParamBean. A platform of "weChat" or "friendsCircle" shares straight away;
     * any other value, or none, opens the share dialog. Null or unsupported input, and a bean that
     * fails to bind, are only logged before returning; parse errors are caught and logged.
     */
    public static void share(Activity activity, X5WebView webView, Object data, CompletionHandler<String> completionHandler) {
        try {
            if (data == null) {
                LogUtil.error(TAG, "" + " -> " + ": " + "share()" + ": " + "obj == null");
                return;
            }
            JSONObject objJSONObject = null;
            if (data instanceof String) {
                objJSONObject = JSONObject.parseObject((String) data);
            } else if (data instanceof JSONObject) {
                objJSONObject = (JSONObject) data;
            } else {
                LogUtil.error(TAG, "" + " -> " + ": " + "share()" + ": " + "obj not instanceof Type");
                return;
            }
            // Going through the string form lets DataParserUtil bind a String argument and a
            // JSONObject argument the same way.
            String jsonResult = objJSONObject.toString();
            LogUtil.debug(TAG, "" + " -> " + ": " + "share()" + ": " + "jsonResult = " + jsonResult);
            JsShareParamBean jsShareParamBean = (JsShareParamBean) DataParserUtil.parseBean(jsonResult, JsShareParamBean.class);
            if (jsShareParamBean == null) {
                LogUtil.error(TAG, "" + " -> " + ": " + "share()" + ": " + "jsShareParamBean == null");
                return;
            }
            // For example, {"platform":"weChat"} goes to shareByPlatform, while {"platform":""} or
            // a missing platform opens the dialog.
            boolean weChatShare = isWeChatShare(jsShareParamBean);
            if (weChatShare) {
                shareByPlatform(activity, jsShareParamBean, webView);
            } else {
                // The dialog is opened without a bitmap, so clicks on types 10 and 12 take the
                // non-bitmap branches.
                showShareDialog(activity, webView, jsShareParamBean, (Bitmap) null);
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            LogUtil.error(TAG, "" + " -> " + ": " + "share()" + ": " + jsonException.getMessage());
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtil.error(TAG, "" + " -> " + ": " + "share()" + ": " + exception.getMessage());
        }
    }

    /**
     * Builds a share dialog offering item types 10 and 12, fills it with the page's url, picture,
     * title and content, and shows it. When a share succeeds and the page named a callback, that
     * JavaScript handler is called with no arguments. A null webView returns before anything is
     * built, since the success path calls into it.
     */
    private static void showShareDialog(final Activity activity, final X5WebView webView, final JsShareParamBean data, final Bitmap bitmap) {
        if (webView == null) {
            return;
        }

        final ShareDlgHelper shareDlgHelper = new ShareDlgHelper();

        ShareHelperConfig shareHelperConfig = new ShareHelperConfig();

        ShareHelperParam shareHelperParam = new ShareHelperParam();

        ShareItemFactory.ShareItemBuilder wxBuilder = new ShareItemFactory.ShareItemBuilder();
        wxBuilder.setType(10);
        wxBuilder.setItemOpen(true);
        shareHelperConfig.addShareItem(wxBuilder.build());

        ShareItemFactory.ShareItemBuilder wxPengyouBuilder = new ShareItemFactory.ShareItemBuilder();
        wxPengyouBuilder.setType(12);
        wxPengyouBuilder.setItemOpen(true);
        shareHelperConfig.addShareItem(wxPengyouBuilder.build());

        shareDlgHelper.setShareConfig(shareHelperConfig);
        shareDlgHelper.setShareParam(shareHelperParam);

        shareDlgHelper.setShareClickListener(new BaseShareDlgHelper.ShareClickListenerAdapter() {
            @Override
            public void onViewClick(int v) {
                // Types 10 and 12 use the bitmap share when a bitmap was supplied and the plain
                // share otherwise; type 34 saves the share picture instead. Any other value is
                // ignored.
                switch (v) {
                    case 10:
                        if (bitmap != null) {
                            shareDlgHelper.shareBitmapAlt(bitmap);
                        } else {
                            shareDlgHelper.doShareToWeChatWithTags();
                        }
                        break;
                    case 12:
                        if (bitmap != null) {
                            shareDlgHelper.shareBitmap(bitmap);
                        } else {
                            shareDlgHelper.doShareToWeChat();
                        }
                        break;
                    case 34:
                        LogUtil.debug(TAG, ": " + "setShareClickListener()" + ": " + "保存到手机");
                        saveImage(activity, data);
                        break;
                }
            }
        });
        shareDlgHelper.setShareEventListener(new BaseShareDlgHelper.ShareEventListenerAdapter() {
            @Override
            public void onClickEvent(int eventId) {
            }

            @Override
            public void onShareSucc(final ShareData shareData) {
                LogUtil.error(TAG, LogTags.dsBridgeTag + "分享成功" + " - data = " + shareData + "!!!bitmap =" + bitmap);
                // The callback name comes from the page's share parameters; an empty name skips
                // the call.
                if (!TextUtils.isEmpty(data.getShareCallback())) {
                    webView.callHandler(data.getShareCallback(), new Object[]{});
                }
            }

            @Override
            public void onShareError(final ShareData shareData) {
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void onCancel(boolean isDirectShare) {
                super.onCancel(isDirectShare);
            }
        });
        // The share values are written into the helper's own param object after the listeners are
        // set and just before the dialog is shown.
        shareDlgHelper.getShareParam().setSharePageUrl(data.getUrl());
        shareDlgHelper.getShareParam().setShareImgUrl(data.getPic());
        shareDlgHelper.getShareParam().setShareTitle(data.getTitle());
        shareDlgHelper.getShareParam().setShareContent(data.getContent());
        LogUtil.debug(TAG, LogTags.dsBridgeTag + " showDlgShare(): " + "显示弹窗");
        shareDlgHelper.showShareDialog(activity);
    }

    /**
     * Saves the share picture. Off Wi-Fi, it first shows a confirmation dialog and saves only when
     * the right button is pressed; the left button does nothing. On Wi-Fi, it saves at once. A
     * null activity or null data does nothing.
     */
    private static void saveImage(final Activity activity, final JsShareParamBean data) {
        if (data == null || activity == null) {
            return;
        }
        if (CommonUtils.isWifiConnected(activity) == false) {
            final CommonDialog dialog = new CommonDialog(activity, new DialogListener() {
                @Override
                public void onLeft(int requestCode, boolean isCancelAction) {
                }

                @Override
                public void onRight(int requestCode, boolean isCancelAction) {
                    DSBparamJsonUtils.saveImage(activity, data.getPic());
                }
            });
            dialog.showDialog(R.string.net_remind_save);
        } else {
            DSBparamJsonUtils.saveImage(activity, data.getPic());
        }
    }

    /**
     * Shares directly without a dialog, using the platform string to pick the target: "weChat"
     * calls shareToWeChat, "friendsCircle" calls shareToWeChatWithTags, and anything else does
     * nothing. On success, the page's callback handler, if named, is called with no arguments.
     */
    private static void shareByPlatform(Activity activity, final JsShareParamBean jsShareParamBean, final X5WebView webView) {
        ShareDlgHelper shareDlgHelper = new ShareDlgHelper();
        shareDlgHelper.setShareParam(getShareHelperParam(jsShareParamBean));
        shareDlgHelper.setShareEventListener(new BaseShareDlgHelper.ShareEventListenerAdapter() {
            @Override
            public void onShareSucc(ShareData shareData) {
                super.onShareSucc(shareData);
                // webView is checked here rather than up front because only the success callback
                // uses it.
                if (webView == null) {
                    return;
                }
                if (!StringUtils.isBlank(jsShareParamBean.getShareCallback())) {
                    webView.callHandler(jsShareParamBean.getShareCallback(), new Object[]{});
                }
            }

            @Override
            public void onShareError(ShareData shareData) {
                super.onShareError(shareData);
            }
        });
        if (TextUtils.equals(jsShareParamBean.getPlatform(), "weChat")) {
            shareDlgHelper.shareToWeChat(activity);
        } else if (TextUtils.equals(jsShareParamBean.getPlatform(), "friendsCircle")) {
            shareDlgHelper.shareToWeChatWithTags(activity);
        }
    }

    private static void placeholderShare(X5WebView webView, JsShareParamBean jsShareParamBean) {
    }

    /**
     * Copies url, picture, title and content from the page's bean into fresh share parameters and
     * turns direct share off.
     */
    private static ShareHelperParam getShareHelperParam(JsShareParamBean jsShareParamBean) {
        ShareHelperParam shareParam = new ShareHelperParam();
        shareParam.setSharePageUrl(jsShareParamBean.getUrl());
        shareParam.setShareImgUrl(jsShareParamBean.getPic());
        shareParam.setShareTitle(jsShareParamBean.getTitle());
        shareParam.setShareContent(jsShareParamBean.getContent());
        shareParam.setDirectShare(false);
        LogUtil.debug(TAG, "" + " -> " + ": " + "getShareHelperParam()" + ": " + "param = " + shareParam);
        return shareParam;
    }

    /**
     * True only for the exact, case-sensitive strings "weChat" and "friendsCircle". A null bean, a
     * blank platform or any other value gives false, so "WeChat" falls back to the dialog.
     */
    public static boolean isWeChatShare(JsShareParamBean jsShareParamBean) {
        if (jsShareParamBean == null || StringUtils.isBlank(jsShareParamBean.getPlatform())) {
            return false;
        }
        if (TextUtils.equals(jsShareParamBean.getPlatform(), "weChat")) {
            return true;
        } else if (TextUtils.equals(jsShareParamBean.getPlatform(), "friendsCircle")) {
            return true;
        }
        return false;
    }

    /**
     * Tells the listener whether to refresh, defaulting to true. A null object or an object
     * without "needRefresh" both yield true, while {"needRefresh":false} yields false. Without a
     * listener nothing happens.
     */
    public static void notifyAutoRefresh(JSONObject mJSONObject, JumpToMoreUtil.OnJumpListener mJumpListener) {
        if (mJumpListener != null) {
            if (null != mJSONObject) {
                boolean needRefresh = mJSONObject.containsKey("needRefresh") ? mJSONObject.getBoolean("needRefresh") : true;
                mJumpListener.onAutoReFresh(needRefresh);
            } else {
                mJumpListener.onAutoReFresh(true);
            }
        }
    }

    /**
     * Forwards a page statistics event, where "eventid" is required and "para" is optional.
     * {"eventid":"a"} calls onEvent, {"eventid":"a","para":"b"} calls onEventWithParam, and a
     * missing or empty eventid sends nothing. Only JSONException is caught here.
     */
    public static void umengEvent(Object data) {
        LogUtil.error(TAG, "js 联调 - onUmengEvent - " + data);
        try {
            JSONObject objJSONObject;
            if (data instanceof String) {
                objJSONObject = JSONObject.parseObject((String) data);
            } else if (data instanceof JSONObject) {
                objJSONObject = (JSONObject) data;
            } else {
                return;
            }

            // parseObject may return null for blank text, and this guard keeps the key lookups
            // below from failing on it.
            if (objJSONObject == null) {
                return;
            }

            String eventid = "";
            String para = "";
            if (objJSONObject.containsKey("eventid")) {
                eventid = objJSONObject.getString("eventid");
            }
            if (objJSONObject.containsKey("para")) {
                para = objJSONObject.getString("para");
            }
            if (!TextUtils.isEmpty(eventid)) {
                if (TextUtils.isEmpty(para)) {
                    UmengStatistics.onEvent(Core.getContext(), eventid);
                } else {
                    UmengStatistics.onEventWithParam(Core.getContext(), eventid, para);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the support action bar without animation and switches the window to fullscreen. The
     * fullscreen flag is set even when there is no action bar. RestrictedApi is suppressed for
     * setShowHideAnimationEnabled.
     */
    @SuppressLint("RestrictedApi")
    public static void hideActionBar(AppCompatActivity mAppCompatActivity) {
        if (mAppCompatActivity == null) {
            return;
        }
        ActionBar actionBar = mAppCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.hide();
        }
        mAppCompatActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    /**
     * Relays a page notification to the app through the event bus as a DSNotifyBean carrying
     * "msg". For msg "lesson", it first stores data.lessonId in the user session, and a lessonId
     * of 0 or less drops the whole notification. For example,
     * {"msg":"lesson","data":{"lessonId":5}} stores 5 and posts, while a lessonId of 0 posts
     * nothing. A missing "data" or "lessonId" throws inside the try, so nothing is posted.
     */
    public static void onNotifyMessage(Object data) {
        try {
            JSONObject objJSONObject;
            if (data instanceof String) {
                objJSONObject = JSONObject.parseObject((String) data);
            } else if (data instanceof JSONObject) {
                objJSONObject = (JSONObject) data;
            } else {
                return;
            }
            String notifyMsg = objJSONObject.getString("msg");
            if ("lesson".equals(notifyMsg)) {
                JSONObject dataJSONObject = objJSONObject.getJSONObject("data");
                long lessonId = dataJSONObject.getLong("lessonId");
                if (lessonId <= 0) {
                    return;
                }
                UserSession.getInstance().setLessonId(lessonId);
            }
            EventBusUtils.post(new DSNotifyBean(notifyMsg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Awards the score task given by "taskId" through ScoreHelper. A missing taskId makes
     * getInteger return null, and unboxing it to int throws; the catch swallows that, so no score
     * is added.
     */
    public static void onIntegralTask(Object data) {
        try {
            JSONObject objJSONObject;
            if (data instanceof String) {
                objJSONObject = JSONObject.parseObject((String) data);
            } else if (data instanceof JSONObject) {
                objJSONObject = (JSONObject) data;
            } else {
                return;
            }
            int taskId = objJSONObject.getInteger("taskId");
            ScoreHelper.getInstance().addScore(taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a page's study record to LoadDataModel.addStudyRecord with a null callback. Every
     * top-level key is put into a HashMap; the "studData" value gets its own JSONObject copy,
     * while other values are put as read. A JSONObject argument is re-parsed from its string form,
     * so both input types pass through the same parser. Errors are printed and dropped.
     */
    public static void addRecord(Object data) {
        try {
            JSONObject jsonObject;
            if (data instanceof String) {
                jsonObject = DataParserUtil.parseJsonObject((String) data);
            } else if (data instanceof JSONObject) {
                jsonObject = DataParserUtil.parseJsonObject(((JSONObject) data).toString());
            } else {
                return;
            }
            LogUtil.error(TAG, "js 联调 - addRecord - " + data);
            HashMap<String, Object> aMap = new HashMap<>();
            for (String itemKey : jsonObject.keySet()) {
                if ("studData".equals(itemKey)) {
                    aMap.put(itemKey, copyStudData(jsonObject.getJSONObject(itemKey)));
                } else {
                    aMap.put(itemKey, jsonObject.get(itemKey));
                }
            }
            LoadDataModel.addStudyRecord(aMap, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取 StudData
     *
     * @param mJSONObject
     * @return
     */
    private static JSONObject copyStudData(JSONObject mJSONObject) {
        // Makes a shallow copy: only top-level keys are copied, so nested values are shared with
        // the input. A null input throws here, and addRecord's catch absorbs it.
        JSONObject mJSONObjectResult = new JSONObject();
        for (String itemKey : mJSONObject.keySet()) {
            mJSONObjectResult.put(itemKey, mJSONObject.get(itemKey));
        }
        return mJSONObjectResult;
    }
}
