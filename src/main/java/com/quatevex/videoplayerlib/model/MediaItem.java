/*
 * Plain mutable holder for one playable source: the stream URL with optional request headers, plus
 * a title, a subtitle and a cover image URL. Every field starts null. The setters store the
 * references they are given, so the headers map stays shared with the caller.
 */
package com.quatevex.videoplayerlib.model;

import java.util.Map;

public class MediaItem {
    private String url;
    private String title;
    private Map<String, String> headers;

    private String coverUrl;
    private String subtitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
