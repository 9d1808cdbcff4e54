/*
 * Builds and runs a match-the-pairs exercise with a left and a right column of text or image
 * options, which the user joins by tapping one option on each side or by dragging from one to the
 * other. onBinderSubject fills both columns from the Content and posts runnables that, after
 * layout, record each option's view index, line endpoint and hit rectangle. It also posts
 * setLigatureViewData, which restores any saved pairs into the shared pair map and line list. Taps
 * and drag ends both go through onLigatureViewClick, which keeps a pending option per side,
 * records a pair once both are set, redraws LigatureLineView and rebuilds the answer list. A cover
 * layer, added on top of the columns, draws the temporary line while a finger drags, and usage
 * mode 2 turns taps and drags off.
 */
package com.calmetia.wordstudy.subject.widgets.ligature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.subject.bean.LeftOption;
import com.calmetia.wordstudy.subject.bean.LigatureData;
import com.calmetia.wordstudy.subject.bean.LigatureLinePoint;
import com.calmetia.wordstudy.subject.bean.RightOption;
import com.calmetia.wordstudy.subject.constants.SubjectConstants;
import com.calmetia.wordstudy.subject.listener.OnViewTouchCallBackListener;
import com.calmetia.wordstudy.subject.widgets.BaseSubjectViewFrameLayout;
import com.calmetia.wordstudy.subject.widgets.LayoutParamsUtils;
import com.calmetia.wordstudy.subject.widgets.LigatureSubjectImageLayout;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 连线题 主布局
 */
public class LigatureSubjectLayoutView extends BaseSubjectViewFrameLayout
        implements OnViewTouchCallBackListener<LigatureTextView>,
        LigatureSubjectImageLayout.OnOptionImageClickListener, LigatureTextView.OnTextClickListener {

    /** 线宽触发范围 */
    private static final int LINE_VIEW_WIDTH_THRESHOLD = 10;
    /** 默认 选中状态 背景 */
    private static final int DEF_BG_SELECT_RES = R.drawable.bg_d9f7ff_corners5_line_0098ff;
    /** 默认 未选中状态 背景 */
    private static final int DEF_BG_UN_SELECT_RES = R.drawable.bg_f0f6fb_corners5_line_d5e5f2;
    /** 默认 选中 文本颜色 #525A62 */
    private static final int DEF_TEXT_SELECT_COLOR = Color.parseColor("#525A62");
    /** 默认 未选中 文本颜色 #525A62*/
    private static final int DEF_TEXT_UN_SELECT_COLOR = Color.parseColor("#525A62");
    /** 默认线条颜色 #27B6FF */
    private static final int DEF_LINE_COLOR = Color.parseColor("#27B6FF");
    /** 默认线宽 */
    private static final float DEF_LINE_WIDTH = 5;
    /** 默认 左选项连线端点 x = -10 px */
    private static final int DEF_LINE_VIEW_LEFT_X = -10;
    /** 选项图片大小 默认等宽 */
    private static final int ImageOptionSize = LayoutParamsUtils.getDefaultDimen();

    /**
     * 子View 左右 Margin 间距
     */
    private static final int CHILD_VIEW_MARGIN_SPACE_SIZE = 2;

    /** 左选项 容器 */
    private LinearLayout llLeftIssue;
    /** 右选项 容器 */
    private LinearLayout llRightAnswer;
    /** 连线的主线路 View */
    private LigatureLineView mLineView;
    /** 默认背景 - 未选中 */
    private int bgUnSelectRes = DEF_BG_UN_SELECT_RES;
    /** 默认背景 - 选中 */
    private int bgSelectRes = DEF_BG_SELECT_RES;
    /** 文本颜色 - 选中 */
    @ColorInt
    private int textSelectColor = DEF_TEXT_SELECT_COLOR;
    /** 默认 未选中 文本颜色 */
    private int textUnSelectColor = DEF_TEXT_UN_SELECT_COLOR;

    /**
     * The option picked on each side and not yet paired. They persist across taps, so a left tap
     * followed later by a right tap forms a pair once both are non-null, after which both are
     * reset to null.
     */
    private LeftOption mCurrentLeftOption;
    private RightOption mCurrentRightOption;

    /** 左选项 数据 */
    private List<LeftOption> mLeftOptionList = new ArrayList<>();
    /** 右选项 数据 */
    private List<RightOption> mRightOptionList = new ArrayList<>();

    /** 连线数据数组 */
    private List<LigatureLinePoint> mLinePointList = new ArrayList<>();

    /**
     * Current pairs, with the left option as key and the right option as value. getUserAnswer, the
     * highlight filters and the re-tap branches of onLigatureViewClick all read it. A left option
     * can be a key only once, and a right option tapped while paired is first released from its
     * old left.
     */
    private Map<LeftOption, RightOption> mLigatureOptionMap = new HashMap<>();
    /**
     * Holder that is written back into mContent so pairs and lines survive a rebind.
     * setLigatureViewData replaces it with the one already stored in the content when there is
     * one.
     */
    private LigatureData mLigatureData = new LigatureData();

    /** 拖拽连线 坐标 */
    private float mDownX, mDownY;
    /**
     * Last ACTION_MOVE position as reported by the touched view's event. rightEvent's ACTION_UP
     * also reuses it.
     */
    private float mMoveX, mMoveY;
    /**
     * Drag end point after the shift into the coordinates of the option rectangles; it is
     * hit-tested against the opposite column.
     */
    private float mEndX, mEndY;
    /**
     * Drag start point, taken on ACTION_DOWN from the touched option's center getters, or 0 when
     * no option exists at that index.
     */
    private float mStartX, mStartY;

    /** 左选项 整个Group View 宽度*/
    private int mLeftGroupWidth;
    /** 矫正的连线View 宽度 */
    private int mLineViewWidth;

    /**
     * Bound question, null until onBinderSubject runs; the answers and ligature data are written
     * back into it.
     */
    private Content mContent;

    /** 拖拽中的连线 */
    private LigatureLinePoint mDragLinePoint;

    /** 覆盖线 layer View */
    private LigatureCoverLineView mCoverLineView;

    /**
     * Copied from the ligature data in setLigatureViewData. The value 2 makes the text click,
     * image click, text touch and image touch handlers all return early.
     */
    private int usageMode;

    /** 提示默认背景图片 */
    @DrawableRes
    private int mBgHintRes;

    /** 文本颜色 - 提示 */
    @ColorInt
    private int mTextHintColor;

    /** 选项个数 */
    private int mOptionSize;

    public LigatureSubjectLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public LigatureSubjectLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LigatureSubjectLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.calmetia.wordstudy.R.styleable.LigatureSubjectLayoutView);
        int lineColor = typedArray.getColor(R.styleable.LigatureSubjectLayoutView_lslLineColor, DEF_LINE_COLOR);
        float lineWidth = typedArray.getDimension(R.styleable.LigatureSubjectLayoutView_lslLineWidth, DEF_LINE_WIDTH);
        typedArray.recycle();

        // 加载主布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_subject_ligature_main, null, false);

        // 左选项 容器
        llLeftIssue = rootView.findViewById(R.id.ll_left_issue);
        // 右选项 容器
        llRightAnswer = rootView.findViewById(R.id.ll_right_answer);
        // 连线的主线路 View
        mLineView = rootView.findViewById(R.id.line_view);
        // Line styling is applied once, when the view tree is built; later binds do not re-read
        // the attributes.
        mLineView.setLineColor(lineColor);
        mLineView.setLineWidth(lineWidth);

        // 文本颜色 - 提示
        mTextHintColor = ContextCompat.getColor(context, R.color.font_3);
        // 提示背景图片
        mBgHintRes = R.drawable.bg_drag_ligature_hint;

        // Inflated without a parent, so the tree gets this frame's default layout parameters when
        // added.
        addView(rootView);
    }

    /**
     * After the normal measure pass, caches the line view's measured width plus the 10 px
     * threshold as mLineViewWidth; a 100 px line view gives 110. The right-column rectangles and
     * the drag math add this to mLeftGroupWidth to move between column and layout coordinates.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentMode = MeasureSpec.getMode(widthMeasureSpec);
        SubjectUtils.logInfo(TAG, "onMeasure: parentWidth = " + parentWidth + " parentMode = " + parentMode);

        mLineViewWidth = mLineView.getMeasuredWidth() + LINE_VIEW_WIDTH_THRESHOLD;
        SubjectUtils.logInfo(TAG, "onMeasure: 连线view测量宽度 mLineViewWidth = " + mLineViewWidth);
    }

    /**
     * Returns 50001 when the content or either option set is missing, and 50000 once both columns
     * are built and the state restore and cover layer are set up.
     */
    @Override
    public int onBinderSubject(Content content) {
        mContent = content;

        if (mContent == null) {
            return 50001;
        }

        if (mContent.getOptions() == null || mContent.getSecOptions() == null) {
            return 50001;
        }

        // True if the first option on either side has a non-blank image URL, with the left side
        // checked first. It is passed on as isFixedDimension, so text rows take the square image
        // height and line up with image rows in the other column.
        boolean hasImage = false;
        if (!CollectionUtils.isEmpty(mContent.getOptions().getTexts())
                && !CollectionUtils.isEmpty(mContent.getOptions().getTexts().get(0).getImages())
                && !StringUtils.isBlank(mContent.getOptions().getTexts().get(0).getImages().get(0).getImageUrl())) {

            hasImage = true;

        } else if (!CollectionUtils.isEmpty(mContent.getSecOptions().getTexts())
                && !CollectionUtils.isEmpty(mContent.getSecOptions().getTexts().get(0).getImages())
                && !StringUtils.isBlank(mContent.getSecOptions().getTexts().get(0).getImages().get(0).getImageUrl())) {

            hasImage = true;
        }

        // 设置左右选项列表 110 左选项 / 210 右选项
        setOptionList(mContent.getOptions(), 110, hasImage);

        // The right column is built after the left. Its measurement offsets every rectangle by
        // mLeftGroupWidth, which the left measurement runnable records.
        setOptionList(mContent.getSecOptions(), 210, hasImage);

        // 设置连线相关数据
        post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than run inline, so the restore happens on a later message after
                // this method returns and the children added above are already in their
                // containers.
                setLigatureViewData();
            }
        });

        // 添加遮挡线
        addCoverLineView();

        return 50000;
    }

    /**
     * Adds a full-size LigatureCoverLineView after the inflated columns so the drag line is drawn
     * over both. Each call creates and adds a new layer, and mCoverLineView points at the latest
     * one.
     */
    private void addCoverLineView() {
        LogUtil.infoWithSource(TAG, "subject_view", "addCoverLineView()", " start -- ");

        mCoverLineView = new LigatureCoverLineView(mContext);
        mCoverLineView.setLayoutParams(LayoutParamsUtils.createFrameMatchParams());
        addView(mCoverLineView);
    }

    /**
     * Only logs the request; nothing is shown or hidden here.
     */
    @Override
    public void showOrHideAnalysisView(boolean isShow) {
        LogUtil.infoWithSource(TAG, "subject_view", "showAnalysisView()", " isShow = " + isShow);
    }

    /**
     * 设置选项列表数据
     * @param options 数据源
     * @param ligatureViewType 连线view类型 110 左选项 / 210 右选项
     * @param isFixedDimension 是否使用固定的长宽
     */
    private void setOptionList(QsOption options, int ligatureViewType, boolean isFixedDimension) {

        // A null option set leaves that column exactly as it was.
        if (options == null) {
            return;
        }

        // This column's content type comes from its first text entry only. A non-blank URL on that
        // entry's first image makes the whole column image-based, even if later entries have no
        // image.
        boolean hasImage = false;
        if (!CollectionUtils.isEmpty(options.getTexts())&& !CollectionUtils.isEmpty(options.getTexts().get(0).getImages())
                && !StringUtils.isBlank(options.getTexts().get(0).getImages().get(0).getImageUrl())) {
            hasImage = true;
        }

        // 遍历移除
        if (ligatureViewType == 110) {
            // Old children are removed before the empty check, so an empty option set leaves the
            // column blank.
            llLeftIssue.removeAllViews();
        } else if (ligatureViewType == 210) {
            llRightAnswer.removeAllViews();
        }

        // Both lists empty means there is nothing to show. Image columns are still built from
        // getTexts(), not from getImages().
        if ( CollectionUtils.isEmpty(options.getTexts()) && CollectionUtils.isEmpty(options.getImages())){
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setOptionList()", " mOption.getTexts() is empty");
            return;
        }

        // Both branches first clear the side's option list, then add one view and one matching
        // LeftOption or RightOption per rendered entry. List position i therefore corresponds to
        // child i, and the measurement step depends on that match.
        if (hasImage) {
            // 创建 自定义集合 - 图片
            createCustomOptionList(options.getTexts().size(), ligatureViewType);
            // 创建图片View
            createImageChildView(options.getTexts(), ligatureViewType);
        } else {
            // Reached when only getImages() has entries; such options are not rendered.
            if(CollectionUtils.isEmpty(options.getTexts())){
                return;
            }
            // 创建 自定义集合 - 文本
            createCustomOptionList(options.getTexts().size(), ligatureViewType);
            // 创建文本View
            createTextChildView(options.getTexts(), ligatureViewType, isFixedDimension);
        }

        // 添加完后子View所有组件后 - 测量数据
        postLayoutMeasured(ligatureViewType);
    }

    /**
     * 创建指定类型的子View - 图片
     * @param options 对应类型的 左选项 / 右选项
     * @param ligatureViewType 左选项(左iss) / 右选项 (右ans)
     */
    private void createImageChildView(List<QsString> options, int ligatureViewType) {

        // Entries without images are skipped and get neither a view nor an option object. setIndex
        // still records the entry's original position i.
        int optionSize = options.size();
        for (int i = 0; i < optionSize; i++) {

            // 创建图片类型
            if(CollectionUtils.isEmpty(options.get(i).getImages())){
                continue;
            }
            // Only the first image of each entry is shown, and its URL becomes the option's text.
            Image optionImage = options.get(i).getImages().get(0);

            if (optionImage != null) {

                // The index and side are stored on the view so the touch and click callbacks can
                // map back to the option lists.
                LigatureSubjectImageLayout imageLayout = new LigatureSubjectImageLayout(mContext);
                imageLayout.setIndex(i);
                imageLayout.setLigatureViewType(ligatureViewType);
                imageLayout.setImage(optionImage);

                // Square of ImageOptionSize on both axes; text rows use the same height when
                // isFixedDimension is set.
                imageLayout.setLayoutParams(LayoutParamsUtils.createLinearParams(ImageOptionSize, ImageOptionSize));

                // 图片点击事件
                imageLayout.setImageClickListener(this);
                // 图片FrameLayout 整体TouchEvent事件
                imageLayout.setOnViewTouchCallBackListener(new OnViewTouchCallBackListener<LigatureSubjectImageLayout>() {
                    @Override
                    public boolean onViewTouch(LigatureSubjectImageLayout view, MotionEvent event) {
                        return handleImageTouch(view, event);
                    }

                    // Same routing as onViewTouch for text views. Mode 2 and a null view are
                    // ignored; otherwise side 110 goes to leftEvent and 210 to rightEvent, with
                    // the view's stored index.
                    public boolean handleImageTouch(LigatureSubjectImageLayout view, MotionEvent motionEvent) {

                        if (LigatureSubjectLayoutView.this.usageMode == 2) {
                            LogUtil.infoWithSource(TAG, "subject_view", "onViewTouch()", " usageMode is SUBMIT_MODE");
                            return false;
                        }

                        if (view == null) {
                            return false;
                        }

                        if (view.getLigatureViewType() == 110) {
                            return leftEvent(view.getIndex(), motionEvent);
                        } else if (view.getLigatureViewType() == 210) {
                            return rightEvent(view.getIndex(), motionEvent);
                        }

                        return false;
                    }
                });

                // 加入响应线性布局容器
                if (ligatureViewType == 110) {
                    llLeftIssue.addView(imageLayout);
                } else if (ligatureViewType == 210) {
                    llRightAnswer.addView(imageLayout);
                }

                // 坐标在测量后计算
                createCustomOption(optionImage, ligatureViewType, 2);
            }
        }
        LogUtil.infoWithSource(TAG, "subject_view", "createTextChildView()", " end ...");
    }

    /**
     * 创建指定类型的子View -> 左选项 and 右选项
     * @param options 对应类型的 左选项 / 右选项
     * @param ligatureViewType 左选项(左iss) / 右选项 (右ans)
     */
    private void createTextChildView(List<QsString> options, int ligatureViewType, boolean isFixedDimension) {

        // Null entries get no view and no option, which keeps children and option objects one to
        // one. The text view's index is still the original position.
        int optionSize = options.size();
        for (int i = 0; i < optionSize; i++) {

            QsString option = options.get(i);

            if (option != null) {

                LigatureTextLayout textLayout = new LigatureTextLayout(mContext);

                // 固定高度 或 自适应
                if(isFixedDimension){
                    // Fixed height ImageOptionSize when either column has images, so rows in both
                    // columns keep the same height; otherwise the rows wrap their text.
                    textLayout.setLayoutParams(LayoutParamsUtils.createLinearParams(LinearLayout.LayoutParams.MATCH_PARENT, ImageOptionSize));
                }else{
                    // 支持动态大小
                    textLayout.setLayoutParams(LayoutParamsUtils.createLinearMatchWrapParams());
                }

                // The inner text view, not its LigatureTextLayout wrapper, receives the index and
                // the listeners. Highlighting is later done through the wrapper.
                LigatureTextView textView = getTextView(ligatureViewType, option);
                textView.setIndex(i);
                textLayout.addView(textView);

                // 加入响应线性布局容器
                if (ligatureViewType == 110) {
                    llLeftIssue.addView(textLayout);
                } else if (ligatureViewType == 210) {
                    llRightAnswer.addView(textLayout);
                }

                // 坐标在测量后计算
                createCustomOption(option, ligatureViewType, 1);
            }
        }
        LogUtil.infoWithSource(TAG, "subject_view", "createTextChildView()", " end ...");
    }

    /**
     * Builds one option label: at most two lines with an end ellipsis, centered, text size 15,
     * unselected color and background, and this layout registered for both clicks and raw touches.
     */
    private LigatureTextView getTextView(int ligatureViewType, QsString option) {
        LigatureTextView textView = new LigatureTextView(mContext);
        // 最多显示2行
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END); // 文字...结束
        LinearLayout.LayoutParams textViewParams = LayoutParamsUtils.createLinearMatchWrapParams();
        textViewParams.topMargin = WidgetUtils.dimen8;
        textViewParams.bottomMargin = WidgetUtils.dimen8;

        // The outer side gets the dimen10 margin and the side facing the line view only 2 px, so
        // labels sit close to the line endpoints.
        if (ligatureViewType == 110) {

            // 左
            textViewParams.leftMargin = WidgetUtils.dimen10;
            textViewParams.rightMargin = CHILD_VIEW_MARGIN_SPACE_SIZE;
        } else if (ligatureViewType == 210) {

            // 右
            textViewParams.leftMargin = CHILD_VIEW_MARGIN_SPACE_SIZE;
            textViewParams.rightMargin = WidgetUtils.dimen10;
        }

        textView.setLayoutParams(textViewParams);

        textView.setPadding(WidgetUtils.dimen10, WidgetUtils.dimen7, WidgetUtils.dimen10, WidgetUtils.dimen7);

        textView.setLigatureViewType(ligatureViewType);
        textView.setTextSize(15);
        textView.setTextColor(textUnSelectColor);
        textView.setGravity(Gravity.CENTER);
        textView.setText(option.getContent());

        // 初始化为未选中类型的背景色
        textView.setBackgroundResource(bgUnSelectRes);
        textView.setOnTextClickListener(this);
        textView.setOnViewTouchCallBackListener(this);
        return textView;
    }

    /**
     * 创建 自定义集合 - 图片 文本 文本+图片
     * @param count 数量
     * @param ligatureViewType 类型
     */
    private void createCustomOptionList(int count, int ligatureViewType) {
        // Clears the side's option list before new entries are appended. A new list is created
        // only if the field is null.
        if (ligatureViewType == 110) {
            if (mLeftOptionList == null) {
                mLeftOptionList = new ArrayList<>(count);
            }

            mLeftOptionList.clear();
            // Only the left count is stored. getUserAnswer sizes the answer list from it, with one
            // slot per left option.
            setOptionSize(count);
        } else if (ligatureViewType == 210) {
            if (mRightOptionList == null) {
                mRightOptionList = new ArrayList<>(count);
            }
            mRightOptionList.clear();
        }
    }

    /**
     * Number of left options, set when the left column is built. It counts all text entries,
     * including any later skipped for lacking an image or being null.
     */
    public void setOptionSize(int optionSize) {
        this.mOptionSize = optionSize;
    }

    public int getOptionSize() {
        return mOptionSize;
    }

    /**
     * 创建指定类型的子View - 图片 - 自定义连线数据选项 option -> QsOption
     * @param image 数据
     * @param ligatureViewType 左选项 / 右选项
     * @param leftPointType 线的连接View 类型  1 文本 2 图片
     */
    private void createCustomOption(@Nullable Image image, int ligatureViewType, int leftPointType) {

        // Appends one option for the given side with its point type (1 text, 2 image) and the
        // image URL as its text. The view index, endpoint and rectangle are filled in later by the
        // measurement runnables.
        if (ligatureViewType == 110) {

            if (mLeftOptionList == null) {
                LogUtil.warnWithSourceToFile(TAG, "subject_view", "createCustomOption()", " mLeftOptionList == null");
                return;
            }

            LeftOption leftOption = new LeftOption(leftPointType);
            if (image != null) {
                leftOption.setText(image.getImageUrl());
            }

            mLeftOptionList.add(leftOption);
        } else if (ligatureViewType == 210) {

            if (mRightOptionList == null) {
                LogUtil.warnWithSourceToFile(TAG, "subject_view", "createCustomOption()", " mRightOptionList == null");
                return;
            }

            RightOption leftOption = new RightOption(leftPointType);
            if (image != null) {
                leftOption.setText(image.getImageUrl());
            }

            mRightOptionList.add(leftOption);
        }
    }

    /**
     * 创建指定类型的子View - 文本 左右都存在 - 自定义连线数据选项 option -> QsOption
     * @param option 数据
     * @param ligatureViewType 左选项 / 右选项
     * @param leftPointType 线的连接View 类型  1 文本 2 图片
     */
    private void createCustomOption(@Nullable QsString option, int ligatureViewType, int leftPointType) {

        // Same as the image overload, but stores the option's text content instead of a URL.
        if (ligatureViewType == 110) {

            if (mLeftOptionList == null) {
                LogUtil.warnWithSourceToFile(TAG, "subject_view", "createCustomOption()", " mLeftOptionList == null");
                return;
            }

            LeftOption leftOption = new LeftOption(leftPointType);
            if (option != null) {
                leftOption.setText(option.getContent());
            }

            mLeftOptionList.add(leftOption);
        } else if (ligatureViewType == 210) {

            if (mRightOptionList == null) {
                LogUtil.warnWithSourceToFile(TAG, "subject_view", "createCustomOption()", " mRightOptionList == null");
                return;
            }

            RightOption leftOption = new RightOption(leftPointType);
            if (option != null) {
                leftOption.setText(option.getContent());
            }
            mRightOptionList.add(leftOption);
        }
    }

    @Override
    public LigatureSubjectLayoutView getBindView() {
        return this; // 该连线题的根布局就是 BindView
    }


    @Override
    public ImageView getClearTargetView() {
        return null;
    }

    /**
     * Writes the current pairs into the content as answers before returning it. The answers are
     * null when nothing is paired, because getUserAnswer returns null for an empty map, and the
     * result is null if nothing was bound.
     */
    @Override
    public Content onViewToData() {
        if (mContent != null) {
            mContent.setUserAnswers(getUserAnswer());
        }
        LogUtil.infoWithSource(TAG, "subject_view", "onViewToData()", " mContent = " + mContent);
        return mContent;
    }

    /**
     * Runs only through the post in onBinderSubject, after mContent was checked non-null. It
     * adopts the LigatureData, pair map and line list already stored in the content when present,
     * and otherwise stores this view's own objects there, so the view and the content share the
     * same instances afterwards.
     */
    private void setLigatureViewData() {
        if (mContent.getLigatureData() == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setLigatureViewData()", " mContent.getLigatureData() is null");
            if (mLigatureData == null) {
                mLigatureData = new LigatureData();
            }
            mContent.setLigatureData(mLigatureData);
        } else {
            mLigatureData = mContent.getLigatureData();
        }

        // 设置使用的模式
        setUsageMode(mLigatureData.getUsageMode());

        // step1 设置关联
        if (mLigatureData.getLigatureOptionMap() == null) {

            if (mLigatureOptionMap == null) {
                mLigatureOptionMap = new HashMap<>();
            }
            mLigatureData.setLigatureOptionMap(mLigatureOptionMap);
        } else {

            mLigatureOptionMap = mLigatureData.getLigatureOptionMap();
        }

        // step2 设置连线
        if (mLigatureData.getLinePointList() == null) {

            if (mLinePointList == null) {
                mLinePointList = new ArrayList<>();
            }

            mLigatureData.setLinePointList(mLinePointList);
        } else {

            mLinePointList = mLigatureData.getLinePointList();
        }

        // 设置连线 选中状态 - left -> right
        if (!mLigatureOptionMap.isEmpty()) {

            // Restored pairs are highlighted by their stored view index. The option objects in the
            // map are those from the stored data, not necessarily the ones just built.
            for (Map.Entry<LeftOption, RightOption> entry : mLigatureOptionMap.entrySet()) {
                if (entry == null) {
                    continue;
                }

                LeftOption leftOption = entry.getKey();
                if (leftOption != null) {
                    // 左 设置选中色
                    setTargetSelectChildView(llLeftIssue, leftOption.getViewIndex());
                }

                RightOption rightOption = entry.getValue();
                if (rightOption != null) {
                    // 右 设置选中色
                    setTargetSelectChildView(llRightAnswer, rightOption.getViewIndex());
                }
            }
        }

        // 绘制连线
        mLineView.drawLineList(mLinePointList);


        // The newly built option lists are stored alongside the pairs. Everything is then set back
        // into the content, so a later onViewToData or rebind sees the same state.
        mLigatureData.setSourceLeftOptionList(mLeftOptionList);
        mLigatureData.setSourceRightOptionList(mRightOptionList);
        mLigatureData.setLinePointList(mLinePointList);
        mLigatureData.setLigatureOptionMap(mLigatureOptionMap);
        mContent.setLigatureData(mLigatureData);

        LogUtil.infoWithSource(TAG, "subject_view", "setLigatureViewData()", "mContent = " + mContent);
        LogUtil.infoWithSource(TAG, "subject_view", "setLigatureViewData()", "mLinePointList = " + mLinePointList);
    }

    /** 获取对应的答案列表结构 */
    private List<Integer> getUserAnswer() {

        // Returns null, rather than a list of empty slots, when there are no pairs.
        if (mLigatureOptionMap == null || mLigatureOptionMap.isEmpty()) {

            LogUtil.warnWithSourceToFile(TAG, "subject_view", "getUserAnswer()", " mLigatureOptionMap == null || mLigatureOptionMap.isEmpty() ");

            return null;
        }

        // One slot per left option, each starting as NO_ANSWER; slot leftIndex then receives the
        // paired right index. With three left options and pairs 0→2 and 2→0, the result is [2,
        // NO_ANSWER, 0].
        List<Integer> answerList = new ArrayList<>();
        for (int i = 0; i < getOptionSize(); i++) {
            answerList.add(SubjectConstants.NO_ANSWER);
        }

        for (Map.Entry<LeftOption, RightOption> entry : mLigatureOptionMap.entrySet()) {
            if (entry == null) {
                continue;
            }

            LeftOption leftOption = entry.getKey();
            RightOption rightOption = entry.getValue();

            if (leftOption == null || rightOption == null) {
                continue;
            }

            LogUtil.infoWithSource(TAG, "subject_view", "getUserAnswer()", "开始插入数据 leftOption = " + leftOption + " ； rightOption = " + rightOption);

            // Uses the view indexes set by the measurement runnables, so the answer is only
            // meaningful after they have run.
            answerList.set(leftOption.getViewIndex(), rightOption.getViewIndex());
        }

        LogUtil.infoWithSource(TAG, "subject_view", "getUserAnswer()", "答案列表 ： answerList = " + answerList);

        return answerList;
    }


    /** 添加完后子View所有组件后 - 测量数据 */
    private void postLayoutMeasured(int ligatureViewType) {
        // Dispatches to the side's measurement, which records positions only after the next
        // layout, through post.
        if (ligatureViewType == 110) {
            measuredLeftView();
        } else if (ligatureViewType == 210) {
            measuredRightView();
        }
    }

    /**
     * After layout, gives each right option its view index, a line endpoint and a hit rectangle.
     * The endpoint x is mLineViewWidth, and the rectangle is shifted right by mLeftGroupWidth +
     * mLineViewWidth into the coordinates the drag code tests against.
     */
    private void measuredRightView() {
        if (mRightOptionList == null || mRightOptionList.isEmpty() || llRightAnswer == null) {
            SubjectUtils.logDebug(TAG, "measuredRightView: mRightOptionList == null || " +
                    "mRightOptionList.isEmpty() || llRightAnswer == null 停止测量 ");
            return;
        }

        llRightAnswer.post(new Runnable() {
            @Override
            public void run() {
                int childSize = llRightAnswer.getChildCount();
                SubjectUtils.logInfo(TAG, "measuredRightView: 右边 childSize = " + childSize);

                // Proceeds only when every option has exactly one child; otherwise the whole right
                // column stays unmeasured.
                if (mRightOptionList.size() != childSize) {
                    SubjectUtils.logDebug(TAG, "measuredRightView : run: mRightOptionList.size() != childSize");
                    return;
                }

                // Example: with mLeftGroupWidth 300 and mLineViewWidth 110 the offset is 410, so a
                // child spanning x 0..200 gets the rectangle 410..610.
                int leftFullGroupWidth = mLeftGroupWidth + mLineViewWidth;
                for (int i = 0; i < childSize; i++) {
                    View childView = llRightAnswer.getChildAt(i);
                    RightOption answerBean = mRightOptionList.get(i);

                    if (childView == null || answerBean == null) {
                        SubjectUtils.logDebug(TAG, "measuredRightView : run: childView == null || answerBean == null");
                        continue;
                    }

                    int left = childView.getLeft();
                    int top = childView.getTop();
                    int right = childView.getRight();
                    int bottom = childView.getBottom();

                    // 连线端点 y 取子View 垂直中心
                    int yLocation = childView.getBottom() - childView.getHeight() / 2;

                    // The endpoint y is the child's vertical center. A child from top 40 to bottom
                    // 120 has height 80, which gives 120 - 40 = 80.
                    answerBean.setViewIndex(i);
                    answerBean.setPoint(mLineViewWidth, yLocation);

                    Rect viewRect = new Rect();

                    viewRect.set(left + leftFullGroupWidth, top, right + leftFullGroupWidth, bottom);
                    answerBean.setRect(viewRect);

                    SubjectUtils.logInfo(TAG, "measuredRightView : run: 右边 ： answerBean = " + answerBean);
                }
            }
        });

    }

    /**
     * Left counterpart of measuredRightView. It records the column's right edge in
     * mLeftGroupWidth, then gives each left option its index, an endpoint at x = -10 and the
     * child's center y, and its child rectangle without any shift.
     */
    private void measuredLeftView() {
        if (mLeftOptionList == null || mLeftOptionList.isEmpty() || llLeftIssue == null) {
            SubjectUtils.logDebug(TAG, "measuredLeftView: mLeftOptionList == null || " +
                    "mLeftOptionList.isEmpty() || llLeftIssue == null 停止测量 ");
            return;
        }

        llLeftIssue.post(new Runnable() {
            @Override
            public void run() {
                // Right edge of the left column inside its parent. measuredRightView and both drag
                // handlers add this value to reach the shifted coordinates.
                mLeftGroupWidth = llLeftIssue.getRight();

                int childSize = llLeftIssue.getChildCount();
                SubjectUtils.logInfo(TAG, "setLeftIssueList: 左边 childSize = " + childSize);

                // A mismatch between the number of options and children skips the whole left
                // measurement; only mLeftGroupWidth is updated.
                if (mLeftOptionList.size() != childSize) {
                    SubjectUtils.logDebug(TAG, "measuredLeftView : run: mLeftOptionList.size() != childSize");
                    return;
                }

                for (int i = 0; i < childSize; i++) {
                    View childView = llLeftIssue.getChildAt(i);
                    LeftOption issueBean = mLeftOptionList.get(i);

                    if (childView == null || issueBean == null) {
                        SubjectUtils.logDebug(TAG, "measuredLeftView : run: childView == null || issueBean == null");
                        continue;
                    }

                    int left = childView.getLeft();
                    int top = childView.getTop();
                    int right = childView.getRight();
                    int bottom = childView.getBottom();

                    // 连线端点 y 取子View 垂直中心
                    int xLocation = DEF_LINE_VIEW_LEFT_X;
                    int yLocation = childView.getBottom() - childView.getHeight() / 2;

                    issueBean.setViewIndex(i);
                    issueBean.setPoint(xLocation, yLocation);

                    Rect viewRect = new Rect();
                    // Left rectangles stay in the column's own child coordinates, unlike the
                    // shifted right ones.
                    viewRect.set(left, top, right, bottom);
                    issueBean.setRect(viewRect);

                    SubjectUtils.logInfo(TAG, "measuredLeftView : run: 左边测量 ： issueBean = " + issueBean);
                }
            }
        });
    }

    //---------------------------------- CLICK EVENT -START- ---------------------------//
    @Override
    public void onClickText(LigatureTextView view, int index) {
        LogUtil.infoWithSource(TAG, "subject_view", "onClickText()", " index = " + index);
        if (usageMode == 2) {
            LogUtil.infoWithSource(TAG, "subject_view", "onClickText()", " usageMode is SUBMIT_MODE");
            return;
        }

        if (view == null) return;
        // Text taps pass point type 1; onLigatureViewClick uses the type only in its log line.
        onLigatureViewClick(view.getLigatureViewType(), index, 1);
    }

    @Override
    public void onClickImage(LigatureSubjectImageLayout view, int index, Image imageBean) {
        LogUtil.infoWithSource(TAG, "subject_view", "onClickImage()", " index = " + index);

        // In mode 2, logged as submit mode, taps on images are ignored.
        if (usageMode == 2) {
            LogUtil.infoWithSource(TAG, "subject_view", "onClickImage()", " usageMode is SUBMIT_MODE");
            return;
        }

        if (view == null) return;

        // Image taps pass point type 2, which is likewise only logged.
        onLigatureViewClick(view.getLigatureViewType(), index, 2);
    }

    /**
     * Public, so a caller can lock or unlock the view; setLigatureViewData also calls it with the
     * stored mode.
     */
    public void setUsageMode(int usageMode) {
        this.usageMode = usageMode;
    }

    /**
     * The single place where taps and drag ends change pairs. It stores the tapped option as the
     * pending one for its side, then takes one of four branches. Re-tapping a paired left or right
     * option releases its pair and reselects it, and pairs it at once if the other side has a
     * pending option. Two pending options form a new pair. Anything else resets the highlights of
     * unpaired options and highlights the tapped one.
     */
    private void onLigatureViewClick(int ligatureViewType, int viewIndex, int pointType) {
        LogUtil.infoWithSource(TAG, "subject_view", "onLigatureViewClick()", " viewType = " + ligatureViewType + " viewIndex = " + viewIndex + " optionType = " + pointType);
        if (llLeftIssue == null || llRightAnswer == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onLigatureViewClick()", " llLeftIssue == null || llRightAnswer == null");
            return;
        }

        int leftViewCount = llLeftIssue.getChildCount();
        int rightViewCount = llRightAnswer.getChildCount();
        // viewIndex is checked against the child count of its own container.
        if ((ligatureViewType == 110 && viewIndex > leftViewCount) || (ligatureViewType == 210 && viewIndex > rightViewCount)) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onLigatureViewClick()", " viewIndex > leftViewCount || viewIndex > rightViewCount");
            return;
        }

        // 获取当前选项
        if (ligatureViewType == 110) {
            // A left tap replaces only the pending left option, and an earlier right choice stays
            // pending. Example: tapping left 1 then right 3, neither paired, first takes the last
            // branch; on the second tap both are set, and the third branch records 1→3.
            mCurrentLeftOption = getCurrentLeftOption(viewIndex);
        } else if (ligatureViewType == 210) {
            mCurrentRightOption = getCurrentRightOption(viewIndex);
        }

        // A left option that already has a line: its line and map entry are removed and its old
        // right partner is unhighlighted before the tapped left is reselected.
        if (ligatureViewType == 110 && mLigatureOptionMap.containsKey(mCurrentLeftOption)) {

            LogUtil.infoWithSource(TAG, "subject_view", "onLigatureViewClick()", " 点击左边 且 包含连线数据  ");
            RightOption rightOption = mLigatureOptionMap.get(mCurrentLeftOption);

            LigatureLinePoint linePoint = SubjectUtils.createLinePoint(mCurrentLeftOption, rightOption);
            // Rebuilds that pair's line from the two options so the matching stored line can be
            // found and removed from mLinePointList.
            removeTargetLinePoint(linePoint);
            mLigatureOptionMap.remove(mCurrentLeftOption);

            if (rightOption != null) {
                unSelectOptionItemView(llRightAnswer, rightOption.getViewIndex());
            }

            // Resets the color and background of every child that is no longer part of a pair, on
            // both sides, before the tapped option is highlighted again.
            filterLigatureAllLineView();

            selectOptionItemView(llLeftIssue, mCurrentLeftOption.getViewIndex());

            // If a right option was tapped earlier and is still pending, the re-tapped left is
            // paired with it at once.
            if (mCurrentLeftOption != null && mCurrentRightOption != null) {
                addNewLigatureLineData(mCurrentLeftOption, mCurrentRightOption);
                mCurrentLeftOption = null;
                mCurrentRightOption = null;
            }

            mLineView.drawLineList(mLinePointList);

        } else if (ligatureViewType == 210 && mLigatureOptionMap.containsValue(mCurrentRightOption)) {

            // Right-side counterpart. The map is keyed by left options, so the old left partner is
            // found by scanning the entries for this right value.
            LogUtil.infoWithSource(TAG, "subject_view", "onLigatureViewClick()", " 点击右边  且 包含连线数据  ");
            LeftOption leftOption = null;
            // 重复匹配添加的项
            for (Map.Entry<LeftOption, RightOption> entry : mLigatureOptionMap.entrySet()) {
                if (entry != null && mCurrentRightOption.equals(entry.getValue())) {
                    leftOption = entry.getKey();
                    break;
                }
            }

            LigatureLinePoint linePoint = SubjectUtils.createLinePoint(leftOption, mCurrentRightOption);
            removeTargetLinePoint(linePoint);

            if (leftOption != null) {
                mLigatureOptionMap.remove(leftOption); // 移除添加
            }

            if (leftOption != null) {
                unSelectOptionItemView(llLeftIssue, leftOption.getViewIndex());
            }

            filterLigatureAllLineView();

            selectOptionItemView(llRightAnswer, mCurrentRightOption.getViewIndex());

            if (mCurrentLeftOption != null && mCurrentRightOption != null) {
                addNewLigatureLineData(mCurrentLeftOption, mCurrentRightOption);

                mCurrentLeftOption = null;
                mCurrentRightOption = null;
            }

            mLineView.drawLineList(mLinePointList);

        } else if (mCurrentLeftOption != null && mCurrentRightOption != null) {
            // 绘制正常连线
            LogUtil.infoWithSource(TAG, "subject_view", "onLigatureViewClick()", " 达到 正常连线条件 -----  ");
            // addNewLigatureLineData reads the pending fields itself, so they must still be set
            // here; they are cleared only afterwards.
            addNewLigatureLineData(mCurrentLeftOption, mCurrentRightOption);
            // 重新绘制连线
            mLineView.drawLineList(mLinePointList);

            // 重置 等待下次配对
            mCurrentLeftOption = null;
            mCurrentRightOption = null;
        } else {
            // 其他情况
            LogUtil.infoWithSource(TAG, "subject_view", "onLigatureViewClick()", " 其他情况");
            // Neither a pairing nor an un-pairing happened: clear stray highlights, then highlight
            // the tapped option as the pending choice.
            filterLigatureAllLineView();

            if (ligatureViewType == 110) {
                selectOptionItemView(llLeftIssue, viewIndex);
            } else if (ligatureViewType == 210) {
                selectOptionItemView(llRightAnswer, viewIndex);
            }
        }
    }

    /** 过滤所有的线 */
    private void filterLigatureAllLineView() {
        // Gives every child of both columns that is not part of a pair the unselected text color
        // and background; paired children keep their selected look.
        filterLigatureLineView(llLeftIssue, 110, textUnSelectColor, bgUnSelectRes);
        filterLigatureLineView(llRightAnswer, 210, textUnSelectColor, bgUnSelectRes);
    }

    /** 添加新连线数据 */
    private void addNewLigatureLineData(LeftOption leftOption, RightOption rightOption) {

        // The line is built from the arguments, but the highlights and the map entry below read
        // mCurrentLeftOption and mCurrentRightOption directly. Callers pass those same pending
        // options, so both must be non-null when this runs.
        LigatureLinePoint linePoint = SubjectUtils.createLinePoint(leftOption, rightOption);

        mLinePointList.add(linePoint);

        // 设置选中色
        setTargetSelectChildView(llLeftIssue, mCurrentLeftOption.getViewIndex());
        setTargetSelectChildView(llRightAnswer, mCurrentRightOption.getViewIndex());

        // put replaces any earlier right partner of this left option in the map.
        mLigatureOptionMap.put(mCurrentLeftOption, mCurrentRightOption);

        // 每次重新生成答案
        List<Integer> answerList = getUserAnswer();
        // The answers are recomputed after every new pair and stored in the content.
        if (mContent != null) {
            mContent.setUserAnswers(answerList);
        }

        // Completion fires only when every left slot holds a right index, so no NO_ANSWER remains.
        // With three left options it fires on the pair that fills the third slot, and again on any
        // later re-pairing that leaves all slots filled.
        if (answerList != null && !answerList.contains(SubjectConstants.NO_ANSWER) && getOnSubjectViewCallBackListener() != null) {
            getOnSubjectViewCallBackListener().onUserCompleteSubject(mContent);
        }
    }

    /**
     * 过滤指定布局的 子View
     * @param targetGroup 指定布局
     * @param ligatureViewType 类型
     * @param colorID 设置给未连线子View的字体颜色
     * @param bgID 设置给未连线子View的背景
     */
    private void filterLigatureLineView(ViewGroup targetGroup, int ligatureViewType, @ColorInt int colorID, @DrawableRes int bgID) {

        // View indexes of this side's options that are currently paired; only children outside
        // this list are reset.
        List<Integer> filterList = getFilterLigatureLineIndexList(ligatureViewType);

        int childSize = targetGroup.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View targetChildView = targetGroup.getChildAt(i);
            if (targetChildView == null) {
                continue;
            }

            if (filterList.contains(i)) {
                // 指定数据
                LogUtil.infoWithSource(TAG, "subject_view", "filterLigatureLineView()", "匹配到指定数据 " + i);
            } else {

                // 其他数据
                if (targetChildView instanceof LigatureTextLayout) {
                    // Only text rows can be recolored; image children are left untouched by this
                    // reset.
                    LigatureTextLayout textView = (LigatureTextLayout) targetChildView;
                    textView.setLigatureTextColor(colorID);
                    textView.setLigatureTextBGR(bgID);
                }
            }
        }
    }

    /**
     * 选中指定容器中下标为viewIndex的选项
     * @param viewGroup 起始的view
     * @param viewIndex 选项index
     */
    private void selectOptionItemView(ViewGroup viewGroup, int viewIndex) {
        LogUtil.infoWithSource(TAG, "subject_view", "selectOptionItemView()", " viewIndex = " + viewIndex);

        int size = viewGroup.getChildCount();
        if (viewIndex > size) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "selectOptionItemView()", " viewIndex > size");
            return;
        }

        // getChildAt returns null for an index outside the children, which the null check below
        // catches.
        View childView = viewGroup.getChildAt(viewIndex);
        if (childView == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "selectOptionItemView()", " childView == null");
            return;
        }

        // Only text rows change appearance, and they use the default selected drawable as
        // background.
        if (childView instanceof LigatureTextLayout) {
            LigatureTextLayout textView = (LigatureTextLayout) childView;
            textView.setLigatureTextColor(textSelectColor);
            textView.setLigatureTextBGR(DEF_BG_SELECT_RES);
        }
    }

    /**
     * 取消选中指定容器中下标为viewIndex的选项
     * @param viewGroup 起始的view
     * @param viewIndex 选项index
     */
    private void unSelectOptionItemView(ViewGroup viewGroup, int viewIndex) {

        int size = viewGroup.getChildCount();
        if (viewIndex > size) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "unSelectOptionItemView()", " viewIndex > size");
            return;
        }

        View childView = viewGroup.getChildAt(viewIndex);
        if (childView == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "unSelectOptionItemView()", " childView == null");
            return;
        }

        // Restores the same unselected color and background that filterLigatureLineView gives to
        // unpaired rows.
        if (childView instanceof LigatureTextLayout) {
            LigatureTextLayout textView = (LigatureTextLayout) childView;
            textView.setLigatureTextColor(textUnSelectColor);
            textView.setLigatureTextBGR(bgUnSelectRes);
        }
    }

    /** 删除 指定的连线数据 */
    private void removeTargetLinePoint(LigatureLinePoint linePoint) {
        if (linePoint == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "removeTargetLinePoint()", " linePoint == null");
            return;
        }

        // A stored line matches if isEqualsStartPoint or isEqualsEndPoint holds. Removing one
        // pair's line therefore also removes any other stored line that shares its start or its
        // end.
        for (int i = 0; i < mLinePointList.size(); i++) {
            LigatureLinePoint linePointTmp = mLinePointList.get(i);
            if (linePointTmp == null) {
                continue;
            }

            if (linePointTmp.isEqualsStartPoint(linePoint) || linePointTmp.isEqualsEndPoint(linePoint)) {
                try {
                    mLinePointList.remove(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.infoWithSource(TAG, "subject_view", "removeTargetLinePoint()", " 移除连线 i = " + i);
            }
        }
    }

    /**
     * Looks the option up by list position, which equals its view index after measurement; returns
     * null when the list is empty.
     */
    private LeftOption getCurrentLeftOption(int viewIndex) {
        if (CollectionUtils.isEmpty(mLeftOptionList)) {
            return null;
        }

        if (viewIndex > mLeftOptionList.size()) {
            return null;
        }

        return mLeftOptionList.get(viewIndex);
    }


    /**
     * Right-side lookup by list position, with the same rules as getCurrentLeftOption.
     */
    private RightOption getCurrentRightOption(int viewIndex) {
        if (CollectionUtils.isEmpty(mRightOptionList)) {
            return null;
        }

        if (viewIndex > mRightOptionList.size()) {
            return null;
        }

        return mRightOptionList.get(viewIndex);
    }

    /**
     * Applies the selected color and bgSelectRes to a text row; image rows and missing children
     * keep their look.
     */
    private void setTargetSelectChildView(ViewGroup viewGroup, int viewIndex) {

        if (viewIndex > viewGroup.getChildCount()) {
            return;
        }

        View childView = viewGroup.getChildAt(viewIndex);
        if (childView instanceof LigatureTextLayout) {
            LigatureTextLayout leftChildView = (LigatureTextLayout) childView;
            leftChildView.setLigatureTextColor(textSelectColor);
            leftChildView.setLigatureTextBGR(bgSelectRes);
        }
    }

    /**
     * Touch entry for text options: ignored in mode 2 or for a null view, otherwise routed by the
     * view's side to leftEvent or rightEvent with its stored index.
     */
    @Override
    public boolean onViewTouch(LigatureTextView view, MotionEvent event) {

        if (usageMode == 2) {
            LogUtil.infoWithSource(TAG, "subject_view", "onViewTouch()", " usageMode is SUBMIT_MODE");
            return false;
        }

        if (view == null) {
            return false;
        }

        if (view.getLigatureViewType() == 110) {
            return leftEvent(view.getIndex(), event);
        } else if (view.getLigatureViewType() == 210) {

            return rightEvent(view.getIndex(), event);
        }

        return false;
    }

    /**
     * Drag handler for a gesture that started on a right option; it returns true for every action.
     * Positions are shifted by mLeftGroupWidth and mLineViewWidth so they can be tested against
     * the left rectangles and drawn on the cover layer.
     */
    private boolean rightEvent(int index, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                // The down position is kept only for the movement threshold check in ACTION_MOVE.
                mDownX = event.getX();
                mDownY = event.getY();

                // 不允许外部父控件拦截事件
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the gesture; clearTouchAndDragView
                    // gives interception back.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // 创建记录选中对象
                onLigatureViewClick(210, index, 1);

                // The tap above has already made this right option pending. Its left-center point
                // becomes the drag start, and without an option the start falls back to 0, 0.
                RightOption rightOption = getCurrentRightOption(index);
                if (rightOption == null) {
                    mStartX = mStartY = 0;
                    SubjectUtils.logDebug(TAG, "rightEvent ：down : 获取坐标失败 ---");
                    break;
                }

                // 锁定初始点
                mStartX = rightOption.getLeftCenterX();
                mStartY = rightOption.getLeftCenterY();

                break;
            case MotionEvent.ACTION_UP:

                // Clears the drag line and hover highlights before hit-testing the drop point.
                clearTouchAndDragView(210);
                // These up-event values are overwritten on the next two lines, so the target comes
                // from the last ACTION_MOVE position.
                mEndX = event.getX();
                mEndY = event.getY();

                // Example: mMoveX -250 with mLineViewWidth 110 and mLeftGroupWidth 300 gives mEndX
                // 160; mMoveY 20 with mStartY 80 gives mEndY 100. That point is tested against the
                // left rectangles.
                mEndX = mMoveX + mLineViewWidth + mLeftGroupWidth;
                mEndY = mMoveY + mStartY;

                int leftCompleteIndex = getDragTouchIndex(110, (int) (mEndX), (int) (mEndY));
                SubjectUtils.logInfo(TAG, "rightEvent ：ACTION_UP - leftCompleteIndex = " + leftCompleteIndex);
                // No left option under the point: the right option simply stays pending.
                if (leftCompleteIndex < 0) {
                    break;
                }

                // 完成拖拽连线
                onLigatureViewClick(110, leftCompleteIndex, 1);

                break;
            case MotionEvent.ACTION_MOVE:

                mMoveX = event.getX();
                mMoveY = event.getY();

                // 移动距离过小 不绘制拖拽线
                if (Math.abs(mMoveX - mDownX) < LINE_VIEW_WIDTH_THRESHOLD
                        && Math.abs(mMoveY - mDownY) < LINE_VIEW_WIDTH_THRESHOLD) {
                    // Movement under 10 px on both axes counts as a tap, so no drag line is drawn.
                    break;
                }

                // Same mapping as ACTION_UP; the line starts at the right option's point shifted
                // right by mLeftGroupWidth.
                mEndX = mMoveX + mLineViewWidth + mLeftGroupWidth;
                mEndY = mMoveY + mStartY;
                drawCoverLineView(mStartX + mLeftGroupWidth, mStartY, mEndX, mEndY);

                // 查找拖拽经过的左选项
                int leftIndex = getDragTouchIndex(110, (int) (mEndX), (int) (mEndY));
                SubjectUtils.logInfo(TAG, "rightEvent ：leftIndex = " + leftIndex);
                if (leftIndex < 0) {
                    break;
                }

                // Hover feedback: other unpaired left rows lose their background highlight, and
                // the row under the finger is highlighted.
                showTargetLigatureView(llLeftIssue, 110, leftIndex);

                break;
            // A cancel, or a second pointer going down or up, ends the drag without completing a pair.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                clearTouchAndDragView(210);
                break;

        }

        return true;
    }

    /**
     * Drag handler for a gesture that started on a left option, mirroring rightEvent. The end X is
     * the raw event X, and only Y is offset by the drag start.
     */
    private boolean leftEvent(int index, MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();

                // 不允许外部父控件拦截事件
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // 记录选中项
                onLigatureViewClick(110, index, 1);

                // The left option is pending after the tap above. Its right-center point becomes
                // the drag start, or 0, 0 when the option is missing.
                LeftOption leftOption = getCurrentLeftOption(index);
                if (leftOption == null) {
                    mStartX = mStartY = 0;
                    SubjectUtils.logDebug(TAG, "leftEvent ：down : 获取坐标失败 ---");
                    break;
                }

                // 锁定初始点
                mStartX = leftOption.getRightCenterX();
                mStartY = leftOption.getRightCenterY();

                break;
            case MotionEvent.ACTION_UP:
                clearTouchAndDragView(110);
                mEndX = event.getX();
                // Unlike rightEvent, the up event's own position is used. Example: an up event at
                // x 450, y -30 with mStartY 80 tests the point (450, 50) against the right
                // rectangles, which start at mLeftGroupWidth + mLineViewWidth.
                mEndY = event.getY() + mStartY;

                int rightCompleteIndex = getDragTouchIndex(210, (int) (mEndX), (int) (mEndY));
                // A drop outside the right column leaves the left option pending.
                if (rightCompleteIndex < 0) {
                    break;
                }

                // 完成拖拽连线
                onLigatureViewClick(210, rightCompleteIndex, 1);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = event.getX();
                mMoveY = event.getY();

                // 移动距离过小 不绘制拖拽线
                if (Math.abs(mMoveX - mDownX) < LINE_VIEW_WIDTH_THRESHOLD
                        && Math.abs(mMoveY - mDownY) < LINE_VIEW_WIDTH_THRESHOLD) {
                    break;
                }

                // The drag line starts at mStartX + mLeftGroupWidth and ends at the raw move X.
                mEndX = mMoveX;
                mEndY = mMoveY + mStartY;

                drawCoverLineView(mStartX + mLeftGroupWidth, mStartY, mEndX, mEndY);

                // 查找拖拽经过的右选项
                int rightIndex = getDragTouchIndex(210, (int) (mEndX), (int) (mEndY));
                SubjectUtils.logInfo(TAG, "leftEvent ：rightIndex = " + rightIndex);
                if (rightIndex < 0) {
                    break;
                }

                SubjectUtils.logInfo(TAG, "leftEvent ：符合连线条件 rightIndex = " + rightIndex);
                // 展示关联选中状态
                showTargetLigatureView(llRightAnswer, 210, rightIndex);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                clearTouchAndDragView(110);
                break;
        }
        return true;
    }

    /**
     * 清除 ACTION_DOWN 选择源 和 Drag 效果 View
     * @param ligatureViewType 类型 左或右
     */
    private void clearTouchAndDragView(int ligatureViewType) {
        // Ends a drag. It drops the drag line so the cover layer stops drawing it, hands touch
        // interception back to the parent, and removes hover highlights from the column opposite
        // the one where the drag started.
        mDragLinePoint = null;

        // 允许父控件拦截事件
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        // 停止继续绘制View
        mCoverLineView.setDragLinePoint(mDragLinePoint);

        // A drag from the left (110) hovers over right rows, so the right column is cleared, and
        // the reverse for a drag from the right.
        if (ligatureViewType == 110) {
            clearAllGroupLigatureHint(llRightAnswer, 210);
        } else if (ligatureViewType == 210) {
            clearAllGroupLigatureHint(llLeftIssue, 110);
        }
    }

    /**
     * 展示指定连线 view
     * @param viewGroup 目标容器
     * @param ligatureViewType 类型
     * @param viewIndex 选项下标
     */
    private void showTargetLigatureView(ViewGroup viewGroup, int ligatureViewType, int viewIndex) {
        if (viewGroup == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "showTargetLigatureView()", " viewGroup is null");
            return;
        }

        // 清除其他连线view
        clearAllGroupLigatureHint(viewGroup, ligatureViewType);

        // The highlight is applied after the clear, so only the hovered row and the paired rows
        // stay highlighted.
        setTargetSelectChildView(viewGroup, viewIndex);

    }

    /**
     * 清除其他连线view - 通过所有的LigatureTextLayout 设置 setLigatureTextBGR(bgUnSelectRes);
     * @param filterViewGroup 目标连线view
     * @param ligatureViewType 类型 左或右
     */
    private void clearAllGroupLigatureHint(ViewGroup filterViewGroup, int ligatureViewType) {

        // Paired indexes are skipped. Every other text row gets the unselected background but
        // keeps its text color, unlike in filterLigatureLineView.
        List<Integer> filterList = getFilterLigatureLineIndexList(ligatureViewType);

        int childSize = filterViewGroup.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View targetChildView = filterViewGroup.getChildAt(i);
            if (targetChildView == null) {
                continue;
            }

            if (filterList.contains(i)) {
                // 指定数据
                LogUtil.infoWithSource(TAG, "subject_view", "clearAllGroupLigatureHint()", "匹配到指定数据 " + i);
            } else {

                // 其他数据
                if (targetChildView instanceof LigatureTextLayout) {

                    LigatureTextLayout textView = (LigatureTextLayout) targetChildView;
                    textView.setLigatureTextBGR(bgUnSelectRes);
                }
            }
        }
    }

    /**
     * 获取目标通过的集合index
     * @param ligatureViewType 类型 左或右
     * @return 满足条件的 集合 ---- 即存在连线关系的 ---
     */
    private List<Integer> getFilterLigatureLineIndexList(int ligatureViewType) {
        // Collects the view indexes of paired options on the requested side: map keys for 110, map
        // values for 210. Returns an empty list for any other type or a null map.
        List<Integer> filterList = new ArrayList<>();
        if (ligatureViewType == 110) {

            // 左组件相关联的index
            if (mLigatureOptionMap == null) {
                return filterList;
            }

            for (LeftOption key : mLigatureOptionMap.keySet()) {
                if (key == null) {
                    continue;
                }
                filterList.add(key.getViewIndex());
            }

        } else if (ligatureViewType == 210) {

            if (mLigatureOptionMap == null) {
                return filterList;
            }

            for (RightOption value : mLigatureOptionMap.values()) {
                if (value == null) {
                    continue;
                }
                filterList.add(value.getViewIndex());
            }
        }
        return filterList;
    }

    /**
     * 绘制拖拽线条 遮盖 view
     * @param startX 起点x
     * @param startY 起点y
     * @param endX 手指移动位置x
     * @param endY 手指移动位置y
     */
    private void drawCoverLineView(float startX, float startY, float endX, float endY) {

        if (mCoverLineView == null) {
            SubjectUtils.logInfo(TAG, "drawCoverLineView()  mCoverLineView is null ");
            return;
        }

        // One LigatureLinePoint is reused for the whole drag and updated on each move;
        // clearTouchAndDragView sets it back to null.
        if (mDragLinePoint == null) {
            mDragLinePoint = new LigatureLinePoint();
        }

        mDragLinePoint.set(startX, startY, endX, endY);
        mCoverLineView.setDragLinePoint(mDragLinePoint);
    }

    // 返回区域包含该点的选项下标，无则返回 -1
    private int getDragTouchIndex(int ligatureViewType, int pointX, int pointY) {

        // Scans the side's options in order and returns the view index of the first one whose
        // rectangle contains the point. Rect.contains counts the left and top edges but not the
        // right and bottom ones, and options without a rectangle are skipped.
        if (ligatureViewType == 110) {
            if (CollectionUtils.isEmpty(mLeftOptionList)) {
                return -1;
            }

            for (LeftOption leftOption : mLeftOptionList) {
                if (leftOption == null || leftOption.getRect() == null) {
                    continue;
                }

                if (leftOption.getRect().contains(pointX, pointY)) {
                    return leftOption.getViewIndex();
                }
            }
        } else if (ligatureViewType == 210) {

            if (CollectionUtils.isEmpty(mRightOptionList)) {
                return -1;
            }

            for (RightOption leftOption : mRightOptionList) {
                if (leftOption == null || leftOption.getRect() == null) {
                    continue;
                }

                if (leftOption.getRect().contains(pointX, pointY)) {
                    return leftOption.getViewIndex();
                }
            }
        }
        return -1;
    }

    //---------------------------------- CLICK EVENT -END- ---------------------------//

    @Override
    public void onRecycler() throws Exception {
    }


}
