/*
 * Names the SQLite file and the six statistics tables. Every table interface lists the same four
 * columns: id, fid, group_name and msg. Only TABLE_NAME differs, so the helper and DAO code build
 * their SQL from these strings.
 */
package com.calmetia.statistics.db;

public class CountDBConstant {
    /**
     * 数据库名称
     */
    public static final String DB_NAME = "tidocount.db";

    public static final int CACHE_SIZE = 25;

    /**
     * 启动表
     */
    public interface TableStartUp {
        /**
         * ID is the autoincrement key; FID is the column that deletes match on with fid=?.
         */
        String ID = "id";
        String FID = "fid";
        String GROUP_NAME = "group_name";
        String MSG = "msg";
        String TABLE_NAME = "word_startup";
    }
    /**
     * PV表
     */
    public interface TablePv {
        String ID = "id";
        String FID = "fid";
        String GROUP_NAME = "group_name";
        String MSG = "msg";
        String TABLE_NAME = "word_pv";
    }
    /**
     * VV表
     */
    public interface TableVv {
        String ID = "id";
        String FID = "fid";
        String GROUP_NAME = "group_name";
        String MSG = "msg";
        String TABLE_NAME = "word_vv";
    }
    /**
     * 事件表
     */
    public interface TableEvent {
        String ID = "id";
        String FID = "fid";
        String GROUP_NAME = "group_name";
        String MSG = "msg";
        String TABLE_NAME = "word_event";
    }
    /**
     * 支付表
     */
    public interface TablePay {
        String ID = "id";
        String FID = "fid";
        String GROUP_NAME = "group_name";
        String MSG = "msg";
        String TABLE_NAME = "word_pay";
    }
    /**
     * 推送表
     */
    public interface TablePush {
        String ID = "id";
        String FID = "fid";
        String GROUP_NAME = "group_name";
        String MSG = "msg";
        String TABLE_NAME = "word_push";
    }
}
