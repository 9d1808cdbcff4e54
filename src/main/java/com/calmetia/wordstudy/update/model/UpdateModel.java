/*
 * Fetches upgrade information either from the "app_update" cache entry or from the upgrade
 * endpoint, and reports it through a DataCallBack. A network success is written back under the
 * same key, so a later call with useCache set gets it without a request. The request carries the
 * installed version name, channel, OS release and the user's city along with fixed app type and
 * release values.
 */
package com.calmetia.wordstudy.update.model;

import android.content.Context;
import android.os.Build;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.launcher.bean.UpdateInfo;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

/**
 * 应用升级 数据处理 Model层
 *
 */
public class UpdateModel extends BaseParentModel {

	private static final String logTag = "UpdateModel";

	/**
	 * 请求 升级信息 数据接口
	 * @param callBack 结果回调
	 */
	public void checkUpdate(boolean useCache, DataCallBack callBack) {
		// With useCache set, a cached UpdateInfo ends the call early; a missing entry or any
		// exception while reading it falls through to the network request.
		if (useCache) {
			try {
				UpdateInfo updateInfo = AppParamsManager.getInstance().getCacheManager().get("app_update",UpdateInfo.class,null);
				LogUtil.info(logTag, "update():" + updateInfo);
				if (updateInfo != null) {
					LogUtil.infoWithSource(logTag, "AppUpdate", "update", "\u4f7f\u7528\u7f13\u5b58\u6570\u636e:" + updateInfo);
					callBack.onSuccess(updateInfo);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		CommonRequestParam httpParam =
				new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/conf/common/upgrade/v1.0",
						1);

		// The access token authorizes this request, unlike the token refresh call, which sends the
		// refresh token.
		httpParam.addHeader(LoginConstant.AUTH_HEADER,
				LoginUtils.getAccessToken2());

		httpParam.put("appType", "APP_TYPE_WORD");
		httpParam.put("deviceType", LoginUtils.getDeviceType());
		httpParam.put("release", "1");

		Context context = Core.getContext();
		String versionName = ClickUtils.getVersionName(context);
		httpParam.put("versionNum", versionName);

		// The channel is read from the app's manifest meta-data.
		String channel = DeviceUtil.getMetaData(Core.getContext(), "UMENG_CHANNEL");
		httpParam.put("channel", channel);//APP 渠道标志
		httpParam.put("osVersion", Build.VERSION.RELEASE);
		httpParam.put("adCode", UserSession.getInstance().getUserInfo().getCity());
		// the answer opens the update notice (a dialog), so it is delivered on the main thread
		HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<UpdateInfo>(UpdateInfo.class) {

			@Override
			public void onDataReceived(UpdateInfo responseBean) {
				// The cache is written before the callback runs, so code reading "app_update" from
				// the callback sees the new answer.
				AppParamsManager.getInstance().getCacheManager().put("app_update", responseBean);
				callBack.onSuccess(responseBean);
			}

			@Override
			public void onErrorFinalized(NetError error) {
				// Only the error code and message reach the callback; the NetError object itself
				// is not passed on.
				callBack.onError(error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public boolean hasCanceled() {
				// The request always reports itself as not canceled.
				return false;
			}
		});
	}
}
