/*
 * A dialog anchored at the bottom of the screen that shows share targets in a one-row grid, plus a
 * title, an optional tip, a cancel button and an invite button, all driven by a ShareHelperConfig.
 * In WeChat mode the targets are the config's open items. Otherwise they are built-in types 10 and
 * 12, followed by config items 22 and 24 when those are open. Grid item clicks report the item
 * type and then onCancel(false) to the ShareDialogClickListener. Cancel and invite clicks dismiss
 * the dialog first, and every dismiss also calls the listener's onDismiss.
 */
package com.calmetia.wordstudy.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.utils.share.ShareItemAdapter;
import com.calmetia.wordstudy.utils.share.ShareItemFactory;
import com.calmetia.wordstudy.utils.share.ShareItemHolder;

import java.util.ArrayList;
import java.util.List;

import onekeyshare.share.ShareHelperConfig;
import onekeyshare.share.inter.IShareItemData;
import onekeyshare.share.inter.ShareDialogClickListener;

/**
 *  分享框界面
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ShareDialog";
    private ShareItemAdapter shareAdapter;
    private ShareDialogClickListener clickListener;
    /**
     * This field may start as null, and getShareData replaces it with a default config the first
     * time it is read.
     */
    private ShareHelperConfig shareData;
    private RecyclerView shareRecyclerView;
    private ViewStub viewStub;

    /**
     * The order matters: findViewById in initViews only works after setContentView, and getWindow
     * must exist before applyWindowParams runs.
     */
    public ShareDialog(@NonNull Context context, ShareHelperConfig shareData) {
        super(context, R.style.Theme_dialog);
        this.shareData = shareData;
        setContentView(R.layout.dlg_share_life_record_new);  //设置显示的布局
        applyWindowParams();
        initViews();
    }

    public void setClickListener(ShareDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void applyWindowParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is set to the screen's shorter side, so in landscape the dialog does not
        // stretch across the full width.
        lp.gravity = Gravity.BOTTOM;  // 分享框出现地方

        int minSide = DeviceUtil.getMinScreenSide(getContext());
        lp.width = minSide;

        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.anim_dlg_updown);// 进出场动画
    }

    @Override
    public void dismiss() {
        // Any dismissal, including the one in onClick, notifies the listener after the window is
        // closed.
        super.dismiss();
        if (clickListener != null) {
            clickListener.onDismiss();
        }
    }

    /** 初始化UI */
    private void initViews() {
        viewStub = findViewById(R.id.view_stub);
        // Any exception during inflation or grid setup is printed, and the rest of the dialog is
        // still set up without the share grid.
        try {
            viewStub.setLayoutResource(R.layout.layout_share_dialog_viewstub);
            View view = viewStub.inflate();
            if (view != null) {
                initShareRecycler(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvTitle = (TextView) findViewById(R.id.share_dialog_title);
        TextView tvTip = (TextView) findViewById(R.id.share_dialog_tip);
        ShareHelperConfig shareData = getShareData();
        // A blank title leaves the text the layout already has.
        if (!StringUtils.isBlank(shareData.getTitle())) {
            tvTitle.setText(shareData.getTitle());
        }
        if (!StringUtils.isBlank(shareData.getContent())) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(shareData.getContent());
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        TextView tvInvite = (TextView) findViewById(R.id.bottom_invite);
        tvInvite.setOnClickListener(this);
        // The invite button's label comes from the config's image URL field when that field is not
        // blank.
        if (!StringUtils.isBlank(shareData.getImageUrl())) {
            tvInvite.setText(shareData.getImageUrl());
        }

        // The invite button shows only when WeChat mode and the title tag are both on.
        boolean isVisibleBottomInvite = shareData.isWeChatMode() && shareData.isTitleTagEnabled();
        LogUtil.debug(TAG, "initView : isVisibleBottomInvite = " + isVisibleBottomInvite);
        tvInvite.setVisibility(isVisibleBottomInvite ? View.VISIBLE : View.GONE);
    }

    /** 初始化 分享按钮视图 */
    private void initShareRecycler(View viewStub) {
        List<IShareItemData> shareItemLst = createShareItems();
        shareRecyclerView = viewStub.findViewById(R.id.recycler_view);
        // The span count equals the item count, so all items sit in one row; four items give four
        // columns. With no items the span count is zero, GridLayoutManager throws, and initViews
        // catches it.
        GridLayoutManager manager = new GridLayoutManager(getContext(), shareItemLst.size());
        shareRecyclerView.setLayoutManager(manager);
        shareAdapter = new ShareItemAdapter();
        shareRecyclerView.setAdapter(shareAdapter);
        shareAdapter.setData(shareItemLst);
        shareAdapter.setOnItemHolderClickListener(new BaseRecyclerAdapter.OnItemHolderClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object any, View view, int position) {
                // The casts assume the adapter passes ShareItemHolder holders and IShareItemData
                // items.
                handleItemClick((ShareItemHolder) holder, (IShareItemData) any, view, position);
            }

            public void handleItemClick(ShareItemHolder holder, IShareItemData any, View view, int position) {
                // 处理 分享的点击事件
                if (clickListener != null) {
                    // This path, unlike onClick, does not dismiss the dialog itself.
                    clickListener.onClickType(any.getType());
                    clickListener.onCancel(false);
                }
            }
        });
    }

    /** 创建 分享按钮数据集合 */
    private List<IShareItemData> createShareItems() {
        ShareHelperConfig shareData = getShareData();
        boolean isWeChatMode = shareData.isWeChatMode();
        LogUtil.debug(TAG, "createShareItemList : 总开关状态是 " + isWeChatMode);
        List<IShareItemData> tempShareItemList = new ArrayList<>();
        // Only non-null items with isItemOpen set are copied, in config order. A null or empty
        // list gives an empty result.
        if (isWeChatMode){
            List<IShareItemData> shareItems = shareData.getShareItems();
            if (CollectionUtils.isEmpty(shareItems)) {
                return tempShareItemList;
            }

            for (IShareItemData shareItem: shareItems) {
                if (shareItem == null || !shareItem.isItemOpen()) {
                    continue;
                }

                tempShareItemList.add(shareItem);
            }
        } else {
            // Types 10 and 12 are always present and always come first in this mode.
            tempShareItemList.add(new ShareItemFactory.ShareItemBuilder().setType(10).setItemOpen(true).build());
            tempShareItemList.add(new ShareItemFactory.ShareItemBuilder().setType(12).setItemOpen(true).build());
            IShareItemData msgContactItem = shareData.getShareItemByType(22);
            if (msgContactItem != null && msgContactItem.isItemOpen()) {
                tempShareItemList.add(msgContactItem); // 添加手机号item
                LogUtil.debug(TAG, "createShareItemList : 添加手机号item ...");
            }
            IShareItemData haveRltItem = shareData.getShareItemByType(24);
            if (haveRltItem != null && haveRltItem.isItemOpen()) {
                tempShareItemList.add(haveRltItem); // 添加已有家人item
                LogUtil.debug(TAG, "createShareItemList : 添加已有家人item ...");
            }
        }
        return tempShareItemList;
    }

    /**
     * Callers never get null, because a default config is created and kept on first use.
     */
    public ShareHelperConfig getShareData() {
        if (shareData == null) {
            shareData = new ShareHelperConfig();
        }
        return shareData;
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // The dialog is dismissed before the listener check, so cancel and invite close it
            // even when no listener is set.
            dismiss();
            if (clickListener == null) {
                return;
            }
            // Invite reports type 32 and then onCancel(false). Cancel reports only onCancel(true).
            if (id == R.id.btn_cancel || id == R.id.bottom_invite) {
                if (id == R.id.bottom_invite) {
                    clickListener.onClickType(32);
                }
                clickListener.onCancel(id == R.id.btn_cancel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
