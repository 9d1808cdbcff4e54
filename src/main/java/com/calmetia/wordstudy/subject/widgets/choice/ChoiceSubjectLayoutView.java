/*
 * Shows one single-choice question: it inflates a layout of word, title, option list, answer and
 * analysis views, fills them from a bound Content, and writes the picked option index back into
 * that Content as the user answer. The shared mContent is set by onBinderSubject and then read by
 * onAnswerIndex, onViewToData and the answer and analysis display, so binding has to come first.
 * Each option click stores the answer at once and notifies the callback listener. In exercise mode
 * 4 it also locks the options and, on a wrong pick, reveals the correct answer and the analysis.
 */
package com.calmetia.wordstudy.subject.widgets.choice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Analysis;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextView;
import com.calmetia.wordstudy.subject.bean.core.RecyclableBindExtra;
import com.calmetia.wordstudy.subject.widgets.BaseSubjectViewFrameLayout;
import com.calmetia.wordstudy.subject.widgets.SubjectOptionListView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSubjectLayoutView extends BaseSubjectViewFrameLayout implements SubjectOptionListView.OnOptionListClickListener {


    private SubjectOptionListView optionView;
    private SpellTextView tvTitle;
    private TextView tvAnswer;
    private SpellTextView tvAnalysis;
    private Content mContent;
    private TextView tvSubjectWord;

    public ChoiceSubjectLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public ChoiceSubjectLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceSubjectLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated without a parent and then attached with addView, so the root's
     * layout_ attributes from XML are not applied and the frame's default params are used instead;
     * the lint suppression covers the null root.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        final View mainLayout = LayoutInflater.from(context)
                .inflate(R.layout.layout_subject_choice_main, null, false);
        tvSubjectWord = mainLayout.findViewById(R.id.tv_subject_word);
        tvTitle = mainLayout.findViewById(R.id.subject_choice_title);
        tvAnalysis = mainLayout.findViewById(R.id.tv_choice_analysis);
        tvAnswer = mainLayout.findViewById(R.id.tv_choice_answer);
        optionView = mainLayout.findViewById(R.id.subject_option_list);
        // Registering this view routes every option selection to onAnswerIndex.
        optionView.setOnOptionListClickListener(this);
        addView(mainLayout);
    }

    /**
     * The content is stored before any check, so later calls see it even when binding stops early.
     * The title is set before the options check, so it still shows when options are missing.
     * Returns 50001 for null content or null options and 50000 after a full bind.
     */
    @Override
    public int onBinderSubject(Content content) {
        mContent = content;
        if (mContent == null) {
            return 50001;
        }

        setWordText();

        final QsString title = mContent.getTitle();
        tvTitle.setText(title);
        final QsOption qsOption = mContent.getOptions();
        if (qsOption == null) {
            return 50001;
        }
        optionView.setOption(qsOption);
        return 50000;
    }


    /**
     * Only a RecyclableBindExtra carries the word. A blank word leaves whatever text the view
     * already had.
     */
    private void setWordText() {
        if (mAbsBindExtra == null || tvSubjectWord == null) {
            LogUtil.warnWithSource(TAG, "subject_view", "setWordText()", " mAbsBindExtra == null || tvSubjectWord == null");
            return;
        }
        if (mAbsBindExtra instanceof RecyclableBindExtra) {
            RecyclableBindExtra recyclableBindExtra = (RecyclableBindExtra) mAbsBindExtra;
            String word = recyclableBindExtra.getExtraText();
            if (!StringUtils.isBlank(word)) {
                tvSubjectWord.setText(word);
            }
        }
    }


    /**
     * Refreshes the user answers from the current selection and then returns the same Content
     * instance, or null if nothing was bound.
     */
    @Override
    public Content onViewToData() {
        if (mContent != null) {
            mContent.setUserAnswers(getUserAnswer());
        }
        LogUtil.infoWithSource(TAG, "subject_view", "onViewToData()", "选择题 mContent = " + mContent);
        return mContent;
    }

    /**
     * Wraps the selected index in a one-element list, so a selection of 2 gives [2]. Returns null
     * when the option view is missing or the index is negative, which means nothing is selected.
     */
    private List<Integer> getUserAnswer() {
        if (optionView != null) {
            int selectIndex = optionView.getAnswerIndex();
            LogUtil.infoWithSource(TAG, "subject_view", "onViewToData()", "选择题 用户选择答案 index = " + selectIndex);
            if (selectIndex >= 0) {
                List<Integer> answers = new ArrayList<>();
                answers.add(selectIndex);
                return answers;
            }
        }
        return null;
    }


    @Override
    public void onRecycler() throws Exception {

    }

    @Override
    public ChoiceSubjectLayoutView getBindView() {
        return this;
    }

    @Override
    public ImageView getClearTargetView() {
        return null;
    }


    /**
     * The completion listener fires only when the stored answer list is non-empty, that is, when a
     * real index was picked.
     */
    @Override
    public void onAnswerIndex(SubjectOptionListView listView, int answerIndex) {
        LogUtil.infoWithSource(TAG, "subject_view", "onAnswerIndex()", "实时存入数据，选择题 用户选择答案 index = " + answerIndex);
        if (mContent != null) {
            List<Integer> userAnswer = getUserAnswer();
            mContent.setUserAnswers(getUserAnswer());
            if (!CollectionUtils.isEmpty(userAnswer) && getOnSubjectViewCallBackListener() != null) {
                getOnSubjectViewCallBackListener().onUserCompleteSubject(mContent);
            }
            // Only exercise mode 4 judges the answer as soon as it is chosen. This runs after
            // setUserAnswers, so isRightAnswer sees the new pick.
            if (exerciseMode == 4) {
                checkUserAnswerCut(answerIndex);
            }
        }
    }


    /**
     * All options are disabled first, so the answer cannot change after it is judged. A right
     * answer hides the analysis and answer views. A wrong one marks the picked option as wrong and
     * shows the analysis and the correct answer text.
     */
    private void checkUserAnswerCut(int answerIndex) {
        optionView.setAllChildViewEnable(false);
        boolean isRightAnswer = mContent.isRightAnswer();
        if (isRightAnswer) {
            showOrHideAnalysisView(false);
            tvAnswer.setVisibility(GONE);
        } else {
            showOrHideAnalysisView(true);
            optionView.setUserAnswerViewStatus(answerIndex, false);
            tvAnswer.setText(getSystemAnswerText());
            tvAnswer.setVisibility(VISIBLE);
        }
    }

    /**
     * Maps each correct answer index to its option text, one "正确答案: " line per index. With answers
     * [1] and option texts [A, B, C] the result is "正确答案: B\n". Indices at or beyond the option
     * count and null texts are skipped. Any missing piece gives an empty string. If a lookup
     * throws, the loop ends and the lines built so far are still returned.
     */
    private String getSystemAnswerText() {
        if (mContent == null) {
            return "";
        }
        final List<Integer> answers = mContent.getAnswers();
        if (CollectionUtils.isEmpty(answers)) {
            return "";
        }
        if (mContent.getOptions() == null) {
            return "";
        }
        final List<QsString> texts = mContent.getOptions().getTexts();
        if (CollectionUtils.isEmpty(texts)) {
            return "";
        }
        int size = texts.size();
        StringBuilder builder = new StringBuilder();
        try {
            for (Integer answer : answers) {
                if (answer >= size) {
                    continue;
                }
                QsString qsString = texts.get(answer.intValue());
                if (qsString == null) {
                    continue;
                }
                builder.append("正确答案: ").append(qsString.getContent()).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "getSystemAnswerText()" , " 获取正确答案");
        }
        return builder.toString();
    }

    /**
     * Hiding needs no content. Showing needs both a content and a non-null analysis; if the
     * analysis is null, the view's visibility is left as it was.
     */
    @Override
    public void showOrHideAnalysisView(boolean show) {
        if (tvAnalysis == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "showOrHideAnalysisView()", " tvAnalysis == null");
            return;
        }
        if (!show) {
            tvAnalysis.setVisibility(View.GONE);
            return;
        }
        if (mContent == null) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "showOrHideAnalysisView()", " mContent == null");
            return;
        }
        Analysis analysis = mContent.getAnalysis();
        LogUtil.infoWithSource(TAG, "subject_view", "showOrHideAnalysisView()", " analysis = " + analysis);
        if (analysis != null) {
            tvAnalysis.setText("题目解析: " +analysis.getText());
            tvAnalysis.setVisibility(View.VISIBLE);
        }
    }
}
