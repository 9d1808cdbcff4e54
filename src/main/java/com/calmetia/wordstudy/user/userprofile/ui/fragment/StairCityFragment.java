/*
 * Shows a flat list of CityAdCodeBean entries in a vertical RecyclerView with a side letter index,
 * and passes the tapped entry to an outside listener. Data arrives through setCityAdCodeList,
 * which refills the one list instance that initView hands to the adapter, so the data may be set
 * before or after the view exists. A tap sets every entry's status to 0, sets the tapped bean to
 * 2, redraws the rows and forwards the bean. Touching the side bar scrolls the first entry with a
 * matching index letter to the top.
 */
package com.calmetia.wordstudy.user.userprofile.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.decoration.DividerDecoration;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.user.userprofile.adapter.StairCityAdapter;
import com.calmetia.wordstudy.user.userprofile.bean.CityAdCodeBean;
import com.calmetia.wordstudy.user.util.CityUtils;
import com.calmetia.wordstudy.user.util.ScreenBarUtils;
import com.calmetia.wordstudy.view.SideIndexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * PackageName:com.calmetia.wordstudy.user.userprofile.ui.fragment
 * Description:一级城市专用fragment
 */
public class StairCityFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemHolderClickListener, SideIndexBar.OnIndexTouchedChangedListener {

    private RecyclerView recyclerView;
    private TextView tvOverlay;
    private SideIndexBar sideIndexBar;
    private LinearLayoutManager layoutManager;
    private StairCityAdapter mStairCityAdapter;
    /**
     * Created once here and never reassigned, only cleared and refilled, so the reference passed
     * to the adapter in initView stays the one holding the current data.
     */
    private List<CityAdCodeBean> mCityAdCodeList = new ArrayList<>();
    /**
     * May stay null; taps then still update the statuses and the rows but notify no one.
     */
    private OnStairCityItemClickListener onStairCityItemClickListener;

    /**
     * Replaces the contents, not the reference, of the owned list. Before initView the adapter is
     * null, so the entries wait until initView passes the list on. A null argument makes addAll
     * throw NullPointerException.
     */
    public void setCityAdCodeList(List<CityAdCodeBean> cityAdCodeList){
        mCityAdCodeList.clear();
        mCityAdCodeList.addAll(cityAdCodeList);
        if(mStairCityAdapter != null)
            mStairCityAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_select_city_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);

        recyclerView = contentView.findViewById(R.id.common_recycler_list);
        tvOverlay = contentView.findViewById(R.id.tv_overlay);
        sideIndexBar = contentView.findViewById(R.id.side_bar);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds a divider between rows, drawn in line_color with a size argument of 1.
        DividerDecoration dividerDecoration = new DividerDecoration(ContextCompat.getColor(getContext(),R.color.line_color),1);
        recyclerView.addItemDecoration(dividerDecoration);

        mStairCityAdapter = new StairCityAdapter();
        recyclerView.setAdapter(mStairCityAdapter);
        // The adapter must exist before this call; from here on, setCityAdCodeList refreshes it
        // through notifyDataSetChanged.
        mStairCityAdapter.setData(mCityAdCodeList);
        sideIndexBar.setNavigationBarHeight(ScreenBarUtils.getNavigationBarHeight(getContext()));
        // Index changes from the side bar come back to onIndexChanged on this fragment.
        sideIndexBar.setOverlayTextView(tvOverlay).setOnIndexChangedListener(this);

        mStairCityAdapter.setOnItemHolderClickListener(this);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object data, View v, int position) {
        // Taps that ClickUtils reports as too fast are dropped before any status changes.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (data == null)
            return;

        // Data of any other type is ignored without feedback.
        if (data instanceof CityAdCodeBean) {
            CityAdCodeBean bean = (CityAdCodeBean) data;
            // Clearing every status first means that, when the tapped bean is in the list, it is
            // the only entry left at 2. For example, tapping the third of three entries gives
            // statuses 0, 0, 2, even if it was already 2.
            unSelectAllCityCode();
            bean.setCityStatus(2);
            if (mStairCityAdapter != null) {
                // Refreshes every row, because the previously selected row changed as well as the
                // tapped one.
                mStairCityAdapter.notifyDataSetChanged();
            }
            // Called after the statuses change, so the listener already sees the new selection.
            if (onStairCityItemClickListener != null)
                onStairCityItemClickListener.onStairCityClick(bean);
        }
    }

    /**
     * Null entries are skipped, and an empty or null list returns at once.
     */
    private void unSelectAllCityCode(){
        if (CollectionUtils.isEmpty(mCityAdCodeList)) {
            return;
        }
        for (CityAdCodeBean cityBean : mCityAdCodeList) {
            if (cityBean == null) {
                continue;
            }
            cityBean.setCityStatus(0);
        }
    }

    public void setOnStairCityItemClickListener(OnStairCityItemClickListener onStairCityItemClickListener) {
        this.onStairCityItemClickListener = onStairCityItemClickListener;
    }

    public OnStairCityItemClickListener getOnStairCityItemClickListener() {
        return onStairCityItemClickListener;
    }

    /**
     * The position reported by the side bar is not used; only the letter string decides the scroll
     * target.
     */
    @Override
    public void onIndexChanged(String s, int position) {
        scrollToSection(s);
    }

    /**
     * 滚动到对应的字母位置
     */
    public void scrollToSection(String targetIndexLetter) {
        // Only the first character of the target is compared with the first character of each
        // entry's index letter. The first match is scrolled to the top with offset 0. For example,
        // with index letters B, C, C and target "C", item 1 moves to the top. If nothing matches,
        // the list does not move.
        if (mCityAdCodeList == null || mCityAdCodeList.isEmpty())
            return;

        if(TextUtils.isEmpty(targetIndexLetter))
            return;

        int size = mCityAdCodeList.size();

        for (int i = 0; i < size; i++) {
            CityAdCodeBean cityBean = mCityAdCodeList.get(i);
            if (cityBean != null) {
                // 获取当前item的字母索引
                String letter = CityUtils.getIndexLetter(cityBean.getPinyin());
                if (TextUtils.equals(targetIndexLetter.substring(0, 1), letter.substring(0, 1))) {
                    // 滚动到对应的位置
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Receives the same bean whose status was just set to 2.
     */
    public interface OnStairCityItemClickListener{
        void onStairCityClick(CityAdCodeBean provinceBean);
    }
}
