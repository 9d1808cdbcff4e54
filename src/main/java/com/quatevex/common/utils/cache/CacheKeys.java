/*
 * Holds string constants used as cache keys; each value is its constant's name in lower case, so
 * keys stay distinct as long as the names do.
 */
package com.quatevex.common.utils.cache;

/**
 * 数据缓存key
 */

public class CacheKeys {

    public static final String SETTINGS_CITY_LIST = "settings_city_list";

    public static final String FIND_BABY_NAME = "find_baby_name";
    public static final String FIND_BABY_BANNER_ICON = "find_baby_banner_icon";

    public static final String FIND_PARENT_NAME = "find_parent_name";
    public static final String FIND_PARENT_BANNER_ICON = "find_parent_banner_icon";

    public static final String FIND_FOLLOW = "find_follow";
}
