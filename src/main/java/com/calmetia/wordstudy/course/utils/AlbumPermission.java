/*
 * Two static checks on an album bean: free for everyone, or free for the current VIP user; a null
 * bean counts as not free.
 */
package com.calmetia.wordstudy.course.utils;

import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;

/**
 * @Description 是否免费鉴权
 */
public class AlbumPermission {

    public static boolean isFree(AlbumInfoBean bean) {
        if (null == bean) {
            return false;
        }
        // Either flag alone is enough: isPay 0 or price 0.
        return (bean.getIsPay() == 0) || (bean.getPrice() == 0);

    }

    public static boolean isVipFree(AlbumInfoBean bean) {
        if (null == bean) {
            return false;
        }
        return bean.getVipFree() == 1 && UserSession.getInstance().isVip();
    }
}
