/*
 * Shows exercise questions in a vertical RecyclerView and, when asked, marks each question against
 * its correct answer and appends answer and analysis rows. onBinderSubject copies the Content
 * items into mDataList and builds a new SpecialExerciseListAdapter over that same list, so later
 * edits to mDataList appear after notifyDataSetChanged. The show methods, the submit button and
 * exercise mode 6 all go through changeUserSubmitAnswerView, which updates option states, adds or
 * drops answer rows, pushes modes to the adapter and scrolls to the end. A soft keyboard listener
 * scrolls the list so the last clicked item child stays above the keyboard.
 */
package com.calmetia.wordstudy.exercise.special.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.constant.QSType;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.subject.bean.LigatureData;
import com.calmetia.wordstudy.subject.bean.core.RecyclableBindExtra;
import com.calmetia.wordstudy.subject.bean.exercise.BaseExerciseAnswerEntity;
import com.calmetia.wordstudy.subject.bean.exercise.ExerciseAnalysisEntity;
import com.calmetia.wordstudy.subject.bean.exercise.ExerciseAnswerEntity;
import com.calmetia.wordstudy.subject.bean.exercise.ExerciseLigatureAnswerEntity;
import com.calmetia.wordstudy.subject.widgets.BaseViewFrameLayoutList;

import java.util.ArrayList;
import java.util.List;

public class SpecialExerciseLayout extends BaseViewFrameLayoutList implements View.OnClickListener, InputMethodUtils.OnSoftKeyboardChangeListener {

    /**
     * Shared with the adapter through setData, so rows added or removed here change what the
     * adapter shows.
     */
    private List<IMultiItemBean> mDataList = new ArrayList<>();
    private LayoutInflater mInflater;
    private RecyclerView recyclerRead;

    /**
     * Last child view clicked inside a list item; its screen position sets the keyboard scroll
     * distance.
     */
    private View mCommentWidget;
    /**
     * Becomes true on the first item child click; until then keyboard changes do not scroll the
     * list.
     */
    private boolean isNeedSetListOffset;
    /**
     * Scroll distance applied when the keyboard appeared, reversed with -offset when it hides.
     */
    private int offset;
    /**
     * Stays 0 until the first keyboard show, then holds DisplayUtils.longEdge.
     */
    private int screenHeight;
    /**
     * WHITE marks the color as not yet resolved; getAnswerTitleColor replaces it on first use.
     */
    @ColorInt
    private int mAnswerTitleColor = Color.WHITE;
    /**
     * Replaced by the extra flag of a RecyclableBindExtra in initCommonExtra.
     */
    private int mUseSubjectMode = 3;
    private View mWordView;
    private TextView tvSubjectWord;
    private SpecialExerciseListAdapter mSpecialExerciseListAdapter;

    public SpecialExerciseLayout(@NonNull Context context) {
        this(context, null);
    }

    public SpecialExerciseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialExerciseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mInflater = LayoutInflater.from(context);
        // Attaches the layout to this view, so the RecyclerView can be found with findViewById
        // here.
        mInflater.inflate(R.layout.layout_recycler_view, this, true);

        recyclerRead = (RecyclerView) findViewById(R.id.recycler_view_list);
        // Inflated without a parent because it becomes the adapter's header view in
        // initCommonExtra.
        mWordView = mInflater.inflate(R.layout.layout_subject_word_text, null, false);
        tvSubjectWord = mWordView.findViewById(R.id.tv_subject_word);

        InputMethodUtils.setKeyboardListener((Activity) context, this);
    }

    @Override
    public void onRecycler() throws Exception {
    }

    @Override
    public BaseViewFrameLayoutList getBindView() {
        return this;
    }

    @Override
    public void showOrHideHintAndProhibit(boolean isShow) {
        SubjectUtils.logInfo(TAG, "showOrHideHintAndProhibit() isShow = " + isShow);
        // With scene mode 13 or 15 no answer rows are added or removed and choice states stay as
        // they are; only ligature, repair and fill-in marking runs, then the adapter gets the new
        // modes and refreshes.
        changeUserSubmitAnswerView(11, isShow ? 13 : 15, false);
    }

    @Override
    public void showOrHideAnswerView(boolean isShow) {
        SubjectUtils.logInfo(TAG, "showOrHideAnswerView() isShow = " + isShow);
        changeUserSubmitAnswerView(9, isShow ? 13 : 15, false);
    }

    @Override
    public void showOrHideAnalysisView(boolean isShow) {
        SubjectUtils.logInfo(TAG, "showOrHideAnalysisView() isShow = " + isShow);
        // Reveals answers exactly as a submit does; hiding does nothing, so answer rows stay once
        // added.
        if (isShow) {
            changeUserSubmitAnswerView(11, 0, true);
        }
    }

    @Override
    public void showOrHideSubmitView(boolean isShow) {

    }

    @Override
    public void notifySubjectOperateMode(int mode) {
        SubjectUtils.logInfo(TAG, "notifySubjectOperateMode() operateMode = " + mode);
        // The adapter only exists after onBinderSubject, so a mode change before binding is
        // dropped.
        if (mSpecialExerciseListAdapter != null) {
            mSpecialExerciseListAdapter.setOperateMode(mode);
            mSpecialExerciseListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ImageView getClearTargetView() {
        return null;
    }

    @Override
    public int onBinderSubject(List<Content> list) {
        // Returns 50001 for an empty list and 50000 after binding; mDataList is left unchanged on
        // empty input.
        if (CollectionUtils.isEmpty(list)) {
            return 50001;
        }

        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(list);
        // Builds a new adapter on every bind, so earlier adapter modes are reset to operate mode
        // 9.
        setOptionList();

        // In exercise mode 6 answers are revealed right after binding, with no submit.
        if (getExerciseMode() == 6) {
            changeUserSubmitAnswerView(11, 0, true);
        }
        return 50000;
    }

    @Override
    public List<Content> onViewToData() {
        return null;
    }

    private void setOptionList() {
        LogUtil.infoWithSource(TAG, "subject_view", "setOptionList()"
                , " start ...");
        // Adapter must exist before initCommonExtra, which sets its header view.
        mSpecialExerciseListAdapter = new SpecialExerciseListAdapter();
        mSpecialExerciseListAdapter.setExerciseMode(getExerciseMode());
        mSpecialExerciseListAdapter.setOperateMode(9);

        initCommonExtra();//设置通用属性

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRead.setLayoutManager(layoutManager);
        recyclerRead.setAdapter(mSpecialExerciseListAdapter);
        mSpecialExerciseListAdapter.setData(mDataList);
        mSpecialExerciseListAdapter.setOnItemChildHolderClickListener(new BaseRecyclerAdapter.OnItemChildHolderClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, Object itemBean, View view, int position) {
                // Records the clicked child so the next keyboard show scrolls to it.
                mCommentWidget = view;
                SpecialExerciseLayout.this.isNeedSetListOffset = true;
            }
        });
    }

    private void initCommonExtra() {
        // If there is no extra or no word view, the list is shown with no header.
        if (mAbsBindExtra == null || tvSubjectWord == null) {
            LogUtil.warnWithSource(TAG, "subject_view", "setWordText()", " mAbsBindExtra == null || tvSubjectWord == null");
            return;
        }
        if (mAbsBindExtra instanceof RecyclableBindExtra) {
            RecyclableBindExtra knowLedgeExtra = (RecyclableBindExtra) mAbsBindExtra;
            mUseSubjectMode = knowLedgeExtra.getExtraFlag();
            // The header is added only when the extra text is non-blank, so a blank word leaves no
            // empty header row.
            if (!StringUtils.isBlank(knowLedgeExtra.getExtraText())) {
                tvSubjectWord.setText(knowLedgeExtra.getExtraText());
                if (mWordView != null) {
                    mSpecialExerciseListAdapter.setHeaderView(mWordView);
                }
            }
        }
    }

    private void changeAnswerView(Content content, boolean isUserSelected) {
        // Routes by question type; any other type is left as it is.
        if (content.getQsType() == QSType.CHOICE || content.getQsType() == QSType.MULTIPLE) {
            //单选题和不定项选择题
            changeChoiceAnswerView(content, isUserSelected);
        } else if (content.getQsType() == QSType.LIGATURE) {
            //连线题
            changeLigatureView(content);
        } else if (content.getQsType() == QSType.REPAIR) {
            //探究维修
            SubjectUtils.markOptionStatusByAnswers(content);
        } else if (content.getQsType() == QSType.FILLBLANK) {
            SubjectUtils.markTextAnswerStatus(content);
        }
    }

    /**
     * 连线题：设置显示标准答案
     */
    private void changeLigatureView(Content subjectContent) {
        //将数据显示答案展示状态
        LigatureData ligatureData = subjectContent.getLigatureData();
        if (ligatureData == null) {
            return;
        }
        //直接显示出标准答案
        ligatureData.setUsageMode(2);
    }

    private boolean isQsIndexContainsSystemAnswer(Content content, int qsIndex) {
        // contains receives an boxed Integer, so it matches only if getAnswers holds Integer
        // indexes equal to the option position.
        return (content.getAnswers() != null && content.getAnswers().contains(qsIndex));
    }

    /**
     * 单选、不定项：设置显示标准答案
     */
    private void changeChoiceAnswerView(Content subjectContent, boolean isUserSelected) {
        QsOption qsOption = subjectContent.getOptions();
        //选项为空，不处理
        if (qsOption == null || CollectionUtils.isEmpty(qsOption.getTexts())) {
            return;
        }
        List<QsString> options = qsOption.getTexts();
        int size = options.size();

        QsString qsString;
        for (int i = 0; i < size; i++) {
            qsString = options.get(i);
            if (qsString == null) {
                continue;
            }
            LogUtil.infoWithSource(TAG, "subject_view", "changeAnswerView()", " qsString = " + qsString);
            // Example with answers [1] and option 0 selected: option 0 becomes ANSWER_ERROR,
            // option 1 UN_SELECT_ANSWER, option 2 NOT_ENABLE. With isUserSelected false no state
            // changes.
            if (isUserSelected) {
                if (qsString.getQsStatus() == QsString.QsStatus.SELECT) {
                    if (isQsIndexContainsSystemAnswer(subjectContent, i)) {
                        qsString.setQsStatus(QsString.QsStatus.ANSWER_SUCCESS);
                    } else {
                        qsString.setQsStatus(QsString.QsStatus.ANSWER_ERROR);
                    }
                } else {
                    if (isQsIndexContainsSystemAnswer(subjectContent, i)) {
                        qsString.setQsStatus(QsString.QsStatus.UN_SELECT_ANSWER);
                    } else {
                        qsString.setQsStatus(QsString.QsStatus.NOT_ENABLE);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the last one, so a double tap submits once.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_submit_answer) {
            onUserSubmitAnswer();
        }
    }

    private void onUserSubmitAnswer() {
        // If any question is unanswered, a toast is shown and nothing is revealed or reported.
        boolean isAllAnswered = SubjectUtils.isAllAnswered(mDataList);
        if (!isAllAnswered) {
            ToastUtil.showShort("请选择答案!");
        } else {
            // In exercise mode 4 the answers stay hidden, but the completion callback still runs.
            if (getExerciseMode() != 4) {
                changeUserSubmitAnswerView(11, 0, true);
            }
            if (getOnSubjectViewCallBackListener() != null) {
                getOnSubjectViewCallBackListener().onUserCompleteSubject(null);
            }
        }
    }

    private void changeUserSubmitAnswerView(int operateMode, int sceneMode, boolean isUserSelected) {
        // Old answer and analysis rows are removed first so repeated reveals do not stack
        // duplicates. The loop runs backward so each removal does not shift the indexes still to
        // be visited.
        if (sceneMode != 13 && sceneMode != 15 && mDataList != null) {
            for (int j = mDataList.size() - 1; j >= 0; j--) {
                IMultiItemBean oldBean = mDataList.get(j);
                if (oldBean instanceof BaseExerciseAnswerEntity || oldBean instanceof ExerciseAnalysisEntity) {
                    mDataList.remove(j);
                }
            }
        }
        // Size is taken before the loop, so rows appended by addAnswerEntity sit past it and are
        // not visited again.
        int size = CollectionUtils.size(mDataList);
        if (size <= 0) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onUserCompleteSelected()", " size <= 0");
            return;
        }

        IMultiItemBean itemBean;
        Content content;
        for (int i = 0; i < size; i++) {
            itemBean = mDataList.get(i);
            if (itemBean == null) {
                continue;
            }
            if (itemBean instanceof Content) {
                content = (Content) itemBean;
                changeAnswerView(content, isUserSelected);
                if (sceneMode != 13 && sceneMode != 15) {
                    // Rows are appended to the list end in question order, each answer followed by
                    // its analysis if any.
                    addAnswerEntity(content);
                }
            }
        }

        mSpecialExerciseListAdapter.setOperateMode(operateMode);
        mSpecialExerciseListAdapter.setSceneMode(sceneMode);
        mSpecialExerciseListAdapter.notifyDataSetChanged();
        // The list is scrolled down so the new answer rows come into view.
        slideBottom();
    }

    private void addAnswerEntity(Content content) {
        // 2 when the user's answer is right, 1 otherwise; it feeds the answer state and
        // getSystemAnswerText.
        int contentState = content.isRightAnswer() ? 2 : 1;
        BaseExerciseAnswerEntity answerEntity;
        ExerciseLigatureAnswerEntity ligatureAnswerEntity;
        if (content.getQsType() == QSType.LIGATURE) {
            ligatureAnswerEntity = new ExerciseLigatureAnswerEntity();
            answerEntity = ligatureAnswerEntity;
            ligatureAnswerEntity.setTitle("正确答案:");
            ligatureAnswerEntity.setAnswerState(contentState);
            ligatureAnswerEntity.setTitleTextColor(getAnswerTitleColor());

            LogUtil.info(TAG, "addAnswerEntity() 克隆之前 数据 :" + content.getLigatureData());
            // The answer ligature data is set on the clone, so setLigatureData is not called on
            // the content the question row shows.
            Content cloneContent = content.clone();
            LogUtil.info(TAG, "addAnswerEntity() 克隆之后 数据 :" + content.getLigatureData());
            cloneContent.setLigatureData(SubjectUtils.getAnswerLigatureData(cloneContent));
            ligatureAnswerEntity.setContent(cloneContent);
        } else if (content.getQsType() == QSType.REPAIR) {
            ExerciseAnswerEntity exerciseAnswerEntity = new ExerciseAnswerEntity();
            answerEntity = exerciseAnswerEntity;
            // 304 matches a case that SpecialExerciseListAdapter maps to SpecialAnswerViewHolder.
            exerciseAnswerEntity.setViewFlag(304);
            exerciseAnswerEntity.setTitle("正确答案:");
            exerciseAnswerEntity.setAnswerState(contentState);
            exerciseAnswerEntity.setTitleTextColor(getAnswerTitleColor());
            exerciseAnswerEntity.setAnswerTextColor(getAnswerTitleColor());

            exerciseAnswerEntity.setAnswerOption(content.getSecOptions());//设置选择关系
            String answerText = SubjectUtils.getSystemAnswerText(content, 3, contentState);
            exerciseAnswerEntity.setAnswerText(answerText);//文本展示

        } else if (content.getQsType() == QSType.FILLBLANK) {
            ExerciseAnswerEntity exerciseAnswerEntity = new ExerciseAnswerEntity();
            answerEntity = exerciseAnswerEntity;
            // 306 matches the same adapter case as 304.
            exerciseAnswerEntity.setViewFlag(306);
            exerciseAnswerEntity.setTitle("正确答案:");
            exerciseAnswerEntity.setAnswerState(contentState);
            exerciseAnswerEntity.setTitleTextColor(getAnswerTitleColor());
            exerciseAnswerEntity.setAnswerTextColor(getAnswerTitleColor());

            exerciseAnswerEntity.setTextAnswers(content.getTextAnswers());
            QsOption qsRelativeOption = content.getOptions();
            exerciseAnswerEntity.setAnswerOption(qsRelativeOption);
            exerciseAnswerEntity.setAnswerText(SubjectUtils.getSystemAnswerText(content, 3, contentState));
        } else {
            ExerciseAnswerEntity exerciseAnswerEntity = new ExerciseAnswerEntity();
            answerEntity = exerciseAnswerEntity;
            exerciseAnswerEntity.setTitle("正确答案:");
            exerciseAnswerEntity.setAnswerState(contentState);
            exerciseAnswerEntity.setTitleTextColor(getAnswerTitleColor());
            exerciseAnswerEntity.setAnswerTextColor(getAnswerTitleColor());
            exerciseAnswerEntity.setAnswerList(content.getAnswers());
            QsOption qsRelativeOption = content.getOptions();
            exerciseAnswerEntity.setAnswerOption(qsRelativeOption);
            exerciseAnswerEntity.setAnswerText(SubjectUtils.getSystemAnswerText(content, 3, contentState));
        }
        ExerciseAnalysisEntity analysisEntity = null;
        // An analysis row is added only when the analysis text is non-empty.
        if (content.getAnalysis() != null && content.getAnalysis().getText() != null && !TextUtils.isEmpty(content.getAnalysis().getText().getContent())) {
            analysisEntity = new ExerciseAnalysisEntity();
            analysisEntity.setAnalysisText(content.getAnalysis().getText().getContent());
            analysisEntity.setTitle("解析:");
        }
        LogUtil.info(TAG, "addAnswerEntity() itemBean = " + answerEntity);
        if (mDataList != null) {
            if (!mDataList.contains(answerEntity)) {
                mDataList.add(answerEntity);
            }
            if (analysisEntity != null) {
                mDataList.add(analysisEntity);
            }
        }
    }

    private int getAnswerTitleColor() {
        // Resolves the resource color once and caches it for all later answer rows.
        if (mAnswerTitleColor == Color.WHITE) {
            mAnswerTitleColor = ContextCompat.getColor(mContext, R.color.color_0098ff);
        }
        return mAnswerTitleColor;
    }

    @Override
    public void onSoftKeyBoardChange(int keyboardHeight, boolean visible) {
        try {
            LogUtil.debug("onSoftKeyBoardChange", "keyboardheight=" + keyboardHeight + ", visible=" + visible + ",height=" + this.getHeight());

            // Does nothing until an item child has been clicked.
            if (isNeedSetListOffset) {
                if (!visible) {
                    if (this.recyclerRead != null) {
                        LogUtil.debug("onSoftKeyBoardChange", "smoothScrollBy back");
                        // Scrolls back by the distance used on show, returning the list to where
                        // it was.
                        this.recyclerRead.smoothScrollBy(0, -offset);
                    }
                } else {
                    offset = calculateListViewOffset(mCommentWidget, keyboardHeight);
                    if (this.recyclerRead != null) {
                        LogUtil.debug("onSoftKeyBoardChange", "smoothScrollBy go offset=" + offset);
                        this.recyclerRead.smoothScrollBy(0, offset);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前点击item的评分控件位置，键盘显示状态，以及输入框的高度计算输入框位置
     */
    private int calculateListViewOffset(View scoreView, int keyboardheight) {
        // Uses the screen's long edge as its height; it is read once and kept.
        if (screenHeight == 0) {
            screenHeight = DisplayUtils.longEdge;
        }
        return getOffsetOfDynamic(keyboardheight);
    }


    /**
     * 得到某个元素的偏移高度。
     */
    private int getOffsetOfDynamic(int keyBoardHeight) {
        int location[] = new int[2];
        int tempOffset = 0;
        int commentTop = 0;
        View view = mCommentWidget;
        if (null != view) {
            view.getLocationOnScreen(location);//获取在当前窗口内的绝对坐标，含有偏移量
            commentTop = location[1];
        }
        // Example: screen 1920, keyboard 800 and 60dp at 180px give a limit of 940; a child top at
        // 1200 yields 260, scrolling up 260px. A child above the limit gives a negative value, and
        // with no clicked child the top counts as 0.
        tempOffset = commentTop - (screenHeight - keyBoardHeight - DisplayUtils.dpToPx(60.0F));
        return tempOffset;
    }

    public void slideBottom() {
        if (recyclerRead == null) {
            return;
        }
        // Scrolls by a full screen long edge, which reaches the list end for any shorter remaining
        // distance.
        recyclerRead.smoothScrollBy(0, DisplayUtils.longEdge);
    }

    public interface OnChildFillViewClicked {
        void onViewClicked(View parent);
    }
}
