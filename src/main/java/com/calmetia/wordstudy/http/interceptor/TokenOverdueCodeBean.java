/*
 * Holds the two status fields a response may carry; each getter falls back to the other field when
 * its own is zero, so a body carrying either field alone reports the same value through both
 * getters.
 */
package com.calmetia.wordstudy.http.interceptor;

import com.calmetia.wordstudy.WordStudyClass;

public class TokenOverdueCodeBean implements WordStudyClass {
    private int returncode, code;


    public int getReturncode() {
        if (returncode==0){
            return code;
        }
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public int getCode() {
        if (code==0){
            return returncode;
        }
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "TokenOverdueCodeBean{" +
                "returncode=" + returncode +
                ", code=" + code +
                '}';
    }
}
