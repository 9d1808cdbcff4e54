/*
 * Helpers for city lists: a single index letter for alphabetical grouping, a background load of
 * the cached city list, and a lookup that turns an ad code into a two-part display name.
 * loadCachedCities reads the file cache on a ThreadPoolManager thread, parses it with
 * SelectCityModel, and calls the listener from that thread. getCityFullName then searches such a
 * SelectCityBean. It scans each outer entry's sub-list for the matching code and joins the two
 * names.
 */
package com.calmetia.wordstudy.user.util;

import android.text.TextUtils;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.cache.FileCache;
import com.calmetia.wordstudy.user.userprofile.bean.CityAdCodeBean;
import com.calmetia.wordstudy.user.userprofile.bean.CityBean;
import com.calmetia.wordstudy.user.userprofile.bean.SelectCityBean;
import com.calmetia.wordstudy.user.userprofile.model.SelectCityModel;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 城市相关的工具
 *
 */
public class CityUtils {

    private static final String TAG = "CityUtils";

    /**
     * 获取名称的首字母（大写），首字符不是字母时返回 #
     */
    public static String getIndexLetter(String name) {
        // Blank input, including null and whitespace, gets the catch-all "#".
        if (StringUtils.isBlank(name)) {
            return "#";
        }

        String indexLetter = name.substring(0, 1);
        // Only ASCII letters count; for example "hangzhou" gives "h", which becomes "H", while
        // "杭州" or "1st" give "#".
        boolean isFirstLetter = Pattern.compile("[a-zA-Z]").matcher(indexLetter).matches();
        if (!isFirstLetter) {
            indexLetter = "#";
        } else {
            indexLetter = indexLetter.toUpperCase();
        }
        return indexLetter;
    }

    /**
     * 在后台读取缓存的城市数据，通过回调返回结果
     */
    public static void loadCachedCities(final DataCallBack<SelectCityBean> listener) {
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {

            @Override
            public void execute() {
                LogUtil.debug(TAG, "loadCacheCityData -> doInBackground: ");
                // The cache file is named "settings_city_list"; a blank read is reported as error
                // code 0.
                String cacheData = FileCache.getDefault().readFile("settings_city_list");
                if (StringUtils.isBlank(cacheData)) {
                    if (listener != null) {
                        listener.onError(0, " cache is empty");
                    }
                    return;
                }
                BaseNet<SelectCityBean> baseNet = SelectCityModel.parseCityJsonToBean(cacheData, null);
                // A parse failure, a missing body and an empty cache all produce the same code 0
                // and message, so the listener cannot tell them apart.
                if (baseNet == null || baseNet.getBody() == null) {
                    if (listener != null) {
                        listener.onError(0, " cache is empty");
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(baseNet.getBody());
                }
            }


            @Override
            public void onError(Throwable error) {
                // Any error that reaches this handler is reported with the same code and message
                // as an empty cache, after the base handling and a debug log.
                super.onError(error);
                LogUtil.debug(TAG, "loadCacheCityData ->  onError: " + error.getMessage());
                if (listener != null) {
                    listener.onError(0, " cache is empty");
                }
            }
        });
    }

    /**
     * 把城市id 转成城市名
     */
    public static String getCityFullName(SelectCityBean cityData, String cityCode) {
        // Stays empty when the data is null, the outer list is empty, or no city matches.
        String result = "";
        if (cityData == null) {
            LogUtil.error(TAG, "transformCityName cityBean == null || cityCode <= 0");
            return result;
        }
        List<CityAdCodeBean> cityAdCodeBeans = cityData.getAdCodeList();
        if (CollectionUtils.isEmpty(cityAdCodeBeans)) {
            return result;
        }
        // This is a linear scan in which the first match wins; null outer entries, null sub-lists
        // and null cities are skipped.
        for (int i = 0, size = cityAdCodeBeans.size(); i < size; i++) {
            CityAdCodeBean codeBean = cityAdCodeBeans.get(i);
            if (codeBean == null) {
                continue;
            }
            List<CityBean> subAdCodeList = codeBean.getSubAdCodeList();
            if (subAdCodeList == null) {
                continue;
            }
            for (int j = 0, count = subAdCodeList.size(); j < count; j++) {
                CityBean cityBean = subAdCodeList.get(j);
                if (cityBean == null) {
                    continue;
                }
                // TextUtils.equals is null-safe, so a null cityCode matches a city whose ad code
                // is also null.
                if (TextUtils.equals(cityCode, cityBean.getAdCode())) {
                    // For example, an outer entry "Zhejiang" holding a city "Hangzhou" with the
                    // matching code gives "Zhejiang Hangzhou".
                    result = codeBean.getName() + " " + cityBean.getName();
                    return result;
                }
            }
        }
        return result;
    }
}
