/*
 * Maps an activity's simple class name to a popup show position, filling the map lazily on the
 * first lookup, and defines the popup type codes that decide which popup class gets built. An
 * empty or unknown name gives position 0, which PopupManager.showPopup treats as "show nothing".
 */
package com.calmetia.wordstudy.main.helper;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calmetia.wordstudy.main.activity.MainActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 弹框配置管理
 */
public class PopupConfig {

    /**
     * Filled only while empty, so any entry put here by other code before the first lookup keeps
     * initPositions from running.
     */
    public static ArrayMap<String, Integer> positions = new ArrayMap<>();

    public interface PopShowPosition {
        int main = 1;//主界面
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface PopupCode {
        String POP_100 = "pop100";//运营弹框
    }

    /**
     * 根据类名获取弹框位置
     *
     * @param className
     */
    public static int getPosition(String className) {
        if (TextUtils.isEmpty(className)) {
            return 0;
        }

        if (positions.isEmpty()) {
            initPositions();
        }

        // Checking containsKey first avoids unboxing a null Integer from get into the int return
        // value.
        if (positions.containsKey(className)) {
            return positions.get(className);
        } else {
            return 0;
        }
    }

    private static void initPositions() {
        positions.put(MainActivity.class.getSimpleName(), PopShowPosition.main);
    }
}
