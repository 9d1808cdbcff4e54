package com.calmetia.wordstudy.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.account.AccountStore;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.user.login.bean.LoginBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.wordstudybase.http.HostStrategyFactory;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Drives the app as a user would, against the server stand-in started in this JVM: the API-host
 * setting points the app at it, and the main looper runs in step with real time so that HTTP
 * replies (OkHttp threads) and the app's own timers interleave as on a device.
 * Each test class runs in a JVM of its own (surefire reuseForks=false), so the app's singletons
 * start fresh for every class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceToastShadow.class)
public abstract class AppScenario {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
    }

    /**
     * A new test is a new install: the app's key-value cache and the session it holds start again
     * from this test's (empty) storage, as after a fresh start of the process.
     */
    @Before
    public void freshAppPointedAtServer() throws Exception {
        Field cache = AppParamsManager.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        UserSession session = UserSession.getInstance();
        for (String name : new String[]{"loginBean", "userInfo", "vipInfo", "vipProduct"}) {
            Field f = UserSession.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(session, null);
        }
        Method load = UserSession.class.getDeclaredMethod("loadFromCache");
        load.setAccessible(true);
        load.invoke(session);
        AppParamsManager.getInstance().getCacheManager()
                .putBoth(HostStrategyFactory.CUSTOM_API_HOST_KEY, server.baseUrl());
    }

    /**
     * What an earlier run left on the device for a user who logged in: the agreement accepted
     * and a session (tokens from the server, the user's id) saved by the app's own stores.
     */
    public static Store.User saveSession(String phone) {
        AppParamsManager.getInstance().getCacheManager().saveToSp("is_agree_protocol", true);
        AppParamsManager.getInstance().getCacheManager().saveToSp("is_protocol_version", 1L);
        Store.User user = server.store.userByPhone(phone);
        JSONObject tokens = server.store.issueTokens(user);
        LoginBean login = new LoginBean();
        login.setAccessToken(tokens.getString("accessToken"));
        login.setRefreshToken(tokens.getString("refreshToken"));
        AccountStore.saveLogin(login);
        UserInfoBean info = new UserInfoBean();
        info.setUserId(user.userId);
        UserSession.getInstance().setUserInfo(info);
        return user;
    }

    /** Lets the main looper run for the given real time, its clock moving with it. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs until the condition holds; fails after the timeout. */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, 15000);
    }

    private static void step() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    public static <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    public static <A extends Activity> A launch(Class<A> type, Intent intent) {
        A a = Robolectric.buildActivity(type, intent).setup().get();
        run(50);
        return a;
    }

    /** The next screen the activity started (waits for it), or fails. */
    public static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> {
            next[0] = Shadows.shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Opens the screen that the activity started, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = nextStarted(from);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(type, next);
    }
}
