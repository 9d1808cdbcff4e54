/*
 * Maps two axis readings to a screen angle: the axis with the larger magnitude decides, and a
 * reading inside its threshold falls back to 0. Example: x = 5, y = 1 gives 270, while x = 3, y =
 * 1 gives 0.
 */
package com.quatevex.zth_camera.util;

public class OrientationUtil {

    /**
     * 根据x,y坐标判断屏幕方向
     * @return
     *      方向角度：0, 90, 180, 270
     */
    public static int getOrientationAngle(float x,float y){
        if (Math.abs(x) > Math.abs(y)){
            //横屏
            if (x > 4){
                return 270;
            }else if (x < -4){
                return 90;
            }
        }else{
            //竖屏
            if (y > 7){
               return 0;
            }else if (y < -7){
                return 180;
            }
        }
        return 0;
    }
}
