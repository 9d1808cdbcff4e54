/*
 * Profile of the logged-in user as a flat mutable bean: identity, contact, personal details, a
 * two-level city choice and an invite code. The city is held as codes and as names in four
 * separate fields, and nothing here keeps them in step, so whoever changes the city sets all four.
 * sex and grade are primitives, so a missing value reads as 0, which is none of the documented
 * codes.
 */
package com.calmetia.wordstudy.user.login.beanresult;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 用户信息（/user/login/getuserinfo 返回），由 UserSession 缓存为 "Userinfo"
 */
public class UserInfoBean implements WordStudyClass {

    /**
     * 用户 id
     */
    private String userId;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 真实姓名
     */
    private String trueName;

    /**
     * 性别：1 男，2 女
     */
    private int sex;

    /**
     * 生日 yyyy-MM-dd
     */
    private String birthday;

    /**
     * 头像地址
     */
    private String userPic;

    /**
     * 年级：100 学前，1~6 年级
     */
    private int grade;

    /**
     * 二级城市编码
     */
    private String city;

    /**
     * 一级城市编码
     */
    private String stairCityCode;

    /**
     * 一级城市名称
     */
    private String stairCityName;

    /**
     * 二级城市名称
     */
    private String subCityName;

    /**
     * 邀请码
     */
    private String inviteCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /**
     * Returns 0 when the sex was never set; only 1 and 2 carry a meaning.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Returns 0 when unset. Preschool is 100, which is numerically larger than any school grade 1
     * to 6, so compare grades by value rather than by size.
     */
    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * city holds the second-level code and subCityName its name; the first-level pair is
     * stairCityCode and stairCityName.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStairCityCode() {
        return stairCityCode;
    }

    public void setStairCityCode(String stairCityCode) {
        this.stairCityCode = stairCityCode;
    }

    public String getStairCityName() {
        return stairCityName;
    }

    public void setStairCityName(String stairCityName) {
        this.stairCityName = stairCityName;
    }

    public String getSubCityName() {
        return subCityName;
    }

    public void setSubCityName(String subCityName) {
        this.subCityName = subCityName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
