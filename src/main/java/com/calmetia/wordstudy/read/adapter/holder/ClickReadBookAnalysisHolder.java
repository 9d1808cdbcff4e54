/*
 * Binds an analysis entry of a click-read page. The analysis text is shown only when present, and
 * the background follows the entry's status. Status 1 gets its own background; every other status
 * gets the outline background.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.BookAnalysisBean;

public class ClickReadBookAnalysisHolder extends BaseViewHolder<BookAnalysisBean> {
    private TextView tv_book_analysis;

    public ClickReadBookAnalysisHolder(ViewGroup parent) {
        super(parent, R.layout.item_click_read_analysis);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tv_book_analysis = itemView.findViewById(R.id.tv_book_analysis);
    }

    @Override
    public int getViewType(int position) {
        return super.getViewType(position);
    }

    @Override
    public void updateView(BookAnalysisBean data, int position) {
        super.updateView(data, position);

        // data is dereferenced without a null check, so the bean must be non-null here.
        if(data.getAnalysis()!=null){
            tv_book_analysis.setVisibility(View.VISIBLE);
            tv_book_analysis.setText(data.getAnalysis().getContent());
            // Status 2 and any unlisted status use the same drawable; only status 1 differs.
            if(data.getStatus()==2){
                tv_book_analysis.setBackgroundResource(R.drawable.bg_00b4ff_corners3_line);
            }else if(data.getStatus()==1){
                tv_book_analysis.setBackgroundResource(R.drawable.bg_2ec738_corners10);
            }else {
                tv_book_analysis.setBackgroundResource(R.drawable.bg_00b4ff_corners3_line);
            }
        }else {
            // GONE rather than INVISIBLE, so an entry without analysis takes no space.
            tv_book_analysis.setVisibility(View.GONE);
        }
    }
}
