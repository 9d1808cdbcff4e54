/*
 * Status row for a network failure, inflated from its own layout. Tapping the container reports a
 * retry for the NET_ERROR state to the listener.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderNetErrorBean;

public class NetErrorHolder extends BaseStateHolder<HolderNetErrorBean> {
    public NetErrorHolder(ViewGroup parent, StateHolderListener stateHolderListener){
        super(parent, R.layout.view_holder_net_error, stateHolderListener);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; when it is null, taps on the container do nothing.
                if(mStateHolderListener != null){
                    mStateHolderListener.statusHolderRetry(StateHolder.NET_ERROR);
                }
            }
        });
    }
}
