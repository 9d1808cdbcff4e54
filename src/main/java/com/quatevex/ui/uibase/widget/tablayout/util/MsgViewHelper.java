/*
 * Sizes and fills a MsgView badge. A count becomes a dot, a 17dp circle or a wider pill; free text
 * becomes a padded pill; setSize forces a square size in pixels. Each method returns quietly on a
 * null view. Otherwise it edits the view's existing layout params in place and reapplies them, so
 * the view must already have params.
 */
package com.quatevex.ui.uibase.widget.tablayout.util;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.widget.tablayout.widget.MsgView;

public class MsgViewHelper {


    /**
     * 显示未读消息
     *
     * @param view 显示数字的控件
     * @param num  num<=0时,显示红点,num为1~99,显示数字,num>99,显示99+
     */
    public static void showCount(MsgView view, int num) {
        showCountStyled(view, num, true);
    }

    /**
     * hasStroke only affects the dot: 10dp with it and 8dp without, which at density 2 is 20px or
     * 16px.
     */
    public static void showCountStyled(MsgView view, int num, boolean hasStroke) {
        if (view == null) {
            return;
        }
        view.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        view.setVisibility(View.VISIBLE);
        view.setSingleLine();
        if (num <= 0) { //圆点,设置默认宽高
            view.setText("");
            params.width = (int) (hasStroke ? (10 * dm.density) : (8 * dm.density));
            params.height = (int) (hasStroke ? (10 * dm.density) : (8 * dm.density));
            view.setLayoutParams(params);
        } else {
            // Every non-dot count shares this 17dp height and only width and text differ. For
            // example, 5 gives a 17dp-wide circle, 42 wraps its text with 3dp side padding, and
            // 150 shows "99+".
            params.height = (int) (17 * dm.density);
            if (num > 0 && num < 10) {  //圆
                params.width = (int) (17 * dm.density);
                view.setText(num + "");
            } else if (num > 9 && num < 100) { //椭圆
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setPadding((int) (3 * dm.density), 0, (int) (3 * dm.density), 0);
                view.setText(num + "");
            } else { //带+的椭圆
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setPadding((int) (3 * dm.density), 0, (int) (3 * dm.density), 0);
                view.setText("99+");
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * 显示未读消息
     *
     * @param view 显示数字的控件
     */
    public static void showText(MsgView view, String text) {
        if (view == null) {
            return;
        }
        view.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        view.setVisibility(View.VISIBLE);
        view.setSingleLine();
        // Unlike counts, text wraps in both directions; the 6dp side padding is 18px per side at
        // density 3.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
        view.setText(text);
        view.setLayoutParams(params);
    }


    /**
     * @param view 显示数字的控件
     * @param size 大小 单位px
     */
    public static void setSize(MsgView view, int size) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // size is taken as pixels, not dp, so any density conversion happens before this call.
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }

}
