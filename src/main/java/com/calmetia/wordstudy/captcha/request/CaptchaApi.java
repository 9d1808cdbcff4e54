/*
 * Sends the two requests of an image captcha to the API host: one fetches the captcha image, the
 * other checks the position the user chose. Both build a CommonRequestParam carrying the device's
 * unique id and the validate token, send it with HttpManager.requestOnUiThread, and hand the
 * parsed bean, or the error code and message, to the caller's DataCallBack. Responses that arrive
 * once isDestroyed reports true are dropped, so the callback may never fire. dataCallBack is
 * called without a null check and must not be null.
 */
package com.calmetia.wordstudy.captcha.request;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.wordstudy.captcha.bean.CaptchaImgBean;
import com.calmetia.wordstudy.captcha.bean.CaptchaValidateBean;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class CaptchaApi extends BaseParentModel {
    /**
     * 图片获取， 默认
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * 图片刷新
     */
    public static final int MODE_REFRESH = 1;

    /**
     * 获取图片验证码
     *
     * @param mode       刷新标志， MODE_DEFAULT： 默认， MODE_REFRESH： 图片刷新
     */
    public void loadCaptchaImage(int mode, String token, final DataCallBack dataCallBack) {
        StringBuilder url = new StringBuilder();
        url.append(HostConfig.getInstance().getApiHost())
                .append("/captcha/getimg/v1.0");
        CommonRequestParam httpParam = new CommonRequestParam(url.toString(), 1);
        httpParam.put("deviceId", DeviceUtil.getDeviceUniqueId());
        httpParam.put("validateToken", token);
        // The mode constant is sent as the refresh parameter: MODE_DEFAULT for a first load,
        // MODE_REFRESH for a new image.
        httpParam.put("refresh", mode);

        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<CaptchaImgBean>(CaptchaImgBean.class) {
            @Override
            public void onDataReceived(CaptchaImgBean data) {
                // Skips the callback once this model reports itself destroyed.
                if (isDestroyed()) {
                    return;
                }
                dataCallBack.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError error) {
                if (isDestroyed()) {
                    return;
                }
                // Only the code and message of the error reach the caller.
                dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * 图片验证
     *
     * @param validateToken token
     * @param captchaId     服务器返回id
     * @param x             滑动的X坐标
     * @param y             滑动的Y坐标
     * @param dataCallBack  验证结果回调
     */
    public void validateCaptcha(String validateToken, String captchaId, int x, int y, final DataCallBack dataCallBack) {
        StringBuilder url = new StringBuilder();
        url.append(HostConfig.getInstance().getApiHost())
                .append("/captcha/validate/v1.0");
        CommonRequestParam httpParam = new CommonRequestParam(url.toString(), 1);
        httpParam.put("deviceId", DeviceUtil.getDeviceUniqueId());
        httpParam.put("validateToken", validateToken);
        httpParam.put("captchaId", captchaId);
        // Both coordinates travel as one comma-joined string, e.g. x=120, y=35 gives "120,35".
        httpParam.put("arg", x + "," + y);
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<CaptchaValidateBean>(CaptchaValidateBean.class) {
            @Override
            public void onDataReceived(CaptchaValidateBean data) {
                // Same destroyed check as for the image request.
                if (isDestroyed()) {
                    return;
                }
                dataCallBack.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError error) {
                if (isDestroyed()) {
                    return;
                }
                dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

}
