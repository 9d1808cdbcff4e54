/*
 * Builds the view holders for a mixed list of mistaken words, choosing a holder from each row's
 * view type. Book title, lesson title and word rows each get their own holder, and all three
 * receive the single check-change listener the adapter holds. Any other view type is handed to the
 * base adapter.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.specialexercise.learningtools.constant.TypoConstant;

/**
 * 错词列表的适配器
 */
public class MistakeAdapter extends BaseMultiRecyclerAdapter<IMultiItemBean,BaseViewHolder> {

    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * The listener is read only when a holder is created, so it must be set before rows are
     * inflated; holders already built keep whatever listener was set when they were made.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TypoConstant.ViewType.BOOK_TITLE:
                return new MistakeBookTitleHolder(parent, onCheckedChangeListener);
            case TypoConstant.ViewType.LESSON_TITLE:
                return new MistakeLessonTitleHolder(parent, onCheckedChangeListener);
            case TypoConstant.ViewType.WORD:
                return new MistakeWordHolder(parent, onCheckedChangeListener);
            // Unknown view types go to the base adapter's own holder creation, whose result is
            // returned.
            default:
                super.onCreateMultiViewHolder(parent, viewType);
                return super.onCreateMultiViewHolder(parent, viewType);
        }
    }
}
