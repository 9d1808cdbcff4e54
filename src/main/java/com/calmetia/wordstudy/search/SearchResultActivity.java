/*
 * Shows the word list from a finished search. The launcher passes a cache key as an intent extra,
 * and getBundleExtras stores it. initView binds a vertical RecyclerView and its adapter to
 * resultList. initData then fetches the SearchData stored under the key in the app's cache
 * manager, copies its words into resultList and notifies the adapter, so it needs initView to have
 * run first. Tapping a word row opens that word's dictionary detail screen.
 */
package com.calmetia.wordstudy.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.diction.activity.DictionaryWordDetailActivity;
import com.calmetia.wordstudy.search.adapter.SearchResultAdapter;
import com.calmetia.wordstudy.search.bean.SearchData;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索-搜索结果页面
 */

public class SearchResultActivity extends BaseTidoActivity implements BaseRecyclerAdapter.OnItemHolderClickListener {

    private static final String TAG = "SearchResultActivity";
    private static final String MEMORY_DATA_KEY = "search_result_data_key";

    private String memoryDataKey;
    private RecyclerView recyclerView;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Handed to the adapter once in initView; initData refills this same list in place instead of
     * replacing it.
     */
    private List<IMultiItemBean> resultList = new ArrayList<>();

    /**
     * 打开搜索结果界面
     *
     * @param activity activity
     */
    public static void openSearchResultActivity(Context activity, String dataKey) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra(MEMORY_DATA_KEY, dataKey);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (extras == null) {
            return;
        }
        // An absent extra gives an empty key, while a null extras bundle leaves the key null.
        memoryDataKey = extras.getString(MEMORY_DATA_KEY, "");
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(R.string.search_result_title);
        recyclerView = findViewById(R.id.recycler_view_list);
        searchResultAdapter = new SearchResultAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchResultAdapter);
        searchResultAdapter.setData(resultList);
        searchResultAdapter.setOnItemHolderClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Returns null when nothing is cached under the key; a cached value of another type would
        // fail this cast with a ClassCastException.
        SearchData searchData = (SearchData) AppParamsManager.getInstance().getCacheManager().get(memoryDataKey, (Object) null);

        // Missing data or an empty word list shows the empty layout and leaves resultList as it
        // was.
        if (searchData == null) {
            showEmptyLayout();
            return;
        }

        List<WordBean> dataList = searchData.getWordList();
        if (CollectionUtils.isEmpty(dataList)) {
            showEmptyLayout();
            return;
        }

        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        resultList.clear();
        // The WordBean list is added to a list of IMultiItemBean, which compiles only because
        // WordBean is an IMultiItemBean.
        resultList.addAll(dataList);
        searchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object bean, View view, int position) {
        // Taps that ClickUtils flags as too fast are ignored before any other check.
        if (ClickUtils.isFastClick()){
            return;
        }
        if (bean == null) {
            return;
        }
        // Only WordBean items open the detail screen; any other bean type is ignored without
        // logging.
        if (bean instanceof WordBean) {
            DictionaryWordDetailActivity.start(this, (WordBean) bean);
            LogUtil.infoWithSource(TAG, "search_word", "onItemClick()", " bean = " + bean);
        }
    }
}
