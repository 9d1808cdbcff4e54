/*
 * Wraps a dsbridge-enabled X5 WebView inflated from a layout and prepares it for script-driven
 * pages. Construction registers two Java objects for page scripts, one in the default namespace
 * and one under "parent", and enables script, file and DOM storage access. It also installs a
 * client that forwards the page-finished event to an optional listener. Callers then load pages
 * through loadUrl and may register the listener at any point.
 */
package com.calmetia.wordstudy.web.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quatevex.common.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.web.jsbridge.JsNamespaceBridge;
import com.calmetia.wordstudy.web.utils.DSBridWebViewJSApi;

import wendu.dsbridge.DWebView;

public class DSBridgeWebView extends LinearLayout {
	private static final String TAG = "DSBridgeWebView";
	private X5WebView webView;
	private Context mContext;
	/**
	 * Stays null until setWebViewClientListener is called, so page loads that finish earlier are
	 * only logged.
	 */
	private WebViewClientListener mWebViewClientListener;


	private WebViewClient mViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			LogUtil.info(TAG, "load url加载完成:" + url);
			if (mWebViewClientListener != null) {
				mWebViewClientListener.onWebViewLoadFinished(webView, url);
			}
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			// Any certificate error cancels the request instead of proceeding, whatever the error
			// type.
			sslErrorHandler.cancel();
		}
	};

	public DSBridgeWebView(Context context) {
		this(context, null);
	}

	public DSBridgeWebView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All three constructors end here, so every instance gets the same inflation and setup before
	 * it is used.
	 */
	public DSBridgeWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.webview_dsbridge, this, true);
		mContext = context;
		webView = findViewById(R.id.webview);
		webView.addJavascriptObject(new JsNamespaceBridge(), null);
		DSBridWebViewJSApi studyJSApi = new DSBridWebViewJSApi();
		// The API object receives the context before it is registered, so the context is already
		// set when a script first calls into it.
		studyJSApi.initWithContext(context);
		webView.addJavascriptObject(studyJSApi, "parent");
		// This replaces the client that X5WebView installs in its own constructor, so the URL
		// override and HTTP auth handling defined there no longer apply to this view.
		webView.setWebViewClient(mViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.disableJavascriptDialogBlock(true);
		webView.setJavascriptCloseWindowListener(new DWebView.JavascriptCloseWindowListener() {
			@Override
			public boolean onClose() {
				return false;
			}
		});
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public void setWebViewClientListener(WebViewClientListener webViewClientListener) {
		mWebViewClientListener = webViewClientListener;
	}

	public interface WebViewClientListener {
		void onWebViewLoadFinished(WebView webView, String url);
	}
}
