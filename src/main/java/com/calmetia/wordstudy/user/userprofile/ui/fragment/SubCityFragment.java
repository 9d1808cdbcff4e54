/*
 * Shows CityBean entries in the same list layout as StairCityFragment, with a divider and a side
 * letter index, and passes the tapped city to an OnSubCityItemClickListener. setSubCityList
 * refills the single owned list that initView gives to the adapter, so the data may arrive before
 * or after the view is built. A tap sets every status to 0 and the tapped bean's status to 2, then
 * calls the listener. The adapter is refreshed by setSubCityList, not by a tap. Side bar letters
 * scroll the first entry whose index letter starts with the same character to the top.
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
import com.calmetia.wordstudy.user.userprofile.adapter.SubCityAdapter;
import com.calmetia.wordstudy.user.userprofile.bean.CityBean;
import com.calmetia.wordstudy.user.util.CityUtils;
import com.calmetia.wordstudy.user.util.ScreenBarUtils;
import com.calmetia.wordstudy.view.SideIndexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * PackageName:com.calmetia.wordstudy.user.userprofile.ui.fragment
 * Description:次级城市fragment(二级、三级)
 */
public class SubCityFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemHolderClickListener, SideIndexBar.OnIndexTouchedChangedListener {
    /**二级三级城市adapter*/
    private SubCityAdapter mSubCityAdapter;
    /**城市列表*/
    private RecyclerView recyclerView;
    /**城市集合*/
    private List<CityBean> mSubCityList = new ArrayList<>();
    /**侧边索引*/
    private SideIndexBar sideIndexBar;
    /**页面中间字母*/
    private TextView tvOverlay;
    /**
     * Created in initView; scrollToSection checks it for null because it can run earlier.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Optional; when it is null, a tap only changes the statuses.
     */
    private OnSubCityItemClickListener onSubCityItemClickListener;

    /**
     * Clears and refills the owned list instead of replacing it, so the adapter keeps pointing at
     * current data. Before initView the adapter is null and only the list changes. A null argument
     * throws NullPointerException from addAll.
     */
    public void setSubCityList(List<CityBean> subCityList){
        mSubCityList.clear();
        mSubCityList.addAll(subCityList);
        if (mSubCityAdapter != null) {
            mSubCityAdapter.notifyDataSetChanged();
        }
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
        // Divider in line_color between rows, with size argument 1.
        DividerDecoration dividerDecoration = new DividerDecoration(ContextCompat.getColor(getContext(), R.color.line_color), 1);
        recyclerView.addItemDecoration(dividerDecoration);

        mSubCityAdapter = new SubCityAdapter();
        recyclerView.setAdapter(mSubCityAdapter);
        // Must follow adapter creation; setSubCityList relies on this adapter being non-null to
        // call notifyDataSetChanged.
        mSubCityAdapter.setData(mSubCityList);

        mSubCityAdapter.setOnItemHolderClickListener(this);
        sideIndexBar.setNavigationBarHeight(ScreenBarUtils.getNavigationBarHeight(getContext()));
        // Index touches come back to onIndexChanged, which turns the letter into a scroll.
        sideIndexBar.setOverlayTextView(tvOverlay).setOnIndexChangedListener(this);
    }

    public void setOnSubCityItemClickListener(OnSubCityItemClickListener onSubCityItemClickListener) {
        this.onSubCityItemClickListener = onSubCityItemClickListener;
    }

    public OnSubCityItemClickListener getOnSubCityItemClickListener() {
        return onSubCityItemClickListener;
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object data, View v, int position) {
        // Rejects taps that ClickUtils reports as too fast, before any state changes.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (data == null)
            return;
        // Data of any other type is ignored.
        if (data instanceof CityBean) {
            CityBean bean = (CityBean) data;
            // Statuses are reset before the tapped bean gets 2, so it is the only entry at 2 when
            // it belongs to mSubCityList. For example, tapping the second of three entries gives
            // statuses 0, 2, 0.
            unSelectAllCityCode(mSubCityList);
            bean.setCityStatus(2);
            // The listener runs after the status update and sees the new selection.
            if (onSubCityItemClickListener != null)
                onSubCityItemClickListener.onSubCityClick(bean);
        }
    }

    /**
     * Public and parameterised, so callers can reset any CityBean list. Null entries are skipped,
     * and a null or empty list returns at once.
     */
    public void unSelectAllCityCode(List<CityBean> cityList){
        if (CollectionUtils.isEmpty(cityList)) {
            return;
        }
        for (CityBean cityBean : cityList) {
            if (cityBean == null) {
                continue;
            }
            cityBean.setCityStatus(0);
        }
    }

    @Override
    public void onIndexChanged(String s, int position) {
        // The side bar's position argument is ignored; only the letter is used.
        scrollToSection(s);
    }

    /**
     * 滚动到对应的字母位置
     */
    public void scrollToSection(String targetIndexLetter) {
        // Matches on the first character only. The first entry whose index letter starts with the
        // same character as the target is scrolled to the top with offset 0. For example, with
        // index letters A, B, B and target "B", item 1 goes to the top. With no match, nothing
        // moves.
        if (mSubCityList == null || mSubCityList.isEmpty())
            return;

        if(TextUtils.isEmpty(targetIndexLetter))
            return;

        int size = mSubCityList.size();

        for (int i = 0; i < size; i++) {
            CityBean cityBean = mSubCityList.get(i);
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

    public interface OnSubCityItemClickListener {
        /**
         * Receives the bean that was just given status 2.
         */
        void onSubCityClick(CityBean city);
    }
}
