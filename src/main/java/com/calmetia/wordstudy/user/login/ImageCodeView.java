package com.calmetia.wordstudy.user.login;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * 滑块校验
 */
public interface ImageCodeView extends IBaseParentView {
    /**
     * 滑块认证成功
     */
    void onCheckImageSuccess(String ticket, String randStr);

    /**
     * 请求失败回调
     */
    void onFailPrompt(int errCode, String error);
}
