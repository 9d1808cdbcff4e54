/*
 * Lays out the learning-mode options as cards. Their size, icon placement, icon image and
 * background depend on device type (tablet or phone), orientation and the number of items. Sizes
 * are computed once per data set or configuration change into shared adapter fields, because
 * setData and onConfigurationChanged both call setItemViewWH. Every bind of the inner
 * ExcerciseHolder then copies those sizes onto its views. Each item's learning mode id picks its
 * icon and background drawable, and tablets have separate portrait and landscape drawables. Call
 * onConfigurationChanged on rotation so the sizes and orientation used by binding stay current.
 */
package com.calmetia.wordstudy.main.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.bean.LearningModeItem;

import java.util.List;

public class ExcerciseAdapter extends BaseRecyclerAdapter<LearningModeItem, ExcerciseAdapter.ExcerciseHolder> {

    private final String TAG = "ExcerciseAdapter";

    private boolean isTabletDevice; // 是否为Pad

    private int dip_18;           // 常用尺寸
    private int dip_130;            // 图片宽高
    private int dip_105;            // 图片宽高

    private int deviceWidth = 0;    // 屏幕宽度
    private int itemViewWidth = 0;  // item_view宽
    private int itemViewHeight = 0; // item_view高
    /**
     * Compared with Configuration.ORIENTATION_PORTRAIT; any other value, including undefined,
     * takes the landscape branches.
     */
    private int orientation;        // 横竖屏标志
    /**
     * Only filled and applied on tablets. On phones they stay 0 and the icon keeps its XML size.
     */
    private int iconViewWidth = 0;  // icon_view宽度
    private int iconViewHeight = 0; // icon_view高度
    private Context context;

    /**
     * Runs onConfigurationChanged once so the dp sizes, screen width and orientation are set
     * before any data arrives. If there are no items yet, setItemViewWH skips the size step.
     */
    public ExcerciseAdapter(Context context) {
        this.context = context;
        isTabletDevice = DeviceUtil.isTablet(context);
        Configuration configuration = context.getResources().getConfiguration();
        onConfigurationChanged(configuration);
    }

    /**
     * Recomputes the pixel sizes and screen width, then the item sizes for the current count. It
     * then redraws every item, because each bind copies these fields onto the views.
     */
    public void onConfigurationChanged(Configuration configuration) {
        this.dip_18 = DisplayUtils.dpToPx(18);
        this.dip_130 = DisplayUtils.dpToPx(130);
        this.dip_105 = DisplayUtils.dpToPx(105);
        deviceWidth = DeviceUtil.getScreenWidth(context);
        orientation = configuration.orientation;
        LogUtil.infoWithSource(TAG, TAG, "onConfigurationChanged()", "deviceWidth=" + deviceWidth);
        setItemViewWH(getItemCount());
        notifyDataSetChanged();
    }

    @Override
    public void setData(@Nullable List<LearningModeItem> data) {
        setItemViewWH(data == null ? 0 : data.size());
        super.setData(data);
    }

    /**
     * Tablet icons are square: 130dp in portrait and 105dp otherwise.
     */
    private void setIconViewWH(){
        if (isTabletDevice) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT){
                iconViewHeight = iconViewWidth = dip_130;
            } else {
                iconViewHeight = iconViewWidth = dip_105;
            }
        }
    }

    /**
     * Works out card width and height for a given item count; 0 returns early and keeps the old
     * values. With three or more items, width comes from getItemViewWidth and height = ratio x
     * width, so a 1080 px phone at 3x (dip_18 = 54) gives (1080 - 54) / 3.5 = 293 wide and 293 x
     * 24/19 = 370 tall. Two items get half the width between two 18dp margins, e.g. (1080 - 108) /
     * 2 = 486. One item gets that same half width on tablets and the full inner width (972) on
     * phones.
     */
    private void setItemViewWH(int dataCount){
        if (dataCount == 0){
            return;
        }

        setIconViewWH(); // 先设置 iconView高宽
        if (dataCount >= 3){
            this.itemViewWidth = getItemViewWidth();
            this.itemViewHeight = (int)(getItemViewRatio() * this.itemViewWidth);
        } else if (dataCount == 2){
            this.itemViewWidth = (int) ((deviceWidth - dip_18 - dip_18) / 2f);
            this.itemViewHeight = getItemViewHeight(dataCount);
        } else { // dataCount == 1
            if (isTabletDevice) {
                this.itemViewWidth = (int) ((deviceWidth - dip_18 - dip_18) / 2f);
            } else {
                this.itemViewWidth = (int) ((deviceWidth - dip_18 - dip_18) / 1f);
            }
            this.itemViewHeight = getItemViewHeight(dataCount);
        }
        LogUtil.infoWithSource(TAG, TAG, "setItemViewWidth()", "itemViewWidth="+itemViewWidth + " itemViewHeight=" + itemViewHeight);
    }

    /**
     * Height/width ratio for three or more items. It is 24/19 (taller than wide) everywhere except
     * tablet landscape, whose fixed ratio below 1 makes the card wider than tall.
     */
    private float getItemViewRatio() {
        if (isTabletDevice) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT){
                return 24f / 19f;
            } else {
                return 0.61926603f;
            }
        }
        return 24f / 19f;
    }

    /**
     * Tablets fit four cards between two margins. Phones subtract one margin and divide by 3.5, so
     * three and a half cards span the width. For example, a 1600 px tablet at 2x gives (1600 - 72)
     * / 4 = 382, which is 482 tall in portrait and 236 in landscape.
     */
    private int getItemViewWidth() {
        if (isTabletDevice) {
            return (int) ((deviceWidth - dip_18 - dip_18) / 4f);
        }
        return (int) ((deviceWidth - dip_18) / 3.5f);
    }

    /**
     * Fixed heights for one or two items. Tablets use 228dp in portrait and 135dp otherwise,
     * whatever the count. Phones use 95dp for one or two items and 155dp for any other count.
     */
    private int getItemViewHeight(int dataCount) {
        if (isTabletDevice) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return DisplayUtils.dpToPx(228);
            } else {
                return DisplayUtils.dpToPx(135);
            }
        } else {
            if (dataCount == 1 || dataCount == 2){
                return DisplayUtils.dpToPx(95);
            } else {
                return DisplayUtils.dpToPx(155);
            }
        }
    }

    @Override
    protected ExcerciseHolder createBaseViewHolder(ViewGroup parent) {
        LogUtil.infoWithSource(TAG, TAG, "createBaseViewHolder()", "");
        return new ExcerciseHolder(parent, R.layout.item_exercise_option);
    }


    /**
     * Inner class, so each bind reads the adapter's current sizes, orientation and item count
     * directly.
     */
    public class ExcerciseHolder extends BaseViewHolder<LearningModeItem> {

        private RelativeLayout rl_exercise_layout;
        private ImageView iconView;
        private TextView titleView;

        public ExcerciseHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            rl_exercise_layout = itemView.findViewById(R.id.rl_exercise_layout);
            iconView = itemView.findViewById(R.id.iv_option_icon);
            titleView = itemView.findViewById(R.id.tv_option_title);
        }

        /**
         * Each branch removes the opposite rule before adding its own, so a recycled icon never
         * carries both. Icons are centred on tablets in portrait and on phones with three or more
         * cards. They are right-aligned on tablets in landscape and on phones with one or two
         * cards.
         */
        private void setIconParams(RelativeLayout.LayoutParams params) {
            if (isTabletDevice) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            } else {
                if (getItemCount() == 1 || getItemCount() == 2) {
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
        }

        @Override
        public void updateView(LearningModeItem data, int position) {
            super.updateView(data, position);

            LogUtil.infoWithSource(TAG, TAG, "updateView()", "itemViewHeight=" + itemViewHeight + " position=" + position);

            // 设置宽高
            ViewGroup.LayoutParams itemViewParams = rl_exercise_layout.getLayoutParams();
            // Set on every bind, so recycled holders pick up sizes recalculated after a rotation
            // or a new data set.
            itemViewParams.width = itemViewWidth;
            itemViewParams.height = itemViewHeight;

            RelativeLayout.LayoutParams iconViewParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            // Phones leave the icon at its layout size.
            if (isTabletDevice){
                iconViewParams.width = iconViewWidth;
                iconViewParams.height = iconViewHeight;
                // 设置字号
                titleView.setTextSize(DisplayUtils.dpToPx(21));
            }

            // 读写
            if (data.getLearningModeId() == 6) {
                // Ids 6, 1, 5, 2 and 4 each choose their own icon and background, and tablets use
                // the port drawables in portrait. Any other id leaves the icon and background from
                // the holder's previous item.
                this.setIconParams(iconViewParams);
                if (isTabletDevice) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        iconView.setImageResource(R.drawable.icon_read_port);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_read_selector_pad_portrait);
                    } else {
                        iconView.setImageResource(R.drawable.icon_read);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_read_selector_pad_landscape);
                    }
                } else {
                    iconView.setImageResource(R.drawable.icon_read);
                    rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_read_selector);
                }
            }

            // 同步课程
            else if (data.getLearningModeId() == 1) {
                this.setIconParams(iconViewParams);
                if (isTabletDevice) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        iconView.setImageResource(R.drawable.icon_course_port);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_course_selector_pad_portrait);
                    } else {
                        iconView.setImageResource(R.drawable.icon_course);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_course_selector_pad_landscape);
                    }
                } else {
                    iconView.setImageResource(R.drawable.icon_course);
                    rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_course_selector);
                }
            }

            // 单词卡
            else if (data.getLearningModeId() == 5) {
                this.setIconParams(iconViewParams);
                if (isTabletDevice) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        iconView.setImageResource(R.drawable.icon_card_port);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_card_selector_pad_portrait);
                    } else {
                        iconView.setImageResource(R.drawable.icon_card);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_card_selector_pad_landscape);
                    }
                } else {
                    rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_card_selector);
                    iconView.setImageResource(R.drawable.icon_card);
                }
            }

            // 听写
            else if (data.getLearningModeId() == 2) {
                this.setIconParams(iconViewParams);
                if (isTabletDevice) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        iconView.setImageResource(R.drawable.icon_listen_port);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_listen_selector_pad_portrait);
                    } else {
                        iconView.setImageResource(R.drawable.icon_listen);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_listen_selector_pad_landscape);
                    }
                } else {
                    rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_listen_selector);
                    iconView.setImageResource(R.drawable.icon_listen);
                }
            }

            // 默写（打印）
            else if (data.getLearningModeId() == 4) {
                this.setIconParams(iconViewParams);
                if (isTabletDevice) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        iconView.setImageResource(R.drawable.icon_paper_port);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_print_selector_pad_portrait);
                    } else {
                        iconView.setImageResource(R.drawable.icon_paper);
                        rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_print_selector_pad_landscape);
                    }
                } else {
                    rl_exercise_layout.setBackgroundResource(R.drawable.bg_option_print_selector);
                    iconView.setImageResource(R.drawable.icon_paper);
                }
            }

            // title
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // Title placement follows the icon. It is centred when the icon is centred; with a
            // right-aligned icon it loses the centring and gets a 16dp left padding. On tablets a
            // 20dp bottom padding is added in both orientations. Padding and rule are set on every
            // branch, so recycled views do not keep old values.
            if (isTabletDevice) {
                titleView.setTextSize(21);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    titleView.setPadding(0, 0, 0, DisplayUtils.dpToPx(20));
                    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    titleView.setPadding(DisplayUtils.dpToPx(16), 0, 0, DisplayUtils.dpToPx(20));
                    titleParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            } else {
                if (getItemCount() == 1 || getItemCount() == 2) {
                    titleView.setPadding(DisplayUtils.dpToPx(16), 0, 0, 0);
                    titleParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    titleView.setPadding(0, 0, 0, 0);
                    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
            titleView.setText(data.getModelName());
        }
    }
}
