/*
 * Groups login helpers: input focus and shake feedback, cached values such as the agreement
 * choice, the verification code and the login bean, token refresh, and logout. Cached values are
 * read and written through AppParamsManager's cache manager under fixed keys, and the access token
 * comes from UserSession. Logout first clears the session and the file cache, then optionally
 * stores a logout flag and closes the other screens.
 */
package com.calmetia.wordstudy.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.cache.FileCache;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.utils.UIBaseConfig;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.token.RefreshTokenPresenter;
import com.calmetia.wordstudy.user.login.R;
import com.calmetia.wordstudy.user.login.bean.LoginBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class LoginUtils {

    /**
     * 获取当前的线程名称
     *
     * @return
     */
    public static String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }

    /**
     * 获取输入框焦点，开启软键盘
     *
     * @param editText
     */
    public static void focusInput(EditText editText) {

        editText.requestFocus();
        editText.setFocusable(true);
        InputMethodUtils.toggleKeyboard(editText);

    }

    /**
     * 使输入框/按钮震动
     *
     * @param context
     * @param view
     */
    public static void shakeView(Context context, View view) {

        Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.login_shake);
        view.startAnimation(shakeAnim);
    }

    /**
     * 获取用户在协议与协议上的选择
     *
     * @return true表示选中，false表示未选中
     */
    public static boolean isUserNoticeChecked() {
        // Returns false when nothing has been stored yet.
        Boolean isChecked = AppParamsManager.getInstance().getCacheManager().getValue("is_check_userNotice", Boolean.class, false);
        return isChecked;
    }

    /**
     * 保存用户在协议与协议上的选择
     *
     * @param imageView
     */
    public static void setUserNoticeChecked(ImageView imageView, boolean isSelected) {
        // The view's selection becomes the opposite of isSelected, and that new state, not the
        // argument, is what gets stored. Passing in the current state therefore toggles it.
        if (isSelected) {
            imageView.setSelected(false);
        } else {
            imageView.setSelected(true);
        }
        AppParamsManager.getInstance().getCacheManager().put("is_check_userNotice", imageView.isSelected());
    }

    /**
     * 获取token
     *
     * @return
     */
    public static String getAccessToken2() {
        // This needs a login bean in the session; if getLoginBean returns null, this call throws.
        return UserSession.getInstance().getLoginBean().getAccessToken();
    }

    /**
     * 保存验证码，用于自动填入
     *
     * @param msgCode
     */
    public static void saveLoginMsgCode(String msgCode) {
        AppParamsManager.getInstance().getCacheManager().putString("login_msgCode", msgCode);
    }

    /**
     * 获取验证码
     *
     * @return
     */
    public static String getLoginMsgCode() {
        // Returns "" when no code has been saved.
        return AppParamsManager.getInstance().getCacheManager().getString("login_msgCode", "");
    }

    /**
     * 保存登录信息
     *
     * @param loginBean
     */
    public static void saveLoginInfo(LoginBean loginBean) {

        AppParamsManager.getInstance().getCacheManager().putObject("login_info", loginBean);
    }

    /**
     * 获取登录信息
     *
     * @return
     */
    public static LoginBean getLoginInfo() {
        // Returns null when no login info has been cached.
        return AppParamsManager.getInstance().getCacheManager().getObject("login_info", LoginBean.class, null);
    }

    /**
     * 刷新token
     */
    public static void refreshAccessToken() {
        // A new presenter is created for every refresh.
        RefreshTokenPresenter presenter = new RefreshTokenPresenter();
        presenter.updateAccessToken();
    }

    /**
     * 用户登出
     */
    public static void logout(String source, String msg) {
        // Always takes the full exit path, with exitLogin set to true.
        logout(true, source, msg);
    }

    /**
     * 用户登出,是exitLogin 退出，还是 logout 直接登出
     */
    public static void logout(boolean exitLogin, String source, String msg) {

        try {

            // Clearing runs first, so a failure in a later step still leaves the session cleared.
            clearLoginState();
            if (exitLogin) {
                // Stores the LOGIN_OUT flag and closes every screen except the current one; a
                // plain logout skips both steps.
                AppParamsManager.getInstance().getCacheManager().putValue("LOGIN_OUT", true);
                UIBaseConfig.getManager().finishAllExceptCurrent();
            }

            ImageLoader2.clearMemory(com.quatevex.common.Core.getContext());
        } catch (Throwable th) {
            LiveErrLog.log("Logout_error", "loginOut():" + "账号登出异常:" + th.getMessage());
            th.printStackTrace();
        }
    }

    /**
     * 清理登录信息
     */
    public static void clearLoginState() {
        UserSession.getInstance().logout();
        FileCache.getDefault().clearCache();
    }

    public static String getDeviceType() {
        // Returns "apad" on tablets and "android" otherwise.
        return DeviceUtil.isTablet(Core.getContext()) ? "apad" : "android";
    }

}
