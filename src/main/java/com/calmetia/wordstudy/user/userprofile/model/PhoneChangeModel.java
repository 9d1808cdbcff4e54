/*
 * Handles binding a phone number. It builds a request parameter for the
 * ServerAdr.UserInfo.phone_bind endpoint and puts the phone number into it under the key "phone".
 */
package com.calmetia.wordstudy.user.userprofile.model;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.user.login.http.ServerAdr;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.user.userprofile.contract.PhoneChangeContract;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

/**
 * @desc 手机号绑定 Model层实现
 */

public class PhoneChangeModel extends BaseParentModel implements PhoneChangeContract.IPhoneChangeModel {

    @Override
    public void updatePhoneCode(String phoneCode, DataCallBack back) {
        // The explicit true selects the encrypted, signed body. This is the same default the
        // two-argument constructor uses.
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.UserInfo.phone_bind, 1,true);
        commonRequestParam.put("phone", phoneCode);
    }
}
