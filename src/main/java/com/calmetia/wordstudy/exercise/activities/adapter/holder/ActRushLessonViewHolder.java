/*
 * Lays out and fills one row of the word-rush map: a background image scaled to screen width, with
 * three lesson labels placed at fixed fractions of that image. updateView first sizes the
 * container and background from the screen width, then places the top, center and bottom label
 * groups with different ratios for tablets and phones. It then fills up to three lesson labels.
 * Each label's background and "current" hint depend on ActRushHelper's current lesson and on the
 * bean's isExistLesson. The view fields are looked up once in initView, and every later bind
 * reuses them.
 */
package com.calmetia.wordstudy.exercise.activities.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activities.bean.ActWordRushBean;
import com.calmetia.wordstudy.exercise.activities.lesson.ActRushHelper;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

import java.util.List;

/**
 * Row holder for the rush lesson layout; the recycler may reuse one instance for many beans, so
 * updateView sets visibility, text and background on every path it touches.
 */
public class ActRushLessonViewHolder extends BaseViewHolder<ActWordRushBean> {

    /**
     * Lesson name labels for the first, middle and last lesson slots; these are also the click
     * targets registered in initView.
     */
    private TextView tvRushFirst;
    private TextView tvRushMiddle;
    private TextView tvRushLast;

    /**
     * Hint labels shown only beside the slot whose lesson ActRushHelper reports as the current
     * one.
     */
    private TextView tvRushFirstHint;
    private TextView tvRushMiddleHint;
    private TextView tvRushLastHint;

    /**
     * Container and background image whose heights are set from the screen width in updateView.
     */
    private ViewGroup layout_act;
    private ImageView iv_background;

    /**
     * Groups holding each slot's label and hint; their margins are cast to
     * FrameLayout.LayoutParams, so their parent in the layout must be a FrameLayout or updateView
     * throws ClassCastException.
     */
    private ViewGroup layout_rush_top;
    private ViewGroup layout_rush_center;
    private ViewGroup layout_rush_bottom;

    public ActRushLessonViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_activities_rush_lesson_view);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tvRushFirst = (TextView) itemView.findViewById(R.id.tv_rush_first_lesson);
        tvRushMiddle = (TextView) itemView.findViewById(R.id.tv_rush_middle_lesson);
        tvRushLast = (TextView) itemView.findViewById(R.id.tv_rush_last_lesson);

        tvRushFirstHint = (TextView) itemView.findViewById(R.id.tv_rush_first_hint);
        tvRushMiddleHint = (TextView) itemView.findViewById(R.id.tv_rush_middle_hint);
        tvRushLastHint = (TextView) itemView.findViewById(R.id.tv_rush_last_hint);

        layout_act = (ViewGroup) itemView.findViewById(R.id.layout_act);
        iv_background = (ImageView) itemView.findViewById(R.id.iv_background);
        layout_rush_top = (ViewGroup) itemView.findViewById(R.id.layout_rush_top);
        layout_rush_center = (ViewGroup) itemView.findViewById(R.id.layout_rush_center);
        layout_rush_bottom = (ViewGroup) itemView.findViewById(R.id.layout_rush_bottom);

        // Registers the three lesson label IDs for click handling by the base holder; the calls
        // chain because each addOnClickListener returns a value that accepts the next call.
        addOnClickListener(R.id.tv_rush_first_lesson).addOnClickListener(R.id.tv_rush_middle_lesson)
                .addOnClickListener(R.id.tv_rush_last_lesson);
    }

    @Override
    public void updateView(ActWordRushBean bean, int position) {
        super.updateView(bean, position);
        // A null bean or a null lesson list returns before any sizing, so the row keeps the sizes
        // and text from its previous bind.
        if (bean == null) {
            return;
        }
        List<LessonInfoBean> lessonInfoBeanList = bean.getSubLessonList();
        if (lessonInfoBeanList == null) {
            return;
        }
        final int screenWidth = DeviceUtil.getScreenWidth(mContext);
        // The background keeps a 1125:1425 width-to-height ratio; for a 1080px-wide screen,
        // 1080*1425/1125 = 1368px. Multiplying before dividing keeps integer precision.
        int actHeight = screenWidth * 1425 / 1125;
        layout_act.getLayoutParams().height = actHeight;
        iv_background.getLayoutParams().height = actHeight;
        boolean isTablet = DeviceUtil.isTablet(mContext);
        // Margins are fractions of the 1125x1425 reference image, scaled to the real size. On a
        // 1080px phone the top group gets top = 1368*390/1425 = 374 and left = 1080*190/1125 =
        // 182, with integer division truncating.
        int top, left;
        if (isTablet) {
            // On tablets each group's width is also fixed, to 190/542 of the screen; 1080px gives
            // 378px. On phones the width is left as the layout defines it.
            layout_rush_top.getLayoutParams().width = screenWidth * 190 / 542;
            top = (actHeight * 390) / 1425;
            left = (screenWidth * 220) / 1125;
            ((FrameLayout.LayoutParams) layout_rush_top.getLayoutParams()).setMargins(left, top, 0, 0);
        } else {
            top = (actHeight * 390) / 1425;
            left = (screenWidth * 190) / 1125;
            ((FrameLayout.LayoutParams) layout_rush_top.getLayoutParams()).setMargins(left, top, 0, 0);
        }
        if (isTablet) {
            layout_rush_center.getLayoutParams().width = screenWidth * 190 / 542;
            // The center group sits lower and further right; on a 1080px phone top = 1368*800/1425
            // = 768 and left = 1080*480/1125 = 460. Tablets use 812 and 440 instead.
            top = (actHeight * 812) / 1425;
            left = (screenWidth * 440) / 1125;
            ((FrameLayout.LayoutParams) layout_rush_center.getLayoutParams()).setMargins(left, top, 0, 0);
        } else {
            top = (actHeight * 800) / 1425;
            left = (screenWidth * 480) / 1125;
            ((FrameLayout.LayoutParams) layout_rush_center.getLayoutParams()).setMargins(left, top, 0, 0);
        }
        // The bottom group is anchored by a 30dp bottom margin converted to pixels, not a top
        // offset, so its vertical spot follows its gravity in the layout.
        int bottom = DeviceUtil.dpToPx(mContext, 30f);
        if (isTablet) {
            layout_rush_bottom.getLayoutParams().width = screenWidth * 190 / 542;
            left = (screenWidth * 470) / 1125;
            ((FrameLayout.LayoutParams) layout_rush_bottom.getLayoutParams()).setMargins(left, 0, 0, bottom);
        } else {
            left = (screenWidth * 290) / 1125;
            ((FrameLayout.LayoutParams) layout_rush_bottom.getLayoutParams()).setMargins(left, 0, 0, bottom);
        }

        // Only lists of at most three lessons are bound. getOrNull returns null for an index past
        // the end, so a list of one or two lessons hides the unused slots through the else
        // branches.
        if (lessonInfoBeanList.size() <= 3) {
            LessonInfoBean lessonFirst = CollectionUtils.getOrNull(lessonInfoBeanList, 0);
            LessonInfoBean lessonMiddle = CollectionUtils.getOrNull(lessonInfoBeanList, 1);
            LessonInfoBean lessonLast = CollectionUtils.getOrNull(lessonInfoBeanList, 2);
            // Fallback background used for the last slot; it is the same drawable the first two
            // slots choose when their lesson is neither current nor existing.
            int defResId = R.drawable.bg_act_rush_last_lesson;
            // A slot shows only when its lesson exists and has a non-blank name; otherwise its
            // text is cleared and both label and hint are hidden.
            if (lessonFirst != null && !StringUtils.isBlank(lessonFirst.getName())) {
                tvRushFirst.setText(lessonFirst.getName());
                tvRushFirst.setVisibility(View.VISIBLE);
                // Background choice per slot: the current lesson gets bg_act_rush_lesson plus its
                // hint. Otherwise the hint is hidden, and the lesson gets bg_act_rush_lesson if
                // bean.isExistLesson is true and bg_act_rush_last_lesson if not. The middle and
                // last slots repeat this same rule.
                if (ActRushHelper.getInstance().isCurrentLesson(lessonFirst)) {
                    tvRushFirstHint.setVisibility(View.VISIBLE);
                    tvRushFirst.setBackgroundResource(R.drawable.bg_act_rush_lesson);
                } else {
                    tvRushFirstHint.setVisibility(View.GONE);
                    int resId = R.drawable.bg_act_rush_last_lesson;
                    if (bean.isExistLesson(lessonFirst)) {
                        resId = R.drawable.bg_act_rush_lesson;
                    }
                    tvRushFirst.setBackgroundResource(resId);
                }
            } else {
                tvRushFirst.setText("");
                tvRushFirst.setVisibility(View.GONE);
                tvRushFirstHint.setVisibility(View.GONE);
            }

            if (lessonMiddle != null && !StringUtils.isBlank(lessonMiddle.getName())) {
                tvRushMiddle.setText(lessonMiddle.getName());
                tvRushMiddle.setVisibility(View.VISIBLE);
                if (ActRushHelper.getInstance().isCurrentLesson(lessonMiddle)) {
                    tvRushMiddleHint.setVisibility(View.VISIBLE);
                    tvRushMiddle.setBackgroundResource(R.drawable.bg_act_rush_lesson);
                } else {
                    tvRushMiddleHint.setVisibility(View.GONE);
                    int resId = R.drawable.bg_act_rush_last_lesson;
                    if (bean.isExistLesson(lessonMiddle)) {
                        resId = R.drawable.bg_act_rush_lesson;
                    }
                    tvRushMiddle.setBackgroundResource(resId);
                }
            } else {
                tvRushMiddle.setText("");
                tvRushMiddle.setVisibility(View.GONE);
                tvRushMiddleHint.setVisibility(View.GONE);
            }
            if (lessonLast != null && !StringUtils.isBlank(lessonLast.getName())) {
                tvRushLast.setText(lessonLast.getName());
                tvRushLast.setVisibility(View.VISIBLE);
                if (ActRushHelper.getInstance().isCurrentLesson(lessonLast)) {
                    tvRushLastHint.setVisibility(View.VISIBLE);
                    tvRushLast.setBackgroundResource(R.drawable.bg_act_rush_lesson);
                } else {
                    tvRushLastHint.setVisibility(View.GONE);
                    int resId = defResId;
                    if (bean.isExistLesson(lessonLast)) {
                        resId = R.drawable.bg_act_rush_lesson;
                    }
                    tvRushLast.setBackgroundResource(resId);
                }
            } else {
                tvRushLast.setText("");
                tvRushLast.setVisibility(View.GONE);
                tvRushLastHint.setVisibility(View.GONE);
            }
        }
    }
}
