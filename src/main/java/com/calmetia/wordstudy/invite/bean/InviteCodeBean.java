/*
 * Carries one invite code string; extending BaseBean and implementing WordStudyClass lets it go
 * wherever those types are expected, and toString prints the code.
 */
package com.calmetia.wordstudy.invite.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

/**
 * 邀请码
 */
public class InviteCodeBean extends BaseBean implements WordStudyClass {

    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public String toString() {
        return "InviteCodeBean{" +
                "inviteCode='" + inviteCode + '\'' +
                '}';
    }
}
