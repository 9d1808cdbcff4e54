/*
 * Shows a reading question as a vertical RecyclerView whose header is a passage text view and
 * whose rows are the bound Content items, and handles answer submission for it. onBinderSubject
 * copies the data into mDataList, then setOptionListUI adjusts the submit button and setOptionList
 * builds a new ExerciseListAdapter over that same list with the passage as header. Submission and
 * the show/hide callbacks funnel into changeUserSubmitAnswerView. That method marks each Content's
 * option statuses against its answers, may append answer-summary entities to the shared list, and
 * pushes operate and scene modes into the adapter. Before the first bind mDataList is empty, so
 * those callbacks return early and never reach the adapter.
 */
package com.calmetia.wordstudy.subject.widgets.read;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.constant.QSType;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.subject.bean.LigatureData;
import com.calmetia.wordstudy.subject.bean.core.RecyclableBindExtra;
import com.calmetia.wordstudy.subject.bean.exercise.BaseExerciseAnswerEntity;
import com.calmetia.wordstudy.subject.bean.exercise.ExerciseAnswerEntity;
import com.calmetia.wordstudy.subject.bean.exercise.ExerciseLigatureAnswerEntity;
import com.calmetia.wordstudy.subject.widgets.BaseViewFrameLayoutList;
import com.calmetia.wordstudy.subject.widgets.exercise.ExerciseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 题目中阅读UI管理类
 */
public class SubjectReadLayoutView extends BaseViewFrameLayoutList implements
                                                                  View.OnClickListener {

    /**
     * 阅视图
     */
    private View mWordView;
    /**
     * 阅视图 - 阅文本
     */
    private TextView tvSubjectWord;

    /**
     * 阅读列表适配器
     */
    private ExerciseListAdapter mExerciseListAdapter;

    /**
     * 选项集合数据
     */
    private List<IMultiItemBean> mDataList = new ArrayList<>();

    /**
     * Kept from initView; used to inflate both the main layout and the passage header.
     */
    private LayoutInflater mInflater;
    /**
     * Receives a fresh layout manager and adapter on every bind in setOptionList.
     */
    private RecyclerView recyclerRead;
    /**
     * Its visibility is changed by showOrHideSubmitView, setOptionListUI and hideSubmitView, and
     * its clicks lead to onUserSubmitAnswer.
     */
    private TextView tvSubmitAnswer;

    /**
     * 代码中 new view 时使用的构造方法
     */
    public SubjectReadLayoutView(@NonNull Context context) {
        // Delegates with no attributes, so XML styling is never applied on this path.
        this(context, null);
    }

    /**
     * View 布局注入到xml
     * 构造方法中参数 attrs 调用该构造方法
     */
    public SubjectReadLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with a default style attribute of 0.
        this(context, attrs, 0);
    }

    public SubjectReadLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化视图
     */
    @SuppressLint("InflateParams")
    @Override
    protected void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // init layout view
        mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout is built detached and only joins this view
        // through the addView call below.
        View view = mInflater.inflate(R.layout.layout_subject_read_view, null, false);
        // 获取 - 选项集合视图
        recyclerRead = view.findViewById(R.id.recycler_read_list);
        // 提交按钮
        tvSubmitAnswer = view.findViewById(R.id.tv_submit_answer);

        // 获取 - 阅视图
        mWordView = mInflater.inflate(R.layout.layout_subject_word_text, null, false);
        // mWordView is never added to this layout directly; setOptionList hands it to the adapter
        // as the list header.
        tvSubjectWord = mWordView.findViewById(R.id.tv_subject_word);

        // 添加子view
        addView(view);

        // 初始化 views
        tvSubmitAnswer.setOnClickListener(this);
    }

    /**
     * 显示或隐藏 分析 View 视图
     */
    @Override
    public void showOrHideAnalysisView(boolean isShow) {

        // Only the show case acts; hiding does nothing here. Showing locks the list in operate
        // mode 11 with scene 0 and isSelected true, so choice options get result statuses and,
        // because scene 0 is neither 13 nor 15, answer entities are appended to the list.
        if (isShow) {
            // 11: 禁止操作模式
            changeUserSubmitAnswerView(11, 0, true);
        }
    }

    /**
     * 设置或隐藏 -  提交 View（一般为 完成 或 确定 按钮视图）
     */
    @Override
    public void showOrHideSubmitView(boolean isShow) {

        // The button exists only after initView has run.
        if (tvSubmitAnswer == null) {
            return;
        }
        if (isShow) {
            // INVISIBLE below keeps the button's space, unlike the GONE used in setOptionListUI.
            tvSubmitAnswer.setVisibility(VISIBLE);
            tvSubmitAnswer.setEnabled(true);
        } else {
            tvSubmitAnswer.setVisibility(INVISIBLE);
            tvSubmitAnswer.setEnabled(false);
        }
    }

    /**
     * 显示或隐藏正确答案视图
     */
    @Override
    public void showOrHideAnswerView(boolean isShow) {
        // Scenes 13 and 15 both skip appending answer entities. isSelected false leaves choice
        // option statuses as they are, while ligature and repair items are still updated because
        // their handlers ignore the flag.
        SubjectUtils.logInfo(TAG, "showOrHideAnswerView() isShow = " + isShow);
        // 提交查看答案 场景模式
        changeUserSubmitAnswerView(9, isShow ? 13 : 15, false);
    }

    /**
     * 显示暂停或隐藏 - 暂停或禁止操作
     */
    @Override
    public void showOrHideHintAndProhibit(boolean isShow) {
        // Same as showOrHideAnswerView except that operate mode 11 replaces 9.
        SubjectUtils.logInfo(TAG, "showOrHideHintAndProhibit() isShow = " + isShow);

        // 禁止提示 场景模式
        changeUserSubmitAnswerView(11, isShow ? 13 : 15, false);
    }

    /**
     * 通知题目发生操作模式更改
     *
     * @param operateMode 操作模式
     */
    @Override
    public void notifySubjectOperateMode(int operateMode) {
        SubjectUtils.logInfo(TAG, "notifySubjectOperateMode() operateMode = " + operateMode);

        // The adapter is null until the first onBinderSubject; until then the mode change is not
        // stored anywhere.
        if (mExerciseListAdapter != null) {
            // 动态设置
            mExerciseListAdapter.setOperateMode(operateMode);
            mExerciseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 数据绑定
     */
    @Override
    public int onBinderSubject(List<Content> data) {

        // Empty or null data returns 50001 and leaves the current list untouched; a full bind
        // returns 50000.
        if (CollectionUtils.isEmpty(data)) {
            return 50001;
        }

        // mDataList is the same instance the adapter receives, so clearing it also drops any
        // answer entities appended during an earlier bind.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(data);

        // 在这里处理题目提交按钮显示与隐藏
        setOptionListUI();
        // 设置阅视图
        setOptionList();

        // 判断展示模式
        if (getExerciseMode() == 6) {
            // In exercise mode 6 the question opens already locked in mode 11, with results marked
            // and answer entities appended, before the user can tap anything.
            changeUserSubmitAnswerView(11, 0, true);
        }
        return 50000;
    }

    /**
     * 处理 选项视图 UI <p>
     * 确定和完成按钮的隐藏 <p>
     */
    private void setOptionListUI() {
        LogUtil.infoWithSource(TAG, "subject_view", "setOptionListUI()",
                " getExerciseMode() = " + getExerciseMode());

        // Only exercise mode 6 removes the button, using GONE so it takes no space; every other
        // mode leaves it as initView set it.
        if (getExerciseMode() != 4) {
            if (getExerciseMode() == 6) {
                tvSubmitAnswer.setVisibility(GONE);
                tvSubmitAnswer.setEnabled(false);
            }
        }
    }

    /**
     * 所有 list item 都设置到该方法中 <p>
     * {@link #setOptionListUI()} 在该方法前调用 <p>
     */
    private void setOptionList() {
        // A new adapter replaces the previous one on every bind, so modes set on the old adapter
        // do not carry over.
        LogUtil.infoWithSource(TAG, "subject_view", "setOptionList()", " start ...");

        // 创建适配器对象并设置
        mExerciseListAdapter = new ExerciseListAdapter();
        // 设置题目练习模式
        mExerciseListAdapter.setExerciseMode(getExerciseMode());
        // 注释：在这里设置默认 操作模式
        mExerciseListAdapter.setOperateMode(9);

        // 设置标题头（阅文字视图）
        setWordText();
        // The header is attached after setWordText has filled it, so the first layout pass already
        // shows the passage.
        if (mWordView != null) {
            mExerciseListAdapter.setHeaderView(mWordView);
        }
        // 设置内容
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRead.setLayoutManager(mLayoutManager);
        // The adapter is attached before setData, so the data set below is the first content the
        // list displays.
        recyclerRead.setAdapter(mExerciseListAdapter);
        // 设置数据并刷新
        mExerciseListAdapter.setData(mDataList);
    }

    /**
     * 设置阅文字 <p>
     * 在{@link #setOptionList()} 被调用
     */
    private void setWordText() {
        // mAbsBindExtra comes from the base class; when it or the header text view is missing, the
        // header keeps whatever text it had before.
        if (mAbsBindExtra == null || tvSubjectWord == null) {
            LogUtil.warnWithSource(TAG, "subject_view", "setWordText()",
                    " mAbsBindExtra == null || tvSubjectWord == null");
            return;
        }
        // Other extra types leave the header text unchanged.
        if (mAbsBindExtra instanceof RecyclableBindExtra) {
            // 获取RecyclableBindExtra对象
            RecyclableBindExtra readBindExtra = (RecyclableBindExtra) mAbsBindExtra;

            // An empty extra text clears whatever the header showed from an earlier bind.
            if (!StringUtils.isBlank(readBindExtra.getExtraText())) {
                tvSubjectWord.setText(readBindExtra.getExtraText());
            } else {
                tvSubjectWord.setText("");
            }
        }
    }

    /**
     * 改变 选项中 数据bean- Content 的答案视图 <p>
     *
     * @param dataBean   content bean
     * @param isSelected 是否按答案标记选项状态
     */
    private void changeAnswerView(Content dataBean, boolean isSelected) {

        // Types other than these four are left untouched.
        switch (dataBean.getQsType()) {
            case QSType.CHOICE:
            case QSType.MULTIPLE:
                // 改变选择题答案视图
                changeChoiceAnswerView(dataBean, isSelected);
                break;
            case QSType.LIGATURE:
                // 连线类型
                changeLigatureView(dataBean);
                break;
            case QSType.REPAIR:
                // Repair items are always marked, whatever isSelected is.
                SubjectUtils.markOptionStatusByAnswers(dataBean);
                break;
            default:
                break;
        }
    }

    /**
     * 改变连线类型答案视图
     *
     * @param content 数据
     */
    private void changeLigatureView(Content content) {
        LigatureData ligatureData = content.getLigatureData();
        if (ligatureData == null) {
            return;
        }
        // Updates the ligature data in place on the shared Content; isSelected plays no part here.
        ligatureData.setUsageMode(2);
    }

    /**
     * 改变选择题答案视图 <p>
     *
     * @param content   选项数据
     * @param isDefault 是否按答案标记选项状态
     */
    private void changeChoiceAnswerView(Content content, boolean isDefault) {
        // With isDefault false the loop below only logs. Example: answers contain index 1 and the
        // user selected index 0 of options A, B, C. A becomes ANSWER_ERROR, B becomes
        // UN_SELECT_ANSWER and C becomes NOT_ENABLE. Had the user selected B, B would become
        // ANSWER_SUCCESS.
        QsOption qsOption = content.getOptions();
        if (qsOption == null || CollectionUtils.isEmpty(qsOption.getTexts())) {
            return;
        }

        List<QsString> qsStringList = qsOption.getTexts();
        int len = qsStringList.size();
        for (int i = 0; i < len; i++) {
            QsString qsString = qsStringList.get(i);
            if (qsString == null) {
                continue;
            }
            LogUtil.infoWithSource(TAG, "subject_view", "changeAnswerView()",
                    " qsString = " + qsString);

            if (isDefault) {
                // 已选择的答案
                if (qsString.getQsStatus() == QsString.QsStatus.SELECT) {
                    // 选中的是正确答案
                    if (isQsIndexContainsSystemAnswer(content, i)) {
                        qsString.setQsStatus(QsString.QsStatus.ANSWER_SUCCESS);
                    } else {
                        // 选中错误答案
                        qsString.setQsStatus(QsString.QsStatus.ANSWER_ERROR);
                    }
                } else {
                    // 答案选项
                    if (isQsIndexContainsSystemAnswer(content, i)) {
                        qsString.setQsStatus(QsString.QsStatus.UN_SELECT_ANSWER);
                    } else {
                        qsString.setQsStatus(QsString.QsStatus.NOT_ENABLE);
                    }
                }
            }
        }
    }

    /**
     * 判断索引index是否在答案集合中
     *
     * @return true 存在， false 不存在
     */
    private boolean isQsIndexContainsSystemAnswer(Content content, int index) {
        // With no answer list, no index counts as correct, so every selected option is marked
        // ANSWER_ERROR and every other one NOT_ENABLE.
        return content.getAnswers() != null && content.getAnswers().contains(index);
    }

    /**
     * {@link View.OnClickListener#onClick(View)}
     *
     * @param v {@link View}
     */
    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps so one submission cannot run twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.tv_submit_answer:
                // 提交答案
                onUserSubmitAnswer();
                break;
            default:
                break;
        }
    }

    /**
     * 用户提交答案
     */
    private void onUserSubmitAnswer() {

        // 判断是否已作答
        if (!SubjectUtils.isAllAnswered(mDataList)) {
            // Nothing is changed or reported until SubjectUtils.isAllAnswered accepts the whole
            // list.
            ToastUtil.showShort("请选择答案!");
            return;
        }
        // 完成操作后，隐藏提交按钮
        if (getExerciseMode() == 4) {
            // In exercise mode 4 the button is only hidden: no statuses are marked and no answer
            // entities are added. Other modes lock the list and record answers.
            hideSubmitView();
        } else {
            changeUserSubmitAnswerView(11, 0, true);
        }
        // 通知界面发生变化
        if (getOnSubjectViewCallBackListener() != null) {
            // The callback always receives null rather than the answers.
            getOnSubjectViewCallBackListener().onUserCompleteSubject(null);
        }
    }

    /**
     * 用户完成选择操作 <p>
     * 【注意】：此处总是会重新设置 operateMode
     *
     * @param operateMode 操作模式
     * @param sceneMode   场景模式
     */
    private void changeUserSubmitAnswerView(int operateMode, int sceneMode, boolean isSelected) {

        // 数据总数
        int size = CollectionUtils.size(mDataList);
        // Returns before touching the adapter, which is what keeps calls made before the first
        // bind safe.
        if (size <= 0) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onUserCompleteSelected()",
                    " size <= 0");
            return;
        }
        // 遍历题目数据
        for (int i = 0; i < size; i++) {
            IMultiItemBean dataExt = mDataList.get(i);
            if (dataExt == null) {
                continue;
            }
            if (dataExt instanceof Content) {
                Content dataBean = (Content) dataExt;
                // 改变视图
                changeAnswerView(dataBean, isSelected);

                // Any scene other than 13 or 15 appends one entity per Content, so each such call
                // adds another set to the list.
                if (sceneMode == 13 || sceneMode == 15) {
                    // do nothing
                } else {
                    // 添加并记录答案
                    addAnswerEntity(dataBean);
                }
            }
        }
        // 设置操作模式
        mExerciseListAdapter.setOperateMode(operateMode);
        // 设置场景模式
        mExerciseListAdapter.setSceneMode(sceneMode);
        // A full refresh shows both the new statuses and any appended answer rows.
        mExerciseListAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏确定 提交 按钮 View <p>
     */
    private void hideSubmitView() {
        // Only exercise mode 4 hides the button here; other modes leave it unchanged.
        if (getExerciseMode() == 4) {
            tvSubmitAnswer.setVisibility(INVISIBLE);
            tvSubmitAnswer.setEnabled(false);
        }
    }

    /**
     * 添加答案到集合中
     *
     * @param dataBean 选项数据item
     */
    private void addAnswerEntity(Content dataBean) {
        BaseExerciseAnswerEntity answerEntity;
        // 标题
        String answerTitle = "";
        // Without a title the entity's title stays empty; otherwise the title content is followed
        // by a colon.
        if (dataBean.getTitle() != null) {
            answerTitle = dataBean.getTitle().getContent() + ":";
        }
        // 是正确答案
        int answerState;
        // A correct answer is recorded as state 2, a wrong one as state 1.
        if (dataBean.isRightAnswer()) {
            answerState = 2;
        } else {
            answerState = 1;
        }

        if (dataBean.getQsType() == QSType.LIGATURE) {
            answerEntity = new ExerciseLigatureAnswerEntity();
            // The clone receives the answer ligature data, so the original Content shown in the
            // list keeps its own ligature data.
            Content newContent = (Content) dataBean.clone();
            ExerciseLigatureAnswerEntity ligatureEntity =
                    (ExerciseLigatureAnswerEntity) answerEntity;
            ligatureEntity.setTitle(answerTitle);
            ligatureEntity.setAnswerState(answerState);
            // 设置数据时要注意 - 该处避免影响原数据
            newContent.setLigatureData(SubjectUtils.getAnswerLigatureData(newContent));
            ligatureEntity.setContent(newContent);
        } else if (dataBean.getQsType() == QSType.REPAIR) {
            ExerciseAnswerEntity entity;
            answerEntity = entity = new ExerciseAnswerEntity();
            // Only repair items get view flag 304; the other branch builds the same entity without
            // it.
            entity.setViewFlag(304);
            entity.setTitle(answerTitle);
            entity.setAnswerState(answerState);
            entity.setAnswerText(SubjectUtils.getSystemAnswerText(dataBean, 1, 2));
        } else {
            ExerciseAnswerEntity entity;
            answerEntity = entity = new ExerciseAnswerEntity();
            entity.setTitle(answerTitle);
            entity.setAnswerState(answerState);
            entity.setAnswerText(SubjectUtils.getSystemAnswerText(dataBean, 1, 2));
        }
        if (mDataList != null) {
            // Appending to the shared list makes the entity appear as a row at the next adapter
            // refresh.
            mDataList.add(answerEntity);
        }
    }

    /**
     * 获取 重置 视图
     */
    @Override
    public ImageView getClearTargetView() {
        // This view offers no reset target.
        return null;
    }

    /**
     * 数据转换
     */
    @Override
    public List<Content> onViewToData() {
        // This view does not convert its state back into Content data.
        return null;
    }

    @Override
    public BaseViewFrameLayoutList getBindView() {
        // The view itself serves as the bound view.
        return this;
    }

    /**
     * 资源回收(释放)
     *
     * @throws Exception
     */
    @Override
    public void onRecycler() throws Exception {

    }
}
