/*
 * Holds the nickname and picture of the linked account as a plain mutable bean; both fields stay
 * null until their setters run.
 */
package com.calmetia.wordstudy.user.login.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 已绑定微信的昵称和头像
 */
public class WeChatInfoBean implements WordStudyClass {

    private String nickName;

    private String userPic;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as null inside the quotes, so an unset bean
        // shows both values as null.
        return "WeChatInfoBean{" +
                "nickName='" + nickName + '\'' +
                ", userPic='" + userPic + '\'' +
                '}';
    }
}
