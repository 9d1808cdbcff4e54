/*
 * Callback contract for a share dialog's show, item click, cancel and dismiss events.
 */
package onekeyshare.share.inter;

/**
 * 分享弹窗的事件：显示、点击某个分享项（类型见 IShareItemData.getType）、取消、关闭
 */
public interface ShareDialogClickListener {

    void onShow();

    void onClickType(int clickType);

    /**
     * @param isClickBtn 是否由取消按钮触发
     */
    void onCancel(boolean isClickBtn);

    void onDismiss();
}
