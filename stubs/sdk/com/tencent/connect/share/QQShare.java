// Stand-in for the QQ SDK share constants (com.tencent.connect.share.QQShare), which are not
// served here. The keys and values are this stand-in's own; they only name the entries of the share Bundle.
package com.tencent.connect.share;

public class QQShare {

    /**
     * Share types: a page with text and a picture, or a picture alone.
     */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 2;

    public static final String SHARE_TO_QQ_KEY_TYPE = "share_type";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "image_url";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "image_local_url";
    public static final String SHARE_TO_QQ_APP_NAME = "app_name";

    /**
     * Extra flags; the value 1 sends the share to Qzone.
     */
    public static final String SHARE_TO_QQ_EXT_INT = "ext_flags";
}
