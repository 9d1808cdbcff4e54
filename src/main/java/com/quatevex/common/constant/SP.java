/*
 * Groups string key constants by area in nested interfaces, whose fields are implicitly public
 * static final.
 */
package com.quatevex.common.constant;

public interface SP {
    interface SPKeys{
        String AD_ROOT_LAYOUT_WIDTH = "root_layout_width";
        String AD_ROOT_LAYOUT_HEIGHT = "root_layout_height";
        String KEY_QINIU_IP = "qiniu_ip";
    }

    interface Common{
        String VERSION = "version";
    }
    interface Push{

        String UMENG_TOKEN = "umeng_token";

    }
}
