/*
 * Lets the user type a word and look it up. A tap on the start button runs doSearch, which rejects
 * blank input, shows a progress dialog and asks the presenter for data. The presenter answers
 * through loadSearchDataSuccess or loadSearchDataError, and both hide the dialog. On success the
 * SearchData is put in the app's cache manager under a fixed key, and the result screen is opened
 * with that same key; the key is the only link between the two screens. On tablets, the side
 * padding of the root layout follows the screen orientation.
 */
package com.calmetia.wordstudy.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.KeyboardUtil;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.search.presenter.SearchWordPresenter;
import com.calmetia.wordstudy.search.bean.SearchData;
import com.calmetia.wordstudy.search.filter.SearchInputFilter;
import com.calmetia.wordstudy.search.contract.SearchWordContract;
import com.calmetia.wordstudy.view.ClearEditText;
import com.calmetia.wordstudy.view.NormalImageView;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

/**
 * 描述：搜索单词
 */

public class SearchWordActivity extends BaseTidoActivity<SearchWordPresenter> implements View.OnClickListener, SearchWordContract.View {

    private static final String TAG = "SearchWordActivity";
    private View search_root_layout;
    private NormalImageView ivBack;
    private ClearEditText editSearch;
    private TextView tvStartSearch;
    private TextView tvSearchPinyin;

    /**
     * 打开搜索界面
     *
     * @param activity activity
     */
    public static void openSearchActivity(Context activity) {
        // A null context returns without starting anything.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchWordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_word;
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    protected SearchWordPresenter initPresenter() {
        return new SearchWordPresenter();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(R.string.search_word_title);
        search_root_layout = findViewById(R.id.search_root_layout);
        ivBack = findViewById(R.id.iv_back);
        editSearch = findViewById(R.id.edit_search);
        tvStartSearch = findViewById(R.id.tv_start_search);
        tvSearchPinyin = findViewById(R.id.tv_search_pinyin);
        ivBack.setOnClickListener(this);
        tvStartSearch.setOnClickListener(this);
        tvSearchPinyin.setOnClickListener(this);

        // Padding is set here once for the current orientation on tablets. Phones keep the
        // layout's own padding, because updatePadding also checks for a tablet.
        if (DeviceUtil.isTablet(getContext())) {
            Configuration configuration = getResources().getConfiguration();
            updatePadding(configuration);
        }
        // setFilters replaces any input filters the layout gave this field with the ones from
        // SearchInputFilter.
        editSearch.setFilters(SearchInputFilter.createFilters());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the padding whenever a new configuration, such as a rotation, reaches this
        // callback.
        updatePadding(newConfig);
    }

    private void updatePadding(Configuration configuration) {
        if (DeviceUtil.isTablet(getContext())) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Padding scales with the shorter screen side relative to 1536. A 1536 px side
                // gives 350 px per side in landscape and 100 px in portrait. A 1200 px side gives
                // 1200*350/1536 = 273 and 1200*100/1536 = 78, because the multiplication runs
                // before the integer division truncates.
                int padding = DeviceUtil.getMinScreenSide(getContext()) * 350 / 1536;
                search_root_layout.setPadding(padding, 0, padding, 0);
            } else {
                int padding = DeviceUtil.getMinScreenSide(getContext()) * 100 / 1536;
                search_root_layout.setPadding(padding, 0, padding, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils flags as too fast are ignored for every button on this screen.
        if (ClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()) {

            case R.id.iv_back:
                SearchWordActivity.this.finish();
                break;
            case R.id.tv_search_pinyin:
                break;
            case R.id.tv_start_search:
                doSearch();
                break;
            default:break;
        }

    }

    private void doSearch() {
        String searchContent = editSearch.getText().toString();
        // Blank input shows the hint as a toast and sends no request, so no progress dialog is
        // opened.
        if (StringUtils.isBlank(searchContent)) {
            ToastUtil.showShortRes(R.string.search_word_hint);
            return;
        }
        LogUtil.infoWithSource(TAG, "search_word", "doSearch()", " searchContent = " + searchContent);
        // Only the presenter's success or error callback closes the dialog opened here.
        showProgressDialog(getString(R.string.search_word_loading));
        TrackEvents.trackDicSearchClick();
        getPresenter().getSearchData(searchContent);
    }

    @Override
    public void loadSearchDataSuccess(SearchData searchData) {
        LogUtil.infoWithSource(TAG, "search_word", "loadSearchDataSuccess()", " searchData = " + searchData);
        hideProgressDialog();
        // This key must equal the one passed to the result screen below. Each new search
        // overwrites the previous result stored under it.
        AppParamsManager.getInstance().getCacheManager().put("search_data_result", searchData);
        KeyboardUtil.hideKeyboard(editSearch);
        SearchResultActivity.openSearchResultActivity(getActivity(), "search_data_result");
    }

    @Override
    public void loadSearchDataError(int errorCode, String errorMsg) {
        LogUtil.warnWithSourceToFile(TAG, "search_word", "loadSearchDataError()", " errorCode = " + errorCode + " errorMsg = " + errorMsg);
        hideProgressDialog();
    }
}
