/*
 * Callback for tab selection, split between a newly chosen tab and a repeated choice.
 */
package com.quatevex.ui.uibase.widget.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
