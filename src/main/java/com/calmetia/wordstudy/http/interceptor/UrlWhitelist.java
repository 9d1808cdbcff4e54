/*
 * Decides which URLs TokenInterceptor leaves alone: a fixed set built once at class load, holding
 * the refresh-token URL under the API host of that moment and an OCR endpoint, plus the OCR URL
 * read from the cached settings on every call.
 */
package com.calmetia.wordstudy.http.interceptor;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.utils.TCOcrHelper;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.HashSet;
import java.util.Set;

class UrlWhitelist {
    private static Set<String> whiteList = new HashSet<>(3);

    static {
        // 刷新 token 的接口 也在白名单中
        whiteList.add(HostConfig.getInstance().getApiHost() + "/user/login/refreshtoken/v1.0");
        // 中文ocr 识别接口
        whiteList.add("https://ocr.tencentcloudapi.com/");

    }

    static boolean isWhitelisted(String url) {
        // Matching is by exact string, so a URL with a query string or a different trailing slash
        // misses the set.
        return !CollectionUtils.isEmpty(whiteList) && whiteList.contains(url)
                // the OCR service that the cached setting names instead of Tencent's (TCOcrHelper)
                || url.equals(AppParamsManager.getInstance().getCacheManager().getValueCached(TCOcrHelper.OCR_URL_KEY, String.class, null));
    }
}
