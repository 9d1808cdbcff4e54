/*
 * Draws a list of DrawText items through a TextCanvasDraw in place of the TextView's own text
 * rendering. Spacing, spell color and spell size come from XML attributes or setters and, along
 * with the view's current text color and size, go into a DrawAttrsBuilder that is handed to the
 * drawer. setText stores the items and blanks the TextView text. onMeasure then asks the drawer to
 * break the items into rows for the available width and sizes the view from the widest row and the
 * total height, and onDraw draws those rows within the measured size, padding and gravity. A click
 * reports the view and its index to a listener.
 */
package com.calmetia.wordstudy.exercise.view.spell;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.view.draw.attr.DrawAttrsBuilder;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.draw.TextCanvasDraw;

import java.util.ArrayList;
import java.util.List;

public class SpellTextView extends AppCompatTextView implements View.OnClickListener{

    private OnTextClickListener onTextClickListener;
    private TextCanvasDraw<DrawText> mCanvasDraw;

    private final String TAG = SpellTextView.class.getSimpleName();

    private int index;

    /**
     * The -1 values mean unset, and initAttr then leaves the builder's setting as it was. Spacing
     * values are held in dp, while the spell size is held in pixels.
     */
    private  int mTextSpacing = -1;

    private  int mLineSpacing = -1;

    private  int mSpellVerticalSpacing = -1;

    private  int mSpellColor = -1;

    private  float mSpellSize = -1;

    /**
     * The view's own copy of the items. It is null until the first setText, and while it is empty
     * the view draws as a plain TextView.
     */
    private List<DrawText> texts;

    /**
     * Set by onMeasure only when there are items, and passed to the drawer in onDraw.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    private DrawAttrsBuilder attrsBuilder = new DrawAttrsBuilder();
    private SpellTextMaker makeText = new SpellTextMaker();

    private int  ligatureViewType;

    public SpellTextView(Context context) {
        super(context);
        initView();
        initAttr();
    }

    public SpellTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttr(attrs);
        initAttr();
    }

    public SpellTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttr(attrs);
        initAttr();
    }

    private void initView() {
        mCanvasDraw = new TextCanvasDraw<>(getContext(), null);
        setOnClickListener(this);
    }

    /**
     * Reads the styleable entries by index. Color and size keep their raw values, with size in
     * pixels. Spacing dimensions arrive in pixels and are divided by density and rounded, so 24px
     * at density 2.0 is stored as 12. Entries that are absent stay -1.
     */
    private void initAttr(AttributeSet attrs){
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SpellTextView, 0, 0);

        mSpellColor =  typedArray.getColor(1, -1);

        mSpellSize = typedArray.getDimension(2, -1);

        float density = getResources().getDisplayMetrics().density;

        mTextSpacing = typedArray.hasValue(4) ? Math.round(typedArray.getDimension(4, 0) / density) : -1;

        mLineSpacing = typedArray.hasValue(0) ? Math.round(typedArray.getDimension(0, 0) / density) : -1;

        mSpellVerticalSpacing = typedArray.hasValue(3) ? Math.round(typedArray.getDimension(3, 0) / density) : -1;

        typedArray.recycle();
    }

    /**
     * Pushes only the settings that are not -1, turning spacing back into pixels with
     * DeviceUtil.dpToPx, then copies the TextView's current text color and size. setText and each
     * spacing or spell setter call it again so the drawer sees the new values.
     */
    private void initAttr(){

        if(mSpellColor != -1) {
            attrsBuilder.spellColor(mSpellColor);
        }

        if(mSpellSize != -1){
            attrsBuilder.spellSize(mSpellSize);
        }

        if(mTextSpacing != -1){
            attrsBuilder.textSpacing(DeviceUtil.dpToPx(getContext(), mTextSpacing));
        }

        if(mSpellVerticalSpacing != -1){
            attrsBuilder.spellVerticalSpacing(DeviceUtil.dpToPx(getContext(), mSpellVerticalSpacing));
        }

        if(mLineSpacing != -1){
            attrsBuilder.lineSpacing(DeviceUtil.dpToPx(getContext(), mLineSpacing));
        }

        attrsBuilder.textColor(getCurrentTextColor()).textSize(getTextSize());
        attrsBuilder.defaultValue(getContext());

        if(mCanvasDraw != null) {
            mCanvasDraw.setAttrsBuilder(attrsBuilder);
        }

    }

    /**
     * A null string is ignored and the current items stay. Otherwise the content and marks are
     * turned into items by SpellTextMaker.
     */
    public void setText(QsString qsString) {
        if(qsString == null){
            return;
        }
        List<DrawText> textList = makeText.makeDrawText(qsString.getContent(), qsString.getMarks());
        setText(textList);

    }

    /**
     * Copies the items into the view's own list, so later changes to the caller's list are not
     * seen, and null leaves the list empty. super.setText("") empties the TextView's own text so
     * that only the drawer's rows appear.
     */
    public void setText(List<DrawText> texts){

        if(this.texts != null) {
            this.texts.clear();
        }
        else {
            this.texts = new ArrayList<>();
        }

        if(texts != null){
            this.texts.addAll(texts);
        }

        logI("setText", "size=" + this.texts.size());

        initAttr();

        super.setText("");
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so with no items the view keeps the normal TextView size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(CollectionUtils.isEmpty(texts)){
            return;
        }

        int width = 0;
        int height = 0;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        // For AT_MOST and UNSPECIFIED, rows are laid out in the width the spec gives and the width
        // then shrinks to the widest row plus padding; under UNSPECIFIED getDefaultSize yields the
        // suggested minimum width. For EXACTLY the width is kept, but the rows are still measured
        // at that width before the height is taken from the drawer.
        switch (widthSpecMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
                logD("onMeasure", "widthMode = MeasureSpec.AT_MOST width=" + width);
                width = onMeasureowDrawText(width);
                logW("onMeasure", "widthMode = MeasureSpec.AT_MOST width=" + width);
                break;

            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                logD("onMeasure", "widthMode = MeasureSpec.EXACTLY width=" + width);
                onMeasureowDrawText(width);
                break;
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is kept as given. Otherwise the height is the drawer's total row height
        // plus vertical padding, rounded up.
        switch (heightSpecMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
                logD("onMeasure", "heightMode = MeasureSpec.AT_MOST height=" + height);
                height = onMeasureDrawHeight();
                logW("onMeasure", "heightMode = MeasureSpec.AT_MOST height=" + height);
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                logD("onMeasure", "heightMode = MeasureSpec.EXACTLY height=" + height);
                break;
        }
        logI("onMeasure", "width=" + width + " height=" + height);
        setMeasuredDimension(width, height);

        // Stored for onDraw, which draws within these sizes.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        logE("onMeasure", "getMeasuredWidth=" + viewWidth + " getMeasuredHeight=" + viewHeight);
    }



    /**
     * Lays the items into rows within the content width, then returns the widest row plus padding,
     * rounded up. With width 300 and padding 10 and 10, it passes 280, and a widest row of 200.4
     * gives ceil(220.4) = 221. A width of 0 returns 0 without measuring rows.
     */
    private int onMeasureowDrawText(int widthSize){
        if(widthSize == 0){
            return widthSize;
        }
        int width = widthSize -
                getPaddingLeft() - getPaddingRight();
        mCanvasDraw.measureRows(width, texts);
        width = (int) Math.ceil(mCanvasDraw.getMaxDrawWidth() + getPaddingLeft() + getPaddingRight());
        return width;
    }

    /**
     * Rounds the drawer's total height plus top and bottom padding up to whole pixels, so 101.2
     * becomes 102.
     */
    private int onMeasureDrawHeight(){
        float logicalHeight = mCanvasDraw.getMaxDrawHeight() + getPaddingTop() + getPaddingBottom();
        int height = (int) Math.ceil(logicalHeight);
        logI("onMeasureDrawHeight", "drawHeight=" + logicalHeight
                + " " +  getPaddingTop() + "  " + getPaddingBottom());
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without items the TextView draws as usual. With items only the drawer's rows are drawn,
        // sized by the last measure pass.
        if(CollectionUtils.isEmpty(texts)){
            super.onDraw(canvas);
            return;
        }
        if(mCanvasDraw == null){
            return;
        }
        logD("onDraw", "");

        mCanvasDraw.drawRows(canvas, viewWidth, viewHeight,
                getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom(),
                getGravity());
    }

    private void onDrawBaseLine(Canvas canvas, Paint mPaint, float mLine) {
    }

    @Override
    public void onClick(View v) {
        // Reports the index given through setIndex, which is 0 until set.
        if(onTextClickListener != null){
            onTextClickListener.onClickText(this, this.index);
        }
    }

    public void setOnTextClickListener(OnTextClickListener textClickListener) {
        this.onTextClickListener = textClickListener;
    }

    public OnTextClickListener getOnTextClickListener() {
        return onTextClickListener;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public interface OnTextClickListener{

        void onClickText(SpellTextView textView, int index);
    }

    public int getTextSpacing() {
        return mTextSpacing;
    }

    /**
     * The value is passed through DeviceUtil.dpToPx in initAttr. Setting -1 leaves the earlier
     * spacing in the builder.
     */
    public void setTextSpacing(int textSpacing) {
        this.mTextSpacing = textSpacing;
        initAttr();
        invalidate();
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }

    /**
     * Takes dp, like setTextSpacing; -1 keeps the builder's earlier value.
     */
    public void setLineSpacing(int lineSpacing) {
        this.mLineSpacing = lineSpacing;
        initAttr();
        invalidate();
    }

    public int getSpellVerticalSpacing() {
        return mSpellVerticalSpacing;
    }

    /**
     * Takes dp; -1 keeps the builder's earlier value.
     */
    public void setSpellVerticalSpacing(int spellVerticalSpacing) {
        this.mSpellVerticalSpacing = spellVerticalSpacing;
        initAttr();
        invalidate();
    }

    public int getSpellColor() {
        return mSpellColor;
    }

    /**
     * A color of -1 counts as unset in initAttr and is not applied to the builder.
     */
    public void setSpellColor(@ColorInt int spellColor) {
        this.mSpellColor = spellColor;
        initAttr();
        invalidate();
    }

    public float getSpellSize() {
        return mSpellSize;
    }

    /**
     * Takes sp and stores pixels, so 16sp at a scaled density of 2.0 becomes 32, which initAttr
     * passes to the builder without further conversion. getSpellSize therefore returns pixels.
     */
    public void setSpellSize(float spellSize) {
        Context c = getContext();
        Resources r = null;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        this.mSpellSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spellSize, r.getDisplayMetrics());
        initAttr();
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        // Updates the builder directly so the drawer gets the color without initAttr. super is
        // still called so that getCurrentTextColor, which initAttr reads, matches.
        attrsBuilder.textColor(color);
        mCanvasDraw.setAttrsBuilder(attrsBuilder);
        super.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        // super runs first so that getTextSize returns the new size in pixels; the argument is in
        // sp, as for TextView.
        super.setTextSize(size);
        attrsBuilder.textSize(getTextSize());
        mCanvasDraw.setAttrsBuilder(attrsBuilder);
    }

    public void setLigatureViewType(int ligatureViewType) {
        this.ligatureViewType = ligatureViewType;
    }

    public int getLigatureViewType() {
        return ligatureViewType;
    }

    /**
     * logI and logD append the item list to each message, while logW and logE do not.
     */
    private void logI(String method, String info){
        LogUtil.info(TAG, method + "() " + info + "   " + texts);
    }

    private void logD(String method, String info){
        LogUtil.debug(TAG, method + "() " + info + "   " + texts);
    }

    private void logW(String method, String info){
        LogUtil.warn(TAG, method + "() " + info);
    }

    private void logE(String method, String info){
        LogUtil.error(TAG, method + "() " + info);
    }

}
