/*
 * Renders a list of DrawText items, each with optional accent (spell) text, by handing layout and
 * drawing to a TextCanvasDraw instead of the normal TextView text path. Constructors create the
 * drawer, read the XML attributes into the m* fields, then initAttributeSet copies those fields
 * plus the TextView's own color and size into one shared DrawAttrsBuilder. setText stores the
 * items and asks for a new layout. onMeasure calls layoutLines before reading line width and total
 * height, and onDraw paints with the size it cached. With no items, measuring and drawing fall
 * back to the plain TextView.
 */
package com.calmetia.wordstudy.read.view.accent;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.view.draw.attr.DrawAttrsBuilder;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;

import java.util.ArrayList;
import java.util.List;

public class AccentTextView extends AppCompatTextView {

    public static final String TAG = "AccentTextView";

    /**
     * The spacing fields hold dp values, with -1 meaning "not set" so the builder keeps its own
     * value; they are turned back into pixels by DeviceUtil.dpToPx in initAttributeSet.
     */
    private int mHorizontalSpace = -1;
    private int mVerticalSpace = -1;
    private int mSpellVerticalSpacing = -1;

    /**
     * -1 marks an unset color; mAccentSize uses -1 the same way and, once set, holds pixels.
     */
    private int mAccentColor = -1;
    private float mAccentSize = -1f;
    /**
     * Measured size cached by onMeasure, because onDraw passes it to drawLines.
     */
    private int viewWidth = 0, viewHeight = 0;
    private TextCanvasDraw<DrawText> mCanvasDraw;

    /**
     * Private copy of the items last given to setText; null until the first call.
     */
    private List<DrawText> texts;
    /**
     * One builder shared with mCanvasDraw and updated in place by every setter, so it always
     * reflects the current fields.
     */
    private DrawAttrsBuilder attrsBuilder = new DrawAttrsBuilder();

    public AccentTextView(Context context) {
        super(context);
        initView();
        initAttributeSet();
    }

    public AccentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // 获取自定义属性
        getAttributeSet(attrs);
        initAttributeSet();

    }

    public AccentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        getAttributeSet(attrs);
        initAttributeSet();
    }

    private void initView() {
        // Created before any attribute is read, because initAttributeSet and the text overrides
        // pass the builder to it.
        mCanvasDraw = new TextCanvasDraw<>(getContext(), null);

    }

    private void getAttributeSet(AttributeSet attr) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attr, R.styleable.AccentTextView, 0, 0);

        if (a == null) {
            return;
        }

        //前缀默认字体颜色
        mAccentColor = a.getColor(R.styleable.AccentTextView_accentColor, -1);
        //前缀默认字体大小
        mAccentSize = a.getDimension(R.styleable.AccentTextView_accentSize, -1);
        float density = getContext().getResources().getDisplayMetrics().density;
        //字间距
        mHorizontalSpace = a.hasValue(R.styleable.AccentTextView_accentSpaceHorizontal) ? Math.round(a.getDimension(R.styleable.AccentTextView_accentSpaceHorizontal, 0) / density) : -1;
        //行间距
        mVerticalSpace = a.hasValue(R.styleable.AccentTextView_accentSpaceVertical) ? Math.round(a.getDimension(R.styleable.AccentTextView_accentSpaceVertical, 0) / density) : -1;
        //音标距离单词高度
        mSpellVerticalSpacing = a.hasValue(R.styleable.AccentTextView_accentSpaceVertical) ? Math.round(a.getDimension(R.styleable.AccentTextView_accentSpaceVertical, 0) / density) : -1;

        try {
            // Recycling returns the TypedArray to the framework; any failure is only logged so
            // construction goes on.
            a.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Rerun after every property change so the builder and the drawer pick up the latest field
     * values.
     */
    private void initAttributeSet() {

        //音标颜色
        if (mAccentColor != -1) {
            attrsBuilder.spellColor(mAccentColor);
        }
        //音标字体大小
        if (mAccentSize != -1) {
            attrsBuilder.spellSize(mAccentSize);
        }

        if (mHorizontalSpace != -1) {
            attrsBuilder.textSpacing(DeviceUtil.dpToPx(getContext(), mHorizontalSpace));
        }

        if (mSpellVerticalSpacing != -1) {
            // Unlike the other spacings, an unset spell spacing is forced to 0 rather than left at
            // the builder's value.
            attrsBuilder.spellVerticalSpacing(DeviceUtil.dpToPx(getContext(), mSpellVerticalSpacing));
        } else {
            attrsBuilder.spellVerticalSpacing(0);
        }

        if (mVerticalSpace != -1) {
            attrsBuilder.lineSpacing(DeviceUtil.dpToPx(getContext(), mVerticalSpace));
        }

        //普通文本
        attrsBuilder.textColor(getCurrentTextColor()).
                textSize(getTextSize());
        attrsBuilder.defaultValue(getContext());

        if (mCanvasDraw != null) {
            mCanvasDraw.setAttrsBuilder(attrsBuilder);
        }
    }


    /**
     * Copies the given items so later changes to the caller's list do not reach the view; null
     * clears the view, and onMeasure and onDraw then use the TextView path.
     */
    public void setText(List<DrawText> texts) {

        if (this.texts != null) {
            this.texts.clear();
        } else {
            this.texts = new ArrayList<>();
        }
        if (texts != null) {
            this.texts.addAll(texts);
        }
        if (texts != null && !texts.isEmpty()) {
            logD("setText", "A" + texts.get(0).getText());
        }
        initAttributeSet();
        requestLayout();
        invalidate();
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        logE("onMeasure", "------- START ------- " + getTag());
        // Runs first so the plain TextView measurement stands when there is nothing to draw.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (CollectionUtils.isEmpty(texts)) {
            logI("onMeasure", "empty");
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);//获得宽的模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//获得高的模式
        int width = 0;//宽
        int height = 0;//高

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                logD("onMeasure", "widthMode = MeasureSpec.EXACTLY 1 width=" + width);
                // With an exact width the lines are laid out but the width stays at the spec size.
                onMeasureowDrawText(width);
                logD("onMeasure", "widthMode = MeasureSpec.EXACTLY 2 width=" + width);
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // For UNSPECIFIED this gives the suggested minimum width; if that is 0,
                // onMeasureowDrawText returns at once and no layout runs.
                width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
                logD("onMeasure", "widthMode = MeasureSpec.AT_MOST 1 width=" + width);
                // The width shrinks to the widest laid-out line, e.g. an AT_MOST of 400 with 10px
                // side padding lays out in 380 and a 250.4px widest line gives ceil(270.4) = 271.
                width = onMeasureowDrawText(width);
                logD("onMeasure", "widthMode = MeasureSpec.AT_MOST 2 width=" + width);
                break;
            default:
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                logD("onMeasure", "heightMode = MeasureSpec.EXACTLY 1 height=" + height);
                height = MeasureSpec.getSize(heightMeasureSpec);
                logD("onMeasure", "heightMode = MeasureSpec.EXACTLY 2 height=" + height);
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
                logD("onMeasure", "heightMode = MeasureSpec.AT_MOST 1 height=" + height);
                // Uses the total height from the layoutLines call in the width switch, so width
                // must be measured first; the spec size from getDefaultSize is replaced and not
                // clamped.
                height = onMeasureDrawHeight();
                logD("onMeasure", "heightMode = MeasureSpec.AT_MOST 2 height=" + height);
                break;
            default:
                break;
        }

        //必须调用该方法去测量
        setMeasuredDimension(width, height);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        logE("onMeasure", "width=" + width + " height=" + height + " viewWidth=" + viewWidth + " viewHeight=" + viewHeight);

    }


    /**
     * Lays out the items in the width left after horizontal padding, then returns the widest line
     * plus padding, rounded up.
     */
    private int onMeasureowDrawText(int widthSize) {

        if (widthSize == 0) {
            return widthSize;
        }
        int userInnerWidth = widthSize - getPaddingLeft() - getPaddingRight();
        mCanvasDraw.layoutLines(userInnerWidth, texts);
        int requestViewWidth = (int) Math.ceil(mCanvasDraw.getMaxLineWidth() + getPaddingLeft() + getPaddingRight());
        return requestViewWidth;
    }

    private int onMeasureDrawHeight() {

        int requestViewHeight = (int) Math.ceil(mCanvasDraw.getTotalHeight() + getPaddingTop() + getPaddingBottom());
        return requestViewHeight;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (CollectionUtils.isEmpty(texts)) {
            super.onDraw(canvas);
            return;
        }

        if (mCanvasDraw == null) {
            return;
        }
        logD("onDraw", "" + getTag());
        // Padding and gravity are passed through so the drawer can position the lines inside the
        // cached view size.
        mCanvasDraw.drawLines(canvas, viewWidth, viewHeight, getPaddingLeft(), getPaddingTop()
                , getPaddingRight(), getPaddingBottom(), getGravity());
    }


    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Only the first tag becomes the drawer's user data; later tags update the View but not
        // the drawer.
        if (mCanvasDraw != null && mCanvasDraw.getUserData() == null) {
            mCanvasDraw.setUserData(tag);
        }
    }

    public int getTextSpacing() {
        return mHorizontalSpace;
    }

    /**
     * Takes dp, the same unit the XML path stores, and relayouts because spacing changes the size.
     */
    public void setTextSpacing(int mHorizontalSpace) {
        this.mHorizontalSpace = mHorizontalSpace;
        initAttributeSet();
        requestLayout();
        invalidate();
    }

    public int getLineSpacing() {
        return mVerticalSpace;
    }

    public void setLineSpacing(int mVerticalSpace) {
        this.mVerticalSpace = mVerticalSpace;
        initAttributeSet();
        requestLayout();
        invalidate();
    }

    public int getSpellVerticalSpacing() {
        return mSpellVerticalSpacing;
    }

    public void setSpellVerticalSpacing(int mSpellVerticalSpacing) {
        this.mSpellVerticalSpacing = mSpellVerticalSpacing;
        initAttributeSet();
        requestLayout();
        invalidate();
    }

    public int getSpellColor() {
        return mAccentColor;
    }

    /**
     * Only a redraw is requested, since color does not change the measured size.
     */
    public void setSpellColor(@ColorInt int color) {
        this.mAccentColor = color;
        initAttributeSet();
        invalidate();
    }

    public float getSpellSize() {
        return mAccentSize;
    }

    /**
     * Takes sp and stores pixels, so getSpellSize returns the converted value, e.g. 14sp at a
     * scale of 2 reads back as 28.
     */
    public void setSpellSize(float spellSize) {
        Context c = getContext();
        Resources r;
        // Falls back to the system resources when there is no Context.
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        this.mAccentSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spellSize, r.getDisplayMetrics());
        initAttributeSet();
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        // Updated before the super call so the drawer has the new color ready for the next draw.
        attrsBuilder.textColor(color);
        mCanvasDraw.setAttrsBuilder(attrsBuilder);
        super.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        // Converted as sp, the unit TextView's single-argument setTextSize uses, so the drawer and
        // the TextView get the same size.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, r.getDisplayMetrics());
        attrsBuilder.textSize(sp);
        mCanvasDraw.setAttrsBuilder(attrsBuilder);
        super.setTextSize(size);
    }

    public void setAccentEms(int ems) {

        // Passed straight to the drawer; no relayout or redraw is requested here.
        mCanvasDraw.setSpellCount(ems);
    }

    public List<DrawText> getTexts() {
        // Returns the internal list itself, so changes to it show up at the next layout without
        // calling setText.
        return this.texts;
    }

    /**
     * Each log helper adds the method name to the message before passing it to LogUtil under TAG.
     */
    private void logI(String methodName, String msg) {
        LogUtil.info(TAG, methodName + "() " + msg);
    }

    private void logD(String methodName, String msg) {
        LogUtil.debug(TAG, methodName + "() " + msg);
    }

    private void logW(String methodName, String msg) {
        LogUtil.warn(TAG, methodName + "() " + msg);
    }

    private void logE(String methodName, String msg) {
        LogUtil.error(TAG, methodName + "() " + msg);
    }

}
