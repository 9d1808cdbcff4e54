/*
 * Hands out an EmptyViewHolder whenever createBaseViewHolder is asked for a holder, cast unchecked
 * to K.
 */
package com.quatevex.ui.uibase.adapter;

import android.view.ViewGroup;

public class DefaultRecyclerAdapter <T,K extends BaseViewHolder<T>>  extends BaseRecyclerAdapter<T,K>  {
    @Override
    protected K createBaseViewHolder( ViewGroup parent) {
        return (K) new EmptyViewHolder(parent);
    }

}
