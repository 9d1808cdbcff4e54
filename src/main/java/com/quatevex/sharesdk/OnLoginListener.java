package com.quatevex.sharesdk;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * @description 常见登录
 */
public interface OnLoginListener {
    /**
     * 成功回调
     */
    void onSucess(BaseResp resp);

    /**
     * 取消回调
     */
    void onCancel();

    /**
     * 失败回调
     */
    void onError(String msg);

    /**
     * 未安装wx
     */
    void onErrorUninstallWx();
}
