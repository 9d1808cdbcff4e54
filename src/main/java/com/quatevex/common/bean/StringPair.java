/*
 * Holds two strings that start as "", so the getters return "" until set; the setters store null
 * as given.
 */
package com.quatevex.common.bean;

public class StringPair {
    private String first = "";
    private String second = "";

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
