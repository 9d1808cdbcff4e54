/*
 * Describes one popup: its id, code and type strings, where and for how long it shows, how many
 * times it may show, and a nested Content with images and a link. Content holds a list of the
 * nested Image type and one Link, whose data is a fastjson JSONObject kept as it is. The bean does
 * no counting, timing or jumping itself.
 */
package com.calmetia.wordstudy.main.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 运营弹框（/push/popup/load/v1.0 的 popups 列表项）。
 * popupCode 决定弹框类型（pop100 运营弹框），showPosition 为展示位置（1 主界面），
 * showTime 为自动关闭的秒数（0 不自动关闭），popupNum 为每天最多展示次数。
 */
public class PopupBean implements Serializable {
    private String popupId;
    private String popupCode;
    private String popupType;
    /**
     * These ints read 0 when unset, so an unset showPosition, showTime or popupNum looks the same
     * as an explicit 0.
     */
    private int showPosition;
    private int showTime;
    private int popupNum;
    /**
     * Null when no content was set, so callers have to check it before reading images or link.
     */
    private Content content;

    public String getPopupId() {
        return popupId;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public String getPopupCode() {
        return popupCode;
    }

    public void setPopupCode(String popupCode) {
        this.popupCode = popupCode;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getPopupNum() {
        return popupNum;
    }

    public void setPopupNum(int popupNum) {
        this.popupNum = popupNum;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PopupBean{" +
                "popupId='" + popupId + '\'' +
                ", popupCode='" + popupCode + '\'' +
                ", popupType='" + popupType + '\'' +
                ", showPosition=" + showPosition +
                ", showTime=" + showTime +
                ", popupNum=" + popupNum +
                ", content=" + content +
                '}';
    }

    /**
     * 弹框内容：图片列表（只展示第一张）和点击跳转规则
     */
    public static class Content implements Serializable {
        /**
         * The list may be null or empty, so taking element 0 needs a check first.
         */
        private List<Image> images;
        private Link link;

        public List<Image> getImages() {
            return images;
        }

        public void setImages(List<Image> images) {
            this.images = images;
        }

        public Link getLink() {
            return link;
        }

        public void setLink(Link link) {
            this.link = link;
        }

        @Override
        public String toString() {
            return "Content{images=" + images + ", link=" + link + '}';
        }
    }

    /**
     * This nested Image is a separate type from the exercise-bean Image that has the same simple
     * name. Inside PopupBean, Image means this one, so imports need care when both are in use.
     */
    public static class Image implements Serializable {
        private String imageUrl;
        private int width;
        private int height;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public String toString() {
            return "Image{imageUrl='" + imageUrl + "', width=" + width + ", height=" + height + '}';
        }
    }

    /**
     * 跳转规则，交给 JumpRuleUtils.jumpTo(action, data)
     */
    public static class Link implements Serializable {
        private String action;
        /**
         * A fastjson JSONObject, so its keys and values are untyped; whatever reads it has to know
         * which keys the action expects.
         */
        private JSONObject data;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public JSONObject getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "Link{action='" + action + "', data=" + data + '}';
        }
    }
}
