/*
 * A Serializable user record whose fields, apart from inviteCode, have getters but no setters, so
 * in the shown code they are given only through the six-argument constructor. toString prints just
 * two of the seven fields.
 */
package com.calmetia.wordstudy.web.bean;

import java.io.Serializable;

/**
 * H5 getUserInfo 的返回: 登录令牌与用户资料; 未登录时各项为空.
 */
public class CommProtocol implements Serializable {

    private String token;

    private String userId;

    private String nickName;

    private String userPic;

    private String sex;

    private String phone;

    private String inviteCode;

    /**
     * Leaves all seven fields null.
     */
    public CommProtocol() {
    }

    /**
     * inviteCode is not among the parameters, so it starts as null and can only be filled in
     * afterwards through its setter.
     */
    public CommProtocol(String token, String userId, String nickName, String userPic, String sex, String phone) {
        this.token = token;
        this.userId = userId;
        this.nickName = nickName;
        this.userPic = userPic;
        this.sex = sex;
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public String toString() {
        // 不打印令牌
        return "CommProtocol{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
