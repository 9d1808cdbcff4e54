/*
 * Shows an idiom title bean's idiom text in one TextView.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.IdiomTitleBean;

public class IdiomTitleViewHolder extends BaseViewHolder<IdiomTitleBean> {
    private TextView tv_name;

    public IdiomTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_idiom_title);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void updateView(IdiomTitleBean data, int position) {
        super.updateView(data, position);
        // A null bean leaves the previous title on the recycled view.
        if (data == null) {
            return;
        }
        tv_name.setText(data.getIdiom());
    }
}
