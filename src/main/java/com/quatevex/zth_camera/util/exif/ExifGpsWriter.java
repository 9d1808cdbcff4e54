/*
 * Stamps an image file with GPS coordinates and the current date-time in its EXIF data.
 * writeExifInfo reads longitude and latitude strings from the shared parameter cache, parses each
 * to a double, writes the absolute value as degree, minute and second rationals via
 * toExifRational, and writes the sign as the E/W and N/S reference tags. It then saves the
 * attributes back into the file. Parse failures fall back to 0.0, and any other failure is printed
 * and swallowed, so callers get no error signal.
 */
package com.quatevex.zth_camera.util.exif;

import android.media.ExifInterface;

import com.quatevex.common.Core;
import com.quatevex.common.utils.params.ParamsCacheManager;
import com.quatevex.common.utils.LogUtil;

import java.io.IOException;

// GPS 信息写入
public class ExifGpsWriter {

    private static final String TAG = "ModifyExifUtil" ;

    public static void writeExifInfo(String path) {
        try {
            LogUtil.info(TAG, "setExifInfo: path = " + path);
            ParamsCacheManager paramsCacheManager = Core.getParamsCacheManager() ;
            // With the "0.0" default both values parse to 0, which is written as 0/1,0/1,0/10000
            // with references E and N.
            String longitudeStr = paramsCacheManager.getValueCached("longitue", String.class, "0.0");
            String latitudeStr = paramsCacheManager.getValueCached("latituee", String.class, "0.0");
            LogUtil.debug(TAG, "经度：" + longitudeStr + " 维度：" + latitudeStr);
            ExifInterface exifInterface = new ExifInterface(path) ;
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,
                    toExifRational(parseLongitude(longitudeStr)));
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE,
                    toExifRational(parseLatitude(latitudeStr)));
            // Only a strictly negative value flips the reference, so 0 counts as east and north.
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,
                    parseLongitude(longitudeStr) < 0 ? "W" : "E");
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,
                    parseLatitude(latitudeStr) < 0 ? "S" : "N");
            // 日期时间
            exifInterface.setAttribute(ExifInterface.TAG_DATETIME, ExifDateFormatter.formatExifDate(System.currentTimeMillis()));

            try {
                // Nothing reaches the file until saveAttributes rewrites it; a failed save is
                // logged here instead of reaching the outer catch.
                exifInterface.saveAttributes();
            } catch (IOException e) {
                LogUtil.errorWithThrowable(TAG, "cannot save exif", e);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0.0 when the text is not a number. A null string throws NullPointerException, which
     * this catch does not handle; in writeExifInfo it ends up in the outer Throwable catch.
     */
    public static double parseLongitude(String longitudeStr) {
        double longitude = 0.0;
        try {
            longitude = Double.valueOf(longitudeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return longitude;
    }

    /**
     * Same parsing and fallback as parseLongitude.
     */
    public static double parseLatitude(String latitudeStr) {
        double latitude = 0.0;
        try {
            latitude = Double.valueOf(latitudeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return latitude;
    }

    /**
     * EXIF信息中存放经纬度用的格式形如: 度/1,分/1,秒*10000/10000
     * @param decimalDegrees
     *          十进制的度数
     * @return
     *          EXIF 格式的经纬度字符串
     */
    public static String toExifRational(double decimalDegrees) {
        // Splits decimal degrees into degrees, minutes and seconds times 10000. Example: 116.5
        // gives "116/1,30/1,0/10000". The sign is dropped; the hemisphere belongs in the
        // reference tag.
        decimalDegrees = Math.abs(decimalDegrees);
        int degrees = (int) decimalDegrees;
        int minutes = (int) ((decimalDegrees - (double) degrees) * 60);
        // Each part is truncated, not rounded. For 10.125 the fraction 0.125 times 60 is 7.5,
        // giving 7 minutes, and 0.5 times 600000 gives 300000, so the result is
        // 10/1,7/1,300000/10000, which is 30 seconds.
        int secondsTimes10000 = (int) ((((decimalDegrees - (double) degrees) * 60) - minutes) * 10000 * 60);

        try {
            return degrees + "/1," + minutes + "/1," + secondsTimes10000 + "/10000";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取 {@link ExifInterface} 对象
     * @param path
     *          文件路径
     * @return
     *          读取失败时返回 null
     */
    public static ExifInterface loadExifInterface(String path) {
        ExifInterface exifInterface = null ;
        try {
            exifInterface = new ExifInterface(path) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exifInterface ;
    }


}
