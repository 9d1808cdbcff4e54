/*
 * Drives the app's real data-loading calls against the test server that AppScenario provides, and
 * checks two wire rules. First, the server reads the textbook id out of the encrypted lesson-list
 * body. Second, an access token that has run out is refreshed and the request is sent again. Each
 * test passes a Result as the callback, waits until it is done, then asserts on the recorded data
 * or error code.
 */
package com.calmetia.wordstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.quatevex.common.inter.DataCallBack;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

/** The wire rules the app and the server stand-in share: signed bodies, and access tokens that run out. */
public class ProtocolTest extends AppScenario {

    /** Records what a DataCallBack was told. */
    static class Result<T> implements DataCallBack<T> {
        /**
         * Stays null until onSuccess, and done() relies on that.
         */
        T data;
        /**
         * Boxed Integer, so null means onError has not been called yet.
         */
        Integer errorCode;

        @Override
        public void onSuccess(T o) {
            data = o;
        }

        @Override
        public void onError(int code, String msg) {
            errorCode = code;
        }

        /**
         * True once either callback has fired. waitFor polls it.
         */
        boolean done() {
            return data != null || errorCode != null;
        }
    }

    @Test
    public void signedBodyIsRead() {
        // The app's own request: the server reads textbookId out of the encrypted body.
        Result<List<LessonInfoBean>> lessons = new Result<>();
        // Textbook 101 is expected to have seven lessons, the first named 天地人, which proves the id
        // was read from the body.
        LoadDataModel.getLessonList(101, lessons);
        waitFor("the lesson list", lessons::done);
        assertNull(lessons.errorCode);
        assertEquals(7, lessons.data.size());
        assertEquals("天地人", lessons.data.get(0).getName());
        assertEquals(101, lessons.data.get(0).getTextbookId());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndRequestResent() throws Exception {
        // Saves a logged-in session for this phone, so requests carry its access and refresh
        // tokens.
        Store.User user = saveSession("13800000001");
        String oldAccess = LoginUtils.getAccessToken2();
        String oldRefresh = UserSession.getInstance().getLoginBean().getRefreshToken();
        // Expires the tokens only on the server. The app still sends the old access token, so the
        // call succeeds only if the refresh and the resend work.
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
        // assertSame shows that the new token maps to the very stored user object, not merely an
        // equal one.
        assertSame(user, server.store.userForAccessToken(LoginUtils.getAccessToken2()));
    }
}
