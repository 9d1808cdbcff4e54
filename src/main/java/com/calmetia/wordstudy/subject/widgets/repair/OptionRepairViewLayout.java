/*
 * A FrameLayout that shows option tags above a question list and lets the user fill a question in
 * one of two ways: tap an option and then a question, or drag an option onto a question row.
 * setContentViewData gives the options to a RepairTagAdapter and the Content to
 * RepairQuestionListView, then adds a RepairCoverDragView overlay and seeds default user answers.
 * Two separate measurements meet in completeMargeCoordinate: the tag area height from
 * onGlobalLayout and the question row rectangles from onQuestionLocation. Once both exist, the
 * rectangles are moved below the tag area and the overlay is sized. setOperateMode,
 * setExerciseMode and setSceneMode must be called before setContentViewData, which reads their
 * values.
 */
package com.calmetia.wordstudy.subject.widgets.repair;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.subject.constants.SubjectConstants;
import com.calmetia.wordstudy.subject.listener.OnTagStatusCallBackListener;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.subject.widgets.drag.ViewDragState;
import com.calmetia.wordstudy.subject.widgets.repair.adapter.RepairTagAdapter;
import com.calmetia.wordstudy.subject.widgets.repair.question.RepairQuestionListView;
import com.calmetia.wordstudy.view.flowlayout.TagViewFlowLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 选项题 修改错别字型 --- 上方为所有选项，下方为问题列表，可点击或拖动选项填入问题
 */
public class OptionRepairViewLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener,
        OnTagStatusCallBackListener, RepairQuestionListView.OnLocationCallBackListener,
        RepairQuestionListView.OnRepairQuestionCallBackListener, TagViewFlowLayout.OnTagTouchListener {

    private static final String TAG = "OptionRepairViewLayout";
    private RepairQuestionListView mQuestionListView;
    private TagViewFlowLayout tagViewFlowLayout;
    private TextView tvRepairTitle;
    /**
     * Maps each question index to its row rectangle, as sent by the question list.
     * completeMargeCoordinate shifts the rectangles in place, and isDragCompleteOK hit-tests
     * against them.
     */
    private Map<Integer, Rect> mRectMap;
    /**
     * Height of the question list. It is added to the tag height to give the overlay's total
     * height.
     */
    private int mRecyclerViewHeight = 0;
    /**
     * Gap between the tag area and the list, in dp. onGlobalLayout converts it with dpToPx before
     * adding it to the tag height.
     */
    private float mQuestionListMarginTopSize = 10;
    private RepairTagAdapter mRepairTagAdapter;
    /**
     * The option picked by a tap or by a drag, or null when none is picked. It is cleared only
     * after both the list update and the answer save succeed.
     */
    private QsString mCurrentQsString;
    // 当前选中选项的下标
    private int mCurrentQsStringPosition;
    private int mOperateMode;//操作模式
    private Content mContent;//总数据
    private QsOption mQsOption;//选项
    private QsOption mSecQsOption;//待选项
    private Context mContext;
    private int exerciseMode;//练习模式，4 为回顾练习错题模式
    private LinearLayout liRepairLayout;//回顾练习错题使用
    private int sceneMode;//场景模式，仅用于修改型判断是否回顾练习界面


    //for tag touch drag
    private int mTagMeasuredHeight = -1;
    /**
     * Last touch point of a tag gesture. Adding the child's left/top turns child-local event
     * coordinates into coordinates of the tag flow layout.
     */
    private float mMoveX;
    private float mMoveY;
    /**
     * Down point in child coordinates. The 10 px move threshold in onTagTouch is measured from
     * here.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Overlay added on top of the inflated content. It draws the floating copy of a dragged tag.
     */
    private RepairCoverDragView mCoverDragView;
    private int mDragState = ViewDragState.DRAG_STATE_IDLE;// 0 not drag 1 drag

    public OptionRepairViewLayout(@NonNull Context context) {
        this(context, null);
    }

    public OptionRepairViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside the constructor, so every view field is set before any setter or
     * callback can use it.
     */
    public OptionRepairViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    /**
     * 设置场景模式，13、15 用于回顾练习界面的显示
     *
     * @param sceneMode 场景模式
     */
    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    public int getSceneMode() {
        return sceneMode;
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout.
     * Only the tag touch and location listeners are registered here; the question click listener
     * is set later in setQuestionViewData.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_repair_option_view, this, true);
        liRepairLayout = findViewById(R.id.ll_repair_option);
        tvRepairTitle = findViewById(R.id.tv_repair_title);
        mQuestionListView = findViewById(R.id.repair_option_list);
        tagViewFlowLayout = findViewById(R.id.tag_layout_repair);
        tagViewFlowLayout.setOnTagTouchListener(this);
        mQuestionListView.setOnLocationCallBackListener(this);
    }

    /**
     * With null content this logs and returns, and all earlier state stays as it was. The order
     * matters: options are loaded first, then the list, and the overlay is added last so it sits
     * above both.
     */
    public void setContentViewData(Content content) {
        if (content == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setContentViewData()", " content is null");
            return;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "setContentViewData()", " start --- content = " + content);
        this.mContent = content;
        // init data
        mQsOption = mContent.getOptions();
        mSecQsOption = mContent.getSecOptions();
        // A null or blank title hides the title view. Otherwise the title is shown with a trailing
        // colon.
        if (mContent.getTitle() == null || StringUtils.isBlank(mContent.getTitle().getContent())) {
            tvRepairTitle.setText("");
            tvRepairTitle.setVisibility(View.GONE);
        } else {
            tvRepairTitle.setText(mContent.getTitle().getContent() + ":");
            tvRepairTitle.setVisibility(View.VISIBLE);
        }
        setOptionTagViewData(mQsOption);
        setQuestionViewData();
        // addView appends the overlay after the inflated children, and FrameLayout draws later
        // children on top. The drag copy therefore floats over both the tags and the list.
        addCoverDragView();

        //初始化默认用户答案
        if (CollectionUtils.isEmpty(mContent.getUserAnswers())) {
            mContent.setUserAnswers(getDefUserAnswerList());
        }
        // In exercise mode 4 with scene 13, the border colour and its blink follow whether the
        // answer was right. Scene 15 removes the border, and any other scene leaves it unchanged.
        if (exerciseMode == 4) {
            //回顾练习模式按答题对错显示色框并闪动
            if (getSceneMode() == 13) {
                if (mContent.isRightAnswer()) {
                    liRepairLayout.setBackgroundResource(R.drawable.stroke_2_00d1d9_corners7);
                    WidgetUtils.startBlinkAnimation(liRepairLayout, R.drawable.stroke_2_00d1d9_corners7, true,
                            0, 3);
                } else {
                    liRepairLayout.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);
                    WidgetUtils.startBlinkAnimation(liRepairLayout, R.drawable.stroke_2_ff0000_corners7, false,
                            0, 3);
                }
            } else if (getSceneMode() == 15) {
                liRepairLayout.setBackground(null);
            }
        }
    }

    /**
     * 加载问题列表数据
     */
    private void setQuestionViewData() {
        // Sets the click callback and operate mode before setQuestionListData, so the list has
        // both when it builds its rows.
        mQuestionListView.setOnRepairQuestionCallBackListener(this);
        mQuestionListView.setOperateMode(mOperateMode);
        mQuestionListView.setQuestionListData(mContent);
    }

    /**
     * 按待选项数量生成默认的用户答案列表
     *
     * @return 默认用户答案
     */
    private List<Integer> getDefUserAnswerList() {
        // Builds one slot per question text, each holding DEFAULT_USER_ANSWER. For example, three
        // second-option texts give three default entries. saveAnswerToContent later overwrites a
        // slot by question index.
        List<Integer> currentUserAnswers = new ArrayList<>();
        int optionSize = CollectionUtils.size(mSecQsOption.getTexts());
        for (int i = 0; i < optionSize; i++) {
            currentUserAnswers.add(SubjectConstants.DEFAULT_USER_ANSWER);
        }
        return currentUserAnswers;
    }

    /**
     * 加载选项数据
     *
     * @param qsOption 选项数据
     */
    private void setOptionTagViewData(QsOption qsOption) {
        // An empty option list returns before the layout listener and the adapter are set. In that
        // case mTagMeasuredHeight stays -1 and completeMargeCoordinate never runs its shift.
        List<QsString> qsStringList = qsOption.getTexts();
        if (CollectionUtils.isEmpty(qsStringList)) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setOptionTagViewData()", " qsStringList is null");
            return;
        }
        // The listener is registered before setAdapter, so the layout pass that follows adding the
        // tags is the one measured.
        tagViewFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mRepairTagAdapter = new RepairTagAdapter(mContext, qsStringList);
        // Subject type 5 matches the value that stopDrag passes to recordOptionData.
        mRepairTagAdapter.setSubjectType(5);
        mRepairTagAdapter.setOperateMode(mOperateMode);
        mRepairTagAdapter.setOnTagStatusCallBackListener(this);
        tagViewFlowLayout.setAdapter(mRepairTagAdapter);
    }

    /**
     * 获取选项高度
     */
    @Override
    public void onGlobalLayout() {
        // The listener removes itself, so each registration is measured once. The stored height
        // includes the list margin. For example, 300 px measured plus 10 dp at density 3 gives
        // 330. completeMargeCoordinate then runs if the rectangles have already arrived.
        LogUtil.infoWithSource(TAG, "subject_view", "onGlobalLayout()", " onGlobalLayout start");
        if (tagViewFlowLayout != null) {
            tagViewFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mTagMeasuredHeight = tagViewFlowLayout.getMeasuredHeight();
            LogUtil.infoWithSource(TAG, "subject_view", "onGlobalLayout()", " mTagMeasuredHeight = " + mTagMeasuredHeight);
            mTagMeasuredHeight = mTagMeasuredHeight + DisplayUtils.dpToPx(mQuestionListMarginTopSize);
            completeMargeCoordinate();
        }
    }

    /**
     * 记录点击的选项
     *
     * @param position 选项下标
     */
    @Override
    public void onSingleComplete(int subjectType, int qsStatus, Integer position) {
        // Adapter callback for a tag's status change. It only records the selection; nothing is
        // filled until a question is clicked.
        LogUtil.infoWithSource(TAG, "subject_view", "onSingleComplete()", " 收到选项点击 选中回调 ----- qsStatus = " + qsStatus + "  position = " + position);
        recordOptionData(subjectType, qsStatus, position);
    }

    /**
     * 记录选项数据
     *
     * @param subjectType 题型
     * @param qsStatus    选项状态，7 为选中
     * @param position    选项下标
     */
    private void recordOptionData(int subjectType, int qsStatus, Integer position) {
        // A SELECT status stores the tapped option's index and text. Any other status, such as
        // deselecting, clears them to null and -1. The subjectType argument is not read here.
        if (qsStatus == QsString.QsStatus.SELECT) {
            if (mQsOption == null || CollectionUtils.isEmpty(mQsOption.getTexts())) {
                LogUtil.warnWithSourceToFile(TAG, "subject_view", "onSingleComplete()", " mQsOption is null || mQsOption.getTexts() is null ");
                return;
            }
            mCurrentQsStringPosition = position;
            mCurrentQsString = mQsOption.getTexts().get(position);

        } else {
            mCurrentQsString = null;
            mCurrentQsStringPosition = -1;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "onSingleComplete()", " 获取点击答案 : mCurrentQsString = " + mCurrentQsString);
    }

    /**
     * 问题点击 完成问题，
     *
     * @param position 点击问题的下标
     */
    @Override
    public void onItemTextClick(int position) {
        // Operate mode 11 ignores question clicks. After a fill, the tag selection in the adapter
        // is reset.
        if (mOperateMode == 11) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onItemTextClick()", " 禁止操作...");
            return;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "onItemTextClick()", " 点击问题 回调 -----    position = " + position);
        boolean isCompleteQuestion = completeQuestion(position);
        if (isCompleteQuestion) {
            if (mRepairTagAdapter != null) {
                mRepairTagAdapter.resetTagStatus(true);
            }
        }
    }

    /**
     * 填充数据
     *
     * @param position 第几个位置 被点击
     * @return boolean true 已经选中且填充数据
     */
    private boolean completeQuestion(int position) {
        // Returns true once the selected option and the question text are both valid, even if
        // completeTextQuestion or saving then fails. In that failure case the option stays
        // selected, so the user can click another question.
        String optionContent = null;
        String quesContent = null;
        if (mCurrentQsString == null || StringUtils.isBlank(mCurrentQsString.getContent())) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "completeQuestion()", " 未选择答案 不进行处理-- ");
            return false;
        } else {
            optionContent = mCurrentQsString.getContent();
        }
        if (mQuestionListView == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "completeQuestion()", " mQuestionListView is null ");
            return false;
        }
        if (mSecQsOption == null || CollectionUtils.isEmpty(mSecQsOption.getTexts())) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "completeQuestion()", " mSecQsOption is null ");
            return false;
        }
        // position is a question index into the second-option texts and must lie within that list.
        QsString qsString = mSecQsOption.getTexts().get(position);
        if (qsString == null || StringUtils.isBlank(qsString.getContent())) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "completeQuestion()", " qsString is null ");
            return false;
        }
        quesContent = qsString.getContent();
        // SubjectUtils.replaceBracketContent builds the filled sentence from the question text and
        // the option text. The list then shows that sentence at the same position.
        String replaceBracketContent = SubjectUtils.replaceBracketContent(quesContent, optionContent);
        boolean isSuccessful = mQuestionListView.completeTextQuestion(replaceBracketContent, position);
        if (isSuccessful && saveAnswerToContent(position)) {
            mCurrentQsString = null;
            mCurrentQsStringPosition = -1;
        }
        return true;
    }

    /**
     * item 单项数据 保存用户选择数据
     *
     * @param position 问题所在位置
     * @return 是否保存成功
     */
    private boolean saveAnswerToContent(int position) {
        // Stores the selected option index in the user-answer slot of the given question. For
        // example, answers [D, D, D], question 1 and option 2 give [D, 2, D].
        boolean isSuccessful;
        if (mContent == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "saveAnswerToContent()", " mContent is null ");
            return false;
        }
        if (mCurrentQsStringPosition < 0) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "saveAnswerToContent()", " mCurrentQsStringPosition < 0");
            return false;
        }
        // Answers are seeded here too, for the case where this runs before setContentViewData's
        // own seeding.
        if (mContent.getUserAnswers() == null) {
            mContent.setUserAnswers(getDefUserAnswerList());
        }
        int userAnswerSize = CollectionUtils.size(mContent.getUserAnswers());
        if (position < 0 || position > userAnswerSize) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "saveAnswerToContent()", " position < 0 || position > userAnswerSize");
            return false;
        }
        try {
            // save data
            isSuccessful = mContent.getUserAnswers().set(position, mCurrentQsStringPosition) != null;
            LogUtil.infoWithSource(TAG, "subject_view", "saveAnswerToContent()", " mCurrentQsStringPosition = " + mCurrentQsStringPosition + " position = " + position + " this.mContent.getUserAnswers() = " + mContent.getUserAnswers() + " isSuccessful = " + isSuccessful);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "saveAnswerToContent()", " error " + e.getMessage());
            isSuccessful = false;
        }
        return isSuccessful;
    }

    /**
     * 获取每个 item 左上右下 坐标 position
     *
     * @param recyclerViewHeight 列表高度
     * @param rectMap            每个问题所在区域
     */
    @Override
    public void onQuestionLocation(int recyclerViewHeight, Map<Integer, Rect> rectMap) {
        // A null or empty map is ignored and the previous rectangles are kept. A new map replaces
        // the old one, then the shift is tried.
        LogUtil.infoWithSource(TAG, "subject_view", "onQuestionLocation()", " start = " + rectMap);
        if (rectMap == null || rectMap.isEmpty()) {
            return;
        }
        mRectMap = rectMap;
        mRecyclerViewHeight = recyclerViewHeight;
        completeMargeCoordinate();
    }

    /**
     * 完成修改坐标
     */
    private void completeMargeCoordinate() {
        // Called from both onGlobalLayout and onQuestionLocation, it acts only once both the
        // rectangles and a positive tag height exist. Each rectangle moves down by the tag height,
        // in place. For example, a row at top 0 and bottom 120 with a tag height of 330 becomes
        // 330 to 450, which matches the drag coordinates.
        LogUtil.infoWithSource(TAG, "subject_view", "completeMargeCoordinate()", " start ...");
        if (mRectMap == null || mTagMeasuredHeight <= 0) {
            return;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "completeMargeCoordinate()", " mRectMap = " + mRectMap + " mTagMeasuredHeight = " + mTagMeasuredHeight);
        Collection<Rect> rectList = mRectMap.values();
        for (Rect rect : rectList) {
            if (rect == null) {
                continue;
            }
            rect.top += mTagMeasuredHeight;
            rect.bottom += mTagMeasuredHeight;
        }
        LogUtil.infoWithSource(TAG, "subject_view", "completeMargeCoordinate()", "坐标修改完成--  rectList = " + rectList);
        // The overlay must cover both the tag area and the list, so the floating copy can be drawn
        // anywhere a drop can land.
        int totalHeight = mTagMeasuredHeight + mRecyclerViewHeight;
        LogUtil.infoWithSource(TAG, "subject_view", "completeMargeCoordinate()", " cover 总高度 : totalHeight = " + totalHeight);
        updateCoverDragLayoutParams(totalHeight);
    }

    /**
     * 操作模式
     *
     * @param operateMode 操作模式
     */
    public void setOperateMode(int operateMode) {
        this.mOperateMode = operateMode;
    }

    /**
     * 练习模式
     *
     * @param exerciseMode 练习模式，4 为回顾练习错题模式
     */
    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    /**
     * @param child    child view
     * @param event    touch event
     * @param position child position
     * @return true is consume event
     */
    @Override
    public boolean onTagTouch(View child, MotionEvent event, int position) {
        // Returns false in every branch. Operate mode 11 turns dragging off entirely.
        if (mOperateMode == 11) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onTagTouch()", " isTouchEnabled is false");
            return false;
        }
        mMoveX = event.getX();
        mMoveY = event.getY();
        switch (event.getActionMasked()) {
            // Stops the parent from intercepting, so a scrolling ancestor does not take over the
            // drag.
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            // clearTouchAndFloatView sets the state to idle before stopDrag is called. stopDrag
            // runs only when idle, so this order is what allows the drop check on release.
            case MotionEvent.ACTION_UP: {
                mMoveX = mMoveX + child.getLeft();
                mMoveY = mMoveY + child.getTop();
                clearTouchAndFloatView();
                stopDrag(mMoveX, mMoveY, position);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move counts once either axis is at least 10 px from the down point.
                if (Math.abs(event.getX() - mDownX) < 10 && Math.abs(event.getY() - mDownY) < 10) {
                    // ignore small jump
                    break;
                }
                // Once past the threshold, the point is converted to tag-layout coordinates before
                // hit-testing or moving the copy.
                mMoveX = mMoveX + child.getLeft();
                mMoveY = mMoveY + child.getTop();
                // A second finger ends the drag right away and checks for a drop at the current
                // point.
                if (event.getPointerCount() > 1) {
                    clearTouchAndFloatView();
                    stopDrag(mMoveX, mMoveY, position);
                    break;
                }
                // The first move past the threshold starts the drag. Later moves only reposition
                // the copy.
                if (mDragState == ViewDragState.DRAG_STATE_DRAGGING) {
                    onMoveDrag(child, mMoveX, mMoveY);
                    break;
                }
                startViewDrag(child, mMoveX, mMoveY);
                break;
            }
            // An extra finger going down or up removes the copy and resets the state. It does not
            // check for a drop.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                clearTouchAndFloatView();
                break;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * move drag
     *
     * @param x x
     * @param y y
     */
    private void onMoveDrag(View child, float x, float y) {
        // Moves the floating copy to the finger and hit-tests the point against the question
        // rectangles.
        mDragState = ViewDragState.DRAG_STATE_DRAGGING;
        if (mCoverDragView != null) {
            mCoverDragView.updateFloatView(child, x, y);
        }
        int optionIndex = isDragCompleteOK((int) x, (int) y);
        if (optionIndex < 0) {
            return;
        }
    }

    /**
     * start drag
     *
     * @param x x
     * @param y y
     */
    private void startViewDrag(View child, float x, float y) {
        // Puts the state into dragging and shows the copy at the first point past the threshold.
        mDragState = ViewDragState.DRAG_STATE_DRAGGING;
        if (mCoverDragView != null) {
            mCoverDragView.updateFloatView(child, x, y);
        }
    }

    /**
     * clear float view from touch event use
     */
    private void clearTouchAndFloatView() {
        // Removes the copy, gives interception back to the parent and returns to idle.
        if (mCoverDragView != null) {
            mCoverDragView.clearFloatView();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        mDragState = ViewDragState.DRAG_STATE_IDLE;
    }

    /**
     * stop drag
     *
     * @param x x
     * @param y y
     */
    private void stopDrag(float x, float y, int position) {
        // Only runs when idle, which the callers ensure by clearing first. The option is recorded
        // as selected with status 7, then the question under the drop is filled. For example, a
        // release inside question 2's rectangle fills question 2. Unlike a tap, this path does not
        // reset the tag status.
        if (mDragState != ViewDragState.DRAG_STATE_IDLE) {
            return;
        }
        int optionIndex = isDragCompleteOK((int) x, (int) y);
        if (optionIndex < 0) {
            // has not drop in line
            return;
        }
        recordOptionData(5, 7, position);
        completeQuestion(optionIndex);
    }


    /**
     * A second call reuses the existing overlay and only makes it visible again. Until
     * updateCoverDragLayoutParams runs, the height wraps content.
     */
    private void addCoverDragView() {
        if (mCoverDragView != null) {
            mCoverDragView.setVisibility(VISIBLE);
            return;
        }
        mCoverDragView = new RepairCoverDragView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = WidgetUtils.dimen8;
        layoutParams.leftMargin = WidgetUtils.dimen15;
        layoutParams.rightMargin = WidgetUtils.dimen15;
        layoutParams.bottomMargin = 0;
        mCoverDragView.setLayoutParams(layoutParams);
        addView(mCoverDragView);
    }

    /**
     * Uses the same margins as addCoverDragView, with an explicit height of tag area plus list.
     */
    private LayoutParams updateCoverDragLayoutParams(int totalHeight) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, totalHeight);
        layoutParams.topMargin = WidgetUtils.dimen8;
        layoutParams.leftMargin = WidgetUtils.dimen15;
        layoutParams.rightMargin = WidgetUtils.dimen15;
        layoutParams.bottomMargin = 0;
        if (mCoverDragView != null) {
            mCoverDragView.setLayoutParams(layoutParams);
        }
        return layoutParams;
    }

    /**
     * check is drag to right line
     *
     * @param dragX eg moveX
     * @param dragY eg moveY
     * @return option index
     */
    private int isDragCompleteOK(int dragX, int dragY) {
        // Returns the key of the first rectangle that contains the point, or -1 when there are no
        // rectangles yet or none matches. Rect.contains includes the left and top edges but
        // excludes the right and bottom edges.
        if (mRectMap == null) {
            // not parse done
            return -1;
        }
        for (Map.Entry<Integer, Rect> integerRectEntry : mRectMap.entrySet()) {
            if (integerRectEntry == null || integerRectEntry.getValue() == null) {
                continue;
            }
            if (integerRectEntry.getValue().contains(dragX, dragY)) {
                // match the drag question line
                return integerRectEntry.getKey();
            }
        }
        return -1;
    }
}
