/*
 * Receives the index (0 to 2) of the tab tapped in MainTabLayout.
 */
package com.calmetia.wordstudy.main.view;

public interface MainTabClickListener {
    void clickTab(int index);
}
