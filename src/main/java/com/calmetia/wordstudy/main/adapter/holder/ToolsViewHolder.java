/*
 * Binds one tool tile whose image size and artwork depend on device class and orientation. All
 * three layouts use two columns, taking two 18 dp margins and one 15 dp gap off the screen width;
 * only the aspect ratio and drawable set change. The module id string picks the drawable through
 * one of three lookup methods, matching the phone, portrait tablet and landscape tablet layouts.
 */
package com.calmetia.wordstudy.main.adapter.holder;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.launcher.bean.ModuleBean;

/*
* 工具
* */
public class ToolsViewHolder extends BaseViewHolder<ModuleBean> {
    private ImageView tv_tools;
    private ViewGroup layout_tools;
    private boolean isPad;

    public ToolsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_learn_tools);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        tv_tools = root.findViewById(R.id.tv_tools);
        layout_tools = root.findViewById(R.id.layout_tools);
        // The tablet check is fixed per holder, while orientation is read again on each bind.
        isPad = DeviceUtil.isTablet(root.getContext());
    }

    @Override
    public void updateView(ModuleBean bean, int position) {
        super.updateView(bean, position);
        if (bean == null) return;
        int space_15 = 15;
        space_15 = DeviceUtil.dpToPx(mContext, space_15);
        int space_18 = 18;
        space_18 = DeviceUtil.dpToPx(mContext, space_18);
        if (isPad) {
            // Portrait tablets use the same 620:323 ratio as the practice tiles, in two columns.
            if (mContext.getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
                int width = DeviceUtil.getScreenWidth(mContext) - space_18 - space_18 - space_15;
                int halfWidth = width / 2;
                int height = halfWidth * 323 / 620;

                tv_tools.getLayoutParams().width = halfWidth;
                tv_tools.getLayoutParams().height = height;
                tv_tools.setImageResource(getModuleIconPadPortrait(bean.getModuleId()));
            } else {
                // Landscape tablets keep two columns but switch to a wide 886:250 ratio. For
                // example, with a 1920 px screen where 18 dp is 36 px and 15 dp is 30 px, width is
                // 1818, halfWidth 909 and height 909*250/886=256.
                int width = DeviceUtil.getScreenWidth(mContext) - space_18 - space_18 - space_15;
                int halfWidth = width / 2;
                int height = halfWidth * 250 / 886;

                tv_tools.getLayoutParams().width = halfWidth;
                tv_tools.getLayoutParams().height = height;
                tv_tools.setImageResource(getModuleIconPadLandscape(bean.getModuleId()));
            }
        } else {
            // For example, with a 1080 px screen where 18 dp is 54 px and 15 dp is 45 px, width is
            // 927, halfWidth 463 and height 463*360/480=347.
            int width = DeviceUtil.getScreenWidth(mContext) - space_18 - space_18 - space_15;
            int halfWidth = width / 2;
            int height = halfWidth * 360 / 480;

            tv_tools.getLayoutParams().width = halfWidth;
            tv_tools.getLayoutParams().height = height;
            tv_tools.setImageResource(getModuleIcon(bean.getModuleId()));
        }
    }

    /**
     * Only "m00007" and "m00008" have icons; any other id returns 0. The two tablet lookups below
     * map the same two ids.
     */
    private @DrawableRes
    int getModuleIcon(String moduleId) {
        int iconRes = 0;
        switch (moduleId) {
            case "m00007":
                iconRes = R.drawable.tools_icon_1;
                break;
            case "m00008":
                iconRes = R.drawable.tools_icon_2;
                break;
        }

        return iconRes;
    }

    private @DrawableRes
    int getModuleIconPadPortrait(String moduleId) {
        int iconRes = 0;
        switch (moduleId) {
            case "m00007":
                iconRes = R.drawable.tools_icon_pad_port_1;
                break;
            case "m00008":
                iconRes = R.drawable.tools_icon_pad_port_2;
                break;
        }

        return iconRes;
    }

    private @DrawableRes
    int getModuleIconPadLandscape(String moduleId) {
        int iconRes = 0;
        switch (moduleId) {
            case "m00007":
                iconRes = R.drawable.tools_icon_pad_land_1;
                break;
            case "m00008":
                iconRes = R.drawable.tools_icon_pad_land_2;
                break;
        }

        return iconRes;
    }
}
