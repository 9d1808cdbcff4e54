/*
 * Stores download progress records as fastjson text in the "download_progress" SharedPreferences
 * file, one entry per task keyed by its tag. A lazily created singleton serialises reads and
 * writes through synchronized methods. Writes use apply, so the in-memory preferences change at
 * once and the disk write happens in the background. Unreadable or non-string entries are skipped
 * on read instead of reported.
 */
package com.quatevex.downloadlibrary.core.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.Core;
import com.quatevex.downloadlibrary.core.model.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载进度记录的存储：每个任务一条 JSON，以任务 tag 为 key，保存在 SharedPreferences "download_progress"
 */
public class ProgressDao {

    private static final String SP_NAME = "download_progress";

    private static volatile ProgressDao instance;

    private ProgressDao() {
    }

    public static ProgressDao getInstance() {
        if (instance == null) {
            synchronized (ProgressDao.class) {
                if (instance == null) {
                    instance = new ProgressDao();
                }
            }
        }
        return instance;
    }

    /**
     * The preferences are looked up on every call through Core's context, which must be set before
     * any method here runs.
     */
    private SharedPreferences prefs() {
        return Core.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 所有记录，按创建时间排序
     */
    public synchronized List<Progress> getAll() {
        List<Progress> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            Progress progress = parse(entry.getValue());
            if (progress != null) {
                list.add(progress);
            }
        }
        // Records are sorted ascending by date, so the oldest comes first.
        java.util.Collections.sort(list, new java.util.Comparator<Progress>() {
            @Override
            public int compare(Progress o1, Progress o2) {
                return Long.compare(o1.date, o2.date);
            }
        });
        return list;
    }

    /**
     * @return tag 对应的记录，不存在时为 null
     */
    public synchronized Progress get(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return parse(prefs().getString(tag, null));
    }

    /**
     * 以下载地址为 tag 的任务记录
     */
    public Progress getProgress(String url) {
        // This is the same lookup as get, for tasks whose tag is their URL.
        return get(url);
    }

    /**
     * 新增或覆盖一条记录
     */
    public synchronized void replace(Progress progress) {
        // A record without a tag has no key and is dropped without notice.
        if (progress == null || TextUtils.isEmpty(progress.tag)) {
            return;
        }
        prefs().edit().putString(progress.tag, JSON.toJSONString(progress)).apply();
    }

    public synchronized void update(List<Progress> progressList) {
        if (progressList == null) {
            return;
        }
        // One editor for the whole list makes the batch a single apply, entries with no tag are
        // skipped, and a repeated tag keeps the last record.
        SharedPreferences.Editor editor = prefs().edit();
        for (Progress progress : progressList) {
            if (progress != null && !TextUtils.isEmpty(progress.tag)) {
                editor.putString(progress.tag, JSON.toJSONString(progress));
            }
        }
        editor.apply();
    }

    public synchronized void delete(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            prefs().edit().remove(tag).apply();
        }
    }

    private static Progress parse(Object value) {
        // Missing, empty, non-string and malformed values all give null, so a corrupt entry hides
        // only that one record.
        if (!(value instanceof String) || TextUtils.isEmpty((String) value)) {
            return null;
        }
        try {
            return JSON.parseObject((String) value, Progress.class);
        } catch (Exception e) {
            return null;
        }
    }
}
