/*
 * Immutable event sent back to the phone login page; the constructor fixes all values, and they
 * are read through getmBackStatus and getAccount.
 */
package com.calmetia.wordstudy.user.login.event;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 回到手机号登录页的事件：状态 1 时用 account 回填账号
 */
public class BackLoginEvent implements WordStudyClass {

    private int mBackStatus;

    private String account;

    private String password;

    public BackLoginEvent(int backStatus, String account, String password) {
        this.mBackStatus = backStatus;
        this.account = account;
        this.password = password;
    }

    public int getmBackStatus() {
        return mBackStatus;
    }

    public String getAccount() {
        return account;
    }
}
