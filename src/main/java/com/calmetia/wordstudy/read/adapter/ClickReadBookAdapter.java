/*
 * Builds the view holders for a multi-type RecyclerView list of picture-book content, choosing a
 * holder class from the view type the base adapter reports. Book, analysis and question rows each
 * get their own holder, and any other type falls back to the base adapter's holder. Only the
 * question holder receives the click listener, and it gets it in its constructor. So
 * setOnItemViewClickListener must be called before question rows are created for the listener to
 * reach them.
 */
package com.calmetia.wordstudy.read.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.read.adapter.holder.ClickReadBookAnalysisHolder;
import com.calmetia.wordstudy.read.adapter.holder.ClickReadBookHolder;
import com.calmetia.wordstudy.read.adapter.holder.ClickReadBookQuestionHolder;
import com.calmetia.wordstudy.read.constant.ReadConsts;

/**
 * 描述：点读绘本-Adapter
 */
public class ClickReadBookAdapter<T extends BaseBean> extends BaseMultiRecyclerAdapter<BaseBean, BaseViewHolder> {

    /**
     * Handed to each question holder at creation time; while unset, question holders are built
     * with null.
     */
    private OnQuestionItemViewClickListener<BaseBean, BaseViewHolder> onItemViewClickListener;

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case ReadConsts.ClickViewType.BOOK_TYPE:
                viewHolder = new ClickReadBookHolder(parent);
                break;
            case ReadConsts.ClickViewType.ANALYSIS_TYPE:
                viewHolder = new ClickReadBookAnalysisHolder(parent);
                break;
            case ReadConsts.ClickViewType.QUESTION_TYPE:
                viewHolder = new ClickReadBookQuestionHolder(parent, onItemViewClickListener);
                break;
            default:
                viewHolder = super.onCreateMultiViewHolder(parent, viewType);
                viewHolder = super.onCreateMultiViewHolder(parent, viewType);
                break;

        }
        return viewHolder;
    }

    /**
     * Only holders created after this call see the new listener, because earlier holders were
     * given the previous reference in their constructors.
     */
    public void setOnItemViewClickListener(OnQuestionItemViewClickListener<BaseBean, BaseViewHolder> onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    /**
     * Click callback for question rows, carrying the holder, its bean, the clicked view, the
     * adapter position and an int click type, so one method can serve several clickable views in a
     * row.
     */
    public interface OnQuestionItemViewClickListener<T, H extends BaseViewHolder> {
        void onQuestionItemViewClick(H viewHolder, T itemBean, View view, int position, int clickType);
    }
}
