/*
 * Holds the unit after-class list: a list of UnitTestBean entries. Each entry has an id, name,
 * textbook id, download URL and two integer flags. ACUnitContract's model delivers one of these
 * through its callback, and the view receives it in loadUnitContentSuccess.
 */
package com.calmetia.wordstudy.exercise.afterclass.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.List;

public class ACUnitListBean extends BaseBean {


    /**
     * Null until setUnitTests runs. Callers that iterate it need their own null check.
     */
    private List<UnitTestBean> unitTests;

    public List<UnitTestBean> getUnitTests() {
        return unitTests;
    }

    public void setUnitTests(List<UnitTestBean> unitTests) {
        this.unitTests = unitTests;
    }

    @Override
    public String toString() {
        return "ACUnitListBean{" +
                "unitTests=" + unitTests +
                '}';
    }

    /**
     * Static nested class, so entries can be created and filled without an outer ACUnitListBean
     * instance. Each entry is a flat record whose setters store values without validation.
     */
    public static class UnitTestBean extends BaseBean {


        private String id;
        private String name;
        private String textbookId;
        private String downloadUrl;
        /**
         * isPay and vipFree are plain ints that read as 0 when never set. Nothing in this class
         * interprets their values.
         */
        private int isPay;
        private int vipFree;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTextbookId() {
            return textbookId;
        }

        public void setTextbookId(String textbookId) {
            this.textbookId = textbookId;
        }

        public int getIsPay() {
            return isPay;
        }

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public int getVipFree() {
            return vipFree;
        }

        public void setVipFree(int vipFree) {
            this.vipFree = vipFree;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a null field prints as 'null'. The
            // two ints print bare.
            return "UnitTestBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", textbookId='" + textbookId + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", isPay=" + isPay +
                    ", vipFree=" + vipFree +
                    '}';
        }
    }
}
