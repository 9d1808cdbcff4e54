/*
 * Builds share items and maps a share type to its label and icon color. Types are plain ints.
 * ShareItemHolder calls getTitle and getColor for each item it shows, and unknown types get a
 * generic label and the fallback color.
 */
package com.calmetia.wordstudy.utils.share;

import onekeyshare.share.inter.IShareItemData;

/**
 * 分享弹窗里分享项的创建
 */
public class ShareItemFactory {

    /**
     * 分享项：类型（10 微信朋友圈，12 微信好友，18 QQ，20 QQ空间，22 手机号，24 已有家人）及是否开放
     */
    public static class ShareItem implements IShareItemData {
        private final int type;
        private final boolean itemOpen;

        /**
         * Package-private, so code outside this package creates items through ShareItemBuilder.
         */
        ShareItem(int type, boolean itemOpen) {
            this.type = type;
            this.itemOpen = itemOpen;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean isItemOpen() {
            return itemOpen;
        }

        @Override
        public String toString() {
            return "ShareItem{type=" + type + ", itemOpen=" + itemOpen + '}';
        }
    }

    /**
     * Unset fields default to type 0 and closed; type 0 later shows the generic title and the
     * fallback color.
     */
    public static class ShareItemBuilder {
        private int type;
        private boolean itemOpen;

        public ShareItemBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ShareItemBuilder setItemOpen(boolean itemOpen) {
            this.itemOpen = itemOpen;
            return this;
        }

        public IShareItemData build() {
            return new ShareItem(type, itemOpen);
        }
    }

    /**
     * 分享项显示的名称
     */
    public static String getTitle(int type) {
        switch (type) {
            case 10:
                return "朋友圈";
            case 12:
                return "微信好友";
            case 18:
                return "QQ好友";
            case 20:
                return "QQ空间";
            case 22:
                return "手机号";
            case 24:
                return "已有家人";
            default:
                return "分享";
        }
    }

    /**
     * 分享项图标的颜色
     */
    public static int getColor(int type) {
        // Types share colors in pairs: 10 and 12 get one color, 18 and 20 another, and 22, 24 or
        // any other type get the fallback.
        switch (type) {
            case 10:
            case 12:
                return 0xFF09BB07;
            case 18:
            case 20:
                return 0xFF12B7F5;
            default:
                return 0xFFFF9800;
        }
    }
}
