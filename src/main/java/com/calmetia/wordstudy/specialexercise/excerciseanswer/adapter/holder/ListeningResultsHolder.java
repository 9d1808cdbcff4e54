/*
 * Shows a dictation answer as a row of single characters, each with an optional right or wrong
 * mark. Each bind clears the row and inflates one small view per character of the item's words.
 * When results are shown, each character's mark comes from the matching bit of the item's
 * detection result; otherwise the marks are hidden.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.holder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationListenItemBean;

public class ListeningResultsHolder extends BaseViewHolder<DictationListenItemBean> {

    private static final String TAG = "ListeningResultsHolder";

    /**
     * Container rebuilt from scratch on every bind, so its child count always equals the length of
     * the current item's words.
     */
    private LinearLayout ll_answer_layout;

    public ListeningResultsHolder(ViewGroup parent) {
        super(parent, R.layout.item_dictation_answer);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ll_answer_layout = view.findViewById(R.id.ll_answer_layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView(DictationListenItemBean item, final int pos) {
        super.updateView(item, pos);
        if (item == null) {
            return;
        }
        // Clears the character views from the previous binding so a recycled holder does not
        // append a second copy of the word.
        ll_answer_layout.removeAllViewsInLayout();
        ImageView iv_status;
        TextView tv_text;
        // Bitmask read per character: for the words "abc" and a result of 5 (binary 101), "a" and
        // "c" are marked right and "b" is marked wrong.
        int index = item.getDetectionResult();
        for (int i = 0; i < item.getWords().length(); i++) {
            // Inflated without a parent, so the view is attached only by the addView call at the
            // end of this iteration.
            View view = LayoutInflater.from(ll_answer_layout.getContext()).inflate(R.layout.item_dictation_answer_item, null);
            tv_text = view.findViewById(R.id.tv_text);
            iv_status = view.findViewById(R.id.iv_status);
            // Takes one char at index i, so every char of the string gets its own view in order.
            tv_text.setText(item.getWords().substring(i, i + 1));
            LogUtil.debug(TAG, "updateView() pos=" + i + ",result=" + index);
            // When results are hidden the status icon is set to GONE, so only the characters show
            // and take up space.
            if (item.isShowResults()) {
                iv_status.setVisibility(View.VISIBLE);
                // each bit of the detection result marks one character as right
                if ((1 << i & index) > 0) {
                    iv_status.setImageResource(R.drawable.diction_right);

                } else {
                    iv_status.setImageResource(R.drawable.diction_error);

                }
            } else {
                iv_status.setVisibility(View.GONE);
            }
            ll_answer_layout.addView(view);
        }
    }
}
