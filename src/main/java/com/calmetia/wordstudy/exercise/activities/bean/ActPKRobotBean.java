/*
 * Plain Serializable profile of a matched PK opponent, with getters, setters and a toString of
 * every field. It has no logic, so any use of rightRate to drive the opponent's answers lives with
 * its callers.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import java.io.Serializable;

/**
 * The PK opponent (机器人) the server matched: who he is, and how often he answers right
 * (rightRate, in percent). Carried on to the PK and result screens inside the params, so Serializable.
 */
public class ActPKRobotBean implements Serializable {
    /**
     * userId, nickName, userPic and cityName stay null until set, and toString then prints them as
     * 'null' in quotes.
     */
    private String userId;
    private String nickName;
    private String userPic;
    private String cityName;
    /**
     * grade and sex are int codes stored as given; their meaning is not defined here.
     */
    private int grade;
    private int sex;
    /**
     * A percentage, so 70 means about 7 of every 10 answers right; values are not clamped to
     * 0..100 here.
     */
    private int rightRate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getRightRate() {
        return rightRate;
    }

    public void setRightRate(int rightRate) {
        this.rightRate = rightRate;
    }

    @Override
    public String toString() {
        return "ActPKRobotBean{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userPic='" + userPic + '\'' +
                ", cityName='" + cityName + '\'' +
                ", grade=" + grade +
                ", sex=" + sex +
                ", rightRate=" + rightRate +
                '}';
    }
}
