/*
 * Keeps the login record's tokens up to date through the UserSession singleton, and stores the
 * last login account string in the app parameter cache under one fixed key.
 */
package com.calmetia.wordstudy.account;

import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.token.UpdateTokenBean;
import com.calmetia.wordstudy.user.login.bean.LoginBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

/**
 * 用户账号相关本地数据存储
 */
public class AccountStore {

    public static final String userAccountKey = "user_account_data";
    /**
     * 保存登录信息
     */
    public static void saveLogin(LoginBean bean){
        UserSession.getInstance().setLoginBean(bean);
    }

    /**
     * Copies only the ttl, access token and refresh token onto the current login record and writes
     * it back, so every other login field is kept; a null bean is ignored.
     */
    public static void saveToken(UpdateTokenBean bean) {
        if (bean == null) {
            return;
        }
        // getLoginBean builds an empty record when none is held, so a refresh with no prior login
        // yields a record holding only the token fields.
        LoginBean loginBean = UserSession.getInstance().getLoginBean();
        loginBean.setTtl(bean.getTtl());
        loginBean.setAccessToken(bean.getAccessToken());
        loginBean.setRefreshToken(bean.getRefreshToken());
        UserSession.getInstance().setLoginBean(loginBean);
    }

    /**
     *
     * @param account 保存账号
     */
    public static void saveAccount(String account){
        AppParamsManager.getInstance().getCacheManager().put(userAccountKey,account);
    }

    /**
     *
     * @return 账号
     */
    public static String getAccount(){
        // Falls back to an empty string when no account has been saved.
        return  AppParamsManager.getInstance().getCacheManager().get(userAccountKey,String.class,"");
    }
}
