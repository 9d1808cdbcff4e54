/*
 * Receives JSON parameters used to update the top bar's right sign.
 */
package com.calmetia.wordstudy.web.inter;

import com.alibaba.fastjson.JSONObject;

public interface DSBridgeTopBarViewListener {
    void updateRightSign(JSONObject params);
}
