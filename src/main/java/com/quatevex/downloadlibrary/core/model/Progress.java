/*
 * Holds one download task's state as public fields: the status constants, where the file goes,
 * byte counts, speed, creation time and a serializable extra. The exception is kept out of both
 * Java serialization (transient) and fastjson (both directions), so a stored record never carries
 * it.
 */
package com.quatevex.downloadlibrary.core.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 一个下载任务的进度记录（保存在 {@link com.quatevex.downloadlibrary.core.db.ProgressDao}）
 */
public class Progress implements Serializable {

    public static final int NONE = 0;         //无状态
    public static final int WAITING = 1;      //等待
    public static final int LOADING = 2;      //下载中
    public static final int PAUSE = 3;        //暂停
    public static final int ERROR = 4;        //错误
    public static final int FINISH = 5;       //完成

    public String tag;                        //任务标识
    public String url;                        //下载地址
    public String folder;                     //保存目录
    public String filePath;                   //文件完整路径
    public String fileName;                   //文件名
    public float fraction;                    //进度 0~1
    /**
     * run() keeps -1 when the response gives no length, then replaces it with the bytes actually
     * read once the stream ends.
     */
    public long totalSize = -1;               //总大小，未知时为 -1
    public long currentSize;                  //已下载大小
    public long speed;                        //下载速度 byte/s
    /**
     * DownloadTask gates on this: run() proceeds only from WAITING, and start() ignores a task
     * already WAITING or LOADING.
     */
    public int status = NONE;                 //当前状态
    public long date = System.currentTimeMillis(); //创建时间
    public Serializable extra1;               //附加数据

    @JSONField(serialize = false, deserialize = false)
    public transient Throwable exception;     //出错时的异常

    @Override
    public String toString() {
        return "Progress{tag='" + tag + "', status=" + status + ", fraction=" + fraction
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize
                + ", filePath='" + filePath + "'}";
    }
}
