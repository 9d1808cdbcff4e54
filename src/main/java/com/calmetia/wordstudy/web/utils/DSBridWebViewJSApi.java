/*
 * Exposes native functions to web pages through DSBridge: each @JavascriptInterface method takes
 * the page's argument, a JSON string or an already parsed JSONObject, plus a CompletionHandler for
 * replying. Most methods parse the argument and hand it to DSBridgeApiUtils, JumpToMoreUtil,
 * PayManager or one of the listeners set from outside; WeChat pay results and HTTP responses are
 * sent back through the handler. initWithActivity or initWithContext has to be called first, since
 * it sets the activity and builds the jumpUtil these methods use. The auto refresh, finish and
 * reload flags are written through the OnJumpListener callbacks and read back with isAutoReFresh.
 */
package com.calmetia.wordstudy.web.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.statistics.bean.CountEvent;
import com.calmetia.statistics.bean.CountPay;
import com.calmetia.statistics.bean.CountPv;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.video.bean.OrderBean;
import com.calmetia.wordstudy.pay.PayCallBack;
import com.calmetia.wordstudy.pay.PayManager;
import com.calmetia.wordstudy.pay.WeChatBean;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.vip.VipInfoBean;
import com.calmetia.wordstudy.web.bean.ClipInfoBean;
import com.calmetia.wordstudy.web.bean.DsRequestParamBean;
import com.calmetia.wordstudy.web.event.UpdateVipEvent;
import com.calmetia.wordstudy.web.inter.DSBridWebCountListener;
import com.calmetia.wordstudy.web.inter.DSBridgeTopBarViewListener;
import com.calmetia.wordstudy.web.inter.DSBridgeUiBaseLifeCycleListener;
import com.calmetia.wordstudy.web.inter.OnGetPublicSubstanceListener;

import wendu.dsbridge.CompletionHandler;

/**
 * 类说明： dsBridge jsApi 调用
 */

public class DSBridWebViewJSApi implements JumpToMoreUtil.OnJumpListener {

    /**
     * Supplies the web view that share() passes on; share does nothing while this is unset.
     */
    protected OnGetPublicSubstanceListener publicSubstanceListener;

    /**
     * Consulted by putTextIntoClip so the clipboard is only written while the view is not
     * destroyed.
     */
    private DSBridgeUiBaseLifeCycleListener lifeCycleListener;

    /**
     * Receives the beans parsed in onStatisticEvent; while it is null every statistics event is
     * dropped.
     */
    private DSBridWebCountListener webCountListener;

    protected Activity activity;

    /**
     * Created on the first "wxpay" jump and kept afterwards; its PayCallBack is installed only at
     * creation, so it completes the handler captured by that first call.
     */
    private PayManager payHelper;

    /**
     * These three flags change only through the OnJumpListener callbacks below.
     */
    private boolean autoReFresh = false;
    private boolean autoFinish = false;
    private boolean autoReload = false;
    private DSBridgeTopBarViewListener topBarListener;
    private JumpToMoreUtil jumpUtil;
    private String logTag = "DSBridWebViewJSApi";

    /**
     * Passing this as the listener lets JumpToMoreUtil report auto refresh, finish and reload back
     * into the flags.
     */
    public void initWithActivity(Activity activity) {
        this.activity = activity;
        jumpUtil = new JumpToMoreUtil(activity, this);
    }

    /**
     * A context that is not an Activity leaves activity as it was, and JumpToMoreUtil is built
     * without this listener, so jumps cannot update the auto flags on this path.
     */
    public void initWithContext(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        jumpUtil = new JumpToMoreUtil(activity);
    }

    public void setLifeCycleListener(DSBridgeUiBaseLifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    public void setTopBarListener(DSBridgeTopBarViewListener topBarListener) {
        this.topBarListener = topBarListener;
    }

    public void setPublicSubstanceListener(OnGetPublicSubstanceListener publicSubstanceListener) {
        this.publicSubstanceListener = publicSubstanceListener;
    }

    public void setWebCountListener(DSBridWebCountListener webCountListener) {
        this.webCountListener = webCountListener;
    }

    //  获取用户信息
    @JavascriptInterface
    public void getUserInfo(Object data, CompletionHandler<String> handler) {
        // The page argument is ignored; only the handler is passed on.
        DSBridgeApiUtils.getUserInfo(handler);
    }

    //  页面跳转
    @JavascriptInterface
    public void jumpTo(Object data, final CompletionHandler<String> handler) {
        LogUtil.info("DSBridgeWebViewJSApi", "js 联调 -jumpTo ：" + data);
        // The argument must be a JSON string or a fastjson JSONObject carrying an "action" and an
        // optional "data" object; other types return at once, and any exception, a parse failure
        // included, ends in the catch below, so the page gets no reply. Example:
        // {"action":"wxpay","data":{...}} starts a WeChat payment, while any other action goes to
        // jumpUtil.
        try {
            JSONObject jsonObject = null;
            if (data instanceof String) {
                jsonObject = JSONObject.parseObject((String) data);
            } else if (data instanceof JSONObject) {
                jsonObject = (JSONObject) data;
            } else {
                return;
            }
            if (jsonObject == null) {
                return;
            }
            String action = "";
            if (jsonObject.containsKey("action")) {
                action = jsonObject.getString("action");
            }
            JSONObject param = null;
            if (jsonObject.containsKey("data")) {
                param = jsonObject.getJSONObject("data");
            }
            // The reply's payStatus is 1 on success, 2 on cancel and 3 on failure, where the
            // failure reply also carries the code.
            if ("wxpay".equals(action)) {
                if (payHelper == null) {
                    payHelper = new PayManager();
                    payHelper.init(activity);
                    payHelper.setCallBack(new PayCallBack() {
                        @Override
                        public void onPaySuccess(int type) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("payStatus", 1);
                            handler.complete(jsonObject.toJSONString());
                        }

                        @Override
                        public void onPayFail(int type, String code, String desc) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("payStatus", 3);
                            jsonObject.put("code", code);
                            handler.complete(jsonObject.toJSONString());
                        }

                        @Override
                        public void onPayCancel(int type) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("payStatus", 2);
                            handler.complete(jsonObject.toJSONString());
                        }
                    });
                }
                // The "data" object must parse into an OrderBean with app pay parameters; if
                // either is missing the call ends silently and the handler is never completed.
                OrderBean orderBean = DataParserUtil.parseObject(param, OrderBean.class);
                if (orderBean == null) {
                    return;
                }
                final WeChatBean weChatBean = orderBean.getAppPayParams();
                if (weChatBean == null) {
                    return;
                }
                // runOnMainThread runs the payment inline when already on the main looper and
                // posts it otherwise.
                JumpUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        payHelper.payWithWeChat(weChatBean.getAppId(),
                                weChatBean.getTimestamp(), weChatBean.getMerchantId(),
                                weChatBean.getPrepayId(), weChatBean.getNonceStr(), weChatBean.getPk(), weChatBean.getSign(), "app data"
                        );
                    }
                });

            } else {
                // Every action other than "wxpay", an empty one included, goes to JumpToMoreUtil
                // together with the handler.
                jumpUtil.onJumpTo(action, param, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  复制文本到粘贴板
    @JavascriptInterface
    public void putTextIntoClip(Object data, CompletionHandler<String> handler) {
        // A null argument returns without replying; this method never completes the handler.
        if (data == null) {
            return;
        }
        LogUtil.error(logTag, "js 联调 - putTextIntoClip - " + data);
        try {
            JSONObject jsonObject = null;
            if (data instanceof String) {
                jsonObject = JSONObject.parseObject((String) data);
            } else if (data instanceof JSONObject) {
                jsonObject = (JSONObject) data;
            } else {
                return;
            }
            // The JSON is serialised again and parsed into ClipInfoBean to read its content.
            ClipInfoBean clipInfoBean = DataParserUtil.parseObject(jsonObject.toString(), ClipInfoBean.class);
            LogUtil.error(logTag, "js 联调 - putTextIntoClip - object.toString()" + jsonObject.toString() + "clipInfoBean!=null");
            if (clipInfoBean != null) {
                LogUtil.error(logTag, "js 联调 - hahah clipInfoBean ");
            } else {
                LogUtil.error(logTag, "js 联调 - null clipInfoBean ");
            }

            // The text is copied only when a lifecycle listener is set and reports a live view;
            // with no listener set nothing is copied.
            if (lifeCycleListener != null && !lifeCycleListener.isViewDestroyed()) {
                if (clipInfoBean != null) {
                    LogUtil.error(logTag, "js 联调 - putTextIntoClip - clipInfoBean.getContent()" + clipInfoBean.getContent());
                    // Uses the application context of activity, so this path needs initialisation
                    // with a real Activity.
                    ClipboardUtil.setClipboardText(activity.getApplication(), clipInfoBean.getContent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  分享
    @JavascriptInterface
    public void share(Object data, CompletionHandler<String> handler) {
        LogUtil.errorWithSource(logTag, "DSBridge", "share()", data + "");
        if (publicSubstanceListener == null) {
            return;
        }
        DSBridgeApiUtils.share(activity, publicSubstanceListener.getX5WebView(), data, handler);
    }

    @JavascriptInterface
    public void updateVipStatus(final Object data, CompletionHandler<String> handler) {
        LogUtil.errorWithSource(logTag, "DSBridge", "updateVipStatus()", data + "");
        // The VIP update runs on the main thread; a parse failure leaves jsonObject null and the
        // update stops there.
        JumpUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void execute() {
                JSONObject jsonObject = null;
                try {
                    if (data instanceof String) {
                        jsonObject = JSONObject.parseObject((String) data);
                    } else if (data instanceof JSONObject) {
                        jsonObject = (JSONObject) data;
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    return;
                }
                int status = 0;
                long startTime = 0;
                long endTime = 0;
                // A VipInfoBean is created when the session has none, so the setters below always
                // have a target.
                if (UserSession.getInstance().getVipInfo() == null) {
                    UserSession.getInstance().setVipInfo(new VipInfoBean());
                }
                // Only keys present overwrite the stored values; for example {"status":1} changes
                // status and keeps the earlier start and end times.
                if (jsonObject.containsKey("status")) {
                    status = jsonObject.getIntValue("status");
                    UserSession.getInstance().getVipInfo().setStatus(status);
                }
                if (jsonObject.containsKey("startTime")) {
                    startTime = jsonObject.getLongValue("startTime");
                    UserSession.getInstance().getVipInfo().setStartTime(startTime);
                }
                if (jsonObject.containsKey("endTime")) {
                    endTime = jsonObject.getLongValue("endTime");
                    UserSession.getInstance().getVipInfo().setEndTime(endTime);
                }
                // The UpdateVipEvent is posted even when none of the three keys were present.
                EventBusUtils.post(new UpdateVipEvent());
            }
        });
    }

    //  右上角功能
    @JavascriptInterface
    public void updateTopBarRightStyle(Object data, CompletionHandler<String> handler) {
        LogUtil.errorWithSource(logTag, "DSBridge", "updateTopBarRightStyle()", data + "");
        // Runs only with a top bar listener and a non-null argument; a parse exception leaves
        // jsonObject null, and that null is still passed to updateRightSign.
        if (topBarListener != null && data != null) {
            JSONObject jsonObject = null;
            try {
                if (data instanceof String) {
                    jsonObject = JSONObject.parseObject((String) data);
                } else if (data instanceof JSONObject) {
                    jsonObject = (JSONObject) data;
                } else {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            topBarListener.updateRightSign(jsonObject);
        }
    }

    //  是否需要自动刷新
    @JavascriptInterface
    public void autoRefresh(Object data, CompletionHandler<String> handler) {
        // A parse failure leaves jsonObject null, and that null is passed on together with this
        // object.
        JSONObject jsonObject = null;
        try {
            if (data instanceof String) {
                jsonObject = JSONObject.parseObject((String) data);
            } else if (data instanceof JSONObject) {
                jsonObject = (JSONObject) data;
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DSBridgeApiUtils.notifyAutoRefresh(jsonObject, this);
    }

    //  自定义 umeng统计
    @JavascriptInterface
    public void onUmengEvent(Object data, CompletionHandler<String> handler) {
        LogUtil.errorWithSource(logTag, "DSBridge", "onUmengEvent()", data + "");
        DSBridgeApiUtils.umengEvent(data);

    }

    //  统计事件
    @JavascriptInterface
    public void onStatisticEvent(Object data, CompletionHandler<String> handler) {
        // The argument needs a non-empty "event" and a "data" object, and a count listener must be
        // set. The event type picks the bean: "word_pv" becomes CountPv, "word_event" CountEvent
        // and "word_pay" CountPay; any other type is ignored. Example:
        // {"event":"word_pay","data":{...}} ends in dsBridWebPayCount.
        if (data == null) {
            return;
        }
        try {
            LogUtil.error(logTag, "js 联调 - onStatisticEvent - " + data);
            JSONObject jsonObject = null;
            if (data instanceof String) {
                // String input is parsed through DataParserUtil here, unlike the other methods,
                // which call JSONObject.parseObject directly.
                jsonObject = DataParserUtil.parseJsonObject((String) data);
            } else if (data instanceof JSONObject) {
                jsonObject = (JSONObject) data;
            } else {
                return;
            }
            LogUtil.info("DSBridgeWebApiActivity", "onStatisticEvent() json = " + data);
            String eventType = DataParserUtil.getString(jsonObject, "event");
            if (TextUtils.isEmpty(eventType)) {
                return;
            }
            JSONObject eventData = DataParserUtil.getJsonObject(jsonObject, "data");
            if (eventData == null) {
                return;
            }
            if (webCountListener == null) {
                return;
            }
            if ("word_pv".equals(eventType)) {
                CountPv countPv = DataParserUtil.parseObject(eventData, CountPv.class);
                webCountListener.dsBridWebPvCount(countPv);
            } else if ("word_event".equals(eventType)) {
                CountEvent countEvent = DataParserUtil.parseObject(eventData, CountEvent.class);
                webCountListener.dsBridWebEventCount(countEvent);
            } else if ("word_pay".equals(eventType)) {
                CountPay countPay = DataParserUtil.parseObject(eventData, CountPay.class);
                webCountListener.dsBridWebPayCount(countPay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息通知
     *
     * @param data
     * @param handler
     */
    @JavascriptInterface
    public void onNotify(Object data, CompletionHandler<String> handler) {
        DSBridgeApiUtils.onNotifyMessage(data);
    }

    /**
     * The three callbacks below come from JumpToMoreUtil through OnJumpListener and just store the
     * flag.
     */
    @Override
    public void onAutoReFresh(boolean isReFresh) {
        autoReFresh = isReFresh;
    }

    @Override
    public void onAutoFinish(boolean isAutoFinish) {
        autoFinish = isAutoFinish;

    }

    @Override
    public void onAutoReload(boolean isAutoReload) {
        autoReload = isAutoReload;
    }

    public boolean isAutoReFresh() {
        return autoReFresh;
    }

    /**
     * 完成任务
     *
     * @param data
     * @param handler
     */
    @JavascriptInterface
    public void onFinishTask(Object data, CompletionHandler<String> handler) {
        DSBridgeApiUtils.onIntegralTask(data);
    }

    /**
     * 记录历史记录
     *
     * @param data
     * @param handler
     */
    @JavascriptInterface
    public void addRecord(Object data, CompletionHandler<String> handler) {
        DSBridgeApiUtils.addRecord(data);
    }

    @JavascriptInterface
    public void sendHttpRequest(Object data, final CompletionHandler<String> handler) {
        LogUtil.errorWithSource(logTag, "DSBridge", "sendHttpRequest()", data + "");

        // Parsing here uses org.json, so a fastjson JSONObject argument is not the expected type
        // and returns without a request.
        if (data == null) {
            return;
        }
        try {
            org.json.JSONObject jsonObject = null;
            if (data instanceof String) {
                jsonObject = new org.json.JSONObject((String) data);
            } else if (data instanceof org.json.JSONObject) {
                jsonObject = (org.json.JSONObject) data;
            } else {
                return;
            }
            // The whole request object is parsed into DsRequestParamBean and handed to
            // DSBridgeCommonModel.request.
            DsRequestParamBean requestParamBean = DataParserUtil.parseObject(jsonObject.toString(), DsRequestParamBean.class);
            DSBridgeCommonModel.request(requestParamBean, new DataCallBack<JSONObject>() {

                @Override
                public void onSuccess(JSONObject data) {
                    sendSuccess(data);
                }

                // The success reply wraps the response as {"code":10000,"body":{...}}.
                public void sendSuccess(JSONObject data) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 10000);
                        jsonObject.put("body", data);
                        handler.complete(jsonObject.toJSONString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // The error reply carries the model's code and message, as
                // {"code":code,"errorMessage":msg}.
                @Override
                public void onError(int code, String msg) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        jsonObject.putOpt("code", code);
                        jsonObject.putOpt("errorMessage", msg);
                        handler.complete(jsonObject.toString());
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            // A failure before the request is sent is logged to file, and the page gets no reply.
            LogUtil.warnWithSourceToFile(logTag, "DSBridge", "sendHttpRequest()", " exception = " + e.getMessage());
            e.printStackTrace();
        }
    }
}
