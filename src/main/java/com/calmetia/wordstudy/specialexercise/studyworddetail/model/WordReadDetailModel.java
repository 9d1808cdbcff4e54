/*
 * Fetches word, letter, word-list and polyphone data and hands each result to a DataCallBack. The
 * word and letter lookups build a request to the configured API host with the access token in the
 * auth header. They run it through HttpManager.requestOnUiThread and forward the parsed bean or
 * the error code and message. The word-list and polyphone lookups delegate straight to
 * LoadDataModel with the same callback, so their threading and error handling are whatever that
 * class provides.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.LetterBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.PolyPhoneInfoBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordDetailBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordReadDetailContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.List;

public class WordReadDetailModel extends BaseParentModel implements WordReadDetailContract.IModel {

	@Override
	public void getWordDetailInfo(long wordId, DataCallBack<WordDetailBean> callBack) {
		final String url = HostConfig.getInstance().getApiHost() + "/content/word/getwordinfo/v2.0";
		CommonRequestParam param = new CommonRequestParam(url, 1);
		// Every request built here carries the token from LoginUtils.getAccessToken2 under
		// LoginConstant.AUTH_HEADER.
		param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
		param.put("wordId", wordId);

		HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<WordDetailBean>(WordDetailBean.class){

			@Override
			public void onDataReceived(WordDetailBean bean) {
				// The base listener's handling runs before the callback check, so it happens even
				// when no callback was given.
				super.onDataReceived(bean);

				// A null callback does not stop the request: it is still sent, and its result is
				// dropped here.
				if (null == callBack) {
					return;
				}

				callBack.onSuccess(bean);
			}

			@Override
			public void onTaskError(NetError<WordDetailBean> netError) {
				super.onTaskError(netError);

				if (null == callBack) {
					return;
				}

				// Only the error code and message reach the caller; the rest of the NetError is
				// not passed on.
				callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
			}
		});

	}

	@Override
	public void getLetterDetailInfo(long letterId, DataCallBack<LetterBean> callBack) {
		// Built like the word request except for the endpoint and the letterId parameter.
		final String url = HostConfig.getInstance().getApiHost() + "/content/word/getletterinfo/v1.0";
		CommonRequestParam param = new CommonRequestParam(url, 1);
		param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
		param.put("letterId", letterId);

		HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<LetterBean>(LetterBean.class){

			@Override
			public void onDataReceived(LetterBean bean) {
				super.onDataReceived(bean);

				if (null == callBack) {
					return;
				}

				callBack.onSuccess(bean);
			}

			@Override
			public void onTaskError(NetError<LetterBean> netError) {
				super.onTaskError(netError);

				if (null == callBack) {
					return;
				}

				callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
			}
		});
	}

	@Override
	public void getWordListInfo(List<Long> idList, DataCallBack<WordReadBean> callBack) {
		// One of two overloads: this one loads words for an explicit id list, and the next one
		// loads them by lesson id.
		LoadDataModel.getWordRead(idList, callBack);
	}

	@Override
	public void getWordListInfo(long lessonId, DataCallBack<WordReadBean> callBack) {
		LoadDataModel.getLessonWords(Long.valueOf(lessonId), callBack);
	}

	@Override
	public void getSpecailWordListInfo(long firstId, long secondId, DataCallBack<PolyPhoneInfoBean> dataCallBack) {
		// Both ids and the callback pass through unchanged; how the pair is looked up is left to
		// LoadDataModel.
		LoadDataModel.getPolyPhoneInfo(firstId, secondId, dataCallBack);
	}
}
