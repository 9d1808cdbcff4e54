// Stand-in for DSBridge's wendu.dsbridge.DWebView, X5 flavour (the JitPack library is not served here): a
// com.tencent.smtt.sdk.WebView (tbssdk) that speaks the JS-bridge message protocol described in JsBridge.
// Only the members the app calls; written from the app's callers, not from the library.
package wendu.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class DWebView extends WebView {

    /** Asked when the page calls {@code _dsb.closePage}; returning false keeps the page open. */
    public interface JavascriptCloseWindowListener {
        boolean onClose();
    }

    private final JsBridge bridge;
    private JavascriptCloseWindowListener closeWindowListener;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bridge = new JsBridge(new JsBridge.Host() {
            @Override
            public void evaluateJs(String script) {
                evaluateJavascript(script, null);
            }

            @Override
            public void closePage() {
                if (closeWindowListener == null || closeWindowListener.onClose()) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, "_dsbridge");
    }

    /** Makes the @JavascriptInterface methods of {@code object} callable as {@code namespace.method} (null: no prefix). */
    public void addJavascriptObject(Object object, String namespace) {
        bridge.addObject(object, namespace);
    }

    /** Calls the page's registered handler {@code method} with {@code args} (queued until the page is ready). */
    public void callHandler(String method, Object[] args) {
        bridge.callHandler(method, args);
    }

    public void disableJavascriptDialogBlock(boolean disable) {
        bridge.dialogBlockDisabled = disable;
    }

    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        closeWindowListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            bridge.reset();
        }
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        bridge.reset();
        super.reload();
    }
}
