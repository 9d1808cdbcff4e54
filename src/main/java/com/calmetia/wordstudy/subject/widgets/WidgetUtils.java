/*
 * Holds pixel sizes converted once from fixed dp values, plus helpers that build thin line views,
 * apply padding and run a short background blink on a view. The dimension fields are read directly
 * by other widgets, such as the option list's margins and the padding applied here, and all depend
 * on the display density DisplayUtils reports when the class first loads.
 */
package com.calmetia.wordstudy.subject.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextView;

/**
 * <p>
 * 生成UI 的工具包 根据dp 生成对应的 尺寸 px
 * --
 * 1: 生成分割线 View
 * 2: 生成View展示效果
 */
public class WidgetUtils {

    /**
     * Computed in declaration order when the class is first used; the fields are public and not
     * final, so an assignment anywhere changes the value for every later reader.
     */
    public static int dimen0 = DisplayUtils.dpToPx(0);
    public static int dimen5 = DisplayUtils.dpToPx(5);
    public static int dimen6 = DisplayUtils.dpToPx(6);
    public static int dimen7 = DisplayUtils.dpToPx(7);
    public static int dimen8 = DisplayUtils.dpToPx(8);
    public static int dimen9 = DisplayUtils.dpToPx(9);
    public static int dimen10 = DisplayUtils.dpToPx(10);
    public static int dimen12 = DisplayUtils.dpToPx(12);
    public static int dimen13 = DisplayUtils.dpToPx(13);
    public static int dimen14 = DisplayUtils.dpToPx(14);
    public static int dimen15 = DisplayUtils.dpToPx(15);
    public static int dimen16 = DisplayUtils.dpToPx(16);
    public static int dimen17 = DisplayUtils.dpToPx(17);
    public static int dimen18 = DisplayUtils.dpToPx(18);
    public static int dimen20 = DisplayUtils.dpToPx(20);
    public static int dimen22 = DisplayUtils.dpToPx(22);
    public static int dimen24 = DisplayUtils.dpToPx(24);
    public static int dimen25 = DisplayUtils.dpToPx(25);
    public static int dimen26 = DisplayUtils.dpToPx(26);
    public static int dimen28 = DisplayUtils.dpToPx(28);
    public static int dimen30 = DisplayUtils.dpToPx(30);
    public static int dimen32 = DisplayUtils.dpToPx(32);
    public static int dimen34 = DisplayUtils.dpToPx(34);
    public static int dimen36 = DisplayUtils.dpToPx(36);
    public static int dimen80 = DisplayUtils.dpToPx(80);
    public static int dimen90 = DisplayUtils.dpToPx(90);
    public static int dimen100 = DisplayUtils.dpToPx(100);
    public static int dimen110 = DisplayUtils.dpToPx(110);
    public static int dimen120 = DisplayUtils.dpToPx(120);
    public static int dimen130 = DisplayUtils.dpToPx(130);
    public static int dimen140 = DisplayUtils.dpToPx(140);
    public static int dimen150 = DisplayUtils.dpToPx(150);
    public static int dimen160 = DisplayUtils.dpToPx(160);
    public static int dimen170 = DisplayUtils.dpToPx(170);
    public static int dimen180 = DisplayUtils.dpToPx(180);
    public static int dimen190 = DisplayUtils.dpToPx(190);
    public static int dimen200 = DisplayUtils.dpToPx(200);
    public static int dimen40 = DisplayUtils.dpToPx(40);
    public static int dimen45 = DisplayUtils.dpToPx(45);
    public static int dimen50 = DisplayUtils.dpToPx(50);
    public static int dimen55 = DisplayUtils.dpToPx(55);
    public static int dimen60 = DisplayUtils.dpToPx(60);
    public static int dimen66 = DisplayUtils.dpToPx(66);
    public static int dimen70 = DisplayUtils.dpToPx(70);
    public static int dimen77 = DisplayUtils.dpToPx(77);

    /**
     * 拼音卡片上文字的底部留白（与 dimen30 相同）
     */
    public static int wordPaddingBottom = dimen30;

    /**
     * 默认 1 高度
     */
    public static LineView createDefaultLineView(Context context) {
        // Passes 1 straight through as a pixel height, not as dp, so the line is one physical
        // pixel tall on any screen.
        return createLineView(context, 1);
    }

    /**
     * 创建 LineView  width (match_parent) height(dimen)
     */
    public static LineView createLineView(Context context, int dimen) {
        // The height is in pixels and the width always matches the parent.
        LineView lineView = new LineView(context);
        lineView.setLayoutParams(LayoutParamsUtils.createMatchWidthLayoutParams(dimen));
        return lineView;
    }

    /**
     * 应用 默认 padding
     */
    public static void applyDefaultPadding(SpellTextView spellTextView) {
        // 10dp on all four sides, converted to pixels once at class load.
        setPaddingSafely(spellTextView, dimen10, dimen10, dimen10, dimen10);
    }

    /**
     * 安全 设置 padding
     */
    public static void setPaddingSafely(View view, int left, int top, int right, int bottom) {
        // A null view is ignored and nothing is thrown.
        if (view == null) {
            return;
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 根据 初始值和目标值开始 闪烁动画
     *
     * @param startValue 起始值
     * @param endValue   终点值
     */
    public static void startBlinkAnimation(final View view, final int bgResId, final boolean isInfinite, int startValue, int endValue) {
        // Animates an int linearly from startValue to endValue over 1000 ms, starting at once; the
        // animator is not set to repeat.
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue); // 整型从 start ～ end
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                LogUtil.debug("WidgetUtils", "createValueAnimate() value=" + value);
                // Per-frame toggling happens only when isInfinite is false: an even value shows
                // bgResId, an odd one removes the background. Example: 0 to 6 truncates to each
                // value from 0 to 5 for about 167 ms and reaches 6 only at the end, so the
                // background flips about every 167 ms, though a slow frame can skip a value.
                if (isInfinite) {

                } else {
                    if (value % 2 == 0) {
                        view.setBackgroundResource(bgResId);
                    } else {
                        view.setBackground(null);
                    }
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end the background is cleared whatever the last frame showed, so the view
                // finishes with no background even if it had one before the blink.
                view.setBackground(null);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000).start();//  设置变化时长
    }
}
