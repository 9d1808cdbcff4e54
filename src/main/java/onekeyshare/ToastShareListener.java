/*
 * Shows a toast for each share outcome that the share SDK reports: a success message on
 * completion, an error-specific message on failure, and nothing on cancel. A null context
 * suppresses every toast. ShareTools subclasses it anonymously and calls these methods through
 * super before notifying its own listener.
 */
package onekeyshare;

import android.content.Context;
import android.widget.Toast;

import com.quatevex.common.utils.ToastUtils;
import com.quatevex.sharesdk.OnShareListener;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.sharesdk.ShareError;
import com.quatevex.sharesdk.SharePlatform;

public class ToastShareListener extends OnShareListener.OnShareListenerAdapter {
    private static final String TAG = "d";
    private Context context;
    private String shareUrl;
    private int shareType;

    public ToastShareListener(Context context, String baseUrl, int type) {
        this.context = context;
        this.shareUrl = baseUrl;
        shareType = type;
    }

    @Override
    public void onComplete(SharePlatform platform, ShareData shared) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SharePlatform platform, ShareData shared, ShareError error) {
        if (context == null) {
            return;
        }
        // APP_NOT_READY names the platform's app. VERSION_NOT_SUPPORT shows the error's message
        // through ToastUtils.show5. Any other code shows the failure text followed by the code's
        // enum ordinal, so ordinal 2 ends in -2.
        switch (error.getErrorCode()) {
            case APP_NOT_READY:
                Toast.makeText(context, "没有安装" + platform.getApp(), Toast.LENGTH_SHORT).show();
                break;
            case VERSION_NOT_SUPPORT:
                ToastUtils.show5(context, error.getMessage());
                break;
            default:
                Toast.makeText(context, "分享失败-" + error.getErrorCode().ordinal(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onCancel(SharePlatform platform, ShareData shared) {
    }
}
