/*
 * Holds an album's sale and display data: identity, type, purchase and VIP flags, three prices, a
 * cover image and a list of detail blocks. The flags are ints compared against fixed codes rather
 * than booleans. The detail blocks report their own view type, so a list adapter can pick an image
 * or text row for each. The nested Text holds one block's text content.
 */
package com.calmetia.wordstudy.course.video.bean;

import com.calmetia.wordstudy.exercise.bean.Image;
import com.quatevex.ui.uibase.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 专辑信息（/media/album/getalbuminfo/v1.0 返回值）
 * 价格单位为分
 */
public class AlbumInfoBean implements Serializable {

    private String albumId;
    private String albumName;
    /**
     * 专辑类型：12 音频，13 视频
     */
    private int albumType;
    /**
     * Count of media items in the album as given; it is not checked against any list size here.
     */
    private int mediaTotal;
    /**
     * 是否已购买：1 已购买
     */
    private int alreadyBuy;
    /**
     * 是否可用课程码兑换：1 可以
     */
    private int forFree;
    /**
     * 是否收费：0 免费
     */
    private int isPay;
    /**
     * In fen like the other prices: a value of 1990 stands for 19.90 yuan.
     */
    private long price;
    /**
     * Same fen unit as price; nothing here checks it against price or vipPrice.
     */
    private long originalPrice;
    private long vipPrice;
    /**
     * 会员是否免费：1 免费
     */
    private int vipFree;
    private Image image;
    /**
     * Ordered blocks of the album description; null until set.
     */
    private List<Detail> detail;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public int getMediaTotal() {
        return mediaTotal;
    }

    public void setMediaTotal(int mediaTotal) {
        this.mediaTotal = mediaTotal;
    }

    public int getAlreadyBuy() {
        return alreadyBuy;
    }

    public void setAlreadyBuy(int alreadyBuy) {
        this.alreadyBuy = alreadyBuy;
    }

    public int getForFree() {
        return forFree;
    }

    public void setForFree(int forFree) {
        this.forFree = forFree;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(long vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getVipFree() {
        return vipFree;
    }

    public void setVipFree(int vipFree) {
        this.vipFree = vipFree;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    /**
     * 专辑详情中的一块：图片或文字
     */
    public static class Detail extends BaseBean {
        /**
         * getViewType looks only at image, never at text.
         */
        private Image image;
        private Text text;

        public Image getImage() {
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public Text getText() {
            return text;
        }

        public void setText(Text text) {
            this.text = text;
        }

        /**
         * 21 图片块，22 文字块
         */
        @Override
        public int getViewType() {
            // Image wins: a block with both image and text becomes 21, and a block with neither
            // falls to 22, so a text row must cope with a null text.
            return image != null ? 21 : 22;
        }
    }

    /**
     * Text of one detail block; content stays null until set.
     */
    public static class Text implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
