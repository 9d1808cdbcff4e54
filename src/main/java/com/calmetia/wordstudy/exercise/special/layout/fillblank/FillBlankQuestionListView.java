/*
 * Shows the text items of a fill-in-the-blank question as a vertical RecyclerView list and passes
 * item taps on to one registered listener. A caller sets the operate mode and the listener, then
 * passes a Content to setQuestionListData. The Content's option text list goes to a
 * FillBlankTextListAdapter, which is built on the first non-empty list and reused after that.
 * completeTextQuestion later writes an answered string into the QsString at a given position of
 * that option list and asks the adapter to redraw.
 */
package com.calmetia.wordstudy.exercise.special.layout.fillblank;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;

import java.util.List;

public class FillBlankQuestionListView extends LinearLayout
{

    private static final String TAG = "RepairQuestionListView";
    private Context       mContext;
    private RecyclerView  mRecyclerView;
    private QsOption      mQsOption;
    private Content       mContent;
    private int           mRepairViewWidth;

    /**
     * Passed to the adapter only when the adapter is first built, so setOperateMode must come
     * before the first successful setQuestionListData to have any effect on the rows.
     */
    private int operateMode;

    // 选项适配器
    private FillBlankTextListAdapter mRepairTextListAdapter;

    public FillBlankQuestionListView(Context context)
    {
        this(context, null);
    }

    public FillBlankQuestionListView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FillBlankQuestionListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView()
    {
        // attachToRoot is true, so the inflated views become children of this LinearLayout, and
        // findViewById on this view can reach the RecyclerView.
        LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view, this, true);
        mRecyclerView = findViewById(R.id.recycler_view_list);
    }

    public RecyclerView getRecyclerView()
    {
        return mRecyclerView;
    }

    /**
     * content must be non-null. If it has no options, the call logs a warning and returns, and
     * whatever list was shown before stays on screen.
     */
    public void setQuestionListData(Content content)
    {
        this.mContent = content;
        mQsOption = mContent.getOptions();

        if (mQsOption == null)
        {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setQuestionListData()", " mQsOption is null");
            return;
        }

        setTextOptionListView();
    }

    //************************************ 初始选项文字布局 **********************************************************

    /**
     * 修复选项监听
     */
    private OnRepairQuestionCallBackListener onRepairQuestionCallBackListener;

    public void setOnFillBlackListener(OnRepairQuestionCallBackListener listener)
    {
        this.onRepairQuestionCallBackListener = listener;
    }

    /**
     * Returns true only after the text is stored and the list is redrawn. It returns false for
     * blank text, for a missing or empty option list, or for a null item at that position.
     * position is used directly as an index into the option text list.
     */
    public boolean completeTextQuestion(String qsString, int position)
    {
        if (StringUtils.isBlank(qsString))
        {
            return false;
        }

        if (mQsOption == null || CollectionUtils.isEmpty(mQsOption.getTexts()))
        {
            return false;
        }

        QsString qs = mQsOption.getTexts().get(position);

        if (qs == null)
        {
            return false;
        }

        qs.setContent(qsString);
        mRepairTextListAdapter.notifyDataSetChanged();

        return true;
    }

    public void setOperateMode(int mode)
    {
        this.operateMode = mode;
    }

    private void setTextOptionListView()
    {
        List<QsString> qsStringList = mQsOption.getTexts();

        if (CollectionUtils.isEmpty(qsStringList))
        {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "setTextOptionListView()", " qsStringList is null");
            return;
        }

        // The layout manager, click wiring and adapter are set up only once. Later calls only
        // replace the adapter's data, so the listener and mode captured here stay in use.
        if(mRepairTextListAdapter == null)
        {
            mRepairTextListAdapter = new FillBlankTextListAdapter();
            mRepairTextListAdapter.setOperateMode(operateMode);
            mRepairTextListAdapter.setOnItemChildHolderClickListener(new BaseRecyclerAdapter.OnItemChildHolderClickListener()
            {
                @Override
                public void onItemChildClick(BaseViewHolder holder, Object item, View view, int position)
                {
                    // The cast holds because FillBlankTextListAdapter only creates
                    // FillBlankTextOptionHolder rows.
                    onOptionClick((FillBlankTextOptionHolder) holder , (QsString) item , view , position);
                }

                public void onOptionClick(FillBlankTextOptionHolder holder , QsString qsString , View view , int position)
                {
                    // Taps are dropped silently when no listener has been registered.
                    if (onRepairQuestionCallBackListener != null)
                    {
                        onRepairQuestionCallBackListener.onItemTextClick(view , position);
                    }
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mRepairTextListAdapter);
        }

        mRepairTextListAdapter.setData(qsStringList);
    }

    /**
     * Receives the tapped child view and its adapter position; FillBlankViewLayout implements it
     * to open the input dialog.
     */
    public interface OnRepairQuestionCallBackListener
    {
        void onItemTextClick(View view , int position);
    }

}
