/*
 * Footer-style list row that shows load-more progress. It inflates the layout named by
 * LoadMoreState. On each bind it shows at most one of its loading, failed and finished views,
 * chosen by the bean's state, which uses the LoadMoreStateHelper constants. Unlike the full-page
 * status holders, it takes no listener and sets no click handling.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.holder.bean.MiniStateBean;
import com.quatevex.ui.uibase.adapter.recycler.loadmore.LoadMoreState;
import com.quatevex.ui.uibase.adapter.recycler.loadmore.LoadMoreStateHelper;

public class MiniStateHolder extends BaseViewHolder<MiniStateBean> {
    private LinearLayout loadingView;
    private FrameLayout loadFailView;
    private FrameLayout loadEndView;
    public MiniStateHolder(ViewGroup parent){
        // A LoadMoreState instance is created only to read its layout resource, and the view ids
        // looked up in initView must exist in that layout.
        super(parent, new LoadMoreState().getLayoutRes());
    }

    @Override
    protected void initView(View itemView) {
        loadingView = (LinearLayout) itemView.findViewById(R.id.load_more_loading_view);
        loadFailView = (FrameLayout)itemView.findViewById(R.id.load_more_load_fail_view);
        loadEndView = (FrameLayout)itemView.findViewById(R.id.load_more_load_end_view);
    }

    @Override
    public void updateView(MiniStateBean bean, int pos) {
        // STATE_NONE hides all three views, while a state outside the four constants matches no
        // case and leaves every view as it was.
        switch (bean.getState()){
            case LoadMoreStateHelper.STATE_NONE:{
                visible(loadingView , false);
                visible(loadFailView , false);
                visible(loadEndView , false);
                break;
            }
            case LoadMoreStateHelper.STATE_LOADING:{
                visible(loadingView , true);
                visible(loadFailView , false);
                visible(loadEndView , false);
                break;
            }
            case LoadMoreStateHelper.STATE_LOAD_FAIL:{
                visible(loadingView , false);
                visible(loadFailView , true);
                visible(loadEndView , false);
                break;
            }
            case LoadMoreStateHelper.STATE_LOAD_END:{
                visible(loadingView , false);
                visible(loadFailView , false);
                visible(loadEndView , true);
                break;
            }
        }
    }

    private void visible(View view , boolean isVisible){
        // GONE rather than INVISIBLE is used, so hidden views take up no space in the row.
        view.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }
}
