/*
 * Shows a judge-type question: it binds a Content to a word label, a title and a centred option
 * list, and writes the user's chosen option back into that Content. onBinderSubject stores the
 * Content, and every later method reads it from that shared field. Option clicks arrive at
 * onAnswerIndex, which saves the answer at once and reports completion to the callback listener.
 * In exercise mode 4 it also shows or hides the analysis text depending on whether the answer is
 * right. onViewToData reads the selection again before handing the Content out, so the result
 * reflects the latest pick.
 */
package com.calmetia.wordstudy.subject.widgets.judge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.Analysis;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextView;
import com.calmetia.wordstudy.subject.bean.core.RecyclableBindExtra;
import com.calmetia.wordstudy.subject.widgets.BaseSubjectViewFrameLayout;
import com.calmetia.wordstudy.subject.widgets.SubjectOptionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断题目主view .
 */
public class JudgeSubjectLayoutView extends BaseSubjectViewFrameLayout implements
        SubjectOptionListView.OnOptionListClickListener {

    private TextView          tvSubjectWord;// 单词
    private SpellTextView     tvTitle;// 单词提示
    private SubjectOptionListView optionListView;

    /**
     * Set by onBinderSubject and null until then; every later method checks it before use.
     */
    private Content mContent;

    /**
     * Filled and made visible only by showOrHideAnalysisView(true).
     */
    private SpellTextView tvAnalysis;

    public JudgeSubjectLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public JudgeSubjectLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeSubjectLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated with no parent, hence the lint suppression, and attached by addView below, so
        // the layout root's own layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_subject_judge_main, null, false);
        tvSubjectWord = view.findViewById(R.id.tv_subject_word);
        tvTitle = view.findViewById(R.id.subject_judge_title);
        tvAnalysis = view.findViewById(R.id.subject_judge_analysis);
        optionListView = view.findViewById(R.id.subject_judge_list);

        // Option clicks come back to this view through onAnswerIndex.
        optionListView.setOnOptionListClickListener(this);
        addView(view);
    }

    @Override
    public int onBinderSubject(Content subjectTypeData) {
        mContent = subjectTypeData;

        // A null Content returns 50001 without touching any child view; a bound Content returns
        // 50000 below.
        if (null == mContent) {
            return 50001;
        }
        // The word comes from the bind extra, not from the Content.
        setWordText();// 设置单词
        tvTitle.setText(mContent.getTitle());// 设置题目

        optionListView.setTextGravity(Gravity.CENTER);
        optionListView.setOption(mContent.getOptions());

        return 50000;
    }

    /**
     * Nothing is released here; the Content reference stays until the next bind.
     */
    @Override
    public void onRecycler() throws Exception {

    }

    /**
     * This question has no image target, so callers get null.
     */
    @Override
    public ImageView getClearTargetView() {
        return null;
    }

    @Override
    public JudgeSubjectLayoutView getBindView() {
        return this;
    }

    /**
     * 获取最终数据回调给外部
     *
     * @return 当前题目数据
     */
    @Override
    public Content onViewToData() {
        // The answer is read again from the option list, so the Content matches the current
        // selection; with nothing picked, the user answers become null.
        if(mContent != null){
            mContent.setUserAnswers(getUserAnswer());
        }

        LogUtil.infoWithSource(TAG, "subject_view", "onViewToData()", "判断题 mContent = "+mContent);

        return mContent;
    }

    private void setWordText() {
        // Without a bind extra or label, the word label keeps whatever text it already had.
        if (mAbsBindExtra == null || tvSubjectWord == null) {
            LogUtil.warnWithSource(TAG, "subject_view", "setWordText()", " mAbsBindExtra == null || tvSubjectWord == null");
            return;
        }

        // Only a RecyclableBindExtra carries the word; other extra types and blank text leave the
        // label unchanged.
        if ((mAbsBindExtra instanceof RecyclableBindExtra)) {
            RecyclableBindExtra mWordBindExtra = (RecyclableBindExtra) mAbsBindExtra;
            if (!StringUtils.isBlank(mWordBindExtra.getExtraText())) {
                tvSubjectWord.setText(mWordBindExtra.getExtraText());
            }
        }
    }

    @Override
    public void onAnswerIndex(SubjectOptionListView optionsListView, int index) {
        LogUtil.infoWithSource(TAG, "subject_view", "onAnswerIndex()", "实时存入数据，判断题 用户答案 index = "+index);
        if(mContent != null){
            // The answer is saved on every click, so the Content is current even before
            // onViewToData runs.
            List<Integer> userAnswers = getUserAnswer();

            mContent.setUserAnswers(userAnswers);
            // Completion is reported only when an answer exists and a listener is set.
            if(!CollectionUtils.isEmpty(userAnswers) && getOnSubjectViewCallBackListener() != null){
                /**用户选择完本题*/
                getOnSubjectViewCallBackListener().onUserCompleteSubject(mContent);
            }

            // In exercise mode 4 a right answer hides the analysis and a wrong one shows it; other
            // modes leave its visibility as it is.
            if(exerciseMode == 4){
                if(mContent.isRightAnswer()){
                    showOrHideAnalysisView(false);
                }else{
                    showOrHideAnalysisView(true);
                }
            }

        }
    }

    /**
     * Wraps the option list's single selected index in a one-element list, so index 1 gives [1]; a
     * negative index (nothing chosen) or a missing list gives null.
     */
    private List<Integer> getUserAnswer(){
        if(optionListView != null){
            int index = optionListView.getAnswerIndex();
            LogUtil.infoWithSource(TAG, "subject_view", "onViewToData()", "判断题 用户选择答案 index = "+index);

            if(index < 0){
                return null;
            }else{
                List<Integer> answerIndexList = new ArrayList<>();
                answerIndexList.add(index);

                return answerIndexList;
            }
        }

        return null;
    }

    /**
     * Showing needs both a bound Content and a non-null Analysis, and if either is missing the
     * visibility is left unchanged; hiding only needs the text view.
     */
    @Override
    public void showOrHideAnalysisView(boolean show) {
        if(tvAnalysis == null){
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "showOrHideAnalysisView()", " tvAnalysis == null");
            return;
        }

        if(show){
            if(mContent == null){
                LogUtil.warnWithSourceToFile(TAG, "subject_view", "showOrHideAnalysisView()", " mContent == null");
                return;
            }

            Analysis analysis = mContent.getAnalysis();

            LogUtil.infoWithSource(TAG, "subject_view", "showOrHideAnalysisView()", " analysis = "+analysis);

            // A null analysis leaves the text view as it was, so text shown for an earlier answer
            // stays visible.
            if(analysis != null){
                tvAnalysis.setText(analysis.getText());
                tvAnalysis.setVisibility(VISIBLE);
            }
        }else{
            tvAnalysis.setVisibility(GONE);
        }
    }
}
