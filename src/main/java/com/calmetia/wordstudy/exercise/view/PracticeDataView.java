/*
 * Lists practice items in a vertical RecyclerView with an optional title header, and forwards item
 * taps to an OnItemClickListener. The constructor inflates the layout and binds a
 * PracticeContentListAdapter once. bindData then supplies the header and items from an
 * ACSListItemBean. notifyAllList redraws the adapter after the items change.
 */
package com.calmetia.wordstudy.exercise.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.afterclass.adapter.PracticeContentListAdapter;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSItemBean;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSListItemBean;
import com.calmetia.wordstudy.exercise.practices.view.PracticeTitleView;

import java.util.List;

/**
 * @desc: 闯关主界面中的习题部分
 */
public class PracticeDataView extends FrameLayout implements BaseRecyclerAdapter.OnItemHolderClickListener<ACSItemBean, BaseViewHolder<ACSItemBean>> {
    private static final String TAG = "PracticeDataView";
    private Context mContext;
    private RecyclerView recyclerView;
    private PracticeContentListAdapter mPListAdapter;
    private OnItemClickListener onItemClickListener;
    private ACSListItemBean mItemBean;
    private LinearLayoutManager mLayoutManager;

    public PracticeDataView(@NonNull Context context) {
        // The shorter constructors chain into the three-argument one, so the setup there runs once
        // per instance.
        this(context, null);
    }

    public PracticeDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_practice_data_view, this, true);
        recyclerView = findViewById(R.id.recycler_view_list);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        mPListAdapter = new PracticeContentListAdapter();
        mPListAdapter.bindToRecyclerView(recyclerView);
        mPListAdapter.setOnItemHolderClickListener(this);
    }


    public void bindData(ACSListItemBean itemBean) {
        mItemBean = itemBean;
        // A null bean is still stored, so getACSItemList then returns null, but the header and
        // items already shown stay as they were.
        if (mItemBean == null) return;

        if (mItemBean.getTitle() != null) {
            // A new title view is built on each call that has a non-null title.
            PracticeTitleView practiceTitleView = new PracticeTitleView(mContext);
            practiceTitleView.setTitleData(mItemBean.getTitle());
            mPListAdapter.setHeaderView(practiceTitleView);
        }

        // An empty or null item list skips setData, so the adapter keeps whatever items it had
        // before.
        if (!CollectionUtils.isEmpty(itemBean.getItems()))
            mPListAdapter.setData(itemBean.getItems());
    }

    @Override
    public void onItemClick(BaseViewHolder<ACSItemBean> holder, ACSItemBean data, View view, int position) {
        LogUtil.info(TAG, "onItemClick() bean = " + data + " position = " + position);
        // The tap is logged even when no listener is set.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(data, position);
    }

    public void notifyAllList() {
        if (mPListAdapter != null)
            mPListAdapter.notifyDataSetChanged();
    }

    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public List<ACSItemBean> getACSItemList() {
        // Null until bindData is called with a non-null bean; otherwise this is the bean's items
        // list, which may itself be null or empty.
        if (mItemBean == null) return null;
        return mItemBean.getItems();
    }

    public interface OnItemClickListener {
        void onItemClick(ACSItemBean item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
