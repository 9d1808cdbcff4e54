/*
 * Shows an idiom's image in a single ImageView, loaded at the screen width minus 40 dp.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.IdiomImageBean;
import com.calmetia.wordstudy.utils.QuestionUtils;

public class IdiomImageViewHolder extends BaseViewHolder<IdiomImageBean> {
    private ImageView iv_idiom;

    public IdiomImageViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_idiom_image);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        iv_idiom = itemView.findViewById(R.id.iv_idiom);
    }

    @Override
    public void updateView(IdiomImageBean data, int position) {
        super.updateView(data, position);
        // A null bean leaves the previously loaded image on the recycled view.
        if (data == null) {
            return;
        }

        // For example, on a 1080 px wide screen where 40 dp converts to 120 px, the image is
        // loaded at 960 px.
        int imageWidth = DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dpToPx(mContext, 40.0F);
        QuestionUtils.loadImage(data.getImage(), iv_idiom, imageWidth);
    }
}
