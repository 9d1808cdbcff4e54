/*
 * Formats epoch milliseconds as EXIF date-time text in the pattern yyyy:MM:dd HH:mm:ss, in the
 * default time zone. It returns an empty string for 0 or when formatting fails.
 */
package com.quatevex.zth_camera.util.exif;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 里面设置、写入 EXIF 里面的日期时间格式化
 */
public class ExifDateFormatter {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss") ;

    /**
     * 将给定的时间转换成 EXIF 格式的日期时间字符串
     * @param time
     *          时间
     * @return
     *              EXIF 格式的日期时间
     *
     */
    public static String formatExifDate(long time) {
        // 0 is treated as no time rather than as the 1970 epoch.
        if ( 0 == time ) {
            return "" ;
        }
        try {
            return dateFormat.format(new Date(time)) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" ;
    }

}
