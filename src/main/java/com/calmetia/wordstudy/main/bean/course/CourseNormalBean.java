/*
 * Describes one album: its name, cover image, media count, purchase and free flags, three prices
 * and album type, plus a nested Image holding the cover URL and size. The presenters read
 * getAlbumType() to decide which albums stay in a list. MineCoursePagePresenter keeps type 13, and
 * VideoCoursePagePresenter keeps types 12 and 13. getImage() creates an empty Image on first use,
 * so callers can chain onto it without a null check. As a BaseBean it also reports a fixed view
 * type that does not depend on its fields.
 */
package com.calmetia.wordstudy.main.bean.course;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.io.Serializable;

public class CourseNormalBean extends BaseBean {
    private String albumName; //名称
    private Image image; //封面
    private int mediaTotal;
    private int alreadyBuy;
    private int limitFree;
    /**
     * price, originalPrice and vipPrice are longs. No unit conversion or rounding is applied
     * anywhere in this class, so each value is returned exactly as it was set.
     */
    private long price;
    private long originalPrice;
    /**
     * Drives list filtering in the presenters. MineCoursePagePresenter removes every album whose
     * type is not 13, and VideoCoursePagePresenter removes every album whose type is neither 12
     * nor 13.
     */
    private int albumType;
    private long albumId;
    private String title;
    private int isPay;//是否收费
    private int vipFree;//Vip用户是否免费
    private long vipPrice;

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

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public Image getImage() {
        // Lazily creates and stores an empty Image, so repeated calls return the same object and
        // changes made to it persist. A setImage(null) is undone by the next call here.
        if (image == null) {
            image = new Image();
        }
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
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

    public int getLimitFree() {
        return limitFree;
    }

    public void setLimitFree(int limitFree) {
        this.limitFree = limitFree;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Reads the image field directly rather than through getImage(), so it prints null if no
        // image was set and getImage() has not yet run.
        return "CourseNormalBean{" +
                "albumName='" + albumName + '\'' +
                ", image=" + image +
                ", mediaTotal=" + mediaTotal +
                ", alreadyBuy=" + alreadyBuy +
                ", limitFree=" + limitFree +
                ", price=" + price +
                ", originalPrice=" + originalPrice +
                ", albumType=" + albumType +
                ", albumId=" + albumId +
                ", title='" + title + '\'' +
                ", isPay=" + isPay +
                ", vipFree=" + vipFree +
                ", vipPrice=" + vipPrice +
                '}';
    }

    @Override
    public int getViewType() {
        // The constant 72 is returned for every instance, whatever its fields hold.
        return 72;
    }

    /**
     * Cover picture data. Until set, imageUrl is null and width and height are 0, and nothing here
     * validates any of them.
     */
    public static class Image implements Serializable{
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
            return "Image{" +
                    "imageUrl='" + imageUrl + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
