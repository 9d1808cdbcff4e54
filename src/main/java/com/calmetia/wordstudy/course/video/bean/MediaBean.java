/*
 * Holds one audio or video item of an album, together with its trial, purchase and VIP flags and
 * two play-state flags that the screen sets locally. The item's view type is derived from
 * albumType, which can be set but has no getter. A list that mixes items therefore chooses each
 * row layout from the album the item came from.
 */
package com.calmetia.wordstudy.course.video.bean;

import com.calmetia.wordstudy.exercise.bean.Image;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * @Description: 专辑中的一个媒体内容（音频或视频）
 */
public class MediaBean extends BaseBean {

    private String contentId;
    /**
     * 内容类型：3 视频
     */
    private int contentType;
    private String title;
    private Image image;
    private String albumId;
    /**
     * 所在专辑的类型：12 音频专辑，13 视频专辑（列表页按它选择条目样式）
     */
    private int albumType;
    /**
     * 时长（秒）
     */
    private long duration;
    /**
     * 是否可试听/试看：1 可以
     */
    private int isTrial;
    /**
     * Int flags with the same names as AlbumInfoBean's; toString prints alreadyBuy but not
     * vipFree.
     */
    private int alreadyBuy;
    private int vipFree;
    /**
     * 本地状态：正在播放 / 播放已停止
     */
    private boolean playing;
    /**
     * Separate from playing, so an item can be neither playing nor stopped, e.g. before its first
     * play; both start false.
     */
    private boolean playStop;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    /**
     * In seconds, so 125 means 2:05 on a clock display.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public int getAlreadyBuy() {
        return alreadyBuy;
    }

    public void setAlreadyBuy(int alreadyBuy) {
        this.alreadyBuy = alreadyBuy;
    }

    public int getVipFree() {
        return vipFree;
    }

    public void setVipFree(int vipFree) {
        this.vipFree = vipFree;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlayStop() {
        return playStop;
    }

    public void setPlayStop(boolean playStop) {
        this.playStop = playStop;
    }

    /**
     * 13 音频专辑的条目（AudioMediaListAdapter），11 视频专辑的条目（AlbumMediaListAdapter）
     */
    @Override
    public int getViewType() {
        // Only albumType 12 maps to 13; every other value, 13 and the unset default 0 included,
        // yields 11.
        return albumType == 12 ? 13 : 11;
    }

    @Override
    public String toString() {
        // Omits image, duration, albumType, vipFree and the two play-state flags.
        return "MediaBean{contentId='" + contentId + "', contentType=" + contentType + ", title='" + title
                + "', albumId='" + albumId + "', isTrial=" + isTrial + ", alreadyBuy=" + alreadyBuy + "}";
    }
}
