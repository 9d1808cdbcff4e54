/*
 * Carries the settings for sending logs to Alibaba Cloud Log Service: account keys, endpoint,
 * project, batch size, upload interval, a record switch and the nested LogStroe table names. Both
 * classes are Serializable holders with plain accessors. The batch size and interval getters
 * substitute defaults for unset or non-positive values, but toString prints the raw fields, so a
 * stored zero there does not match what the getter returns.
 */
package com.calmetia.statistics.bean;

import com.calmetia.statistics.utils.CountUtils;

import java.io.Serializable;

/**
 * Desc：日志配置
 */

public class EventLogConfig implements Serializable {
    //登录阿里sls账号名称
    private String ak;
    //登录阿里sls密码
    private String sk;
    //登录阿里sls节点
    private String endpoint;
    //登录阿里sls项目
    private String project;
    //每次上报日志数量
    private int logCountOnce;
    //每隔多少秒上报日志
    private int logInterval;
    /**
     * Plain int whose getter applies no default, so an unset value is returned as 0.
     */
    private int recordLogEnable;
    /**
     * Null until setLogStroe is called; getLogStroe returns it as is.
     */
    private LogStroe logStroe;

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * Any value of 0 or below, including the unset default 0, yields a batch size of 20; for
     * example, -5 gives 20 and 50 gives 50.
     */
    public int getLogCountOnce() {
        if (logCountOnce <= 0) {
            return 20;
        }
        return logCountOnce;
    }

    public void setLogCountOnce(int logCountOnce) {
        this.logCountOnce = logCountOnce;
    }

    /**
     * Follows the same rule as getLogCountOnce with a fallback of 10, in seconds per the field
     * comment: 0 gives 10 and 30 gives 30.
     */
    public int getLogInterval() {
        if (logInterval <= 0) {
            return 10;
        }
        return logInterval;
    }

    public void setLogInterval(int logInterval) {
        this.logInterval = logInterval;
    }

    public int getRecordLogEnable() {
        return recordLogEnable;
    }

    public void setRecordLogEnable(int recordLogEnable) {
        this.recordLogEnable = recordLogEnable;
    }

    public LogStroe getLogStroe() {
        return logStroe;
    }

    public void setLogStroe(LogStroe logStroe) {
        this.logStroe = logStroe;
    }

    @Override
    public String toString() {
        return "EventLogConfig{" +
                "ak='" + ak + '\'' +
                ", sk='" + sk + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", project='" + project + '\'' +
                ", logCountOnce=" + logCountOnce +
                ", logInterval=" + logInterval +
                ", recordLogEnable=" + recordLogEnable +
                ", logStroe=" + logStroe +
                '}';
    }

    /**
     * Desc：上报日志的大表
     */
    public static class LogStroe implements Serializable {

        /**
         * Six table name fields whose names match the CountConstant.CountType values, such as
         * word_vv; each getter passes its field through CountUtils.stringNotNull.
         */
        private String word_startup;
        private String word_vv;
        private String word_event;
        private String word_push;
        private String word_pv;
        private String word_pay;

        public String getWord_pay() {
            return CountUtils.stringNotNull(word_pay);
        }

        public void setWord_pay(String word_pay) {
            this.word_pay = word_pay;
        }

        public String getWord_startup() {
            return CountUtils.stringNotNull(word_startup);
        }

        public void setWord_startup(String word_startup) {
            this.word_startup = word_startup;
        }

        public String getWord_vv() {
            return CountUtils.stringNotNull(word_vv);
        }

        public void setWord_vv(String word_vv) {
            this.word_vv = word_vv;
        }

        public String getWord_event() {
            return CountUtils.stringNotNull(word_event);
        }

        public void setWord_event(String word_event) {
            this.word_event = word_event;
        }

        public String getWord_push() {
            return CountUtils.stringNotNull(word_push);
        }

        public void setWord_push(String word_push) {
            this.word_push = word_push;
        }

        public String getWord_pv() {
            return CountUtils.stringNotNull(word_pv);
        }

        public void setWord_pv(String word_pv) {
            this.word_pv = word_pv;
        }

        @Override
        public String toString() {
            // Built from the getters rather than the fields, so it shows the same values the
            // getters hand to callers.
            return "LogStroe{" +
                    "word_startup='" + getWord_startup() + '\'' +
                    ", word_vv='" + getWord_vv() + '\'' +
                    ", word_event='" + getWord_event() + '\'' +
                    ", word_push='" + getWord_push() + '\'' +
                    ", word_pv='" + getWord_pv() + '\'' +
                    ", word_pay='" + getWord_pay() + '\'' +
                    '}';
        }
    }
}
