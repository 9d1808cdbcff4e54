/*
 * Full-page status row, such as loading, empty or error, shown as a list item. The constructor
 * keeps the listener that subclasses call on tap. initView finds the container, the icon and the
 * tip text. updateView sizes the container from the bean's height and then fills in the icon and
 * text.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.annotation.SuppressLint;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.holder.bean.BaseHolderStateBean;

/**
 * @Description: 状态页面基类
 * @Package: com.quatevex.ui.uibase.adapter.holder
 */
public class BaseStateHolder<T extends BaseHolderStateBean> extends BaseViewHolder<T> {
    protected ImageView ivState;
    protected TextView tvStateTips;
    protected LinearLayout stateLayout;
    /**
     * Default container height in pixels, read from a dimension resource in initView and used when
     * the bean's height is 0.
     */
    private int height;
    protected StateHolderListener mStateHolderListener;
    public BaseStateHolder(ViewGroup parent, @LayoutRes int layoutRes, StateHolderListener stateHolderListener){
        super(parent, layoutRes);
        this.mStateHolderListener = stateHolderListener;
    }

    @Override
    protected void initView(View itemView) {
        height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_250_dip);
        stateLayout = (LinearLayout) itemView.findViewById(R.id.state_layout);
        ivState = (ImageView) itemView.findViewById(R.id.im_multi_icon_id);
        tvStateTips = (TextView) itemView.findViewById(R.id.tv_multi_view_id);
    }

    @SuppressLint("ResourceType")
    @Override
    public void updateView(T bean, int pos) {
        // A height of -1 fills the parent, 0 uses the default height, and any other value is taken
        // as pixels, so a bean height of 300 makes the container 300 px tall. The width is always
        // match-parent.
        if(bean.getHeight() == -1){
            ViewGroup.LayoutParams layoutParams = stateLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }else if(bean.getHeight() == 0){
            ViewGroup.LayoutParams layoutParams = stateLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
        }else {
            ViewGroup.LayoutParams layoutParams = stateLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = bean.getHeight();
        }

        // The icon and text are replaced only when the bean supplies them, so a 0 image or an
        // empty tip leaves whatever the layout or an earlier bind put in the view.
        if(bean.getStateImg() != 0)
            ivState.setImageResource(bean.getStateImg());
        if(!TextUtils.isEmpty(bean.getStateTips()))
            tvStateTips.setText(bean.getStateTips());
    }
}
