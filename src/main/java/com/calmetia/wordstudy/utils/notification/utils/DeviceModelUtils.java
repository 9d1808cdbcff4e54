/*
 * Compares the device brand and model strings from DeviceUtil against fixed constants, ignoring
 * case.
 */
package com.calmetia.wordstudy.utils.notification.utils;

import com.quatevex.common.utils.DeviceUtil;

public class DeviceModelUtils {

    public static final String MODEL_MLA_AL00 = "mla-al00";
    public static final String BRAND_VIVO = "vivo";
    public static final String BRAND_OPPO = "oppo";

    public static boolean isMlaAl00Model() {

        // equalsIgnoreCase, called on the constant, returns false for a null argument, so an
        // unknown model or brand yields false instead of throwing.
        if (MODEL_MLA_AL00.equalsIgnoreCase(DeviceUtil.getModel())) {
            return true;
        }
        return false;
    }

    public static boolean isOppoDevice() {
        if (BRAND_OPPO.equalsIgnoreCase(DeviceUtil.getBrand())) {
            return true;
        }
        return false;
    }

    public static boolean isVivoDevice() {
        if (BRAND_VIVO.equalsIgnoreCase(DeviceUtil.getBrand())) {
            return true;
        }
        return false;
    }

    public static final String MODEL_VIVO_Y67 = "vivo y67";
    public static final String MODEL_VIVO_X6S_A = "vivo x6s a";

    /**
     * True for either of the two listed model strings; NotificationConfig uses it to choose the
     * launcher icon over icon_notification.
     */
    public static boolean isVivoSpecialModel() {
        if (MODEL_VIVO_Y67.equalsIgnoreCase(DeviceUtil.getModel())) {
            return true;
        }
        if (MODEL_VIVO_X6S_A.equalsIgnoreCase(DeviceUtil.getModel())) {
            return true;
        }
        return false;
    }

}
