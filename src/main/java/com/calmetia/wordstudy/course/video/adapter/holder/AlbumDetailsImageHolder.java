/*
 * Shows one image entry of an album's details by loading the entry's image URL into an ImageView,
 * with 0 passed as the placeholder argument.
 */
package com.calmetia.wordstudy.course.video.adapter.holder;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;

public class AlbumDetailsImageHolder extends BaseViewHolder<AlbumInfoBean.Detail> {

    private final String TAG = "AlbumDetailsImageHolder";
    private ImageView iv_image;
    private boolean isTabletDevice;
    private int orientation;

    public AlbumDetailsImageHolder(ViewGroup parent) {
        super(parent, R.layout.item_details_image);
        // The parent's context is stored here and later cast to Activity in updateView, so the
        // list must live in an Activity context.
        mContext = parent.getContext();
    }

    @Override
    protected void initView(View view) {
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        // Tablet status is read once, when the views are bound, and it gates
        // onConfigurationChanged.
        isTabletDevice = DeviceUtil.isTablet(mContext);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (!isTabletDevice) {
            return;
        }
        // Only tablets record the new orientation; on phones the field stays at 0.
        orientation = newConfig.orientation;
    }

    @Override
    public void updateView(AlbumInfoBean.Detail data, int position) {
        // Entries without image data return early, and iv_image keeps whatever an earlier bind
        // loaded into it.
        if (data == null || data.getImage() == null) {
            return;
        }
        ImageLoader2.loadUrlWithPlaceholder((Activity) mContext, iv_image, data.getImage().getImageUrl(), 0);
    }
}
