/*
 * Builds a toolbar with left, center and right slots, each holding a text view and an image view,
 * inflated from a layout into this Toolbar and set up first from XML attributes and then through
 * chainable setters. The constructor chain ends in initView, which inflates the layout, caches the
 * child views through findById, reads the styled attributes and passes each value through the same
 * private helpers the public setters use. Every slot operation resolves its view through getView,
 * which maps a ViewType to a cached child, so the lookup must happen before any setter runs.
 * Clicks on the six child views all arrive at onClick, which turns the view id back into a
 * ViewType for the registered OnToolBarClickListener.
 */
package com.quatevex.ui.uibase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.inter.OnToolBarClickListener;
import com.quatevex.ui.uibase.utils.ScreenUtil;

/**
 * 基于support.toolbar
 */
public class ToolBarView extends Toolbar implements View.OnClickListener {
    /**
     * Inner Toolbar found in the inflated layout, distinct from this view: the XML background
     * color is painted on it, while setToolBarBackgroundResource and setToolBarBackgroundColor
     * paint the outer view.
     */
    private Toolbar mToolBar;
    private ImageView mLeftIb;
    private ImageView mRightIb;
    private ImageView mCenterIb;
    private TextView mLeftTv;
    private TextView mCenterTv;
    private TextView mRightTv;
    private View mBottomLine;
    /**
     * Stays null until setToolBarClickListener is called; while null, onClick returns at once and
     * clicks are dropped.
     */
    private OnToolBarClickListener mListener;


    public enum ToolBarBg {
        BLUE,
        WHITE
    }

    /**
     * Names one of the six slots; getView uses it to pick a child view, and onClick uses it to
     * tell the listener which slot was tapped.
     */
    public enum ViewType {
        LEFT_TEXT,
        LEFT_IMAGE,
        CENTER_TEXT,
        CENTER_IMAGE,
        RIGHT_TEXT,
        RIGHT_IMAGE
    }

    public ToolBarView(Context context) {
        this(context, null);
    }

    public ToolBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, and initView runs only after super so the layout can
     * be inflated into an already built toolbar.
     */
    public ToolBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With attachToRoot set to true the layout's children are added to this view and the
        // returned view is this view, so findById searches this view's own tree.
        final View toolBarView = LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.toolbarView);
        if (typedArray == null) {
            return;
        }
        findById(toolBarView);
        // -1 is the default returned when a reference attribute is absent; the checks further down
        // that skip unset images, texts and the pressed background rely on this marker.
        int leftImage = typedArray.getResourceId(R.styleable.toolbarView_leftImageView, -1);
        int centerImage = typedArray.getResourceId(R.styleable.toolbarView_centerImageView, -1);
        int rightImage = typedArray.getResourceId(R.styleable.toolbarView_rightImageView, -1);
        int imageBg = typedArray.getResourceId(R.styleable.toolbarView_clickPressedBg, -1);
        // The default 0 is a fully transparent ARGB color, so without the attribute the inner
        // toolbar gets a transparent background.
        int toolBarBg = typedArray.getColor(R.styleable.toolbarView_backgroundColor, 0);
        String leftText = typedArray.getString(R.styleable.toolbarView_leftText);
        int leftTextResId = typedArray.getResourceId(R.styleable.toolbarView_leftText, -1);
        // A text color is applied only when its attribute is present, so any color, white
        // included, is honoured and the layout's own color stays otherwise.
        int leftTextColor = typedArray.getColor(R.styleable.toolbarView_leftTextColor, -1);
        boolean hasLeftTextColor = typedArray.hasValue(R.styleable.toolbarView_leftTextColor);
        // Sizes are read in pixels: either the given dimension or 15sp passed through
        // ScreenUtil.spToPx, and they are later applied with COMPLEX_UNIT_PX so they are not
        // scaled a second time.
        int leftTextSize = typedArray.getDimensionPixelSize(R.styleable.toolbarView_leftTextSize, ScreenUtil.spToPx(getContext(), 15.0F));
        String centerText = typedArray.getString(R.styleable.toolbarView_centerText);
        int centerTextResId = typedArray.getResourceId(R.styleable.toolbarView_centerText, -1);
        int centerTextColor = typedArray.getColor(R.styleable.toolbarView_centerTextColor, -1);
        boolean hasCenterTextColor = typedArray.hasValue(R.styleable.toolbarView_centerTextColor);
        int centerTextSize = typedArray.getDimensionPixelSize(R.styleable.toolbarView_centerTextSize, ScreenUtil.spToPx(getContext(), 18.0F));
        String rightText = typedArray.getString(R.styleable.toolbarView_rightText);
        int rightTextResId = typedArray.getResourceId(R.styleable.toolbarView_rightText, -1);
        int rightTextColor = typedArray.getColor(R.styleable.toolbarView_rightTextColor, -1);
        boolean hasRightTextColor = typedArray.hasValue(R.styleable.toolbarView_rightTextColor);
        int rightTextSize = typedArray.getDimensionPixelSize(R.styleable.toolbarView_rightTextSize, ScreenUtil.spToPx(getContext(), 15.0F));
        boolean bottomLine = typedArray.getBoolean(R.styleable.toolbarView_showBottomLine, false);
        // The array is recycled only after every attribute has been read; no read may be moved
        // below this call.
        typedArray.recycle();
        mToolBar.setBackgroundColor(toolBarBg);
        if (bottomLine) {
            showLine(true);
        } else {
            showLine(false);
        }
        if (leftImage != -1) {
            setImageView(ViewType.LEFT_IMAGE, leftImage);
        }
        if (centerImage != -1) {
            setImageView(ViewType.CENTER_IMAGE, centerImage);
        }
        if (rightImage != -1) {
            setImageView(ViewType.RIGHT_IMAGE, rightImage);
        }

        // A non-empty literal string wins, and a string resource is the fallback; if the attribute
        // is empty or missing, setText is never called and the text view keeps whatever visibility
        // the layout gave it.
        if (!TextUtils.isEmpty(leftText)) {
            setText(ViewType.LEFT_TEXT, leftText);
        } else if (leftTextResId != -1) {
            setText(ViewType.LEFT_TEXT, context.getResources().getString(leftTextResId));
        }

        // The size is applied even when no text was set, so the 15sp or 18sp default always
        // replaces the size from the layout.
        setTextPxSize(ViewType.LEFT_TEXT, leftTextSize);
        if (hasLeftTextColor) {
            setTextColorInt(ViewType.LEFT_TEXT, leftTextColor);
        }

        if (!TextUtils.isEmpty(centerText)) {
            setText(ViewType.CENTER_TEXT, centerText);
        } else if (centerTextResId != -1) {
            setText(ViewType.CENTER_TEXT, context.getResources().getString(centerTextResId));
        }

        setTextPxSize(ViewType.CENTER_TEXT, centerTextSize);
        if (hasCenterTextColor) {
            setTextColorInt(ViewType.CENTER_TEXT, centerTextColor);
        }
        if (!TextUtils.isEmpty(rightText)) {
            setText(ViewType.RIGHT_TEXT, rightText);
        } else if (rightTextResId != -1) {
            setText(ViewType.RIGHT_TEXT, context.getResources().getString(rightTextResId));
        }
        setTextPxSize(ViewType.RIGHT_TEXT, rightTextSize);
        if (hasRightTextColor) {
            setTextColorInt(ViewType.RIGHT_TEXT, rightTextColor);
        }
        // A single pressed background goes on all three image views and on the left and right text
        // views; the center text view keeps the background from the layout.
        if (imageBg != -1) {
            setClickImageViewBg(ViewType.LEFT_IMAGE, imageBg);
            setClickImageViewBg(ViewType.RIGHT_IMAGE, imageBg);
            setClickImageViewBg(ViewType.CENTER_IMAGE, imageBg);
            setClickTextBg(ViewType.LEFT_TEXT, imageBg);
            setClickTextBg(ViewType.RIGHT_TEXT, imageBg);
        }

    }

    /**
     * Caches the six slot views plus the inner toolbar and bottom line, and makes this view the
     * click listener for all six slots so that onClick receives every tap.
     */
    private void findById(View view) {
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        mLeftIb = (ImageView) view.findViewById(R.id.ib_left);
        mLeftTv = (TextView) view.findViewById(R.id.tv_left);
        mCenterIb = (ImageView) view.findViewById(R.id.ib_center);
        mCenterTv = (TextView) view.findViewById(R.id.tv_center);
        mRightIb = (ImageView) view.findViewById(R.id.ib_right);
        mRightTv = (TextView) view.findViewById(R.id.tv_right);
        mBottomLine = view.findViewById(R.id.bottom_line);

        mLeftIb.setOnClickListener(this);
        mLeftTv.setOnClickListener(this);
        mCenterTv.setOnClickListener(this);
        mCenterIb.setOnClickListener(this);
        mRightIb.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
    }

    private void showLine(boolean isShow) {
        mBottomLine.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Uses the pixel unit, unlike setTextSize below, so values read from attributes are applied
     * exactly as stored.
     */
    private void setTextPxSize(ViewType type, int textSize) {
        TextView v = (TextView) getView(type);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public ToolBarView setToolBarBackgroundResource(@DrawableRes int id) {
        this.setBackgroundResource(id);
        return this;
    }

    /**
     * Expects a color resource id, which getResourcesColor resolves to a color int; a raw ARGB
     * value passed here is treated as a resource id.
     */
    public ToolBarView setToolBarBackgroundColor(@ColorRes int id) {
        this.setBackgroundColor(getResourcesColor(id));
        return this;
    }

    @ColorInt
    private int getResourcesColor(@ColorRes int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * Makes the image view visible before setting the drawable, so a slot the layout hides shows
     * up as soon as it is given an image.
     */
    private void setImageView(ViewType type, @DrawableRes int resid) {
        ImageView imageView = (ImageView) getView(type);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resid);
    }

    /**
     * Changes only the background drawable, leaving the image and its visibility alone.
     */
    public void setClickImageViewBg(ViewType type, @DrawableRes int imageId) {
        ImageView imageView = (ImageView) getView(type);
        imageView.setBackgroundResource(imageId);
    }

    public void setClickTextBg(ViewType type, @DrawableRes int imageId) {
        TextView textView = (TextView) getView(type);
        textView.setBackgroundResource(imageId);
    }


    /**
     * Forces the text view visible, so filling a slot also shows it; the setLeftText,
     * setCenterText and setRightText overloads all pass through here.
     */
    private void setText(ViewType type, CharSequence text) {
        TextView textView = (TextView) getView(type);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    /**
     * 设置指定控件显示
     */
    public ToolBarView setToolBarViewVisible(boolean visible, ViewType... type) {
        // Each listed type is routed to its per-slot visibility setter with the same flag; an
        // empty list changes nothing, and a repeated type just applies the same flag again.
        for (ViewType viewType : type) {
            switch (viewType) {
                case LEFT_TEXT:
                    setLeftTextVisible(visible);
                    break;
                case LEFT_IMAGE:
                    setLeftImageVisible(visible);
                    break;
                case RIGHT_TEXT:
                    setRightTextVisible(visible);
                    break;
                case RIGHT_IMAGE:
                    setRightImageVisible(visible);
                    break;
                case CENTER_TEXT:
                    setCenterTextVisible(visible);
                    break;
                case CENTER_IMAGE:
                    setCenterImageVisible(visible);
                    break;
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener is checked at click time, so it may be set or replaced at any point after
        // inflation.
        if (mListener == null) {
            return;
        }
        // The slot is identified by its layout id; a view whose id matches none of the six is
        // ignored.
        int id = v.getId();
        if (id == R.id.tv_left) {
            mListener.onClickToolBarView(v, ViewType.LEFT_TEXT);
        } else if (id == R.id.ib_left) {
            mListener.onClickToolBarView(v, ViewType.LEFT_IMAGE);
        } else if (id == R.id.tv_center) {
            mListener.onClickToolBarView(v, ViewType.CENTER_TEXT);
        } else if (id == R.id.ib_center) {
            mListener.onClickToolBarView(v, ViewType.CENTER_IMAGE);
        } else if (id == R.id.tv_right) {
            mListener.onClickToolBarView(v, ViewType.RIGHT_TEXT);
        } else if (id == R.id.ib_right) {
            mListener.onClickToolBarView(v, ViewType.RIGHT_IMAGE);
        }

    }

    /**
     * The getters return the cached child views themselves, so changes made through them bypass
     * helpers such as setText that also change visibility.
     */
    public TextView getLeftText(){
        return mLeftTv;
    }
    public ImageView getLeftImage(){
        return mLeftIb;
    }
    public TextView getCenterText(){
        return mCenterTv;
    }
    public ImageView getCenterImage(){
        return mCenterIb;
    }
    public TextView getRightText(){
        return mRightTv;
    }

    public ImageView getRightImage(){
        return mRightIb;
    }

    public ToolBarView setLeftTextVisible(boolean visible) {
        setVisible(ViewType.LEFT_TEXT, visible);
        return this;
    }

    public ToolBarView setLeftTextPadding(int left, int top, int right, int bottom) {
        setTextPadding(ViewType.LEFT_TEXT, left, top, right, bottom);
        return this;
    }

    public ToolBarView setLeftImagePadding(int left, int top, int right, int bottom) {
        setImagePadding(ViewType.LEFT_IMAGE, left, top, right, bottom);
        return this;
    }

    public ToolBarView setLeftImageVisible(boolean visible) {
        setVisible(ViewType.LEFT_IMAGE, visible);
        return this;
    }

    public ToolBarView setCenterTextPadding(int left, int top, int right, int bottom) {
        setTextPadding(ViewType.CENTER_TEXT, left, top, right, bottom);
        return this;
    }

    public ToolBarView setCenterTextVisible(boolean visible) {
        setVisible(ViewType.CENTER_TEXT, visible);
        return this;
    }

    public ToolBarView setCenterImageVisible(boolean visible) {
        setVisible(ViewType.CENTER_IMAGE, visible);
        return this;
    }

    public ToolBarView setCenterImagePadding(int left, int top, int right, int bottom) {
        setImagePadding(ViewType.CENTER_IMAGE, left, top, right, bottom);
        return this;
    }

    public ToolBarView setRightTextVisible(boolean visible) {
        setVisible(ViewType.RIGHT_TEXT, visible);
        return this;
    }

    public ToolBarView setRightTextPadding(int left, int top, int right, int bottom) {
        setTextPadding(ViewType.RIGHT_TEXT, left, top, right, bottom);
        return this;
    }

    public ToolBarView setRightImageVisible(boolean visible) {
        setVisible(ViewType.RIGHT_IMAGE, visible);
        return this;
    }

    public ToolBarView setRightImagePadding(int left, int top, int right, int bottom) {
        setImagePadding(ViewType.RIGHT_IMAGE, left, top, right, bottom);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden slot gives up its space in the layout.
     */
    private void setVisible(ViewType type, boolean isVisible) {
        View view = getView(type);
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * TextView.setTextSize(float) uses sp, so setLeftTextSize(16) means 16sp, whereas sizes from
     * XML attributes go through setTextPxSize as pixels.
     */
    private void setTextSize(ViewType type, int size) {
        TextView view = (TextView) getView(type);
        view.setTextSize(size);
    }

    /**
     * 指定ToolBar布局边距
     *
     * @param type   控件类型
     * @param left   左边距
     * @param top    上边距
     * @param right  右边距
     * @param bottom 底边距
     */
    private void setTextPadding(ViewType type, int left, int top, int right, int bottom) {
        // Padding values are raw pixels passed straight to View.setPadding; no dp conversion
        // happens.
        TextView view = (TextView) getView(type);
        view.setPadding(left, top, right, bottom);
    }

    private void setImagePadding(ViewType type, int left, int top, int right, int bottom) {
        ImageView imageView = (ImageView) getView(type);
        imageView.setPadding(left, top, right, bottom);
    }

    /**
     * Resolves the color resource to a color int first, then shares setTextColorInt with the
     * attribute path in initView.
     */
    private void setTextColor(ViewType type, @ColorRes int colorId) {
        setTextColorInt(type, getResourcesColor(colorId));
    }

    private void setTextColorInt(ViewType type, @ColorInt int color) {
        TextView view = (TextView) getView(type);
        view.setTextColor(color);
    }


    /**
     * Central slot-to-view mapping used by every helper; callers cast the result to TextView or
     * ImageView, so a text type must only be paired with text operations and an image type with
     * image operations.
     */
    private View getView(ViewType type) {
        View view;
        switch (type) {
            case LEFT_TEXT:
                view = mLeftTv;
                break;
            case LEFT_IMAGE:
                view = mLeftIb;
                break;
            case RIGHT_TEXT:
                view = mRightTv;
                break;
            case RIGHT_IMAGE:
                view = mRightIb;
                break;
            case CENTER_TEXT:
                view = mCenterTv;
                break;
            case CENTER_IMAGE:
                view = mCenterIb;
                break;
            default:
                view = new View(getContext());
                break;
        }
        return view;
    }

    public ToolBarView setLeftTextSize(int size) {
        setTextSize(ViewType.LEFT_TEXT, size);
        return this;
    }

    public ToolBarView setLeftTextColor(@ColorRes int colorId) {
        setTextColor(ViewType.LEFT_TEXT, colorId);
        return this;
    }

    /**
     * Resources.getText keeps any styling in the string resource, while initView loads text
     * resources with getString.
     */
    public ToolBarView setLeftText(@StringRes int resId) {
        setLeftText(getContext().getResources().getText(resId));
        return this;
    }

    public ToolBarView setLeftText(CharSequence text) {
        setText(ViewType.LEFT_TEXT, text);
        return this;
    }

    /**
     * Replaces any earlier listener; passing null turns click delivery off again.
     */
    public ToolBarView setToolBarClickListener(OnToolBarClickListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public ToolBarView setCenterText(@StringRes int resId) {
        setCenterText(getContext().getResources().getText(resId));
        return this;
    }

    public ToolBarView setCenterText(CharSequence text) {
        setText(ViewType.CENTER_TEXT, text);
        return this;
    }

    public ToolBarView setCenterTextSize(int size) {
        setTextSize(ViewType.CENTER_TEXT, size);
        return this;
    }

    public ToolBarView setCenterTextColor(@ColorRes int colorId) {
        setTextColor(ViewType.CENTER_TEXT, colorId);
        return this;
    }

    public ToolBarView setRightText(@StringRes int resId) {
        setRightText(getContext().getResources().getText(resId));
        return this;
    }

    public ToolBarView setRightText(CharSequence text) {
        setText(ViewType.RIGHT_TEXT, text);
        return this;
    }

    public ToolBarView setRightTextSize(int size) {
        setTextSize(ViewType.RIGHT_TEXT, size);
        return this;
    }

    public ToolBarView setRightTextColor(@ColorRes int colorId) {
        setTextColor(ViewType.RIGHT_TEXT, colorId);
        return this;
    }

    /**
     * Sets the left image and makes it visible through setImageView, the same path the
     * leftImageView attribute takes.
     */
    public ToolBarView setLefImage(@DrawableRes int resId) {
        setImageView(ViewType.LEFT_IMAGE, resId);
        return this;
    }

    public ToolBarView setCenterImage(@DrawableRes int resId) {
        setImageView(ViewType.CENTER_IMAGE, resId);
        return this;
    }

    public ToolBarView setRightImage(@DrawableRes int resId) {
        setImageView(ViewType.RIGHT_IMAGE, resId);
        return this;
    }

    /**
     * Public chainable wrapper around showLine, which sets the bottom line to GONE when hidden so
     * it takes no space.
     */
    public ToolBarView showBottomLine(boolean show) {
        showLine(show);
        return this;
    }


}
