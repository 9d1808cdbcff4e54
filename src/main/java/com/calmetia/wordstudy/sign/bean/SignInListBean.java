/*
 * Wraps a month's sign-in entries. toString reports only the list size, or "null" when no list was
 * set, rather than each entry.
 */
package com.calmetia.wordstudy.sign.bean;

import com.calmetia.wordstudy.WordStudyClass;

import java.util.List;

/**
 * 某月的签到记录（/stud/signedin/list）
 */
public class SignInListBean implements WordStudyClass {

    private List<SignInDayBean> list;

    public List<SignInDayBean> getList() {
        return list;
    }

    public void setList(List<SignInDayBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "SignInListBean{" +
                "list=" + (list == null ? "null" : String.valueOf(list.size())) +
                '}';
    }
}
