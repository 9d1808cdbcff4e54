/*
 * Holds share dialog settings (title, content, image URL, cancel button, tag and mode flags) and
 * an ordered list of share items that addShareItem keeps to one per type. A fresh config shows the
 * cancel button and starts with an empty list.
 */
package onekeyshare.share;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import onekeyshare.share.inter.IShareItemData;

public class ShareHelperConfig {

    private static final String TAG = "ShareHelperConfig";

    //数据
    private String title;
    private String content;
    private String imageUrl;
    private boolean showCancelButton;
    private boolean titleTagEnabled = false;
    private boolean weChatMode = false;

    /**
     * Package-visible and returned as the live list by getShareItems, so outside edits change it
     * directly; setShareItems replaces it wholesale without the per-type check.
     */
    List<IShareItemData> shareItems = null;

    public ShareHelperConfig() {
        showCancelButton = true;
        // The field initializer has already run and left null, so this always creates the empty
        // list.
        if (shareItems == null) {
            shareItems = new ArrayList<>();
        }
    }

    public boolean isWeChatMode() {
        return weChatMode;
    }

    public void setWeChatMode(boolean weChatMode) {
        this.weChatMode = weChatMode;
    }

    public List<IShareItemData> getShareItems() {
        return shareItems;
    }

    public void setShareItems(List<IShareItemData> shareItems) {
        this.shareItems = shareItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isTitleTagEnabled() {
        return titleTagEnabled;
    }

    public void setTitleTagEnabled(boolean titleTagEnabled) {
        this.titleTagEnabled = titleTagEnabled;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    /**
     * @desc 添加单个分享item
     * @param itemData 每一项分享的项目
     */
    public ShareHelperConfig addShareItem(IShareItemData itemData) {
        // Null items and items whose isItemOpen() is false are ignored. A duplicate type is
        // removed first and the new item appended, so order moves: with [A type 1, B type 2],
        // adding C of type 1 gives [B, C]. Returns this for chaining.
        if (null != itemData && itemData.isItemOpen()) {
            //检测是否存在相同的分享item,如果存在就删除
            IShareItemData existingItem = getShareItemByType(itemData.getType());
            if (null != existingItem) {
                shareItems.remove(existingItem);
                LogUtil.debug(TAG, "addShareItem : 数据里存在相同的分享item,删除 ... ");
            }
            shareItems.add(itemData);
            LogUtil.debug(TAG, "addShareItem : 添加一个分享item ...");
        }
        return this;
    }

    /**
     * @param type Integer类型的分享平台类型
     * @return 返回对应类型的分享
     */
    public IShareItemData getShareItemByType(int type) {
        LogUtil.debug(TAG, "getShareItemByType : itemDataList = " + type);
        if (CollectionUtils.isEmpty(shareItems)) {
            LogUtil.debug(TAG, "getShareItemByType : itemDataList 没有数据 !!!");
            return null;
        } else {
            // Returns the first item in list order whose type matches, or null when none does.
            for (IShareItemData itemData : shareItems) {
                if (type == itemData.getType()) {
                    return itemData;
                }
            }
            return null;
        }
    }
}
