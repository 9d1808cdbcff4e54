/*
 * Builds a horizontal row of star ImageViews once, in the constructor, from styled attributes;
 * every star has the same size and the same left and right padding. updateStars picks the filled
 * or empty drawable for each star by comparing its one-based index with the rating, and it runs
 * after construction and after each setRating call.
 */
package com.calmetia.wordstudy.view.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetia.wordstudy.R;

/**
 * 星级显示条（结果页、练习模式的 0-3 星）：横排 numStars 颗星，setRating 后
 * 前 rating 颗（取整数部分）显示为点亮。布局属性见 declare-styleable ScaleRatingBar。
 */
public class ScaleRatingBar extends LinearLayout {

    private int numStars = 3;
    private int starWidth;
    private int starHeight;
    private int starPadding;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    private float rating;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleRatingBar);
        // Read only here, and the star views are created only in this constructor, so the number
        // of stars is fixed for the life of the view.
        numStars = a.getInt(R.styleable.ScaleRatingBar_srb_numStars, 3);
        rating = a.getFloat(R.styleable.ScaleRatingBar_srb_rating, 0);
        // WRAP_CONTENT is the fallback, so with no size attribute each star takes the size of its
        // drawable.
        starWidth = a.getDimensionPixelSize(R.styleable.ScaleRatingBar_srb_starWidth, LayoutParams.WRAP_CONTENT);
        starHeight = a.getDimensionPixelSize(R.styleable.ScaleRatingBar_srb_starHeight, LayoutParams.WRAP_CONTENT);
        starPadding = a.getDimensionPixelSize(R.styleable.ScaleRatingBar_srb_starPadding, 0);
        emptyDrawable = a.getDrawable(R.styleable.ScaleRatingBar_srb_drawableEmpty);
        filledDrawable = a.getDrawable(R.styleable.ScaleRatingBar_srb_drawableFilled);
        a.recycle();
        // Either drawable attribute may be absent, for example when attrs is null in the shorter
        // constructors, so built-in star drawables fill the gap.
        if (emptyDrawable == null) {
            emptyDrawable = context.getResources().getDrawable(R.drawable.ic_rating_star_empty);
        }
        if (filledDrawable == null) {
            filledDrawable = context.getResources().getDrawable(R.drawable.ic_rating_star_filled);
        }
        for (int i = 0; i < numStars; i++) {
            ImageView star = new ImageView(context);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            star.setPadding(starPadding, 0, starPadding, 0);
            addView(star, new LayoutParams(starWidth, starHeight));
        }
        // The rating read from attributes is used without setRating's clamp; a value below 0
        // lights no star and one above numStars lights them all.
        updateStars();
    }

    /**
     * 小于 0 按 0，大于星数按星数。
     */
    public void setRating(float rating) {
        // Example with 3 stars: 2.7 stays 2.7 and lights stars 1 and 2, because star 3 needs a
        // rating of at least 3; 5 becomes 3 and lights all three.
        this.rating = Math.max(0, Math.min(numStars, rating));
        updateStars();
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            // constantState 为空时退回共用同一个 Drawable
            Drawable d = i + 1 <= rating ? filledDrawable : emptyDrawable;
            // A fresh Drawable from the constant state gives each star its own bounds and state
            // instead of sharing one instance across several ImageViews.
            star.setImageDrawable(d.getConstantState() != null ? d.getConstantState().newDrawable() : d);
        }
    }
}
