/*
 * Serializable data holder for the purchase preview of an album. It carries the album id and
 * title, a cover image, a media count, three long prices and an int vip-free flag, plus a list of
 * payment ways. Each payment way has an id, a name, an icon, a selection flag and a float balance.
 * Every field is reached only through plain getters and setters, and no value is checked or
 * converted on the way in or out.
 */
package com.calmetia.wordstudy.course.video.bean;

import com.calmetia.wordstudy.exercise.bean.Image;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 根据专辑ID与支付类型获取购买视频信息返回值
 *
 */
public class BuyCoursesBean implements Serializable {

    /**
     * Kept as a String, while other album ids in this package are long values.
     */
    private String albumId;

    /**
     * 专辑标题
     */
    private String title;
    private Image image;
    /**
     * Count of media items in the album, taken as given with no link to the size of any list.
     */
    private int mediaTotal;
    /**
     * The three prices are stored as raw long values, with no unit or scaling applied in this
     * class.
     */
    private long price;
    private long originalPrice;
    private long vipPrice;
    /**
     * An int flag rather than a boolean, so callers compare it against a value themselves.
     */
    private int vipFree;
    /**
     * May be null until set, since nothing initialises the list.
     */
    private List<PayWaysBean> payMethods;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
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

    /**
     * The parameter is named images but holds a single Image, which is stored as is.
     */
    public void setImage(Image images) {
        this.image = images;
    }

    public int getMediaTotal() {
        return mediaTotal;
    }

    public void setMediaTotal(int mediaTotal) {
        this.mediaTotal = mediaTotal;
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

    public List<PayWaysBean> getPayMethods() {
        return payMethods;
    }

    public void setPayMethods(List<PayWaysBean> payMethods) {
        this.payMethods = payMethods;
    }

    @Override
    public String toString() {
        // Prints albumId, title, image, mediaTotal, price and payMethods only; the original price,
        // vip price and vip-free flag are not included.
        return "BuyCoursesBean{" +
                "albumId='" + albumId + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", mediaTotal=" + mediaTotal +
                ", price=" + price +
                ", payMethods=" + payMethods +
                '}';
    }


    /**
     * One payment option on the purchase screen. isSelect marks the option picked in the UI, and
     * balance is a float separate from the long prices of the outer class.
     */
    public static class PayWaysBean implements Serializable {
        private int payId;
        private String payName;
        private Image methodIcon;
        private boolean isSelect;
        private float balance;

        public float getBalance() {
            return balance;
        }

        public void setBalance(float balance) {
            this.balance = balance;
        }

        /**
         * Named isSelect with setSelect, so bean tools see a property called select.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getPayId() {
            return payId;
        }

        public void setPayId(int payId) {
            this.payId = payId;
        }

        public Image getMethodIcon() {
            return methodIcon;
        }

        public void setMethodIcon(Image methodIcon) {
            this.methodIcon = methodIcon;
        }

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        @Override
        public String toString() {
            return "PayWaysBean{" +
                    "payId='" + payId + '\'' +
                    ", payName='" + payName + '\'' +
                    ", methodIcon=" + methodIcon +
                    ", isSelect=" + isSelect +
                    ", balance=" + balance +
                    '}';
        }
    }




}
