/*
 * Holds the current load-more state and applies it to a footer holder. Callers set one of the four
 * state constants and then call applyState. applyState passes a show flag for each of the three
 * footer views to the holder's setGone, using the ids a subclass supplies. A subclass with no
 * finished view returns 0 for that id; the view is then skipped, and isFooterVisible falls back to
 * the alwaysVisible flag.
 */
package com.quatevex.ui.uibase.adapter.recycler.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;

public abstract class LoadMoreStateHelper {

    /**
     * 爲載入
     */
    public final static int STATE_NONE = 1;
    /**
     * 加載中
     */
    public final static int STATE_LOADING = 2;
    /**
     * 加載失敗
     */
    public final static int STATE_LOAD_FAIL = 3;
    /**
     * 加載結束
     */
    public final static int STATE_LOAD_END = 4;


    /**
     * Starts at STATE_NONE, and setState stores any int without a range check.
     */
    private int state = STATE_NONE;
    private boolean alwaysVisible = false;


    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * 提交狀態
     *
     * @param holder
     */
    public void applyState(BaseViewHolder holder) {
        // For loading, failed and finished, exactly one view gets true. STATE_NONE gives all three
        // false, and any other value leaves the views untouched.
        switch (state) {
            case STATE_NONE:
                toggleLoading(holder, false);
                toggleLoadFail(holder, false);
                toggleLoadEnd(holder, false);
                break;
            case STATE_LOADING:
                toggleLoading(holder, true);
                toggleLoadFail(holder, false);
                toggleLoadEnd(holder, false);
                break;
            case STATE_LOAD_FAIL:
                toggleLoading(holder, false);
                toggleLoadFail(holder, true);
                toggleLoadEnd(holder, false);
                break;
            case STATE_LOAD_END:
                toggleLoading(holder, false);
                toggleLoadFail(holder, false);
                toggleLoadEnd(holder, true);
                break;
        }
    }

    private void toggleLoading(BaseViewHolder holder, boolean visible) {
        holder.setGone(getLoadingViewId(), visible);
    }

    private void toggleLoadFail(BaseViewHolder holder, boolean visible) {
        holder.setGone(getLoadFailViewId(), visible);
    }

    private void toggleLoadEnd(BaseViewHolder holder, boolean visible) {
        int resId = getLoadEndViewId();
        // An id of 0 means the subclass has no finished view, so there is nothing to look up in
        // the holder.
        if (resId != 0) {
            holder.setGone(resId, visible);
        }
    }


    /**
     * 強制footerview可見，即使loadend id 爲空
     *
     * @param alwaysVisible
     */
    public final void setAlwaysVisible(boolean alwaysVisible) {
        // Read only by isFooterVisible, and it matters only when the end-view id is 0.
        this.alwaysVisible = alwaysVisible;
    }

    /**
     * 判斷footerview是否可見
     *
     * @return
     */
    public final boolean isFooterVisible() {
        // With no end view (id 0), the footer is visible only when alwaysVisible is set. Otherwise
        // it always counts as visible.
        return getLoadEndViewId() == 0 ? alwaysVisible : true;
    }

    @LayoutRes
    public abstract int getLayoutRes();


    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();


}
