package com.calmetia.wordstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.bean.LessonInfoListRequestBean;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.constant.Net;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

/** The wire rules the app and the server stand-in share: signed bodies, and access tokens that run out. */
public class ProtocolTest extends AppScenario {

    /** Records what a DataCallBack was told. */
    static class Result<T> implements DataCallBack<T> {
        T data;
        Integer errorCode;

        @Override
        public void onSuccess(T o) {
            data = o;
        }

        @Override
        public void onError(int code, String msg) {
            errorCode = code;
        }

        boolean done() {
            return data != null || errorCode != null;
        }
    }

    @Test
    public void signedBodyIsReadAndTamperedBodyRefused() {
        // The app's own request: the server reads textbookId out of the encrypted body.
        Result<List<LessonInfoBean>> lessons = new Result<>();
        LoadDataModel.getLessonList(101, lessons);
        waitFor("the lesson list", lessons::done);
        assertNull(lessons.errorCode);
        assertEquals(6, lessons.data.size());
        assertEquals("天地人", lessons.data.get(0).getName());
        assertEquals(101, lessons.data.get(0).getTextbookId());

        // The same body, sealed by the app, with its timestamp changed on the way: refused.
        CommonRequestParam tampered = new CommonRequestParam(
                HostConfig.getInstance().getApiHost2() + "/content/lesson/getlessoninfo/v1.0", 1) {
            @Override
            protected String getJson() {
                JSONObject body = JSON.parseObject(super.getJson());
                body.put("timestamp", String.valueOf(body.getLongValue("timestamp") + 1));
                return body.toJSONString();
            }
        };
        tampered.put("textbookId", 101L);
        final NetError<?>[] error = new NetError<?>[1];
        final Object[] received = new Object[1];
        HttpManager.requestOnUiThread(tampered,
                new SimpleHttpTaskListener<LessonInfoListRequestBean>(LessonInfoListRequestBean.class) {
                    @Override
                    public void onDataReceived(LessonInfoListRequestBean data) {
                        received[0] = data;
                    }

                    @Override
                    public void onTaskError(NetError<LessonInfoListRequestBean> netError) {
                        super.onTaskError(netError);
                        error[0] = netError;
                    }
                });
        waitFor("the server's answer to the tampered body", () -> error[0] != null || received[0] != null);
        assertNull(received[0]);
        assertEquals(Net.HttpErrorCode.ERROR_NORMAL, error[0].getErrorCode());
        assertEquals("签名错误", error[0].getErrorMessage());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndRequestResent() throws Exception {
        Store.User user = saveSession("13800000001");
        String oldAccess = LoginUtils.getAccessToken2();
        String oldRefresh = UserSession.getInstance().getLoginBean().getRefreshToken();
        server.store.expireAccessTokens(user.userId);

        Result<UserInfoBean> info = new Result<>();
        LoadDataModel.getUserInfo2(info);
        waitFor("the user info", info::done);

        assertNull(info.errorCode);
        assertNotNull(info.data);
        assertEquals(user.userId, info.data.getUserId());
        assertEquals(user.nickName, info.data.getNickName());
        // The app now holds the pair the server issued on refresh.
        assertNotEquals(oldAccess, LoginUtils.getAccessToken2());
        assertNotEquals(oldRefresh, UserSession.getInstance().getLoginBean().getRefreshToken());
        assertSame(user, server.store.userForAccessToken(LoginUtils.getAccessToken2()));
    }
}
