package onekeyshare.share.inter;

/**
 * 分享弹窗里的一个分享项：类型（10 微信朋友圈，12 微信好友，18 QQ，20 QQ 空间……）和是否开放
 */
public interface IShareItemData {

    int getType();

    boolean isItemOpen();
}
