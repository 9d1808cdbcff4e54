/*
 * Concrete load-more footer that names the layout and the ids of its loading, failed and finished
 * views. Because its end-view id is non-zero, isFooterVisible always returns true for it.
 */
package com.quatevex.ui.uibase.adapter.recycler.loadmore;

import com.quatevex.ui.uibase.R;

public final class LoadMoreState extends LoadMoreStateHelper {

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
