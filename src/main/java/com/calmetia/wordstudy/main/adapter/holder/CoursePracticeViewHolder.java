/*
 * Binds one learning-mode tile, an image whose size and artwork depend on device class and
 * orientation. Phones and portrait tablets lay tiles out two per row. Landscape tablets use four
 * per row, and the widths take off two 18 dp outer margins and one or three 15 dp gaps. The tile's
 * learning-mode id picks one of three drawable sets, one each for phone, portrait tablet and
 * landscape tablet.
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
import com.calmetia.wordstudy.main.bean.LearningModeItem;

public class CoursePracticeViewHolder extends BaseViewHolder<LearningModeItem> {
    private ImageView iv_tools;
    private ViewGroup layout_tools;
    private boolean isPad;

    public CoursePracticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_learn_course_pra);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        iv_tools = root.findViewById(R.id.tv_tools);
        layout_tools = root.findViewById(R.id.layout_tools);
        // The tablet check is done once per holder. Orientation is read fresh on every bind, so a
        // rotation is picked up when tiles are rebound.
        isPad = DeviceUtil.isTablet(root.getContext());
    }

    @Override
    public void updateView(LearningModeItem modeItem, int position) {
        super.updateView(modeItem, position);
        if (modeItem == null) return;

        // Both spacings are converted with DeviceUtil.dpToPx, and every width below subtracts them
        // in pixels.
        int space_15 = 15;
        space_15 = DeviceUtil.dpToPx(mContext, space_15);
        int space_18 = 18;
        space_18 = DeviceUtil.dpToPx(mContext, space_18);

        if (isPad) {
            if (mContext.getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
                // Two columns with one gap. For example, with a 1080 px screen where 18 dp is 54
                // px and 15 dp is 45 px, width is 927, halfWidth 463 and height 463*323/620=241.
                int width = DeviceUtil.getScreenWidth(mContext) - space_18 - space_18 - space_15;
                int halfWidth = width / 2;
                int height = halfWidth * 323 / 620;

                iv_tools.getLayoutParams().width = halfWidth;
                iv_tools.getLayoutParams().height = height;
                iv_tools.setImageResource(getIconPadPortrait(modeItem.getLearningModeId()));
            } else {
                // Four columns with three gaps. For example, with a 1920 px screen where 18 dp is
                // 36 px and 15 dp is 30 px, width is 1758, quarterWidth 439 and height
                // 439*317/423=328.
                int width = DeviceUtil.getScreenWidth(mContext) - space_18 - space_18 - space_15 - space_15 - space_15;
                int quarterWidth = width / 4;
                int height = quarterWidth * 317 / 423;

                iv_tools.getLayoutParams().width = quarterWidth;
                iv_tools.getLayoutParams().height = height;
                iv_tools.setImageResource(getIconPadLandscape(modeItem.getLearningModeId()));
            }
        } else {
            // Phones use the same two-column width as portrait tablets but a 480:360 ratio. With
            // 1080 px, 54 px and 45 px this gives 463 by 347.
            int width = DeviceUtil.getScreenWidth(mContext) - space_18 - space_18 - space_15;
            int halfWidth = width / 2;
            int height = halfWidth * 360 / 480;

            iv_tools.getLayoutParams().width = halfWidth;
            iv_tools.getLayoutParams().height = height;
            iv_tools.setImageResource(getIcon(modeItem.getLearningModeId()));
        }
    }

    /**
     * Maps learning-mode ids 6, 8, 9 and 10 to the four phone icons and returns 0 for any other
     * id. The two tablet variants below use the same ids.
     */
    private @DrawableRes
    int getIcon(int moduleId) {
        int iconRes = 0;
        switch (moduleId) {
            case 6:
                iconRes = R.drawable.course_icon_1;
                break;
            case 8:
                iconRes = R.drawable.course_icon_2;
                break;
            case 9:
                iconRes = R.drawable.course_icon_3;
                break;
            case 10:
                iconRes = R.drawable.course_icon_4;
                break;
        }

        return iconRes;
    }

    private @DrawableRes
    int getIconPadLandscape(int moduleId) {
        int iconRes = 0;
        switch (moduleId) {
            case 6:
                iconRes = R.drawable.course_icon_pad_land_1;
                break;
            case 8:
                iconRes = R.drawable.course_icon_pad_land_2;
                break;
            case 9:
                iconRes = R.drawable.course_icon_pad_land_3;
                break;
            case 10:
                iconRes = R.drawable.course_icon_pad_land_4;
                break;
        }

        return iconRes;
    }

    private @DrawableRes
    int getIconPadPortrait(int moduleId) {
        int iconRes = 0;
        switch (moduleId) {
            case 6:
                iconRes = R.drawable.course_icon_pad_port_1;
                break;
            case 8:
                iconRes = R.drawable.course_icon_pad_port_2;
                break;
            case 9:
                iconRes = R.drawable.course_icon_pad_port_3;
                break;
            case 10:
                iconRes = R.drawable.course_icon_pad_port_4;
                break;
        }

        return iconRes;
    }
}
