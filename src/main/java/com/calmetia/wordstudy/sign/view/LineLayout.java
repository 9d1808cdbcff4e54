/*
 * Compound row view that inflates a title, a content text, a right-side image and optional top and
 * bottom divider lines into this RelativeLayout. XML attributes are read into fields by initAttr
 * first, then initView inflates the children and applies those fields, so the order of the two
 * calls in the constructors matters. After construction only the title and content text can be
 * changed, through the setters.
 */
package com.calmetia.wordstudy.sign.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetia.wordstudy.R;

public class LineLayout extends RelativeLayout {

    private View top_line;
    private View bottom_line;

    private TextView tv_title;
    private ImageView iv_rightImage;
    private TextView tv_content;

    /**
     * Both default to false, so the divider lines stay hidden unless enabled in XML.
     */
    private boolean mShowTopLine, mShowBottomLine;
    private int mRightImageSrc;
    private String mTitleText;
    /**
     * Zero here and -1 from initAttr both mean no size was given; initView applies only positive
     * values.
     */
    private float mTitleTextSize = 0, mContentTextSize = 0;

    /**
     * Skips initAttr, so the fields keep their defaults: no title, no image, no dividers and the
     * layout's own text sizes.
     */
    public LineLayout(Context context) {
        super(context);
        initView();
    }

    public LineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttr(attrs);
        initView();
    }

    public LineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttr(attrs);
        initView();
    }

    /**
     * Reads the LineLayout styleable with no default style; -1 marks an unset image or size and is
     * filtered out later by the > 0 checks. The TypedArray is recycled once every value has been
     * read.
     */
    private void initAttr(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LineLayout, 0, 0);

        mShowTopLine = a.getBoolean(R.styleable.LineLayout_ll_topLine, false);
        mShowBottomLine = a.getBoolean(R.styleable.LineLayout_ll_bottomLine, false);
        mRightImageSrc = a.getResourceId(R.styleable.LineLayout_ll_rightImage, -1);
        mTitleText = a.getString(R.styleable.LineLayout_ll_title);
        // getDimension returns pixels, which is why initView sets the text size with
        // COMPLEX_UNIT_PX.
        mTitleTextSize = a.getDimension(R.styleable.LineLayout_ll_titleSize, -1);
        mContentTextSize = a.getDimension(R.styleable.LineLayout_ll_contentSize, -1);

        a.recycle();
    }

    private void initView() {
        // The inflated layout is attached to this view, so the returned view is this layout and
        // the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_line, this, true);

        top_line = view.findViewById(R.id.top_line);
        bottom_line = view.findViewById(R.id.bottom_line);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_rightImage = (ImageView) view.findViewById(R.id.iv_rightImage);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        if (mTitleText != null)
            tv_title.setText(mTitleText);

        if (mTitleTextSize > 0)
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);

        if (mContentTextSize > 0)
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);

        if (mRightImageSrc > 0)
            iv_rightImage.setImageResource(mRightImageSrc);

        // GONE rather than INVISIBLE, so a hidden line takes no space in the row.
        top_line.setVisibility(mShowTopLine ? VISIBLE : GONE);
        bottom_line.setVisibility(mShowBottomLine ? VISIBLE : GONE);
    }

    /**
     * Each setter does nothing if initView found no matching view.
     */
    public void setTitleText(CharSequence text) {
        if (tv_title == null)
            return;

        tv_title.setText(text);
    }

    public void setTitleText(@StringRes int resId) {
        if (tv_title == null)
            return;

        tv_title.setText(resId);
    }

    public void setContentText(CharSequence text) {
        if (tv_content == null)
            return;

        tv_content.setText(text);
    }

    public void setContentText(@StringRes int resId) {
        if (tv_content == null)
            return;

        tv_content.setText(resId);
    }
}
