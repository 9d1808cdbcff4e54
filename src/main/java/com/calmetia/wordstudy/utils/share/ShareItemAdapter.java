/*
 * Supplies a new ShareItemHolder whenever the base adapter asks for a view holder for a share
 * item.
 */
package com.calmetia.wordstudy.utils.share;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;

import onekeyshare.share.inter.IShareItemData;

/**
 * 分享弹窗的分享项列表
 */
public class ShareItemAdapter extends BaseRecyclerAdapter<IShareItemData, ShareItemHolder> {

    @Override
    protected ShareItemHolder createBaseViewHolder(ViewGroup parent) {
        return new ShareItemHolder(parent);
    }
}
