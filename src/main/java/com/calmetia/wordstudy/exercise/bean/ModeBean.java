package com.calmetia.wordstudy.exercise.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * One practice mode card (随堂练习): id is the learning mode id (2 word, 8 listen, 3 card, 7 sync,
 * 99998 paper), star the stars (0..3) won, status the lock state of challenge mode (2 open, else locked).
 */
public class ModeBean extends BaseBean {

    private int id;
    private String name;
    private int star;
    private int status;

    public ModeBean(int id, String name, int star) {
        this.id = id;
        this.name = name;
        this.star = star;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ModeBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", star=" + star +
                ", status=" + status +
                '}';
    }
}
