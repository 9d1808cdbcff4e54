/*
 * Shows the options of one question as a vertical stack of clickable rows, one SpellTextView per
 * text option or one SubjectOptionImageLayout per image option, and tracks which row the user
 * picked. setOption clears the stack and rebuilds it from the QsOption type. Each child calls back
 * into onClickText or onClickImage, which restyle the rows so only the picked one looks selected,
 * store the index and pass it to the OnOptionListClickListener. Colours and backgrounds come from
 * XML attributes read in initView, with defaults, and can be replaced by setters. After answering,
 * the caller can mark a row wrong with setUserAnswerViewStatus and disable rows with
 * setAllChildViewEnable.
 */
package com.calmetia.wordstudy.subject.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextView;

import java.util.List;

/**
 * 处理:
 * <p>
 * 1: 选择
 * 2: 设置答案状态
 * 3: 设置Text 颜色
 */
public class SubjectOptionListView extends LinearLayout implements SpellTextView.OnTextClickListener
        , SubjectOptionImageLayout.OnOptionImageClickListener {

    private static final String TAG = "SubjectOptionView";
    /**
     * Last option passed to setOption; postOptionView reads it to decide which rows to build.
     */
    private QsOption mOption;//  选项
    private Context mContext;
    private OnOptionListClickListener onOptionListClickListener;

    /**
     * Background drawables for picked and unpicked rows, used for text and image rows alike.
     */
    private int bgSelectRes;// 选中背景 res
    private int bgUnSelectRes;// 非选中背景 res
    /**
     * Text colours for picked and unpicked text rows; image rows only change their background.
     */
    @ColorInt
    private int textSelectColor;// text 选中颜色
    private int textUnSelectColor;// text 非选中颜色
    private int imageSelectRes;// 选中图片 res
    private int imageUnSelectRes;// 非选中图片 res

    /**
     * Background applied by setUserAnswerViewStatus to a wrongly answered row; unlike the picked
     * and unpicked backgrounds it has no attribute or setter.
     */
    private static final int DEF_BG_ANSWER_ERROR_RES = R.drawable.bg_fb6458_corners30_line_e5e5e5;//  答案错误选项背景
    private static final int DEF_BG_ENABLE_RES = R.drawable.bg_eeeeee_corners30_line_e5e5e5;//  不可选背景
    private static final int DEF_BG_SELECT_RES = R.drawable.bg_22d6aa_corners30_line_e5e5e5;//  选中背景
    private static final int DEF_BG_UN_SELECT_RES = R.drawable.bg_ffffff_corners30_line_e5e5e5;//  非选中背景
    private static final int DEF_TEXT_SELECT_COLOR = Color.parseColor("#FFFFFF");// text 选中 默认Color
    private static final int DEF_TEXT_UN_SELECT_COLOR = Color.parseColor("#333333");// text 非选中 默认Color
    private static final int DEF_IMAGE_SELECT_RES = R.drawable.default_image;// 默认选中Image
    private static final int DEF_IMAGE_UN_SELECT_RES = R.drawable.default_image;// 默认非选中Image
    private static final int DEF_USE_MODE = 0;// 默认使用模式
    /**
     * Applied as the layout gravity of each text row when the row is created, so a later change
     * affects only rows built by a following setOption.
     */
    private int textGravity = Gravity.CENTER;
    /**
     * Set from the option on each setOption; 1 builds text rows, 2 image rows, and any other value
     * builds nothing.
     */
    private int mOptionType;// 选项类型 1:文本，2:图片
    /**
     * Index of the picked row, -1 while nothing has been picked.
     */
    private int answerIndex = -1;

    public SubjectOptionListView(@NonNull Context context) {
        this(context, null);
    }

    public SubjectOptionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so initView reads the attributes for views made in
     * code and from XML alike.
     */
    public SubjectOptionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // When the view is built in code the attribute set is null, and every read below then
        // falls back to its default constant.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.SubjectOptionListView);
        // 属性按 styleable 索引读取
        bgSelectRes = ta.getResourceId(R.styleable.SubjectOptionListView_solBgSelect, DEF_BG_SELECT_RES);
        bgUnSelectRes = ta.getResourceId(R.styleable.SubjectOptionListView_solBgUnselect, DEF_BG_UN_SELECT_RES);
        textSelectColor = ta.getColor(R.styleable.SubjectOptionListView_solTextSelectColor, DEF_TEXT_SELECT_COLOR);
        textUnSelectColor = ta.getColor(R.styleable.SubjectOptionListView_solTextUnselectColor, DEF_TEXT_UN_SELECT_COLOR);
        imageSelectRes = ta.getResourceId(R.styleable.SubjectOptionListView_solImageSelect, DEF_IMAGE_SELECT_RES);
        imageUnSelectRes = ta.getResourceId(R.styleable.SubjectOptionListView_solImageUnselect, DEF_IMAGE_UN_SELECT_RES);
        int selectIndex = ta.getInteger(R.styleable.SubjectOptionListView_solSelectIndex, -1);//  当前选中
        int useMode = ta.getInteger(R.styleable.SubjectOptionListView_solUseMode, DEF_USE_MODE);//  使用模式
        LogUtil.infoWithSource(TAG, "subject_view", "initView()"
                , "selectIndex =  " + selectIndex
                        + "useMode =  " + useMode
        );

        // The TypedArray is recycled only after all reads are done; vertical orientation stacks
        // the option rows top to bottom.
        ta.recycle();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置 QsOption
     */
    public void setOption(QsOption option) {
        // answerIndex is not reset here, so the index from an earlier option stays until the next
        // click or setAnswerIndex call.
        this.mOption = option;
        // The option views of an earlier call are removed first, so a second call replaces them.
        removeAllViews();
        postOptionView();
    }

    /**
     * 根据选项的 Type ，创建对应的 视图
     */
    private void postOptionView() {
        // A null option, an empty list or an unknown type adds no option view, only the log
        // entry.
        if (mOption == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "postOptionListView()", " mOptionList is empty");
            return;
        }
        mOptionType = mOption.getType();
        if (mOptionType == 1) {
            //  Text 选项
            if (CollectionUtils.isEmpty(mOption.getTexts())) {
                LogUtil.warnWithSourceToFile(TAG, "subject_view", "postOptionListView()", " mOption.getTexts() is empty");
                return;
            }
            createTextChildView(mOption.getTexts());
        } else if (mOptionType == 2) {
            // Image 选项
            if (CollectionUtils.isEmpty(mOption.getImages())) {
                LogUtil.warnWithSourceToFile(TAG, "subject_view", "postOptionListView()", " mOption.getImages() is empty");
                return;
            }
            createImageChildView(mOption.getImages());
        }
    }

    /**
     * 创建 ImageLayout 添加该界面
     */
    private void createImageChildView(List<Image> texts) {
        // Null entries are skipped, yet each layout keeps its list position as its index; the
        // click index is later used as a child position, and the two agree only when no earlier
        // entry was null.
        final int size = texts.size();
        for (int i = 0; i < size; i++) {
            Image image = texts.get(i);
            if (image == null) {
                continue;
            }
            // Each image row fills the width, wraps its height and reports clicks to this view.
            SubjectOptionImageLayout imageLayout = new SubjectOptionImageLayout(mContext);
            imageLayout.setIndex(i);
            imageLayout.setImage(image);
            imageLayout.setLayoutParams(LayoutParamsUtils.createLinearMatchWrapParams());
            imageLayout.setImageClickListener(this);
            addView(imageLayout);
        }
    }

    /**
     * 创建 SpellTextView 添加该界面
     * <p>
     * 选项Text 都包括在 SpellTextView
     */
    private void createTextChildView(List<QsString> texts) {
        final int size = texts.size();
        for (int i = 0; i < size; i++) {
            QsString string = texts.get(i);
            if (string == null) {
                continue;
            }
            SpellTextView spellTextView = new SpellTextView(mContext);
            // Each text row fills the width less 34dp on both sides, with 8dp above and below and
            // 10dp padding inside from applyDefaultPadding, and starts in the unpicked colour and
            // background.
            LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.createLinearMatchWrapParams();
            layoutParams.leftMargin = WidgetUtils.dimen34;
            layoutParams.rightMargin = WidgetUtils.dimen34;
            layoutParams.gravity = getTextGravity();
            layoutParams.topMargin = WidgetUtils.dimen8;
            layoutParams.bottomMargin = WidgetUtils.dimen8;
            WidgetUtils.applyDefaultPadding(spellTextView);
            spellTextView.setLayoutParams(layoutParams);
            // As with image rows, the index is the list position, so a skipped null entry leaves
            // later rows at a child position below their index.
            spellTextView.setIndex(i);
            spellTextView.setGravity(Gravity.CENTER);
            spellTextView.setTextSize(17f);
            spellTextView.setTextColor(getTextUnSelectColor());
            spellTextView.setText(string);
            spellTextView.setBackgroundResource(getBgUnSelectRes());
            spellTextView.setOnTextClickListener(this);
            addView(spellTextView);
        }
    }

    @Override
    public void onClickText(SpellTextView v, int index) {
        // The selection styling runs twice, here and again inside setAnswerIndex; both passes
        // reset every row first, so the result is the same. The listener is called last, after the
        // row is already restyled.
        LogUtil.infoWithSource(TAG, "subject_view", "onClickText()", " index = " + index);
        onSelectChildAtView(index);
        setAnswerIndex(index);
        if (getOnOptionListClickListener() != null) {
            getOnOptionListClickListener().onAnswerIndex(this, getAnswerIndex());
        }
    }

    @Override
    public void onClickImage(SubjectOptionImageLayout v, int index, Image image) {
        // Same order as onClickText: restyle, store the index, then notify the listener.
        LogUtil.infoWithSource(TAG, "subject_view", "onClickImage()", " index = " + index);
        onSelectChildAtView(index);
        setAnswerIndex(index);
        if (getOnOptionListClickListener() != null) {
            getOnOptionListClickListener().onAnswerIndex(this, getAnswerIndex());
        }
    }

    /**
     * 将 索引index 处View 设置为选中样式，其余 View 设置为非选中样式
     */
    private void onSelectChildAtView(int index) {
        // All rows are reset first, so even an index that fails the checks below leaves nothing
        // looking selected; setAnswerIndex(-1) relies on this to clear the selection.
        setAllChildViewUnSelect();
        final int size = getChildCount();
        // An index equal to the child count passes this test, and getChildAt then returns null,
        // which the next check catches. Example: with 4 rows, index 4 reaches getChildAt and gets
        // null, while index 5 is stopped here.
        if (index < 0 || index > size) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onSelectChildAtView()", " index < 0 || index > size");
            return;
        }
        View childView = getChildAt(index);
        if (childView == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onSelectChildAtView()", " childView == null");
            return;
        }
        // Text rows change text colour and background; image rows change only their background.
        if (childView instanceof SpellTextView) {
            SpellTextView spellTextView = (SpellTextView) childView;
            spellTextView.setTextColor(getTextSelectColor());
            spellTextView.setBackgroundResource(getBgSelectRes());
        } else if (childView instanceof SubjectOptionImageLayout) {
            SubjectOptionImageLayout imageLayout = (SubjectOptionImageLayout) childView;
            imageLayout.setBackgroundResource(getBgSelectRes());
        }
    }

    /**
     * 将所有 选项View 设置为，非选择状态
     */
    public void setAllChildViewUnSelect() {
        // Children of any other type are left as they are.
        final int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View childView = getChildAt(i);
            if (childView instanceof SpellTextView) {
                SpellTextView spellTextView = (SpellTextView) childView;
                spellTextView.setTextColor(getTextUnSelectColor());
                spellTextView.setBackgroundResource(getBgUnSelectRes());
            } else if (childView instanceof SubjectOptionImageLayout) {
                SubjectOptionImageLayout imageLayout = (SubjectOptionImageLayout) childView;
                imageLayout.setBackgroundResource(getBgUnSelectRes());
            }
        }
    }

    /**
     * 设置全部选项 View 是否可用
     */
    public void setAllChildViewEnable(boolean isEnable) {
        // Enabling or disabling changes no styling; only setEnabled is called on each row.
        final int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View childView = getChildAt(i);
            if (childView == null) {
                continue;
            }
            if (childView instanceof SpellTextView) {
                SpellTextView spellTextView = (SpellTextView) childView;
                spellTextView.setEnabled(isEnable);
            } else if (childView instanceof SubjectOptionImageLayout) {
                SubjectOptionImageLayout imageLayout = (SubjectOptionImageLayout) childView;
                imageLayout.setEnabled(isEnable);
            }
        }
    }

    /**
     * 设置用户答案 View 部分状态样式
     *
     * @param viewIndex 设置View 索引
     * @param isRight   是否回答正确
     */
    public void setUserAnswerViewStatus(int viewIndex, boolean isRight) {
        final int size = getChildCount();
        // Same range rule as onSelectChildAtView: an index equal to the row count is stopped by
        // the null check below.
        if (viewIndex < 0 || viewIndex > size) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setUserAnswerViewStatus()"
                    , "viewIndex < 0 || viewIndex > size" + size + " viewIndex = " + viewIndex);
            return;
        }
        View childView = getChildAt(viewIndex);
        if (childView == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setUserAnswerViewStatus()"
                    , "childView is null  ");
            return;
        }
        // A correct answer only logs, so the row keeps whatever styling it had, such as the picked
        // style from the click; a wrong one gets the error background, and a text row also
        // switches to the picked text colour, white by default.
        if (childView instanceof SpellTextView) {
            SpellTextView spellTextView = (SpellTextView) childView;
            if (isRight) {
                //  回答正确
                LogUtil.infoWithSource(TAG, "subject_view", "setUserAnswerViewStatus()", " isRight text -------");
            } else {
                //  回答错误
                spellTextView.setTextColor(getTextSelectColor());
                spellTextView.setBackgroundResource(DEF_BG_ANSWER_ERROR_RES);
            }
        } else if (childView instanceof SubjectOptionImageLayout) {
            SubjectOptionImageLayout imageLayout = (SubjectOptionImageLayout) childView;
            if (isRight) {
                //  回答正确
                LogUtil.infoWithSource(TAG, "subject_view", "setUserAnswerViewStatus()", " isRight image -------");
            } else {
                //  回答错误
                imageLayout.setBackgroundResource(DEF_BG_ANSWER_ERROR_RES);
            }
        }
    }

    //  --  ||  ||  Set || Get ||  ||  --

    /**
     * 设置 监听器
     */
    public void setOnOptionListClickListener(OnOptionListClickListener onOptionListClickListener) {
        this.onOptionListClickListener = onOptionListClickListener;
    }

    public OnOptionListClickListener getOnOptionListClickListener() {
        return onOptionListClickListener;
    }

    public int getBgSelectRes() {
        return bgSelectRes;
    }

    /**
     * The style setters only store the new value; rows already built keep their look until the
     * next restyling pass through a click, setAnswerIndex, setAllChildViewUnSelect or setOption.
     */
    public void setBgSelectRes(int bgSelectRes) {
        this.bgSelectRes = bgSelectRes;
    }

    public int getBgUnSelectRes() {
        return bgUnSelectRes;
    }

    public void setBgUnSelectRes(int bgUnSelectRes) {
        this.bgUnSelectRes = bgUnSelectRes;
    }

    public int getTextSelectColor() {
        return textSelectColor;
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
    }

    public int getTextUnSelectColor() {
        return textUnSelectColor;
    }

    public void setTextUnSelectColor(@ColorInt int textUnSelectColor) {
        this.textUnSelectColor = textUnSelectColor;
    }

    public int getImageSelectRes() {
        return imageSelectRes;
    }

    public void setImageSelectRes(int imageSelectRes) {
        this.imageSelectRes = imageSelectRes;
    }

    public int getImageUnSelectRes() {
        return imageUnSelectRes;
    }

    public void setImageUnSelectRes(int imageUnSelectRes) {
        this.imageUnSelectRes = imageUnSelectRes;
    }

    /**
     * Stores the index and restyles at once, so a call from outside picks that row, or with -1 or
     * an index beyond the rows clears all selection styling; it does not call the listener.
     */
    public void setAnswerIndex(int index) {
        this.answerIndex = index;
        onSelectChildAtView(answerIndex);
    }

    public int getTextGravity() {
        return textGravity;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    /**
     * Receives the picked row's index after each click, the same value getAnswerIndex returns
     * afterwards.
     */
    public interface OnOptionListClickListener {
        void onAnswerIndex(SubjectOptionListView v, int index);
    }
}
