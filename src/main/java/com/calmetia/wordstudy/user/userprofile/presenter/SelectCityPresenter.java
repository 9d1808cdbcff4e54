/*
 * Loads city data through SelectCityModel for the select-city screen and keeps the city stored in
 * UserSession up to date. loadCityData forwards a code to the model and posts the result or error
 * to the view on the UI thread, unless the presenter is destroyed or the view is detached.
 * checkCityCode reads the session user and, when a city code is present, reloads and stores the
 * full city info. It does so if the stair city name is missing or if the app version differs from
 * the one cached under last_app_version. isAppUpdated, loadAndSaveCity and saveAppVersion share
 * that cache key.
 */
package com.calmetia.wordstudy.user.userprofile.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.SBApplication;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.userprofile.bean.SelectCityBean;
import com.calmetia.wordstudy.user.userprofile.contract.SelectCityContract;
import com.calmetia.wordstudy.user.userprofile.model.SelectCityModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * @description:选择城市界面的Presenter
 * @model SelectCityModel:加载城市数据的Model
 */

public class SelectCityPresenter extends BaseParentPresenter implements SelectCityContract.Presenter {
    private static final String TAG = "SelectCityPresenter";

    @Override
    protected IBaseModel createModel() {
        return createSelectCityModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createSelectCityModel();
    }

    /**
     * 创建SelectCityModel  加载城市数据的Model
     */
    protected SelectCityModel createSelectCityModel() {
        return new SelectCityModel();
    }

    @Override
    public void loadCityData(String adCode) {
        ((SelectCityModel) getModel()).loadCityData(adCode, new DataCallBack<SelectCityBean>() {
            @Override
            public void onSuccess(final SelectCityBean city) {
                // The guard runs on the callback's thread before posting. Both outcomes are then
                // moved to the UI thread through runUiThreadOnActivity, because that is where the
                // view is touched.
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                runUiThreadOnActivity(new Runnable() {
                    @Override
                    public void run() {
                        ((SelectCityContract.View) getAttachedView()).loadCityDataSuccess(city);
                    }
                });

            }

            @Override
            public void onError(final int errorCode, final String message) {
                if (isDestroyed() || getAttachedView() == null) {
                    return;
                }
                // The error path wraps its work in a SafeRunnable and puts it in execute() rather
                // than run().
                runUiThreadOnActivity(new SafeRunnable() {
                    @Override
                    public void execute() {
                        ((SelectCityContract.View) getAttachedView()).loadCityDataError(message, errorCode);
                    }
                });
            }
        });
    }

    @Override
    public void checkCityCode() {
        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
        LogUtil.info(TAG, "checkCityCode()  userInfoBean = " + userInfoBean);
        // With no user or no usable city code, the model is asked with a null code and a null
        // callback. Nothing comes back to this presenter, and it leaves the session as it is.
        if (userInfoBean == null) {
            LogUtil.warnWithSource(TAG, "Select_City",
                    "checkCityCode()", " 用户信息为空 userInfoBean is null ");
            ((SelectCityModel) getModel()).loadCityData(null, null);
            return;
        }
        String cityCode = userInfoBean.getCity();

        // A city of "0" is treated like a blank one and takes the same early-return path.
        if (StringUtils.isBlank(cityCode) || TextUtils.equals("0", cityCode)) {
            LogUtil.warnWithSource(TAG, "Select_City",
                    "checkCityCode()", " 用户城市为空 city is empty ");
            ((SelectCityModel) getModel()).loadCityData(null, null);
            return;
        }

        String stairCityName = userInfoBean.getStairCityName();

        LogUtil.infoWithSource(TAG, "Select_City",
                "checkCityCode()", " 检测城市信息 匹配完整性 stairCityName = " + stairCityName + " cityCode = " + cityCode);

        // A code without a stair city name means the session holds only part of the city info. It
        // is reloaded and saved at once, without checking the version.
        if (StringUtils.isBlank(stairCityName)) {
            loadAndSaveCity(cityCode);
            return;
        }
        // Otherwise reload only when the version differs from the one saved after the last
        // successful loadAndSaveCity.
        if (isAppUpdated()) {
            loadAndSaveCity(cityCode);
        }
    }

    /**
     * Returns true when the current version name differs from the cached one, and a missing cache
     * entry reads as the default passed to get. With no application context it returns false, so
     * no reload is started.
     */
    private boolean isAppUpdated() {
        Context context = SBApplication.getContext();
        if (context == null) {
            return false;
        }
        //获取当前App的版本号
        String localAppVersionName = ClickUtils.getAppVersionName(context);

        //获取上次缓存的APP版本号
        String lastAppVersionName = AppParamsManager.getInstance().getCacheManager().get(
                "last_app_version", String.class, "");

        LogUtil.infoWithSource(TAG, "Select_City",
                "isUpdateApp()",
                " 当前APP 版本 localAppVersionName = " + localAppVersionName + " lastAppVersionName = " + lastAppVersionName);

        // TextUtils.equals treats two nulls as equal and one null as different.
        return !TextUtils.equals(localAppVersionName, lastAppVersionName);
    }

    /**
     * Called only after loadAndSaveCity has stored the city, so a failed or empty load leaves the old
     * version cached and the next checkCityCode tries again.
     */
    private void saveAppVersion() {
        Context context = SBApplication.getContext();
        // Without a context nothing is saved, so the next checkCityCode sees a changed version
        // again and reloads.
        if (context == null) {
            return;
        }
        String localAppVersionName = ClickUtils.getAppVersionName(context);
        AppParamsManager.getInstance().getCacheManager().put("last_app_version",
                localAppVersionName);
        LogUtil.infoWithSource(TAG, "Select_City", "saveLastAppName()",
                " 保存当前版本号 到缓存中 localAppVersionName = "
                        + localAppVersionName);
    }

    /**
     * Unlike loadCityData, this callback has no isDestroyed or view check. The result goes only to
     * UserSession, so it is stored even if the screen has closed.
     */
    private void loadAndSaveCity(String cityCode) {
        ((SelectCityModel) getModel()).loadCityData(cityCode, new DataCallBack<SelectCityBean>() {
            @Override
            public void onSuccess(SelectCityBean cityBean) {
                if (null == cityBean) {
                    return;
                }
                // 一级城市名称
                String stairCityName = cityBean.getStairCityName();
                // 一级城市code
                String stairCityCode = cityBean.getStairCityCode();
                // 二级城市名称
                String subCityName = cityBean.getSubCityName();
                // 二级城市code
                String subCityCode = cityBean.getSubCityCode();

                LogUtil.infoWithSource(TAG, "Select_City",
                        "loadCityDataAndSaveCityToLocal() onSuccess() ",
                        "获取数据成功 stairCityName = " + stairCityName
                                + " stairCityCode = " + stairCityCode + " subCityName = "
                                + subCityName + " selectCode = " + subCityCode);

                // Storing the city first keeps the cached version as the mark of a finished save.
                UserSession.getInstance().setCityInfo(stairCityName, stairCityCode,
                        subCityName, subCityCode);
                saveAppVersion();

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }
}
