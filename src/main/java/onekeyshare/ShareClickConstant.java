package onekeyshare;

/**
 * Click kinds reported through ShareDialogClickListener.onClickType, one value per share entry in
 * the dialog.
 */
@Deprecated
public enum ShareClickConstant {
   /**
    * 微信好友分享事件
    */							
   WE_CHAT_CLICK,
    /**
     * 微信朋友圈分享事件
     */							
   WE_FRIEND_CLICK,
    /**
     * QQ 分享事件
     */							 
    QQ_CLICK,
     /**
      * QQ 空间分享事件
      */
    QQ_ZOOM_CLICK,
     /**
      * IM 分享事件
      */
    IM_CLICK_EVENT,
    /**
     * 家族 分享事件
     */
    FAMILY_CLICK_EVENT,
    /**
     * 手机号分享事件
     */
    PHONE_NUM_CLICK_EVENT,
    /**
     * 创造海报分享事件
     */
  		CREATE_POSTER,
    /**
     * 底部邀请点击事件
     */
    BOTTOM_INVITE_CLICK_EVENT
    
}
