/*
 * Lays out a repair exercise: a title, a flow of option tags and a list of questions with blanks,
 * and lets the user fill a blank either by tapping an option and then a question, or by dragging
 * an option onto a question. setContentViewData binds the title, the tag adapter and the question
 * list, then waits for two independent signals: the tag area's measured height from onGlobalLayout
 * and the question hit rectangles from onQuestionLocation. Whichever arrives second shifts the
 * rectangles down by the tag height and sizes the drag cover, so hit tests and the cover share one
 * coordinate space. Tapping and dragging both end in recordOptionData followed by
 * completeQuestion, which fills the question text and writes the chosen option index into the
 * content's user answers.
 */
package com.calmetia.wordstudy.exercise.special.layout.repair;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.special.layout.repair.question.SpecialRepairQuestionListView;
import com.calmetia.wordstudy.exercise.utils.ExerciseViewBinder;
import com.calmetia.wordstudy.subject.constants.SubjectConstants;
import com.calmetia.wordstudy.subject.listener.OnTagStatusCallBackListener;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.subject.widgets.repair.RepairCoverDragView;
import com.calmetia.wordstudy.subject.widgets.repair.adapter.RepairTagAdapter;
import com.calmetia.wordstudy.view.flowlayout.TagViewFlowLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 修复类 Option布局view
 * 选项 可拖拽 或点击
 * 拖拽逻辑：
 * 拖动完成后 需要计算坐标 判断是否在相应题目坐标内 是的话 填空
 * 点击 逻辑：
 * 先点击选项 再点击问题标题 进行填充
 */
public class SpecialRepairViewLayout extends FrameLayout
        implements ViewTreeObserver.OnGlobalLayoutListener,
        SpecialRepairQuestionListView.OnLocationCallBackListener,
        SpecialRepairQuestionListView.OnRepairQuestionCallBackListener,
        OnTagStatusCallBackListener,
        TagViewFlowLayout.OnTagTouchListener {
    private static final String TAG = "OptionRepairViewLayout";
    boolean hasAddHeader;
    private View liRepairLayout;
    private SpecialRepairQuestionListView mQuestionListView;
    private View headerView;
    private TagViewFlowLayout tagViewFlowLayout;
    private TextView tvRepairTitle;
    private View llRepairSpecialTitle;
    /**
     * Kept in a field so the listener can remove itself after its first layout pass.
     */
    private TitleTreeObserver mTreeObserverImpl;

    private Context mContext;
    /**
     * Reported by the question list and added to the tag height to size the drag cover.
     */
    private int mRecyclerViewHeight = 0;
    /**
     * Maps a question index to its hit rectangle. The rectangles are shifted in place by
     * completeMargeCoordinate, so the map holds adjusted coordinates afterwards.
     */
    private Map<Integer, Rect> mRectMap;
    /**
     * In dp. It is added to the measured tag height to account for the gap above the question
     * list.
     */
    private float mQuestionListMarginTopSize = 20f;
    private QsOption mQsOption;
    private RepairTagAdapter mRepairTagAdapter;
    private Content mContent;
    /**
     * Stays -1 until the tag layout is measured; completeMargeCoordinate does nothing while it is
     * not positive.
     */
    private int mTagMeasuredHeight = -1;
    /**
     * Holds a default until TitleTreeObserver measures the title. It feeds the cover's top margin.
     */
    private int mTitleMeasuredHeight = WidgetUtils.dimen20;

    /**
     * 取消拖拽 0  进行拖拽 1
     */
    private int mDragState = 0;
    /**
     * Created lazily in updateCoverDragLayoutParams the first time coordinates are merged; the
     * drag code checks it for null.
     */
    private RepairCoverDragView mCoverDragView;
    /**
     * Down values anchor the drag threshold; move values are converted from tag-local to layout
     * coordinates before hit testing.
     */
    private float mDownX, mDownY, mMoveX, mMoveY;
    /**
     * The value 11 blocks both tag touches and question clicks.
     */
    private int mOperateMode;
    private int screenWidth;
    private int exerciseMode;
    /**
     * The option picked by a tap or drag, with its index into mQsOption's texts; the index is -1
     * when nothing is picked.
     */
    private QsString mCurrentQsString;
    private int mCurrentQsStringPosition;
    /**
     * Question-side texts. Their count sets how many default entries the user answer list gets.
     */
    private QsOption mSecQsOption;
    private int sceneMode;

    public SpecialRepairViewLayout(@NonNull Context context) {
        this(context, null);
    }

    public SpecialRepairViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialRepairViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    public int getSceneMode() {
        return sceneMode;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Attaches to this layout, so the child views below can be found directly.
        LayoutInflater.from(mContext).inflate(R.layout.layout_special_repair_option_view, this, true);

        liRepairLayout = findViewById(R.id.repair_root_layout);
        mQuestionListView = (SpecialRepairQuestionListView) findViewById(R.id.repair_option_list);
        headerView = findViewById(R.id.repair_header);
        tagViewFlowLayout = (TagViewFlowLayout) headerView.findViewById(R.id.tag_layout_repair);
        tvRepairTitle = (TextView) headerView.findViewById(R.id.tv_repair_title);
        llRepairSpecialTitle = headerView.findViewById(R.id.ll_repair_special_title);

        tagViewFlowLayout.setOnTagTouchListener(this);
        mQuestionListView.setOnLocationCallBackListener(this);
        // Used to give the title binder a width of the root width minus 30dp.
        screenWidth = DisplayUtils.getRootLayoutWidth();
    }

    /**
     * 设置 控件数据
     */
    public void setContentViewData(Content content) {
        // A null content leaves any earlier state and listeners untouched.
        if (content == null) {
            LogUtil.warnWithSource(TAG, "subject_view", "setContentViewData()", " content is null");
            return;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "setContentViewData()", " start --- content = "
                + content);
        mContent = content;
        mQsOption = mContent.getOptions();
        mSecQsOption = mContent.getSecOptions();

        // A fresh observer is registered on each call and removes itself after measuring the title
        // once.
        mTreeObserverImpl = new TitleTreeObserver();
        llRepairSpecialTitle.getViewTreeObserver().addOnGlobalLayoutListener(mTreeObserverImpl);
        ExerciseViewBinder.bindTitle(headerView, mContent, screenWidth - DisplayUtils.dpToPx(30f));

        // Tags are bound before questions so the tag layout listener is in place when the question
        // list starts reporting locations.
        setOptionTagViewData(mQsOption);
        setQuestionViewData();


        // An empty or missing answer list is replaced with one default entry per question, so
        // saveAnswerToContent can set by index.
        if (CollectionUtils.isEmpty(mContent.getUserAnswers())) {
            mContent.setUserAnswers(getDefUserAnswerList());
        }

        // In exercise mode 4, scene 13 shows a blinking border whose colour depends on whether the
        // answer is right; scene 15 clears the border.
        if (exerciseMode == 4) {
            if (getSceneMode() == 13) {
                if (mContent.isRightAnswer()) {
                    liRepairLayout.setBackgroundResource(R.drawable.stroke_2_00d1d9_corners7);
                    WidgetUtils.startBlinkAnimation(liRepairLayout, R.drawable.stroke_2_00d1d9_corners7,
                            true, 0, 3);
                } else {
                    liRepairLayout.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);
                    WidgetUtils.startBlinkAnimation(liRepairLayout, R.drawable.stroke_2_ff0000_corners7,
                            false, 0, 3);
                }
            } else if (getSceneMode() == 15) {
                liRepairLayout.setBackground(null);
            }
        }

    }

    /**
     * 设置题目 View数据
     */
    private void setQuestionViewData() {
        // The listener and operate mode are set before the data so the list has them when it
        // builds its items.
        mQuestionListView.setOnRepairQuestionCallBackListener(this);
        mQuestionListView.setOperateMode(mOperateMode);
        // 设置 题目 数据
        mQuestionListView.setQuestionListData(mContent);
    }

    /**
     * 获取默认 userAnswer
     */
    private List<Integer> getDefUserAnswerList() {
        List<Integer> defUserAnswerList = new ArrayList<>();
        // One slot per question text; an empty or missing list gives an empty answer list.
        // mSecQsOption must not be null here.
        int userAnswerSize = CollectionUtils.size(mSecQsOption.getTexts());
        for (int i = 0; i < userAnswerSize; i++) {
            defUserAnswerList.add(SubjectConstants.DEFAULT_USER_ANSWER);
        }

        return defUserAnswerList;
    }

    /**
     * 设置标签数据
     */
    private void setOptionTagViewData(QsOption options) {
        if (options == null) {
            LogUtil.warnWithSource(TAG, "subject_view", "setOptionTagViewData()", " options is null");
            return;
        }
        List<QsString> qsStringList = options.getTexts();

        if (CollectionUtils.isEmpty(qsStringList)) {
            LogUtil.warnWithSource(TAG, "subject_view", "setOptionTagViewData()", " qsStringList is " +
                    "null");
            return;
        }

        // Registered before the adapter is set so the height is read once the new tags are laid
        // out.
        tagViewFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mRepairTagAdapter = new RepairTagAdapter(mContext, qsStringList);
        // Type 5 is also the value stopDrag passes when it records a dragged option.
        mRepairTagAdapter.setSubjectType(5);
        mRepairTagAdapter.setOperateMode(mOperateMode);
        mRepairTagAdapter.setOnTagStatusCallBackListener(this);
        tagViewFlowLayout.setAdapter(mRepairTagAdapter);
    }

    @Override
    public void onGlobalLayout() {
        LogUtil.infoWithSource(TAG, "subject_view", "onGlobalLayout()", " onGlobalLayout start");
        if (tagViewFlowLayout != null) {
            // Removed at once so the height is read and coordinates are shifted only on the first
            // layout pass.
            tagViewFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            //获取标签 高度
            mTagMeasuredHeight = tagViewFlowLayout.getMeasuredHeight();
            LogUtil.infoWithSource(TAG, "subject_view", "onGlobalLayout()", " mTagMeasuredHeight = " +
                    mTagMeasuredHeight);
            // Example: a 300px tag layout at density 2 gives 300 + 40 = 340px of vertical offset
            // for the question rectangles.
            mTagMeasuredHeight = mTagMeasuredHeight + DisplayUtils.dpToPx(mQuestionListMarginTopSize);
            LogUtil.infoWithSource(TAG, "subject_view", "onGlobalLayout()", "标签高度： mTagMeasuredHeight" +
                    " = " + mTagMeasuredHeight);
            // Does the shift only if the question rectangles have already arrived; otherwise
            // onQuestionLocation will do it.
            completeMargeCoordinate();
        }
    }


    @Override
    public void onSingleComplete(int subjectType, int qsStatus, Integer position) {
        LogUtil.infoWithSource(TAG, "subject_view", "onSingleComplete()", " 收到选项点击 选中回调 " +
                "-----" +
                " qsStatus = " + qsStatus + "  " +
                "position = " + position);
        // The adapter reports tap selection here; the option stays pending until a question is
        // clicked.
        recordOptionData(subjectType, qsStatus, position);
    }

    private void recordOptionData(int subjectType, int qsStatus, Integer position) {
        // 选中 则 记录下 点击内容 以及点击位置
        if (qsStatus == QsString.QsStatus.SELECT) {
            if (mQsOption == null || CollectionUtils.isEmpty(mQsOption.getTexts())) {
                LogUtil.warnWithSource(TAG, "subject_view", "onSingleComplete()", " mQsOption is null " +
                        "|| mQsOption.getTexts() is null ");
                return;
            }
            // The position is unboxed here, so it must be non-null, and it must be a valid index
            // into the option texts.
            mCurrentQsStringPosition = position;
            mCurrentQsString = mQsOption.getTexts().get(position);
        } else {// 未选中 则 清空记录
            mCurrentQsString = null;
            mCurrentQsStringPosition = -1;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "onSingleComplete()", " 获取点击答案 : " +
                "mCurrentQsString = " + mCurrentQsString);
    }

    /**
     * The argument is the index of the clicked question.
     */
    @Override
    public void onItemTextClick(int component) {
        if (mOperateMode == 11) {
            LogUtil.warnWithSource(TAG, "subject_view", "onItemTextClick()", " 禁止操作...");
            return;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "onItemTextClick()", " 点击问题 回调 -----" +
                "    position = " + component);
        // The tag selection is reset whenever the question list was asked to fill, even if it
        // reported no change.
        if (completeQuestion(component)) {
            if (mRepairTagAdapter != null) {
                // 重置 当前状态
                mRepairTagAdapter.resetTagStatus(true);
            }
        }
    }

    /**
     * 填写当前 的逻辑
     */
    private boolean completeQuestion(int component) {
        // Without a picked option the click is ignored, so a question click alone never fills
        // anything.
        if (mCurrentQsString == null || StringUtils.isBlank(mCurrentQsString.getContent())) {
            LogUtil.warnWithSource(TAG, "subject_view", "completeQuestion()",
                    " 未选择答案 不进行处理-- ");
            return false;
        }
        if (mQuestionListView == null) {
            LogUtil.warnWithSource(TAG, "subject_view", "completeQuestion()", " " +
                    "mQuestionListView is null ");
            return false;
        }

        if (null == mSecQsOption || CollectionUtils.isEmpty(mSecQsOption.getTexts())) {
            LogUtil.warnWithSource(TAG, "subject_view", "completeQuestion()", " mSecQsOption is null ");
            return false;
        }
        // component must be a valid index into the question texts; the list get throws otherwise.
        QsString qsString = mSecQsOption.getTexts().get(component);
        if (null == qsString || StringUtils.isBlank(qsString.getContent())) {
            LogUtil.warnWithSource(TAG, "subject_view", "completeQuestion()", " qsString is null ");
            return false;
        }
        // Builds the filled-in question text from the question's content and the chosen option's
        // content.
        String replaceQsString = SubjectUtils.replaceBracketContent(qsString.getContent(),mCurrentQsString.getContent());

        // The pending pick is cleared only when both the view and the stored answer were updated;
        // otherwise it stays available for another try.
        boolean isCompleteQuestion = mQuestionListView.completeTextQuestion(replaceQsString, component);
        if (isCompleteQuestion) {
            if (saveAnswerToContent(component)) {
                mCurrentQsString = null;
                mCurrentQsStringPosition = -1;
            }
        }

        // True means the fill was attempted, which tells the caller to reset the tag selection.
        return true;
    }


    /**
     * 保存答案到 content
     */
    private boolean saveAnswerToContent(int component) {
        if (mContent == null) {
            LogUtil.warnWithSource(TAG, "subject_view", "saveAnswerToContent()", " mContent is null ");
            return false;
        }
        // A negative index means no option is pending, so nothing is written.
        if (mCurrentQsStringPosition < 0) {
            LogUtil.warnWithSource(TAG, "subject_view", "saveAnswerToContent()", " mCurrentQsStringPosition < 0");
            return false;
        }

        if (mContent.getUserAnswers() == null) {
            mContent.setUserAnswers(getDefUserAnswerList());
        }
        int userAnswerSize = CollectionUtils.size(mContent.getUserAnswers());

        // An index outside the list makes set throw; the catch below turns that into a false
        // result.
        if (component < 0 || component > userAnswerSize) {
            LogUtil.warnWithSource(TAG, "subject_view", "saveAnswerToContent()", " position < 0 || position > userAnswerSize");
            return false;
        }

        try {
            // 记录 mCurrentQsStringPosition 位置 以判别 答案
            boolean isSuccessful = mContent.getUserAnswers().set(component, mCurrentQsStringPosition) != null;
            LogUtil.infoWithSource(TAG, "subject_view", "saveAnswerToContent()", " mCurrentQsStringPosition = "
                    + mCurrentQsStringPosition + " position = " + component + " this.mContent.getUserAnswers() = " +
                    "" + mContent.getUserAnswers() + " isSuccessful = " + isSuccessful);
            return isSuccessful;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_view", "saveAnswerToContent()", " error " + e
                    .getMessage());
        }

        return false;
    }

    @Override
    public void onQuestionLocation(int questionHeight, Map<Integer, Rect> rectMap) {
        LogUtil.infoWithSource(TAG, "subject_view", "onQuestionLocation()", " start = " + rectMap);
        // An empty report keeps the previous rectangles and height.
        if (rectMap == null || rectMap.isEmpty()) {
            return;
        }
        mRectMap = rectMap;
        mRecyclerViewHeight = questionHeight;
        // Shifts the rectangles now if the tag height is already known; otherwise onGlobalLayout
        // will do it.
        completeMargeCoordinate();
    }

    private void completeMargeCoordinate() {
        LogUtil.infoWithSource(TAG, "subject_view", "completeMargeCoordinate()", " start ...");
        // 修改坐标
        if (mRectMap == null || mTagMeasuredHeight <= 0) {
            return;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "completeMargeCoordinate()", " mRectMap = " +
                mRectMap + " mTagMeasuredHeight = " + mTagMeasuredHeight);
        Collection<Rect> rectList = mRectMap.values();
        for (Rect rect : rectList) {
            if (rect == null) {
                continue;
            }
            // Example: a rectangle with top 10 and bottom 90 and an offset of 340 becomes top 350
            // and bottom 430, matching drop points measured across the tag area.
            rect.top = rect.top + mTagMeasuredHeight;
            rect.bottom = rect.bottom + mTagMeasuredHeight;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "completeMargeCoordinate()", "坐标修改完成--  " +
                "rectList = " + rectList);

        // The cover spans the tag area plus the question list, so drags over either stay inside
        // it.
        int coverLayoutHeight = mTagMeasuredHeight + mRecyclerViewHeight;
        LogUtil.infoWithSource(TAG, "subject_view", "completeMargeCoordinate()", " cover 总高度 : " +
                "totalHeight = " + coverLayoutHeight);
        // 修改蒙层高度
        updateCoverDragLayoutParams(coverLayoutHeight);
    }

    public void setOperateMode(int operateMode) {
        this.mOperateMode = operateMode;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    @Override
    public boolean onTagTouch(View view, MotionEvent motionEvent, int component) {
        // Returning false leaves the tag free to handle the same event as a tap.
        if (mOperateMode == 11) {
            LogUtil.warnWithSource(TAG, "subject_view", "onTagTouch()", " isTouchEnabled is false");
            return false;
        }

        // Raw event coordinates are local to the touched tag view.
        mMoveX = motionEvent.getX();
        mMoveY = motionEvent.getY();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while an option may be
                // dragged.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mDownX = motionEvent.getX();
                mDownY = motionEvent.getY();
                break;
            // A second finger cancels the float view and resets the drag state without filling
            // anything.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                clearTouchAndFloatView();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Adding the tag's left and top moves the point into its parent's coordinates so
                // it can be tested against the shifted question rectangles.
                mMoveX += view.getLeft();
                mMoveY += view.getTop();
                // Clearing first sets mDragState to 0, which is the state stopDrag needs before it
                // hit-tests the drop point.
                clearTouchAndFloatView();
                stopDrag(mMoveX, mMoveY, component);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // 两个方向都移动足够距离才开始拖拽
                if (Math.abs(motionEvent.getX() - mDownX) < 10 || Math.abs(motionEvent.getY() - mDownY) < 10) {
                    break;
                }
                mMoveX += view.getLeft();
                mMoveY += view.getTop();
                // A multi-finger move ends the drag and tries to drop at the current point.
                if (motionEvent.getPointerCount() > 1) {
                    clearTouchAndFloatView();
                    stopDrag(mMoveX, mMoveY, component);
                } else if (mDragState == 1) {
                    onMoveDrag(view, mMoveX, mMoveY);
                } else {
                    startViewDrag(view, mMoveX, mMoveY);
                }
            }
            break;
        }

        return false;
    }

    /**
     * 拖拽逻辑
     */
    private void onMoveDrag(View view, float moveX, float moveY) {
        // Keeps the state at dragging while the floating copy follows the finger.
        mDragState = 1;
        if (mCoverDragView != null) {
            mCoverDragView.updateFloatView(view, moveX, moveY);
        }
        int dragX = (int) moveX;
        int dragY = (int) moveY;
        int position = isDragCompleteOK(dragX, dragY);
        if (position < 0) {
            return;
        }
    }

    /**
     * 开始拖拽
     */
    private void startViewDrag(View view, float moveX, float moveY) {
        // The first qualifying move switches to dragging; later moves go to onMoveDrag.
        mDragState = 1;
        if (mCoverDragView != null) {
            mCoverDragView.updateFloatView(view, moveX, moveY);
        }
    }

    /**
     * 清空
     */
    private void clearTouchAndFloatView() {
        // Removes the floating copy, gives touch interception back to the parent and marks the
        // drag as finished.
        if (mCoverDragView != null) {
            mCoverDragView.clearFloatView();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        mDragState = 0;
    }

    /**
     * 停止拖拽
     */
    private void stopDrag(float moveX, float moveY, int component) {
        // Only runs after clearTouchAndFloatView has reset the state. A drop outside every
        // question rectangle leaves answers unchanged.
        if (mDragState == 0) {
            int dragX = (int) moveX;
            int dragY = (int) moveY;
            int position = isDragCompleteOK(dragX, dragY);
            if (position < 0) {
                return;
            }
            // The dropped tag is recorded as a selection, so the drop fills the question the same
            // way as a tap followed by a click.
            final int subjectType = 5;
            recordOptionData(subjectType, QsString.QsStatus.SELECT, component);
            completeQuestion(position);
        }
    }


    /**
     * 添加一个 蒙层 供 选项拖拽
     */
    private void addCoverDragView() {
        // Uses the same margins as updateCoverDragLayoutParams, but with wrap-content height.
        mCoverDragView = new RepairCoverDragView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LogUtil.info(TAG, "mTitleMeasuredHeight = " + mTitleMeasuredHeight);
        // The top margin places the cover below the measured title.
        params.topMargin = WidgetUtils.dimen8 + mTitleMeasuredHeight;
        params.leftMargin = WidgetUtils.dimen15;
        params.rightMargin = WidgetUtils.dimen15;
        params.bottomMargin = 0;
        mCoverDragView.setLayoutParams(params);
        mCoverDragView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_70_transparent));
        addView(mCoverDragView);
    }

    /**
     * 更新 mCoverDragView 的布局参数
     */
    private FrameLayout.LayoutParams updateCoverDragLayoutParams(int rvHeight) {
        // The height is set from the merged tag and question heights; the margins repeat those of
        // addCoverDragView.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rvHeight);

        lp.topMargin = WidgetUtils.dimen8 + mTitleMeasuredHeight;
        lp.leftMargin = WidgetUtils.dimen15;
        lp.rightMargin = WidgetUtils.dimen15;
        lp.bottomMargin = 0;

        // The cover is added the first time this runs; later calls only change its layout
        // parameters.
        if (mCoverDragView == null) {
            try {
                mCoverDragView = new RepairCoverDragView(mContext);
                addView(mCoverDragView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Runs even if creating the cover failed in the try above.
        mCoverDragView.setLayoutParams(lp);
        return lp;
    }


    /**
     * 拖拽完成 逻辑
     */
    private int isDragCompleteOK(int x, int y) {
        // Before the question list reports its rectangles, every drop misses.
        if (mRectMap == null) {
            return -1;
        }
        for (Map.Entry<Integer, Rect> entry : mRectMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (entry.getValue() == null) {
                continue;
            }
            // Rect.contains counts the left and top edges but not the right and bottom edges.
            boolean isComplete = entry.getValue().contains(x, y);
            if (isComplete) {
                // The first containing rectangle in the map's iteration order wins if rectangles
                // overlap.
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Measures the special title block once, after its first layout pass, and stores the height
     * used for the cover's top margin.
     */
    private class TitleTreeObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            SubjectUtils.logInfo(TAG, "TitleTreeObserverLayoutImpl : onGlobalLayout() ");
            if (llRepairSpecialTitle != null) {
                // Removed before reading the height so later layout passes do not change the
                // stored value.
                llRepairSpecialTitle.getViewTreeObserver().removeOnGlobalLayoutListener(mTreeObserverImpl);
                mTitleMeasuredHeight = llRepairSpecialTitle.getMeasuredHeight();
                SubjectUtils.logInfo(TAG, "TitleTreeObserverLayoutImpl : onGlobalLayout() mTitleMeasuredHeight = " + mTitleMeasuredHeight);
            }
        }
    }
}
