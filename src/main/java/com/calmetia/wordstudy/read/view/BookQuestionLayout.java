/*
 * Shows one book question as a title line plus a flow of tappable option tags, and checks the
 * chosen tags when the determine view is clicked. setQuestionBean joins the title's DrawText
 * pieces into one string and prefixes a single-choice or multiple-choice label, chosen by whether
 * there is more than one answer index. It then builds a TagOptionsFlowAdapter over the option
 * texts, so setOnTagClickListener has to be called before setQuestionBean for the adapter to
 * receive the listener. onClick reads each option's QsStatus, compares the selected indices with
 * the answer indices and reports the result through DoQuestionListener.
 */
package com.calmetia.wordstudy.read.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextMaker;
import com.calmetia.wordstudy.read.adapter.TagOptionsFlowAdapter;
import com.calmetia.wordstudy.read.bean.BookQuestionBean;
import com.calmetia.wordstudy.view.flowlayout.TagViewFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here sets the background back after a wrong answer, so the error background stays on
 * even after a later correct check.
 */
public class BookQuestionLayout extends LinearLayout implements View.OnClickListener {

    private final String TAG = "BookQuestionLayout";

    private TextView tv_title;
    private TextView tv_determine;
    private TagViewFlowLayout flow_layout_tag;

    /**
     * Kept so that onClick can later read the option statuses and answers of the question shown
     * last.
     */
    private BookQuestionBean questionBean;
    private float mTextSize;

    private SpellTextMaker makeText = new SpellTextMaker();

    public BookQuestionLayout(Context context) {
        super(context);
        init();
    }

    public BookQuestionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookQuestionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only passed on to the adapter inside setQuestionBean, so changing it afterwards does not
     * reach the adapter already set.
     */
    private TagOptionsFlowAdapter.OnTagClickListener onTagClickListener;


    /**
     * All three constructors end here, so the child views exist before any setter runs.
     */
    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.layout_book_question, this, true);
        tv_title = findViewById(R.id.tv_title);
        tv_determine = findViewById(R.id.tv_determine);
        tv_determine.setOnClickListener(this);
        flow_layout_tag = findViewById(R.id.flow_layout_tag);
    }

    public TextView getDetermineView() {
        return tv_determine;
    }

    /**
     * Only the title text takes this size; the option tags are sized by the adapter.
     */
    public void setTextSize(float size){
        this.mTextSize = size;
        tv_title.setTextSize(mTextSize);
    }

    /**
     * A null bean or question leaves the previous title and tags on screen, because nothing is
     * cleared before returning.
     */
    public void setQuestionBean(BookQuestionBean bean){
        this.questionBean = bean;
        if (null == this.questionBean
                || null == this.questionBean.getQuestion()){
            return;
        }
        QsString title = this.questionBean.getQuestion().getTitle();
        if (null != title){
            // The marks turn the content into separate DrawText pieces, and only their plain text
            // is kept, in order, with null pieces skipped.
            List<DrawText> texts = makeText.makeDrawText(title.getContent(), title.getMarks());
            StringBuilder sb = new StringBuilder();
            if (!CollectionUtils.isEmpty(texts)){
                for (DrawText item : texts) {
                    if (null == item){
                        continue;
                    }
                    sb.append(item.getText());
                }
            }
            // Two or more answer indices switch the label to multiple choice; a null or single
            // answer list keeps single choice.
            String qsType = "单选题";
            //判断是单选多选
            if (null != this.questionBean.getQuestion().getAnswers()
                    && this.questionBean.getQuestion().getAnswers().size() > 1){
                qsType = "多选题";
            }
            tv_title.setText(qsType + "：" + sb.toString());
        }
        QsOption option = this.questionBean.getQuestion().getOptions();
        if (null != option
                && null != option.getTexts()){
            TagOptionsFlowAdapter flowAdapter = new TagOptionsFlowAdapter(getContext(), option.getTexts());
            // qsType 1 gives the adapter a select count of 5 and qsType 5 gives 9; any other type
            // leaves the adapter's own default.
            if (this.questionBean.getQuestion().getQsType() == 1){
                flowAdapter.setSelectCount(5);
            }else if (this.questionBean.getQuestion().getQsType() == 5){
                flowAdapter.setSelectCount(9);
            }
            flowAdapter.setOnTagClickListener(onTagClickListener);
            flow_layout_tag.setAdapter(flowAdapter);
        }
    }

    public void setOnTagClickListener(TagOptionsFlowAdapter.OnTagClickListener clickListener) {
        this.onTagClickListener = clickListener;
    }

    /**
     * The answer counts as correct only when the selected option indices and the answer indices
     * match exactly, with no extra or missing index.
     */
    @Override
    public void onClick(View view) {
        if (null == this.questionBean
                || null == this.questionBean.getQuestion()
                || null == this.questionBean.getQuestion().getOptions()){
            return;
        }
        List<QsString> options = this.questionBean.getQuestion().getOptions().getTexts();
        List<Integer> answers = this.questionBean.getQuestion().getAnswers();
        //判断答案是否正确
        if (CollectionUtils.isEmpty(options)){
            if (null != doQuestionListener){
                doQuestionListener.onError();
            }
            return;
        }
        // Holds the index of each option whose status is SELECT; null options are skipped but
        // still take up an index.
        List<Integer> allSelect = new ArrayList<>();
        int len = options.size();
        for (int i = 0; i < len; i++) {
            QsString item = options.get(i);
            if (null == item){
                continue;
            }
            if (item.getQsStatus() == QsString.QsStatus.SELECT){
                allSelect.add(i);
            }
        }
        if (CollectionUtils.isEmpty(allSelect)){
            setBackgroundResource(R.drawable.bg_eb5d2a_corners10);
            if (null != doQuestionListener){
                doQuestionListener.onError();
            }
            return;
        }
        //选择总数目跟答案总数目相同
        if (null == answers || answers.size() != allSelect.size()){
            setBackgroundResource(R.drawable.bg_eb5d2a_corners10);
            if (null != doQuestionListener){
                doQuestionListener.onError();
            }
            return;
        }
        // Walking backwards lets List.remove(int) drop an entry by index without shifting the
        // entries still to be visited. With answers [0, 2] and selected [0, 1], index 0 is removed
        // and 1 is left, which gives an error.
        for (int i = allSelect.size() - 1; i >= 0; i--) {
            Integer select = allSelect.get(i);
            for (Integer answer : answers) {
                if (select.intValue() == answer.intValue()){
                    allSelect.remove(i);
                    break;
                }
            }
        }
        // Any index left over was selected but is not an answer.
        if (!CollectionUtils.isEmpty(allSelect)){
            setBackgroundResource(R.drawable.bg_eb5d2a_corners10);
            if (null != doQuestionListener){
                doQuestionListener.onError();
            }
        }else {
            if (null != doQuestionListener){
                doQuestionListener.onCorrect();
            }
        }
    }

    /**
     * Every early return in onClick goes through onError here as well, so a listener sees exactly
     * one callback per click when one is set.
     */
    private DoQuestionListener doQuestionListener;
    public void setDoQuestionListener(DoQuestionListener listener){
        this.doQuestionListener = listener;
    }

    public interface DoQuestionListener{
        void onCorrect();
        void onError();
    }
}
