/*
 * Describes one tab: its title plus drawable resources for selected and unselected icons.
 */
package com.quatevex.ui.uibase.widget.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();
    @DrawableRes
    int getTabUnselectedIcon();

}
