/*
 * Shows one payment method row: an icon loaded from a URL, the method's name, and a selected or
 * unselected check image. The balance text is hidden on every bind.
 */
package com.calmetia.wordstudy.course.video.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.video.bean.BuyCoursesBean;

public class BuyWaysHolder extends BaseViewHolder<BuyCoursesBean.PayWaysBean> {
    private Context context;
    ImageView typeIcon;
    TextView typeName;
    TextView balanceTv;
    ImageView selectIcon;

    public BuyWaysHolder(ViewGroup parent) {
        super(parent, R.layout.item_buy_ways);
        // The context is kept for loadCircle, which casts it to Activity.
        context = parent.getContext();
    }

    @Override
    protected void initView(View view) {
        typeIcon = view.findViewById(R.id.iv_type_icon);
        typeName = view.findViewById(R.id.tv_type_name);
        balanceTv = view.findViewById(R.id.tv_balance);
        selectIcon = view.findViewById(R.id.iv_select);
    }

    @Override
    public void updateView(BuyCoursesBean.PayWaysBean data, int position) {
        // data and its method icon are dereferenced without a check, so every item bound here
        // needs both to be present.
        loadCircle(typeIcon, data.getMethodIcon().getImageUrl());
        typeName.setText(data.getPayName());
        balanceTv.setVisibility(View.GONE);
        // The check image follows isSelect on each bind, so a change in selection shows only after
        // the row is rebound.
        if (!data.isSelect()) {
            selectIcon.setImageResource(R.drawable.czf_not);
        } else {
            selectIcon.setImageResource(R.drawable.czf_yes);
        }
    }

    /**
     * Overridable hook for loading the icon. This version passes the stored context, cast to
     * Activity, to ImageLoader2.loadUrlDefault.
     */
    protected void loadCircle(ImageView view, String url) {
        ImageLoader2.loadUrlDefault((Activity) context, view, url);
    }
}
