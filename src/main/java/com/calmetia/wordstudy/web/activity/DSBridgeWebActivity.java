/*
 * Hosts one web page in an X5WebView, described by a DSParamBean that the two static starters put
 * into the Intent. getBundleExtras copies the URL, title, type and full-screen flag into fields,
 * and initView relies on them: it binds the top bar, sets up the JS bridge with this activity in
 * all four listener roles, loads the URL and applies full-screen mode. Afterwards the page drives
 * the activity through the bridge, setting the right top-bar button and reporting page views and
 * events, while mCountPv holds the open page view until finish closes it.
 */
package com.calmetia.wordstudy.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.PathBean;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.ui.uibase.view.FontTextView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountEvent;
import com.calmetia.statistics.bean.CountPay;
import com.calmetia.statistics.bean.CountPv;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.subject.widgets.LayoutParamsUtils;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.view.NormalImageView;
import com.calmetia.wordstudy.web.bean.DSBTopBarRightBean;
import com.calmetia.wordstudy.web.bean.DSBridgeUrlInfo;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.web.callback.WebViewClientCallBack;
import com.calmetia.wordstudy.web.inter.DSBridWebCountListener;
import com.calmetia.wordstudy.web.inter.DSBridgeTopBarGetViewCallBack;
import com.calmetia.wordstudy.web.inter.DSBridgeTopBarViewListener;
import com.calmetia.wordstudy.web.inter.DSBridgeUiBaseLifeCycleListener;
import com.calmetia.wordstudy.web.inter.OnGetPublicSubstanceListener;
import com.calmetia.wordstudy.web.topbar.DSBridgeTopBarManager;
import com.calmetia.wordstudy.web.utils.DSBridgeApiUtils;
import com.calmetia.wordstudy.web.utils.DSBridWebViewJSApi;
import com.calmetia.wordstudy.web.utils.UpdateTopBarUtils;
import com.calmetia.wordstudy.web.view.X5WebView;

import java.util.HashMap;
import java.util.Map;

public class DSBridgeWebActivity extends BaseTidoActivity implements View.OnClickListener
        , DSBridWebCountListener
        , DSBridgeTopBarViewListener
        , DSBridgeUiBaseLifeCycleListener
        , OnGetPublicSubstanceListener {

    /**
     * The page view currently open, or null before the page first reports one and after pvCount
     * closes it; clones of it are what reach TidoCount.
     */
    private CountPv mCountPv ;

    private static final String TAG = "DSBridgeWebActivity";

    /**
     * Built in initView around TopBarCallBackImpl; updateRightSign uses its callback, so the page
     * must not update the right button before initView has run.
     */
    private DSBridgeTopBarManager topBarManager;

    private String mUrl ;
    public X5WebView mWebView;
    private ProgressBar mProgressBar ;
    private boolean isFullScreen ;

    private DSBridWebViewJSApi dsBridWebViewJsApi;
    protected LinearLayout layoutTopBar;
    public NormalImageView imgRightIcon;
    public NormalImageView mIvBack;
    private TextView tvBack;
    public FontTextView mTopbarTv;
    public FontTextView mTvRightTopbar;
    private ImageView imgTexIconRight;
    public FontTextView mTvClose ;

    private LinearLayout layoutRightText;

    /**
     * Frame behind the WebView; updateView colors it, so the area around the centered landscape
     * box shows the dark color.
     */
    private FrameLayout mWebViewFl ;
    private View mLineDivider ;
    private String mUrlTitle;
    private Map<String, DSBridgeUrlInfo> mUrlMap = new HashMap<>();
    /**
     * Name of the JS handler the right top-bar button calls, taken from the page's
     * DSBTopBarRightBean; null or empty means the button calls nothing.
     */
    private String js;//get js方法
    private boolean isShowLeftCloseBtn = false;
    /**
     * When true it overrides isShowLeftCloseBtn in setUpTopLeftText and keeps the close button
     * hidden.
     */
    private boolean leftBackHasHide = false ;    //是否隐藏左侧关闭按钮  true 是 默认false
    private int mParamType ;    //web主题: type 0:默认，1:试卷

    /**
     * Starts the page from any Context, so FLAG_ACTIVITY_NEW_TASK is set, which Android needs when
     * the context is not an activity; no result can come back. Does nothing if either argument is
     * null or the URL is empty.
     */
    public static void startDsBridgeNoResult(Context context, DSParamBean dsBParamBean) {

        if (dsBParamBean == null || context == null) {
            return;
        }
        String url = dsBParamBean.getUrl();

        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url)) {
            intent.setClass(context, DSBridgeWebActivity.class);
            intent.putExtra("DSParamBean", dsBParamBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }

    }

    /**
     * With isNeedResult the page starts for result with request code 31230, and the caller's
     * onActivityResult sees 102 after a tv_close tap, while back taps set no result here;
     * otherwise it starts like startDsBridgeNoResult.
     */
    public static void startDSBridge(Activity activity, DSParamBean dsBParamBean) {

        if (dsBParamBean == null || activity == null) {
            return;
        }
        String url = dsBParamBean.getUrl();

        Intent intent = new Intent();
        LogUtil.debug(TAG, LogTags.dsBridgeTag + " -> :startDSBridge (): url =" + url);

        if (!TextUtils.isEmpty(url)) {
            intent.setClass(activity, DSBridgeWebActivity.class);
            intent.putExtra("DSParamBean", dsBParamBean);

            if (dsBParamBean.isNeedResult()) {    //是否需要返回
                activity.startActivityForResult(intent, 31230);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * A retry from the status layout reloads the original mUrl, not the page the WebView last
     * navigated to.
     */
    @Override
    public void statusLayoutRetry(View view) {
        super.statusLayoutRetry(view);

        //刷新
        loadUrl();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Same key both starters use; without the bean the empty layout shows and mUrl stays null.
        DSParamBean dsBParamBean = (DSParamBean) extras.getSerializable("DSParamBean");
        if (dsBParamBean == null) {
            showEmptyLayout();
            return;
        }
        mParamType = dsBParamBean.getType() ;
        mUrl = dsBParamBean.getUrl();
        mUrlTitle = dsBParamBean.getTitle() ;
        isFullScreen = dsBParamBean.isFullScreen() ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On every return to the foreground the page's autoRefreshCallback handler runs if the
            // page turned auto refresh on; any exception, such as the JS API not yet existing, is
            // only printed.
            if (dsBridWebViewJsApi.isAutoReFresh() && mWebView != null) {
                mWebView.callHandler("parent.autoRefreshCallback", new Object[]{});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the open page view with status 0 before the activity goes away, for the back and
     * close buttons and any other finish caller.
     */
    @Override
    public void finish() {
        //上报
        pvCount(0);
        super.finish();
    }

    @Override
    public void initView(View v, @Nullable Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        // Order matters: views must be bound before initWebViewSetting loads into mWebView, and
        // initFullScreen hides layoutTopBar, which is only set here.
        initView(v);
        initWebViewSetting();
        //设置为全屏显示
        initFullScreen();
    }

    private void initFullScreen() {

        // Normal pages keep the top bar and orientation; full-screen pages hide the top bar, ask
        // for landscape when the device is in portrait, hide the action bar, and on tablets apply
        // updateView with the current configuration at once.
        if (!isFullScreen) {
            return;
        }
        layoutTopBar.setVisibility(View.GONE);

        //适配平板 强制横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
        }

        //全屏显示并且隐藏掉 actionBar
        DSBridgeApiUtils.hideActionBar(this);

        //平板按当前方向更新布局
        if (DeviceUtil.isTablet(getContext())) {
            updateView(getResources().getConfiguration());
        }
    }

    /**
     * 初始化view
     * @param view
     */
    private void initView(View view) {
        layoutTopBar = findViewById(R.id.topbar_webview);
        imgRightIcon = findViewById(R.id.img_extra_icon);
        mIvBack = findViewById(R.id.iv_back);
        tvBack = findViewById(R.id.tv_back);
        layoutRightText = findViewById(R.id.layout_right_text);
        imgTexIconRight = findViewById(R.id.img_tex_icon_right);

        mTopbarTv = findViewById(R.id.topbarTv);
        mTvRightTopbar = findViewById(R.id.tv_extra_info);
        mWebView =  findViewById(R.id.webview);
        mProgressBar =  findViewById(R.id.web_view_pb);
        mWebViewFl = findViewById(R.id.web_view_fl);
        mLineDivider = findViewById(R.id.line_divider);
        mTvClose =findViewById(R.id.tv_close);

        imgRightIcon.setOnClickListener(this);
        layoutRightText.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTopbarTv.setOnClickListener(this);

        //设置标题
        setWebTitle(mUrlTitle);

        //被绑定view
        TopBarCallBackImpl topBarApiCallBack = new TopBarCallBackImpl();
        //创建并且绑定
        topBarManager = new DSBridgeTopBarManager(topBarApiCallBack);
    }

    /**
     * 自适应平板
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the tablet exam layout after every rotation; updateView itself returns early
        // on phones.
        updateView(newConfig);
    }

    /**
     * 更新平板的布局
     * @param config
     */
    private void updateView(Configuration config) {
        // Only tablets showing a type 1 page are changed; everything else keeps its current
        // layout.
        if(!DeviceUtil.isTablet(getContext()))
            return ;

        if (mParamType == 1) {    //考试web特殊处理
            int bgColor;
            FrameLayout.LayoutParams layoutParams ;
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bgColor = ContextCompat.getColor(getActivity(), R.color.font_0) ;
                // Builds a centered box with sides in the ratio 1.78 from the two screen sizes:
                // for {1200, 1920} the ratio 1920/1200 = 1.6 is not above 1.78, so the box is 1920
                // × 1078; for {1000, 2000} it is 2.0, so the box is 1780 × 1000.
                int[]  size = DeviceUtil.getScreenSize(this) ;
                int width = size[0] ;
                int height = size[1] ;

                // 屏幕宽高比大于 最小的宽高比
                if((height * 1.0f / width) > 1.78){
                    layoutParams = new FrameLayout.LayoutParams((int) (width * 1.78f) , width);
                }else {
                    layoutParams = new FrameLayout.LayoutParams(height , (int) (height / 1.78));
                }

                layoutParams.gravity = Gravity.CENTER ;
            } else {
                // Portrait goes back to a white, match-parent frame, replacing any box set in
                // landscape.
                bgColor = ContextCompat.getColor(getActivity(),R.color.white) ;
                layoutParams = LayoutParamsUtils.createFrameMatchParams();
            }

            mWebViewFl.setBackgroundColor(bgColor);
            mWebView.setLayoutParams(layoutParams);

        }
    }

    public void setWebTitle(String title) {
        mTopbarTv.setText(title);
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.topbar_webview_img_text;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_dsbridge;
    }

    /**
     * 初始化 webview 配置
     */
    private void initWebViewSetting() {
        // The activity registers itself for all four listener roles before initWebView, so the
        // page's lifecycle, shared data, top bar and statistics calls land in this class.
        dsBridWebViewJsApi = new DSBridWebViewJSApi();
        dsBridWebViewJsApi.initWithActivity((Activity)this);
        dsBridWebViewJsApi.setLifeCycleListener((DSBridgeUiBaseLifeCycleListener) this);
        dsBridWebViewJsApi.setPublicSubstanceListener((OnGetPublicSubstanceListener) this);
        dsBridWebViewJsApi.setTopBarListener((DSBridgeTopBarViewListener)this);
        dsBridWebViewJsApi.setWebCountListener((DSBridWebCountListener) this);

        WebViewCallBackImpl webViewApiCallBack = new WebViewCallBackImpl();    //被绑定view

        DSBridgeApiUtils.initWebView(this, mWebView, webViewApiCallBack,dsBridWebViewJsApi);

        loadUrl();
    }

    private void loadUrl(){
        // Any exception from loading is caught and dropped here; statusLayoutRetry calls this
        // again.
        try {
            LogUtil.debug(TAG, LogTags.dsBridgeTag + " -> :initWebViewSetting (): ");
            webviewLoad( mUrl);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon-only and text-with-icon right areas both run the handler named in js.
            case R.id.img_extra_icon://图标
            case R.id.layout_right_text://文字带图标
                //执行js方法
                onClickRightSign();
                break;
            case R.id.iv_back:
            case R.id.tv_back:
                finish() ;
                break;
            // Setting 102 before finish lets a caller that started this for result tell a close
            // tap from a back tap, which sets no result here.
            case R.id.tv_close:
                //关闭刷新
                setResult(102);
                finish() ;
                break;
            default:
                break;
        }
    }

    public void onClickRightSign() {
        //执行右侧按钮对应的 js 方法
        if (!TextUtils.isEmpty(js)) {
            // Invoked with no arguments; the name comes from the last right-button bean the page
            // sent.
            mWebView.callHandler( js, new Object[]{});
        }
    }

    //加载url
    protected void webviewLoad(String mUrl) {
        // Protected so subclasses can change how a URL is loaded; every load in this class goes
        // through it.
        LogUtil.debug(TAG, LogTags.dsBridgeTag + " -> :initWebViewSetting (): url = " + mUrl);
        mWebView.loadUrl(mUrl);
    }

    /**
     * Returning false lets the WebView follow every link itself; WebViewCallBackImpl forwards
     * here, so a subclass can take over navigation by overriding this.
     */
    protected boolean shouldOverrideUrlLoading(WebView webView, String url, boolean handled) {
        return false;
    }

    public void setUpTopLeftText() {

        // The divider follows the close button, so neither shows alone.
        boolean shouldShowCloseBtn = leftBackHasHide ? false : isShowLeftCloseBtn ;
        mTvClose.setVisibility(shouldShowCloseBtn ? View.VISIBLE : View.GONE);
        mLineDivider.setVisibility(shouldShowCloseBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public X5WebView getX5WebView() {
        return mWebView;
    }

    /**
     * 更新右边的文字或者图标
     */
    @Override
    public void updateRightSign(JSONObject rightObject) {
        // topBarManager was built with TopBarCallBackImpl, whose setDSBTopBarRightBean stores the
        // button's click action in js.
        UpdateTopBarUtils.updateTopBarRight(rightObject, topBarManager.getCallBack());
    }

    public void setDSBTopBarRightBean(DSBTopBarRightBean dsbTopBarRightBean) {
        if (dsbTopBarRightBean == null) {
            return;
        }
        // A bean with a null or empty click action turns the right button's JS call off.
        js = dsbTopBarRightBean.getClickAction();
    }

    /**
     * Sends a final copy of the open page view with the given status and its stay time, then
     * clears mCountPv, so a second call sends nothing; in this class only finish calls it, with
     * status 0.
     */
    public void pvCount(int status) {
        if (mCountPv == null)
            return;
        mCountPv.setStatus(status);
        CountPv countPv = mCountPv.clone() ;
        countPv.setStay_time(getStayTime());
        //结束上报
        TidoCount.getInstance().addPv(countPv);
        mCountPv = null;
    }

    /**
     * WebView 上报pv
     * @param pv
     */
    @Override
    public void dsBridWebPvCount(CountPv pv) {
        // First closes the previous page view with status 0 and its stay time, after calling
        // onPause on the stay-time counter; mCountPv is kept, because it supplies the source page
        // for the new view below.
        if(mCountPv != null){
            //先将原来的上传结束
            mCountPv.setStatus(0);
            getStayTimeCount().onPause();
            CountPv countPv = mCountPv.clone() ;
            countPv.setStay_time(getStayTime());
            //结束上报
            TidoCount.getInstance().addPv(countPv);
        }

        // A null pv only closes the previous view; mCountPv keeps its old value.
        if(pv == null)
            return ;

        // Read before pv is changed, since the web-to-web branch overwrites pv's f_page_location;
        // a non-empty value sent by the page still wins further down.
        String f_page_location = pv.getF_page_location() ;

        getStayTimeCount().resetStayTime();//重新开始计时
        getStayTimeCount().onResume();

        LogUtil.infoWithSourceToFile(TAG, LogTags.dsBridgeTag, " dsBridWebPvCount(): 1", "mCountPv= " + mCountPv);

        // Example: going from page A with id 5 to a new web page makes the new view's f_page A and
        // f_page_id 5, and it inherits A's f_page_location unless the page sent its own.
        if(mCountPv != null){
            //上次web 跳转到这次web 只需要改变f_page 的值 :  mCountPv 不做改变
            pv.setF_page(mCountPv.getPage());
            pv.setF_page_id(mCountPv.getPage_id());
            pv.setF_page_location(mCountPv.getF_page_location());

            mCountPv = pv.clone();
        }else {
            //首次上报: f_page 取自 path 中记录的来源页面
            mCountPv = pv.clone();
            PathBean mPathBean = PathManager.getInstance().getFromPath(getPathId()) ;
            // Without a path record the source fields stay as the page sent them.
            if(mPathBean != null) {
                mCountPv.setF_page(mPathBean.getPage());
                mCountPv.setF_page_id(mPathBean.getPage_id());
                mCountPv.setF_page_location(mPathBean.getPage_location());
            }
        }

        LogUtil.infoWithSourceToFile(TAG, LogTags.dsBridgeTag, " dsBridWebPvCount(): 2 ", "mCountPv= " + mCountPv);

        if(!TextUtils.isEmpty(f_page_location)){
            mCountPv.setF_page_location(f_page_location);
        }

        // Each new view is sent twice with zero stay time, as status 1 and then status 2; mCountPv
        // keeps status 2 until it is closed, and the path record for this activity is then updated
        // with the new page and page id.
        mCountPv.setStatus(1);

        CountPv countPv1 = mCountPv.clone();
        countPv1.setStay_time(0.0f);
        TidoCount.getInstance().addPv(countPv1);

        mCountPv.setStatus(2);
        CountPv countPv2 = mCountPv.clone();
        countPv2.setStay_time(0.0f);
        TidoCount.getInstance().addPv(countPv2);

        //修改path
        PathManager.getInstance().updatePageInfo(getPathId(),mCountPv.getPage()
                ,mCountPv.getPage_id()
                ,"","");
    }

    @Override
    public void dsBridWebEventCount(CountEvent event) {

        // Only missing source fields are filled from the open page view; with none open, the event
        // is sent as the page built it.
        if (mCountPv != null) {
            if (TextUtils.isEmpty(event.getF_page())) {
                event.setF_page(mCountPv.getPage());
            }
            if (TextUtils.isEmpty(event.getF_page_id())) {
                event.setF_page_id(mCountPv.getPage_id());
            }
        }

        TidoCount.getInstance().addEvent(event);
    }

    @Override
    public void dsBridWebPayCount(CountPay dsPayCount) {

    }

    private void openFileChooserImpl(final ValueCallback<Uri> uploadMsg) {

    }

    private void openFileChooserImplForAndroid5(final ValueCallback<Uri[]> valueCallback) {

    }

    /**
     * 被绑定的所有顶部View
     */
    public class TopBarCallBackImpl implements DSBridgeTopBarGetViewCallBack{

        @Override
        public View getTobBarLayout() {
            return layoutTopBar;//顶部布局
        }

        @Override
        public TextView getTopBarLeftTextView() {
            return tvBack;//左边文字 tvBack
        }

        @Override
        public ImageView getTopBarLeftImage() {
            return mIvBack;//左边ImageView
        }

        @Override
        public TextView getTopBarLeftCloseTextView() {
            return mTvClose;
        }

        @Override
        public View getTopBarLineDivider() {
            return mLineDivider;
        }

        @Override
        public TextView getTopBarTitleTextView() {
            return mTopbarTv;//中间的标题
        }

        @Override
        public ImageView getTopBarRightOnlyImageView() {
            return imgRightIcon;//右边是单一图标
        }

        @Override
        public View getTobBarRightTexImageLayout() {
            return layoutRightText;  //可能是或者图标和文字的父布局
        }

        @Override
        public TextView getTopBarRightTextView() {
            return mTvRightTopbar;      //右边是文字
        }

        @Override
        public ImageView getTopBarRightImageViewAndTex() {
            return imgTexIconRight;     //右边是文字+图标
        }

        /**
         * The activity keeps only the bean's click action, in js.
         */
        @Override
        public void setDSBTopBarRightBean(DSBTopBarRightBean dsbTopBarRightBean) {
            DSBridgeWebActivity.this.setDSBTopBarRightBean(dsbTopBarRightBean);
        }
    }

    /**
     * Passed to DSBridgeApiUtils.initWebView as the WebView client callback; its methods turn page
     * events into this activity's status layout, title, progress bar and close button.
     */
    public class WebViewCallBackImpl implements WebViewClientCallBack {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url, boolean handled) {
            return DSBridgeWebActivity.this.shouldOverrideUrlLoading(webView, url, handled);
        }

        @Override
        public void onPageFinished(WebView webView, String url, int errorCode) {
            //加载完成
            try {
                // Offline or code -1 shows the network error layout, codes 0 and -15 count as
                // loaded, and any other code, such as -2 on a connected device, shows the load
                // error layout.
                if (!DeviceUtil.isNetworkConnected((Context) DSBridgeWebActivity.this) || errorCode == -1) {
                    showNetErrorLayout();
                } else if (errorCode == 0 || errorCode == -15) {
                    hideStatusLayout();
                } else {
                    showLoadErrorLayout();
                }

                // Rechecked after each finished page, so the close button shows once there is
                // history to go back through and hides again on the first page.
                isShowLeftCloseBtn = mWebView.canGoBack();
                setUpTopLeftText();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while mapping the result ends on the load error layout.
                showLoadErrorLayout();
            }
        }

        @Override
        public void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
            DSBridgeWebActivity.this.openFileChooserImpl(uploadMsg);
        }

        @Override
        public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> valueCallback) {
            DSBridgeWebActivity.this.openFileChooserImplForAndroid5(valueCallback);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            //标题处理
            if (TextUtils.isEmpty(mUrlTitle)) {    //如果带过来的标题为空就取H5网页标题,否则就取带过来的网页标题
                // mUrl is the starting URL, so only its mUrlMap entry, if one exists, records a
                // title, even after the WebView has moved to another page.
                if (mUrlMap.get(mUrl) != null) {
                    mUrlMap.get(mUrl).setTitle(title);
                }
                setWebTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            //进度
            mProgressBar.setProgress(newProgress);
            // Progress 0 marks a new load, so the loading layout covers the page until
            // onPageFinished picks the final layout.
            if (newProgress == 0) {    //开始加载
                showLoadingLayout();
            }

            // The bar hides at exactly 100 and shows again for any lower value, including the next
            // load's 0.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
