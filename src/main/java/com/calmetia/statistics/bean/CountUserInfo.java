package com.calmetia.statistics.bean;

import com.calmetia.statistics.utils.CountUtils;

import java.util.HashMap;

/**
 * User fields merged into TidoCount's shared system map and sent with every record.
 */
public class CountUserInfo extends CountBaseBean {

    private String user_id;//用户id，对应 Map key：user_id
    private int grade;//年级，对应 Map key：grade
    private int sex;//性别，对应 Map key：sex

    public String getUser_id() {
        return CountUtils.stringNotNull(user_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    /**
     * Clears and refills the same map instance; all three keys are always written.
     */
    @Override
    public HashMap<String, String> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        map.clear();
        put("user_id", getUser_id());
        put("grade", String.valueOf(getGrade()));
        put("sex", String.valueOf(getSex()));
        return map;
    }

    @Override
    public void put(String key, String val) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, val);
    }

    @Override
    public String toString() {
        return getMap().toString();
    }
}
