/*
 * Draws one CityAdCodeBean as a row of the item_select_city layout. initView looks up the row
 * container, the name text and the status icon once. Each updateView call then fills them in, and
 * a selected row gets the highlight color and a visible check icon.
 */
package com.calmetia.wordstudy.user.userprofile.adapter.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.user.userprofile.bean.CityAdCodeBean;

public class StairCityHolder extends BaseViewHolder<CityAdCodeBean> {

    private RelativeLayout rlCityName;
    private TextView tvCityName;
    private ImageView ivCityStatus;

    /**
     * Field initializers run after the super constructor returns, so BaseViewHolder's constructor
     * has to set mContext for these colors to resolve.
     */
    private int bgSelectColor = ContextCompat.getColor(mContext, R.color.color_select_city);
    private int bgUnSelectColor = ContextCompat.getColor(mContext, R.color.white);

    public StairCityHolder(ViewGroup parent) {
        super(parent, R.layout.item_select_city);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        rlCityName = itemView.findViewById(R.id.rl_city_name);
        tvCityName = itemView.findViewById(R.id.tv_city_name);
        ivCityStatus = itemView.findViewById(R.id.iv_city_status);
    }

    @Override
    public void updateView(CityAdCodeBean cityBean, int position) {
        super.updateView(cityBean, position);
        if (cityBean == null) {
            return;
        }
        // A blank name writes an empty string, so a reused row does not keep the previous city's
        // name.
        if (StringUtils.isBlank(cityBean.getName())) {
            tvCityName.setText("");
        } else {
            tvCityName.setText(cityBean.getName());
        }

        // 2 = selected city
        if (cityBean.getCityStatus() == 2) {
            rlCityName.setBackgroundColor(bgSelectColor);
            ivCityStatus.setBackgroundResource(R.drawable.answer_right);
            ivCityStatus.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the background, so a reused row that was selected loses its
            // highlight and its icon.
            rlCityName.setBackgroundColor(bgUnSelectColor);
            ivCityStatus.setVisibility(View.GONE);
        }
    }
}
