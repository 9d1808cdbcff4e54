/*
 * Shows one QsString sentence in a TextView with its bracketed parts highlighted, and hides the
 * view when the content is blank. In mode 11 the highlight color follows the answer status:
 * ANSWER_SUCCESS and ANSWER_ERROR each have their own color, and any other status uses the default
 * color that every other mode also uses. Separately, SHOW_DRAG adds a bordered background, and any
 * other status removes it.
 */
package com.calmetia.wordstudy.exercise.special.layout.repair.question.holder;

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

/**
 * 文字拖拽补全填空
 */

public class SpecialRepairTextOptionHolder extends BaseViewHolder<QsString> {
    public TextView tvRepairOption;
    private Context context;



    /***作答/在线/重做/解析模式***/
    private int operateMode;

    /**
     * 作答/重做/在线/解析模式
     */
    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    public SpecialRepairTextOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_special_repair_option_text);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tvRepairOption = (TextView) itemView.findViewById(R.id.tv_repair_option_text);
        // Kept so that updateView can resolve color resources through ContextCompat.
        context = itemView.getContext();
        // Registers the text as a child-click target. The list view's adapter listener turns this
        // into onItemTextClick(position).
        addOnClickListener(R.id.tv_repair_option_text);
    }

    @Override
    public void updateView(QsString qsStringInfo, int position) {
        super.updateView(qsStringInfo, position);
        if (qsStringInfo == null) {
            return;
        }
        // Only mode 11 colors the text by answer status. For example, an ANSWER_ERROR row in any
        // other mode still gets the default highlight color.
        if (operateMode == 11) {
            if (StringUtils.isBlank(qsStringInfo.getContent())) {
                // The text is cleared as well as hidden, so a recycled holder does not keep an
                // earlier sentence.
                tvRepairOption.setText("");
                tvRepairOption.setVisibility(View.GONE);
            } else {
                if (qsStringInfo.getQsStatus() == QsString.QsStatus.ANSWER_SUCCESS) {
                    tvRepairOption.setText(SubjectUtils.highlightBrackets(context, qsStringInfo.getContent()
                            , ContextCompat.getColor(context, R.color.color_00ae7f)));
                } else if (qsStringInfo.getQsStatus() == QsString.QsStatus.ANSWER_ERROR) {
                    tvRepairOption.setText(SubjectUtils.highlightBrackets(context, qsStringInfo.getContent()
                            , ContextCompat.getColor(context, R.color.color_ff4040)));
                } else {
                    tvRepairOption.setText(SubjectUtils.highlightBrackets(context, qsStringInfo.getContent()
                            , ContextCompat.getColor(context, R.color.color_27B6FF)));
                }
                tvRepairOption.setVisibility(View.VISIBLE);
            }
        } else {
            if (StringUtils.isBlank(qsStringInfo.getContent())) {
                tvRepairOption.setText("");
                tvRepairOption.setVisibility(View.GONE);
            } else {
                tvRepairOption.setText(SubjectUtils.highlightBrackets(context, qsStringInfo.getContent()
                        , ContextCompat.getColor(context, R.color.color_27B6FF)));
                tvRepairOption.setVisibility(View.VISIBLE);
            }
        }
        // Checked after the text is set, and independent of the mode. A blank row in SHOW_DRAG
        // still gets the border but stays GONE.
        if (qsStringInfo.getQsStatus() == QsString.QsStatus.SHOW_DRAG) {
            tvRepairOption.setBackgroundResource(R.drawable.bg_drag_corners5_line_e5e5e5);
        } else {
            // Resource 0 removes the background, so a recycled holder drops a border left from an
            // earlier drag hint.
            tvRepairOption.setBackgroundResource(0);
        }
    }
}
