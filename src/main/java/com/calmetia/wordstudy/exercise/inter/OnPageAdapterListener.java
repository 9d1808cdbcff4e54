/*
 * Paging callbacks that report a move to the next or previous item index.
 */
package com.calmetia.wordstudy.exercise.inter;

public interface OnPageAdapterListener {
    void onNextPage(int item);

    void onLastPage(int item);
}
