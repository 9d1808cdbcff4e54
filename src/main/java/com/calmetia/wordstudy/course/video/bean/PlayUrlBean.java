/*
 * Holds the playable files of one media item, plus its album, a trial flag and a running play time
 * kept only for statistics. The clone copies every scalar field at the moment of cloning, playTime
 * included.
 */
package com.calmetia.wordstudy.course.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 媒体的播放地址（/media/content/getplayurl/v1.0 返回值）
 * 播放统计上报时复制一份（clone），其 playTime 按秒累加
 */
public class PlayUrlBean implements Serializable, Cloneable {

    private String contentId;
    private List<FileInfo> fileInfos;
    private String albumId;
    /**
     * 是否试看：1 试看
     */
    private int trial;
    /**
     * 已播放时长（毫秒），仅用于统计
     */
    private long playTime;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public List<FileInfo> getFileInfos() {
        return fileInfos;
    }

    public void setFileInfos(List<FileInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getTrial() {
        return trial;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public long getPlayTime() {
        return playTime;
    }

    /**
     * Overwrites rather than adds; callers accumulate by reading, adding and setting.
     */
    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    /**
     * 浅复制：fileInfos 与原对象共用
     */
    @Override
    public PlayUrlBean clone() {
        try {
            // Cannot throw here because the class implements Cloneable, so the catch only turns an
            // impossible checked exception into an error.
            return (PlayUrlBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // playTime is left out of the log text.
        return "PlayUrlBean{contentId='" + contentId + "', albumId='" + albumId + "', trial=" + trial
                + ", fileInfos=" + fileInfos + "}";
    }

    /**
     * One playable file; only its url is kept.
     */
    public static class FileInfo implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "FileInfo{url='" + url + "'}";
        }
    }
}
