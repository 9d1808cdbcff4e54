/*
 * Status row for an empty list, inflated from its own layout. Tapping the container reports a
 * retry for the EMPTY state to the listener.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderEmptyBean;

public class EmptyHolder extends BaseStateHolder<HolderEmptyBean> {
    public EmptyHolder(ViewGroup parent, StateHolderListener stateHolderListener){
        super(parent, R.layout.view_holder_empty, stateHolderListener);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; when it is null, taps on the container do nothing.
                if(mStateHolderListener != null){
                    mStateHolderListener.statusHolderRetry(StateHolder.EMPTY);
                }
            }
        });
    }
}
