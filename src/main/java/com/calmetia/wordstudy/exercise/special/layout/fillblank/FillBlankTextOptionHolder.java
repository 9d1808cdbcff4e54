/*
 * Row holder for one fill-in-the-blank text item. It hides the row when the item's content is
 * blank and otherwise shows it with highlighted parts. In operate mode 11 the bracketed parts take
 * a color chosen by answer status. In any other mode, text between ASCII or full-width parentheses
 * takes a single color. Taps on the text view are registered as child clicks, and the list view's
 * adapter listener forwards them.
 */
package com.calmetia.wordstudy.exercise.special.layout.fillblank;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;

public class FillBlankTextOptionHolder extends BaseViewHolder<QsString> {

    public TextView tvRepairOption;

    /**
     * Set by the adapter right after construction, before any binding takes place, and read on
     * every updateView.
     */
    private int operateMode;

    private Context context;

    public void setOperateMode(int mode)
    {
        operateMode = mode;
    }

    public FillBlankTextOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_special_repair_option_text);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);

        // The context is kept so updateView can resolve color resources without reaching back to
        // the item view.
        tvRepairOption  = itemView.findViewById(R.id.tv_repair_option_text);
        context = itemView.getContext();
        // Marks the text view as a child-click target, which is the only tap route that reaches
        // OnRepairQuestionCallBackListener.
        addOnClickListener(R.id.tv_repair_option_text);
    }

    @Override
    public void updateView(QsString data, int position) {
        super.updateView(data, position);

        // With null data the holder keeps whatever it showed for its previous item, because
        // nothing is reset before this return.
        if(data == null)
        {
            return;
        }

        // 11 为禁止操作模式
        if(operateMode == 11)
        {
            if(StringUtils.isBlank(data.getContent()))
            {
                tvRepairOption.setText("");
                // GONE rather than INVISIBLE, so a blank item takes up no space in the vertical
                // list.
                tvRepairOption.setVisibility(View.GONE);
            }
            else
            {
                // ANSWER_SUCCESS and ANSWER_ERROR each get their own color. Every other status,
                // such as an unanswered item, falls through to the same color used outside mode
                // 11.
                if(data.getQsStatus() == QsString.QsStatus.ANSWER_SUCCESS)
                {

                    CharSequence highlighted = SubjectUtils.highlightBrackets(context , data.getContent() ,
                                                                       ContextCompat.getColor(context, R.color.color_00ae7f));
                    tvRepairOption.setText(highlighted);
                }

                else if(data.getQsStatus() == QsString.QsStatus.ANSWER_ERROR)
                {
                    CharSequence highlighted = SubjectUtils.highlightBrackets(context , data.getContent() ,
                                                                       ContextCompat.getColor(context, R.color.color_ff4040));
                    tvRepairOption.setText(highlighted);
                }

                else
                {
                    CharSequence highlighted = SubjectUtils.highlightBrackets(context , data.getContent() ,
                                                                       ContextCompat.getColor(context, R.color.color_27B6FF));
                    tvRepairOption.setText(highlighted);
                }
                // Visibility is set back explicitly because a recycled holder may have been hidden
                // earlier while showing a blank item.
                tvRepairOption.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(StringUtils.isBlank(data.getContent()))
            {
                tvRepairOption.setText("");
                tvRepairOption.setVisibility(View.GONE);
            }
            else
            {
                // Both the ASCII and the full-width parenthesis pairs are passed, so blanks
                // written with either style get highlighted.
                CharSequence highlighted = SubjectUtils.highlightBetween(ContextCompat.getColor(context, R.color.color_27B6FF),
                                                                  data.getContent(),
                                                                  "(", ")" ,"（","）");

                tvRepairOption.setText(highlighted);
                tvRepairOption.setVisibility(View.VISIBLE);
            }
        }

    }

}
