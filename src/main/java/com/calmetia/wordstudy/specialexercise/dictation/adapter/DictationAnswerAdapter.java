package com.calmetia.wordstudy.specialexercise.dictation.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.specialexercise.dictation.adapter.holder.DictationAnswerHolder;
import com.calmetia.wordstudy.specialexercise.dictation.constant.DirectionalConstant;

public class DictationAnswerAdapter<T extends IMultiItemBean> extends BaseMultiRecyclerAdapter<T,BaseViewHolder> {
    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
      // Items reporting the answer view type (4, as DictationAnswerBean reports it) get a
      // DictationAnswerHolder. Every other type goes to the base adapter.
      switch (viewType) {
            // 听写答案条目
            case DirectionalConstant.DirectionalViewType.Directional_Answer:
                return new DictationAnswerHolder(parent);

      }
      return super.onCreateMultiViewHolder(parent, viewType);
    }
}
