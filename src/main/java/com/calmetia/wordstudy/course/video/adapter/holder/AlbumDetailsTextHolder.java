/*
 * Shows one text entry of an album's details by putting the entry's text content into a TextView.
 */
package com.calmetia.wordstudy.course.video.adapter.holder;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;

public class AlbumDetailsTextHolder extends BaseViewHolder<AlbumInfoBean.Detail> {

    private final String TAG = "AlbumDetailsTextHolder";
    private TextView tv_text;
    private boolean isTabletDevice;
    private int orientation;

    public AlbumDetailsTextHolder(ViewGroup parent) {
        super(parent, R.layout.item_details_text);
        // The context is taken from the parent so that initView can check for a tablet.
        mContext = parent.getContext();
    }

    @Override
    protected void initView(View view) {
        tv_text = view.findViewById(R.id.tv_text);
        // Read once per holder; onConfigurationChanged depends on it.
        isTabletDevice = DeviceUtil.isTablet(mContext);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (!isTabletDevice) {
            return;
        }
        // Only reached on tablets; on phones orientation stays at 0.
        orientation = newConfig.orientation;
    }

    @Override
    public void updateView(AlbumInfoBean.Detail data, int position) {
        // Entries without text return early, and tv_text keeps the text from its previous bind.
        if (data == null || data.getText() == null) {
            return;
        }
        tv_text.setText(data.getText().getContent());
    }
}
