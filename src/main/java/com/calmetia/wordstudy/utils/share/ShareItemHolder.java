/*
 * Shows one share item as a single TextView built in code, with no layout file. The label comes
 * from ShareItemFactory.getTitle, and above it sits a 48 dp oval filled with
 * ShareItemFactory.getColor.
 */
package com.calmetia.wordstudy.utils.share;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

import onekeyshare.share.inter.IShareItemData;

/**
 * 分享弹窗里的一个分享项：圆形色块图标 + 名称
 */
public class ShareItemHolder extends BaseViewHolder<IShareItemData> {

    private final TextView titleView;

    public ShareItemHolder(ViewGroup parent) {
        super(createView(parent));
        // itemView is the TextView that createView built, so this cast always holds.
        titleView = (TextView) itemView;
    }

    private static TextView createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = DeviceUtil.dpToPx(parent.getContext(), 10);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, padding, 0, padding);
        view.setCompoundDrawablePadding(DeviceUtil.dpToPx(parent.getContext(), 6));
        view.setTextSize(13);
        view.setTextColor(0xFF333333);
        return view;
    }

    @Override
    public void updateView(IShareItemData item, int position) {
        // A null item leaves the previous label and icon in place.
        if (item == null) {
            return;
        }
        titleView.setText(ShareItemFactory.getTitle(item.getType()));
        int size = DeviceUtil.dpToPx(mContext, 48);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(ShareItemFactory.getColor(item.getType()));
        icon.setSize(size, size);
        // setCompoundDrawables draws with the drawable's bounds, not its intrinsic size, so the
        // icon only shows because the bounds are set here.
        icon.setBounds(0, 0, size, size);
        titleView.setCompoundDrawables(null, icon, null, null);
    }
}
