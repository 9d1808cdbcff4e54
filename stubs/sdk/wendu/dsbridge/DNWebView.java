// Stand-in for the DSBridge web view on the system android.webkit.WebView (wendu.dsbridge.DNWebView; the library
// is not served here). Speaks the JS-bridge message protocol described in JsBridge. Only the members the app calls;
// written from the app's callers (RegistProtocolDialog), not from the library.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DNWebView extends WebView {

    private final JsBridge bridge;

    public DNWebView(Context context) {
        this(context, null);
    }

    public DNWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bridge = new JsBridge(new JsBridge.Host() {
            @Override
            public void evaluateJs(String script) {
                evaluateJavascript(script, null);
            }

            @Override
            public void closePage() {
                // Shown inside a dialog: the page cannot close it, the dialog's buttons do.
            }
        });
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, "_dsbridge");
    }

    /** Makes the @JavascriptInterface methods of {@code object} callable as {@code namespace.method} (null: no prefix). */
    public void addJavascriptObject(Object object, String namespace) {
        bridge.addObject(object, namespace);
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            bridge.reset();
        }
        super.loadUrl(url);
    }
}
