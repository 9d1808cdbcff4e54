/*
 * Lists the payment methods offered for a course purchase. There is a single row type, so every
 * item gets a BuyWaysHolder.
 */
package com.calmetia.wordstudy.course.video.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.wordstudy.course.video.adapter.holder.BuyWaysHolder;
import com.calmetia.wordstudy.course.video.bean.BuyCoursesBean;

public class BuyWaysAdapter extends BaseRecyclerAdapter<BuyCoursesBean.PayWaysBean, BuyWaysHolder> {
    @Override
    protected BuyWaysHolder createBaseViewHolder(ViewGroup parent) {
        return new BuyWaysHolder(parent);
    }
}
