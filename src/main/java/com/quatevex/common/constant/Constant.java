/*
 * Groups app-wide constants in nested types: a client type and header names, HTTP mode and level
 * codes with shared media types, network defaults and location key strings.
 */
package com.quatevex.common.constant;

import okhttp3.MediaType;

public class Constant {

    public interface APP {
        //客户端系统类型, 1 : Android
        public static final int  OSType = 1;

        public static final String UMENG_CHANNEL     = "UMENG_CHANNEL";

        public static final String Customize_Encoding = "Customize-Encoding";

    }



    public static class HttpConstants {
        public static final int MODE_DEFAULT = 0;

        public static final int MODE_ALTERNATE = 1;

        public static final int LEVEL_DEFAULT = 0;

        public static final int LEVEL_ALTERNATE = 1;

        public static final int LEVEL_EXTRA     = 2;

        /**
         * Re-exposes the MediaTypes constants, so both names refer to the same MediaType objects.
         */
        public static final MediaType MEDIA_TYPE_JSON = com.quatevex.common.constant.MediaTypes.JSON;
        public static final MediaType MEDIA_TYPE_FORM = com.quatevex.common.constant.MediaTypes.FORM;
        public static final MediaType MEDIA_TYPE_TEXT = com.quatevex.common.constant.MediaTypes.TEXT;
    }

    public static class NetConfig {
        /**
         * In milliseconds, so 30000 is 30 seconds.
         */
        public static final int DEFAULT_TIMEOUT_MS  = 30000;
        public static final int DEFAULT_RETRY_COUNT = 2;
    }


    public interface LOCATION {

        /**
         * The string values are the keys: changing a value changes the key that is stored or
         * looked up, while renaming the constant does not.
         */
        public static final String LATITUEE = "latituee";
        public static final String LONGITUE = "longitue";

        public static final String LOCATION_PROVINCE = "location_province";
        public static final String LOCATION_CITY = "location_city";
        public static final String LOCATION_ADCODE = "location_adcode";
        public static final String LOCATION_ADDRESS = "location_address";

    }
}
