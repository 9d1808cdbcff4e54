/*
 * Hosts a DSBridge web page in an X5WebView and reports its page-view and click statistics.
 * initView finds the views, then builds a DSBridWebViewJSApi with this fragment as its lifecycle,
 * public-substance and counting listener. It wires that API and a WebViewCallbackAdapter into the
 * WebView and loads mUrl. The adapter switches between loading, error and content layouts and
 * drives the progress bar. mCountPv holds the page-view of the web page shown now:
 * dsBridWebPvCount replaces it, pvCount reports it on visibility changes, and dsBridWebEventCount
 * fills click events' source page from it.
 */
package com.calmetia.wordstudy.main.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quatevex.common.bean.PathBean;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountEvent;
import com.calmetia.statistics.bean.CountPay;
import com.calmetia.statistics.bean.CountPv;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.web.bean.DSBridgeUrlInfo;
import com.calmetia.wordstudy.web.callback.WebViewClientCallBack;
import com.calmetia.wordstudy.web.inter.DSBridWebCountListener;
import com.calmetia.wordstudy.web.inter.DSBridgeUiBaseLifeCycleListener;
import com.calmetia.wordstudy.web.inter.OnGetPublicSubstanceListener;
import com.calmetia.wordstudy.web.utils.DSBridgeApiUtils;
import com.calmetia.wordstudy.web.utils.DSBridWebViewJSApi;
import com.calmetia.wordstudy.web.view.X5WebView;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.HashMap;
import java.util.Map;

public class DSBridgeBaseFragment extends BaseParentFragment implements DSBridWebCountListener, DSBridgeUiBaseLifeCycleListener,
        OnGetPublicSubstanceListener {
    private static final String TAG = "DSBridgeBaseFragment";
    public X5WebView mWebView;
    private ProgressBar mProgressBar;
    private FrameLayout mWebViewFl;
    /**
     * Created in initWebSetting, so it is null until initView has run.
     */
    private DSBridWebViewJSApi dsBridWebViewJsApi;

    private String mUrl;
    private String mPage;

    private String mUrlTitle;
    private Map<String, DSBridgeUrlInfo> mUrlMap = new HashMap<>();

    //打点 pv
    private CountPv mCountPv;


    /**
     * Only mUrl is set, so mPage stays null and pvCount sends nothing until the web page reports a
     * page-view through dsBridWebPvCount.
     */
    public static DSBridgeBaseFragment newInstance(String url) {
        DSBridgeBaseFragment fragment = new DSBridgeBaseFragment();
        fragment.setUrl(url);
        return fragment;
    }

    public static DSBridgeBaseFragment newInstance(String url, String page) {
        DSBridgeBaseFragment fragment = new DSBridgeBaseFragment();
        fragment.setUrl(url);
        fragment.setPage(page);
        return fragment;
    }

    @Override
    public void initView(View view, Bundle saveInstanceState) {
        // The base setup runs first, then the views are looked up, and only then initWebSetting,
        // which needs mWebView to be set.
        super.initView(view, saveInstanceState);
        initView(view);
        initWebSetting();
    }

    private void initWebSetting() {
        dsBridWebViewJsApi = new DSBridWebViewJSApi();
        // All three listeners are registered before DSBridgeApiUtils.initWebView and the first
        // load, so callbacks raised while the first page loads already reach this fragment.
        dsBridWebViewJsApi.initWithActivity(getBaseActivity());
        dsBridWebViewJsApi.setLifeCycleListener(this);
        dsBridWebViewJsApi.setPublicSubstanceListener(this);
        dsBridWebViewJsApi.setWebCountListener(this);

        WebViewClientCallBack webViewClientCallBack = new WebViewCallbackAdapter();
        DSBridgeApiUtils.initWebView(getBaseActivity(), mWebView, webViewClientCallBack, dsBridWebViewJsApi);
        loadUrl();

    }

    protected void initView(View view) {
        mWebView = view.findViewById(R.id.webview);
        mProgressBar = view.findViewById(R.id.web_view_pb);
        mWebViewFl = view.findViewById(R.id.web_view_fl);
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setPage(String page) {
        this.mPage = page;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_dsbridge;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the JS API reports auto-refresh, the page's parent.autoRefreshCallback handler is
        // called with no arguments on every resume; any exception is only printed.
        try {
            if (dsBridWebViewJsApi.isAutoReFresh()) {
                if (mWebView != null) {
                    mWebView.callHandler("parent.autoRefreshCallback", new Object[]{});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载网页失败后，重新发起请求
     */
    @Override
    public void statusLayoutRetry(View emptyView) {
        super.statusLayoutRetry(emptyView);
        // Retry goes through loadUrl instead of reload(), so the configured mUrl is requested
        // again rather than whatever page the WebView shows now.
        loadUrl();
    }

    private void loadUrl() {
        try {
            LogUtil.debug(TAG, LogTags.dsBridgeTag + " -> :initWebViewSetting (): ");
            // Goes through webviewLoad so a subclass can change how the URL is loaded; any
            // failure, such as a null mWebView, is printed instead of thrown.
            this.webviewLoad(this.mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        try {
            if (mWebView != null) {
                mWebView.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void webviewLoad(String url) {
        // Expects mWebView to have been found in initView; called with mUrl from loadUrl.
        LogUtil.debug(TAG, LogTags.dsBridgeTag + " -> :initWebViewSetting (): url = " + url);
        mWebView.loadUrl(url);
    }

    /**
     * 获取 WebView
     */
    @Override
    public X5WebView getX5WebView() {
        return mWebView;
    }

    /**
     * Activity finish
     */
    @Override
    public void finish() {
        getActivity().finish();
    }


    /**
     * Inner class, so each instance is bound to the fragment that created it and uses that
     * fragment's fields and status layouts.
     */
    public class WebViewCallbackAdapter implements WebViewClientCallBack {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url, boolean flag) {
            return DSBridgeBaseFragment.this.shouldOverrideUrlLoading(webview, url, flag);
        }

        @Override
        public void onPageFinished(WebView webview, String url, int errorCode) {
            try {
                // An offline device or errorCode -1 shows the network error layout; otherwise 0
                // and -15 count as a successful load and any other code as a load error. For
                // example -15 with the network on hides the status layout. An exception falls back
                // to the load error layout.
                if (!DeviceUtil.isNetworkConnected(getContext()) || errorCode == -1) {
                    showNetErrorLayout();
                } else {
                    if (errorCode == 0
                            || errorCode == -15) {
                        hideStatusLayout();
                    } else {
                        showLoadErrorLayout();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLoadErrorLayout();
            }
        }

        @Override
        public void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
            DSBridgeBaseFragment.this.openFileChooserImpl(uploadMsg);
        }

        @Override
        public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
            DSBridgeBaseFragment.this.openFileChooserImplForAndroid5(uploadMsg);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // The title is stored only when mUrlTitle is empty and mUrlMap already has an entry
            // for mUrl; in any other case it is dropped.
            if (TextUtils.isEmpty(mUrlTitle)) {
                if (mUrlMap.get(mUrl) != null) {
                    mUrlMap.get(mUrl).setTitle(title);
                }

            }
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            mProgressBar.setProgress(progress);
            // Progress 0 switches to the loading layout; at 100 the bar is hidden, otherwise shown.
            if (progress == 0) {
                showLoadingLayout();
            }
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 以自带方法 跳转
     */

    protected boolean shouldOverrideUrlLoading(WebView webView, String url, boolean flag) {
        // Default for subclasses: false for every URL, and the adapter passes this result back
        // unchanged.
        return false;
    }


    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {

    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {

    }

    @Override
    protected void onInVisible() {
        LogUtil.info(TAG, "onInVisible()");
        // Reports the held page-view with status 0 before the base class handles invisibility.
        pvCount(0);
        super.onInVisible();
    }

    @Override
    protected void onVisible() {
        LogUtil.info(TAG, "onVisible()");
        // Reports status 1 and then status 2. When mCountPv is set, the first call sends it and
        // clears it, so the second call takes the mPage branch instead.
        pvCount(1);
        pvCount(2);
        super.onVisible();
    }

    public void pvCount(int status) {
        // With no page-view held, mPage is tracked through TrackEvents, and status 1 also records
        // mPage as the current page in PathManager; an empty mPage sends nothing. With one held, a
        // copy carrying the status and stay time goes to TidoCount and mCountPv is cleared, so the
        // next call falls back to mPage.
        if (mCountPv == null) {
            if (!TextUtils.isEmpty(mPage)) {
                if (status == 1) {
                    try {
                        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), mPage, "", "", "");
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
                TrackEvents.trackPageView(status, mPage, getStayTime());
            }
        } else {
            mCountPv.setStatus(status);
            CountPv clone = mCountPv.clone();
            clone.setStay_time(getStayTime());
            TidoCount.getInstance().addPv(clone);
            this.mCountPv = null;
        }

    }

    /**
     * 打开页面统计（页面变换的时候调用）
     */
    @Override
    public void dsBridWebPvCount(CountPv pv) {
        LogUtil.info(TAG, "dsBridWebPvCount()");
        // Closes the previous page: a copy with status 0 and the time spent is sent before the new
        // page replaces it.
        if (mCountPv != null) { //上一个页面不为空
            mCountPv.setStatus(0);
            CountPv clone = mCountPv.clone();
            clone.setStay_time(getStayTime());
            TidoCount.getInstance().addPv(clone);
        }
        // A null pv stops after that close, so mCountPv still holds the previous page and a later
        // pvCount call reports it again.
        if (pv == null) { // 新增的pv为空
            return;
        }
        // Read before the chaining below overwrites it, so a source location sent by the web page
        // wins over the inherited one.
        String f_page_location = pv.getF_page_location();
        LogUtil.infoWithSourceToFile(TAG, LogTags.dsBridgeTag, " dsBridWebPvCount(): 1", "mCountPv= " + mCountPv);
        if (mCountPv != null) {
            // 新增的pv f_page 信息置为 上一个页面的 page id location
            pv.setF_page(mCountPv.getPage());
            pv.setF_page_id(mCountPv.getPage_id());
            pv.setF_page_location(mCountPv.getF_page_location());

            mCountPv = pv.clone();// 新增的pv 变成 当前页面的 pv
        } else { // 第一个页面
            // First page: its source fields come from the path entry PathManager holds for the
            // parent activity's path id; if that lookup throws or returns null, the source fields
            // sent by the web page are kept.
            mCountPv = pv.clone();
            PathBean pathBean = null;
            try {
                pathBean = PathManager.getInstance().getFromPath(getParentActivity().getPathId());
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            if (pathBean != null) {
                mCountPv.setF_page(pathBean.getPage());
                mCountPv.setF_page_id(pathBean.getPage_id());
                mCountPv.setF_page_location(pathBean.getPage_location());
            }
        }
        LogUtil.infoWithSourceToFile(TAG, LogTags.dsBridgeTag, " dsBridWebPvCount(): 2 ", "mCountPv= " + mCountPv);
        // Example: previous page A, new pv B with an empty location, so B's source becomes A's
        // page, page id and source location; had B carried a location, it would replace A's.
        if (!TextUtils.isEmpty(f_page_location)) {
            mCountPv.setF_page_location(f_page_location);
        }
        // 打开页面
        mCountPv.setStatus(1);
        // Open and close are both sent at once with zero stay time; the time actually spent is
        // sent later by the status 0 copy from pvCount or from the next dsBridWebPvCount.
        CountPv openPv = mCountPv.clone();
        openPv.setStay_time(0);
        TidoCount.getInstance().addPv(openPv);

        // 关闭页面
        mCountPv.setStatus(2);
        CountPv closePv = mCountPv.clone();
        closePv.setStay_time(0);
        TidoCount.getInstance().addPv(closePv);
        try {
            // Records the new page and page id as the current page of the parent activity's path;
            // failures are printed and ignored.
            PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), mCountPv.getPage(), mCountPv.getPage_id(), "", "");
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

    }

    @Override
    public void dsBridWebPayCount(CountPay payEvent) {
    }

    /**
     * 事件统计（按钮，控件 点击数据）
     */
    @Override
    public void dsBridWebEventCount(CountEvent eventBean) {
        // Only empty source fields are filled from the current page-view, so values set by the web
        // page stay; with no page-view held the event is sent unchanged.
        if (mCountPv != null) {
            if (TextUtils.isEmpty(eventBean.getF_page())) {
                eventBean.setF_page(mCountPv.getPage());
            }
            if (TextUtils.isEmpty(eventBean.getF_page_id())) {
                eventBean.setF_page_id(mCountPv.getPage_id());
            }

        }

        TidoCount.getInstance().addEvent(eventBean);
    }


}
