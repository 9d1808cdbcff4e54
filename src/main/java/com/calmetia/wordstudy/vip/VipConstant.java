/*
 * Integer codes for membership status; only VIP, equal to 1, is defined.
 */
package com.calmetia.wordstudy.vip;

public class VipConstant {

    public interface VipStatus{
        /***vip**/
        int VIP = 1;

    }
}
