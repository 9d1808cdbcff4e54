/*
 * Shows the card hint layout in one reused PopupWindow anchored below a view. Each showPopView
 * call inflates a fresh content view, sizes the window to wrap it, and lets touches outside it
 * dismiss it.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calmetia.wordstudy.R;

/**
 * 闪卡提示弹窗
 */

public class CardPopupWindow implements PopupWindow.OnDismissListener{


    private PopupWindow mPopupWindow;

    public CardPopupWindow() {
        mPopupWindow = new PopupWindow();
    }

    public void showPopView(Context context, View anchorView, int xOffset, int yOffset) {
        // Any failure while inflating or showing is printed and swallowed, so the caller gets no
        // signal; isShowing reports whether the window actually appeared.
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_card_view, null, false);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(this);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.showAsDropDown(anchorView, xOffset, yOffset);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    public void onDismiss() {

    }
}
