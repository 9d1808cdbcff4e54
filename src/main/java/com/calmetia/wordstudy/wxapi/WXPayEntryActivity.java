/*
 * Receives WeChat payment callbacks through a statically set IWXAPI, broadcasts the payment result
 * code and closes after the first response. Intents from onCreate and onNewIntent are passed to
 * payApi with this activity as handler, which leads to onResp.
 */
package com.calmetia.wordstudy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatevex.common.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.calmetia.wordstudy.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private static final String TAG = "WXPayEntryActivity";

    /**
     * Static so it can be set before WeChat starts this activity; while it is null, incoming
     * intents are ignored.
     */
    private static IWXAPI payApi;

    /**
     * 设置微信api对象，静态传递
     */
    public static void setPayApi(IWXAPI wxApi) {
        payApi = wxApi;
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		
    	if (null != payApi) {
    		payApi.handleIntent(getIntent(), this);
    	}
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        if(null != payApi){
            payApi.handleIntent(intent, this);
        }
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
        LogUtil.infoWithSource(TAG,"Pay_manager", "onResp", " errCode = " + resp.errCode
                + ";type:" + resp.getType());
		// Only payment responses are broadcast, carrying errCode; the activity finishes for every
		// response type.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            Intent intent = new Intent("com.study.post_wxpay_result");
            intent.putExtra("errCode", resp.errCode);
            sendBroadcast(intent);
		}
        finish();
	}
}
