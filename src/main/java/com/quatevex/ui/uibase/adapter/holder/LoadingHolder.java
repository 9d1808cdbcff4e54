/*
 * Status row shown while content loads; it only supplies its layout and adds no click handling, so
 * the stored listener is never called from here.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderLoadingBean;

public class LoadingHolder extends BaseStateHolder<HolderLoadingBean> {
    public LoadingHolder(ViewGroup parent, StateHolderListener stateHolderListener){
        super(parent, R.layout.view_holder_loading, stateHolderListener);
    }
}
