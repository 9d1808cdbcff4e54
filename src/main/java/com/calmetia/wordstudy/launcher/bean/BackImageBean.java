/*
 * Serializable holder of two picture strings, verPic and horPic, each with a plain getter and
 * setter. CourseConfigBean keeps a list of these, and toString prints both values in quotes for
 * logs.
 */
package com.calmetia.wordstudy.launcher.bean;

import java.io.Serializable;

public class BackImageBean implements Serializable{

    private String verPic;
    private String horPic;

    public String getVerPic() {
        return verPic;
    }

    public void setVerPic(String verPic) {
        this.verPic = verPic;
    }

    public String getHorPic() {
        return horPic;
    }

    public void setHorPic(String horPic) {
        this.horPic = horPic;
    }

    @Override
    public String toString() {
        return "BackImageBean{" +
                "verPic='" + verPic + '\'' +
                ", horPic='" + horPic + '\'' +
                '}';
    }
}
