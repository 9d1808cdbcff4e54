/*
 * Loads the province and city list for city selection, trying a local cache first and the server
 * second. loadCityData reads and parses the cached file on a thread-pool thread through
 * loadCacheCityData. Any miss or failure falls through to loadNetCityData, which calls the server
 * with the access token. A successful server response is written back, as raw JSON, to the same
 * FileCache file named "settings_city_list"; that file is the only state shared between the two
 * paths. Both paths parse through the static parseCityJsonToBean, which marks the previously
 * chosen city, builds tab names, and fills in pinyin.
 */
package com.calmetia.wordstudy.user.userprofile.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.cache.FileCache;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.user.userprofile.bean.CityAdCodeBean;
import com.calmetia.wordstudy.user.userprofile.bean.CityBean;
import com.calmetia.wordstudy.user.userprofile.bean.SelectCityBean;
import com.calmetia.wordstudy.user.userprofile.contract.SelectCityContract;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.utils.PinyinUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc  城市选择  Model层实现
 */

public class SelectCityModel extends BaseParentModel implements SelectCityContract.Model {
    private static final String TAG = "SelectCityModel";

    /**
     * Cache first, network second. If the cache is empty, cannot be parsed, or throws, onError is
     * called here and loadNetCityData runs with the same arguments. A cache hit reaches callBack
     * on the pool thread that read the file.
     */
    @Override
    public void loadCityData(String lastCityCode, DataCallBack<SelectCityBean> callBack) {
        loadCacheCityData(lastCityCode, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleCache((SelectCityBean) o);
            }

            // If the cache step hands back a null bean, that is treated as a miss and the network
            // path is used.
            public void handleCache(SelectCityBean selectCityBean) {
                if (selectCityBean != null) {
                    DataCallBack back = callBack;
                    if (back != null) {
                        back.onSuccess(selectCityBean);
                    }
                } else {
                    loadNetCityData(lastCityCode, callBack);
                }
            }


            @Override
            public void onError(int errCode, String msg) {
                loadNetCityData(lastCityCode, callBack);
            }

        });
    }

    @Override
    public void loadNetCityData(String lastCityCode, DataCallBack<SelectCityBean> callBack) {
        // Uses CommonRequestParam's default encrypted body, and carries the token from
        // LoginUtils.getAccessToken2 in the auth header.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/city/getadcodelist/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<SelectCityBean>(SelectCityBean.class) {

            @Override
            public BaseNet<SelectCityBean> parseData(String response) {
                // Uses the custom parser instead of the superclass one so that the lastCityCode
                // selection and pinyin are applied. The raw response string is what gets cached,
                // not the parsed bean. A later cache read therefore parses it again with whatever
                // lastCityCode is passed at that time.
                BaseNet<SelectCityBean> parse = parseCityJsonToBean(response, lastCityCode);
                // Only a response with a success code overwrites the cache, so an error reply
                // never replaces a good cached list.
                if (parse != null && parse.isSuccess()) {
                    //存储data数据到本地缓存
                    saveCityJsonToLocal(response);
                }
                return parse;
            }

            @Override
            public void onDataReceived(SelectCityBean response) {
                super.onDataReceived(response);
                // The callback is copied into a local and checked for null; with a null callBack
                // the result is simply dropped.
                DataCallBack back = callBack;
                if (back == null) {
                    return;
                }
                back.onSuccess(response);
            }

            @Override
            public void onTaskError(NetError<SelectCityBean> error) {
                super.onTaskError(error);
                DataCallBack back = callBack;
                if (back == null) {
                    return;
                }
                back.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Parses the envelope {code, message, errorMsg, body:{adCodeList:[...]}}. Both the network
     * path and the cache path use it, and because it is static it can run on any thread. The
     * returned BaseNet has a null body in these cases: the code is not a success, body is missing,
     * adCodeList is missing, or parsing the list throws. Otherwise the body is a SelectCityBean
     * that holds the list.
     */
    public static BaseNet<SelectCityBean> parseCityJsonToBean(String response, String lastCityCode) {
        BaseNet<SelectCityBean> baseNet = new BaseNet<>();
        SelectCityBean cityBean = null;
        JSONObject object = JSON.parseObject(response);
        //获取状态码
        int code = object.getIntValue("code");
        //获取提示信息
        String message = object.getString("message");
        //错误信息
        String errorMsg = object.getString("errorMsg");
        baseNet.setCode(code);
        baseNet.setMessage(message);
        // errorMsg is stored through setSign, so it is read back from the sign field of BaseNet.
        baseNet.setSign(errorMsg);
        if (!baseNet.isSuccess()) {
            baseNet.setBody(cityBean);
            return baseNet;
        }
        List<CityAdCodeBean> adCodeList;
        try {
            JSONObject data = object.getJSONObject("body");
            if (data == null) {
                baseNet.setBody(cityBean);
                return baseNet;
            }
            JSONArray setsJson = data.getJSONArray("adCodeList");
            if (setsJson != null) {
                // cityBean is created only once adCodeList is present, so every later use after
                // the try block sees a non-null bean. This includes the else branch taken when the
                // list is empty.
                cityBean = new SelectCityBean();
                adCodeList = DataParserUtil.parseList(setsJson.toJSONString(), CityAdCodeBean.class);
            } else {
                baseNet.setBody(cityBean);
                return baseNet;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(TAG, "Select_City", "parseCityJsonToBean()", " 解析数据出错 : " + e.getMessage());
            baseNet.setBody(cityBean);
            return baseNet;
        }
        if (adCodeList != null && adCodeList.size() > 0) {
            //省、市级别adCodeList遍历
            int adCodeListLength = adCodeList.size();
            // Selection marking runs only when a previous city code is given. With a blank code,
            // no status changes and tabNameList stays unset.
            if (!StringUtils.isBlank(lastCityCode)) {
                List<String> tabNameList = new ArrayList<>();
                for (int f = 0; f < adCodeListLength; f++) {
                    CityAdCodeBean oneLevelSets = adCodeList.get(f);
                    if (oneLevelSets == null) {
                        continue;
                    }

                    //区、县级别List遍历
                    List<CityBean> twoLevelSets = oneLevelSets.getSubAdCodeList();
                    if (twoLevelSets != null) {
                        int twoLevelSize = twoLevelSets.size();
                        // The break stops after the first match within one province, but the outer
                        // loop keeps scanning other provinces. Example: if lastCityCode matches
                        // city C under province P, both get status 2, the selection fields come
                        // from P and C, subCityList becomes P's cities, and tabNameList becomes
                        // [P.name, C.name].
                        for (int s = 0; s < twoLevelSize; s++) {
                            CityBean twoLevelSet = twoLevelSets.get(s);
                            //跳过非上次选中的城市
                            if(twoLevelSet == null || !TextUtils.equals(lastCityCode, twoLevelSet.getAdCode())) {
                                continue;
                            }
                            //高亮显示 （ 上次选中城市 ）
                            oneLevelSets.setCityStatus(2);
                            //设置上次选中状态
                            twoLevelSet.setCityStatus(2);
                            cityBean.setStairCityCode(oneLevelSets.getAdCode());
                            cityBean.setStairCityName(oneLevelSets.getName());
                            cityBean.setSubCityName(twoLevelSet.getName());
                            cityBean.setSubCityCode(twoLevelSet.getAdCode());
                            cityBean.setSubCityList(twoLevelSets);
                            tabNameList.add(oneLevelSets.getName());
                            tabNameList.add(twoLevelSet.getName());
                            break;
                        }
                    }
                }
                // This is set even when nothing matched, which gives an empty tab list rather than
                // null.
                cityBean.setTabNameList(tabNameList);
            }
            LogUtil.infoWithSource(TAG, "Select_City", "parseCityJsonToBean()", " 开始生成拼音 ---");
            // Pinyin is generated for every non-null province and city on every parse, and that
            // includes each cache read.
            for (int x = 0; x < adCodeListLength; x++) {
                CityAdCodeBean provinceBean = adCodeList.get(x);
                if (provinceBean == null) {
                    continue;
                }
                provinceBean.setPinyin(PinyinUtils.toPinyin(provinceBean.getName()));
                List<CityBean> cityList = provinceBean.getSubAdCodeList();
                if (cityList != null) {
                    int cityListSize = cityList.size();
                    for (int y = 0; y < cityListSize; y++) {
                        CityBean cityBean1 = cityList.get(y);
                        if (cityBean1 != null) {
                            cityBean1.setPinyin(PinyinUtils.toPinyin(cityBean1.getName()));
                        }
                    }
                }
            }
            LogUtil.infoWithSource(TAG, "Select_City", "parseCityJsonToBean()", " 开始生成拼音  结束 ---");
            cityBean.setAdCodeList(adCodeList);
            baseNet.setBody(cityBean);
        } else {
            // An empty or null list still produces a non-null body that carries that list. Callers
            // of the cache path therefore count this as a hit, not a miss.
            cityBean.setAdCodeList(adCodeList);
            baseNet.setBody(cityBean);
        }
        return baseNet;
    }

    /**
     * 覆盖原来的城市json缓存文件
     */
    private void saveCityJsonToLocal(String json) {
        LogUtil.infoWithSource(TAG, "Select_City", "saveCityJsonToLocal()", " data = " + json);
        // A blank response is skipped so it never overwrites an existing cache file.
        if (StringUtils.isBlank(json)) {
            return;
        }
        // The file name must match the one read in loadCacheCityData; change both together.
        FileCache.getDefault().writeFile("settings_city_list", json);
        LogUtil.infoWithSource(TAG, "Select_City", " BaseSafeRunnable --- doInBackground()", "");
    }

    @Override
    public void loadCacheCityData(String lastCityCode, DataCallBack<SelectCityBean> callBack) {
        // File reading and parsing, including pinyin generation, run on a ThreadPoolManager thread
        // rather than the caller's thread.
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                LogUtil.infoWithSource(TAG, "Select_City", "doInBackground()", " 开始获取缓存数据 ...");
                //数据放在子线程中进行反序列化操作
                String json = FileCache.getDefault().readFile("settings_city_list");
                if (StringUtils.isBlank(json)) {
                    if (callBack != null) {
                        callBack.onError(0, " cache is empty");
                    }
                } else {
                    BaseNet<SelectCityBean> baseNet = parseCityJsonToBean(json, lastCityCode);
                    // A cached non-success response, or a list that cannot be read, gives a null
                    // body. It is then reported with code 0, the same as an empty cache.
                    if (baseNet != null && baseNet.getBody() != null) {
                        if (callBack != null) {
                            callBack.onSuccess(baseNet.getBody());
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(0, " cache is empty");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.warnWithSourceToFile(TAG, "Select_City", "onError()", " throwable = " + e);
                DataCallBack back = callBack;
                if (back == null) {
                    return;
                }
                // A Throwable that reaches SafeRunnable.onError is reported with code 1, which
                // sets it apart from the code 0 used for an empty or unusable cache.
                back.onError(1, e.getMessage());
            }
        });

    }

}
