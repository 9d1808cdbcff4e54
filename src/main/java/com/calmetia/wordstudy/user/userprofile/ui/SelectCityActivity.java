/*
 * Lets the user pick a city in two levels, a top-level region and then an optional sub-city, and
 * hands the choice back to the caller as an activity result. initView seeds the current selection
 * from the cached user session, and initData asks the presenter to load city data for that code.
 * When the data arrives, loadCityDataSuccess builds one or two fragment pages in a ViewPager, each
 * with a matching tab. Clicks coming back from the fragments update the shared name and code
 * fields, then either move to the second page or finish with RESULT_OK through callBackResultData.
 */
package com.calmetia.wordstudy.user.userprofile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.userprofile.adapter.SelectCityPagerAdapter;
import com.calmetia.wordstudy.user.userprofile.bean.CityAdCodeBean;
import com.calmetia.wordstudy.user.userprofile.bean.CityBean;
import com.calmetia.wordstudy.user.userprofile.bean.SelectCityBean;
import com.calmetia.wordstudy.user.userprofile.contract.SelectCityContract;
import com.calmetia.wordstudy.user.userprofile.presenter.SelectCityPresenter;
import com.calmetia.wordstudy.user.userprofile.ui.fragment.StairCityFragment;
import com.calmetia.wordstudy.user.userprofile.ui.fragment.SubCityFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseTidoActivity<SelectCityPresenter>
        implements SelectCityContract.View
        , StairCityFragment.OnStairCityItemClickListener
        , SubCityFragment.OnSubCityItemClickListener {

    private static final String TAG = "SelectCityActivity";
    /**
     * Serves as the key for the incoming code in the bundle and for the final selected code in the
     * result intent.
     */
    private static final String SELECT_CITY_CODE_PARAM = "select_city_code";
    /**
     * The code sent to the presenter. It can be set from the bundle, the session city, a preloaded
     * sub-city, or a sub-city click, and a later source replaces an earlier one.
     */
    private String mSelectCode;
    private SlidingTabLayout tabLayout;
    private ViewPager vpCity;
    private StairCityFragment mStairCityFragment;
    private SubCityFragment mSubCityFragment;
    private SelectCityPagerAdapter mCityPagerAdapter;
    private List<Fragment> fragmentList;
    private String mStairCityName;
    private String mStairCityCode;
    private String mSubCityName;

    /**
     * No code extra is put on the intent, so the starting selection here comes from the user
     * session. A null activity does nothing.
     */
    public static void openSelectActivity(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected SelectCityPresenter initPresenter() {
        return new SelectCityPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle bd) {
        super.getBundleExtras(bd);
        if (bd != null) {
            // Falls back to an empty string when the key is absent.
            mSelectCode = bd.getString(SELECT_CITY_CODE_PARAM, "");
        }
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(R.string.select_city);
        tabLayout = findViewById(R.id.sliding_tab_layout);
        vpCity = findViewById(R.id.vp_select_city);
        UserInfoBean userInfo = UserSession.getInstance().getUserInfo();
        // Each session value replaces a field only when it is non-blank, so a blank session city
        // keeps any code already read from the bundle.
        if (userInfo != null) {
            if (!StringUtils.isBlank(userInfo.getStairCityName())) {
                mStairCityName = userInfo.getStairCityName();
            }
            if (!StringUtils.isBlank(userInfo.getStairCityCode())) {
                mStairCityCode = userInfo.getStairCityCode();
            }
            if (!StringUtils.isBlank(userInfo.getSubCityName())) {
                mSubCityName = userInfo.getSubCityName();
            }
            if (!StringUtils.isBlank(userInfo.getCity())) {
                mSelectCode = userInfo.getCity();
            }
        }
    }

    @Override
    public void loadCityDataSuccess(SelectCityBean cityBean) {
        LogUtil.infoWithSource(TAG, "Select_City", "loadCityDataSuccess()", " cityBean = " + cityBean);
        initCityView(cityBean);
    }

    /**
     * 初始化城市信息数据
     *
     * @param cityBean 城市信息数据
     */
    private void initCityView(SelectCityBean cityBean) {
        // Both early returns happen before the adapter is set, so the pager gets no pages and only
        // the status layout shows.
        if (cityBean == null) {
            showLoadErrorLayout();
            return;
        }
        if (CollectionUtils.isEmpty(cityBean.getAdCodeList())) {
            showEmptyLayout();
            return;
        }
        // The screen opens on the sub-city page by default and drops to page 0 when the data
        // carries no sub-city list.
        int pagePosition = 1;
        //一级城市fragment
        fragmentList = new ArrayList<>(1);
        mStairCityFragment = new StairCityFragment();
        mStairCityFragment.setOnStairCityItemClickListener(this);
        fragmentList.add(mStairCityFragment);

        mCityPagerAdapter = new SelectCityPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With at most two pages, a limit of 1 keeps both fragments alive while the user swipes
        // between them.
        vpCity.setOffscreenPageLimit(1);
        List<CityAdCodeBean> adCodeList = cityBean.getAdCodeList();
        List<String> tabNameList = cityBean.getTabNameList();
        String pleaseSelectCity = getString(R.string.please_select_city);
        String[] tabNameArray = null;
        // Only the first two names are used. A blank entry leaves its slot null. Otherwise a
        // single prompt tab is shown. For example, two names give two tabs, while zero or one name
        // gives one "please select" tab.
        if (tabNameList != null && tabNameList.size() >= 2) {
            //[全国, 北京]
            tabNameArray = new String[2];
            if (!StringUtils.isBlank(tabNameList.get(0))) {
                tabNameArray[0] = tabNameList.get(0);
            }
            if (!StringUtils.isBlank(tabNameList.get(1))) {
                tabNameArray[1] = tabNameList.get(1);
            }

        } else {
            //[请选择]
            tabNameArray = new String[]{pleaseSelectCity};
        }
        mStairCityFragment.setCityAdCodeList(adCodeList);

        // A sub-city list in the response means a selection has already been resolved. Its names
        // and codes then replace the values taken from the session.
        if (CollectionUtils.isEmpty(cityBean.getSubCityList())) {
            pagePosition = 0;
        } else {
            createSubCityFragment();
            mStairCityName = cityBean.getStairCityName();
            mStairCityCode = cityBean.getStairCityCode();
            mSubCityName = cityBean.getSubCityName();
            mSelectCode = cityBean.getSubCityCode();

            mSubCityFragment.setSubCityList(cityBean.getSubCityList());
        }
        // The adapter is attached only after all fragments are added, so the page count matches
        // the tab array passed to the tab layout.
        vpCity.setAdapter(mCityPagerAdapter);
        tabLayout.setViewPager(vpCity, tabNameArray);
        mCityPagerAdapter.notifyDataSetChanged();
        vpCity.setCurrentItem(pagePosition);
        hideStatusLayout();
    }

    /**
     * 创建二级城市fragment
     */
    private void createSubCityFragment() {
        // Needs fragmentList to exist, which initCityView sets up. Callers must notify the adapter
        // afterwards so the new page appears.
        mSubCityFragment = new SubCityFragment();
        mSubCityFragment.setOnSubCityItemClickListener(this);
        fragmentList.add(mSubCityFragment);
    }

    @Override
    public void loadCityDataError(String errorMsg, int errorCode) {
        LogUtil.warnWithSourceToFile(TAG, "Select_City", "loadCityDataSuccess()", " errorCode = "
                + errorCode + " errorMsg = " + errorMsg);
        showLoadErrorLayout();
    }

    @Override
    public void initData() {
        super.initData();
        // The loading layout stays up until the success callback hides it or the error callback
        // replaces it.
        showLoadingLayout();
        getPresenter().loadCityData(mSelectCode);
    }

    @Override
    public void onStairCityClick(CityAdCodeBean adCodeBean) {
        LogUtil.infoWithSource(TAG, "Select_City", "onStairCityClick()", " adCodeBean = " + adCodeBean);
        if (adCodeBean == null) {
            LogUtil.warnWithSourceToFile(TAG, "Select_City", "onStairCityClick()", " adCodeBean is null ");
            return;
        }
        mStairCityName = adCodeBean.getName();
        mStairCityCode = adCodeBean.getAdCode();
        // A region with children moves the user to the second page. A region without children
        // finishes at once with the region code and an empty sub-city name.
        if (CollectionUtils.size(adCodeBean.getSubAdCodeList()) > 0) {
            if (tabLayout != null) {
                tabLayout.setTabText(0, mStairCityName);
                // Example: data without sub-cities gives one tab, so the first click on a region
                // with children creates the second page and its tab. A later click only resets tab
                // 1 to the prompt.
                if (CollectionUtils.size(tabLayout.getTitles()) == 1) {
                    createSubCityFragment();
                    mCityPagerAdapter.notifyDataSetChanged();
                    tabLayout.addNewTab(getString(R.string.please_select_city));
                } else {
                    tabLayout.setTabText(1, getString(R.string.please_select_city));
                }
            }
            if (mSubCityFragment != null) {
                // The sub fragment receives the new region's children before they are displayed,
                // so the second page always reflects the latest region clicked.
                mSubCityFragment.unSelectAllCityCode(adCodeBean.getSubAdCodeList());
                mSubCityFragment.setSubCityList(adCodeBean.getSubAdCodeList());
            }
            if (vpCity != null) {
                vpCity.setCurrentItem(1);
            }
        } else {
            mSubCityName = "";
            callBackResultData(mStairCityCode);
        }
    }

    @Override
    public void onSubCityClick(CityBean cityBean) {
        LogUtil.infoWithSource(TAG, "Select_City", "onSubCityClick()", " cityBean = " + cityBean);
        if (cityBean != null) {
            // The region name and code are kept from the earlier region click or from the
            // preloaded data. Only the sub-city fields change here.
            mSubCityName = cityBean.getName();
            mSelectCode = cityBean.getAdCode();
            if (tabLayout != null){
                tabLayout.setTabText(1, mSubCityName);
            }

            callBackResultData(mSelectCode);
        }

    }

    /**
     * 回调选择的数据
     */
    private void callBackResultData(String code) {
        // The caller reads these extras. The code under the shared key is the region code when no
        // sub-city applies, and the sub-city code otherwise.
        Intent intent = new Intent();
        intent.putExtra("select_stair_city_name", mStairCityName);
        intent.putExtra("select_stair_city_code", mStairCityCode);
        intent.putExtra("select_sub_city_name", mSubCityName);
        intent.putExtra(SELECT_CITY_CODE_PARAM, code);

        // The result must be set before finish() so the caller receives the data.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void onDestroy() {
        // Adds no cleanup of its own beyond the base class.
        super.onDestroy();
    }

}
