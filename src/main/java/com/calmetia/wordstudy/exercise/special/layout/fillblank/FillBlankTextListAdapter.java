/*
 * Builds a FillBlankTextOptionHolder for each text row and copies the operate mode into it at
 * creation. A mode set later only affects holders created after that, not rows that already exist.
 */
package com.calmetia.wordstudy.exercise.special.layout.fillblank;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.exercise.bean.QsString;

public class FillBlankTextListAdapter extends BaseRecyclerAdapter<QsString ,BaseViewHolder<QsString>>{

   private int operateMode;

   public void setOperateMode(int mode)
   {
       this.operateMode = mode;
   }

   @Override
   protected BaseViewHolder<QsString> createBaseViewHolder(ViewGroup parent)
   {
       FillBlankTextOptionHolder holder = new FillBlankTextOptionHolder(parent);
       holder.setOperateMode(operateMode);
       return holder;
   }
}
