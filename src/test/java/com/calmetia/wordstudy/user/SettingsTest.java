/*
 * Robolectric scenarios for app settings, logout, WeChat binding in the account manager, account
 * deletion and access-token refresh against the stub server. Each test seeds a user and saves a
 * session for it, or opens settings with one. It then checks the stored preferences, the
 * UserSession state and whether the store still accepts a token. Tokens are judged by the store:
 * userForAccessToken throwing ApiException means the server no longer honours that token.
 */
package com.calmetia.wordstudy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.dialog.BaseDialog;
import com.calmetia.wordstudy.setting.activity.AccountManagerActivity;
import com.calmetia.wordstudy.setting.activity.AppSettingsActivity;
import com.calmetia.wordstudy.setting.activity.UserDeleteActivity;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.user.login.LoginActivity;
import com.calmetia.wordstudy.user.login.PhoneLoginActivity;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.quatevex.ui.uibase.view.SwitchButton;

import org.junit.Test;

import stubserver.ApiException;
import stubserver.Store;

/** App settings and logout, the account manager (WeChat binding), account deletion, token refresh. */
public class SettingsTest extends AccountScenario {

    /**
     * Saves a session for the user first, so settings open as for a logged-in user.
     */
    private static AppSettingsActivity openSettings(Store.User user) {
        saveSession(user.phone);
        return launch(AppSettingsActivity.class);
    }

    @Test
    public void theSoundSwitchesAreKeptAndLogoutReturnsToLogin() throws Exception {
        Store.User user = newUser("13900000061", "abc123");
        AppSettingsActivity settings = openSettings(user);
        SwitchButton music = settings.findViewById(R.id.btn_exercise_music);
        SwitchButton sound = settings.findViewById(R.id.btn_sound_effect);
        // Both sound switches start on.
        assertTrue(music.isChecked() && sound.isChecked());
        music.performClick();
        sound.performClick();
        // The preference reads default to true, so a false result proves the click wrote the
        // value.
        assertEquals(false, AppParamsManager.getInstance().getCacheManager().getSpValue("enable_exercise_music", Boolean.class, true));
        assertEquals(false, AppParamsManager.getInstance().getCacheManager().getSpValue("enable_sound_effect", Boolean.class, true));
        // A new settings screen reads the saved values, so both switches start off.
        AppSettingsActivity again = launch(AppSettingsActivity.class);
        assertFalse(((SwitchButton) again.findViewById(R.id.btn_exercise_music)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.btn_sound_effect)).isChecked());

        run(1000);
        click(again, R.id.tv_sign_out);
        Dialog confirm = waitForDialog(BaseDialog.class);
        assertTrue(ScreenText.of(confirm.getWindow().getDecorView()).contains(again.getString(R.string.logoff_hint)));
        confirm.findViewById(R.id.btn_yes).performClick();
        assertTrue(follow(again) instanceof LoginActivity);
        assertTrue(again.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // After logout the session is not logged in, and the kept login bean has no access token.
        assertNull(UserSession.getInstance().getLoginBean().getAccessToken());
    }

    @Test
    public void theAccountManagerBindsAWeChatThatNoOtherAccountHas() throws Exception {
        WeChatApp.install();
        Store.User user = newUser("13900000062", "abc123");
        AppSettingsActivity settings = openSettings(user);
        run(1000);
        click(settings, R.id.ll_account_manage);
        AccountManagerActivity manager = (AccountManagerActivity) follow(settings);
        waitFor("the binding state", () -> "立即绑定".equals(text(manager, R.id.tv_bind_wx_name)));

        // A WeChat that already signs in another account is refused with the server's message.
        click(manager, R.id.ll_bind_wx);
        // wx-o-100001 already signs in user 100001, so binding it to this account is refused and
        // the label still offers to bind.
        WeChatApp.answer(WeChatApp.authRequest(manager), accounts().wechatAuthCode("wx-o-100001", null));
        waitForToast("该微信已绑定其他账号");
        assertEquals("立即绑定", text(manager, R.id.tv_bind_wx_name));

        click(manager, R.id.ll_bind_wx);
        WeChatApp.answer(WeChatApp.authRequest(manager), accounts().wechatAuthCode("wx-o-62", "小亮爸爸"));
        waitFor("the bound WeChat", () -> "小亮爸爸".equals(text(manager, R.id.tv_bind_wx_name)));
        // A free identity binds: the label shows its WeChat nickname, and the store records it
        // under the account data.
        assertEquals("wx-o-62", user.data.getJSONObject("account").getString("wechat"));

        AccountManagerActivity again = launch(AccountManagerActivity.class);
        waitFor("the bound WeChat", () -> "小亮爸爸".equals(text(again, R.id.tv_bind_wx_name)));
    }

    @Test
    public void aDeletedAccountIsGoneAndCannotLogInAgain() throws Exception {
        Store.User user = newUser("13900000063", "abc123");
        saveSession(user.phone);
        // The token is kept so the test can check, after deletion, that the server no longer
        // accepts it.
        String token = LoginUtils.getAccessToken2();
        AccountManagerActivity manager = launch(AccountManagerActivity.class);
        click(manager, R.id.tv_account_manage);
        UserDeleteActivity delete = (UserDeleteActivity) follow(manager);
        // Without the agreement ticked, delete only shows a hint, and the user is still in the
        // store.
        assertEquals(delete.getString(R.string.user_delete_agreement_hint), clickForToast(delete, R.id.tv_user_delete));
        assertTrue(server.store.users.containsKey(user.userId));

        click(delete, R.id.iv_agree_selected);
        click(delete, R.id.tv_user_delete);
        LoginActivity login = (LoginActivity) follow(delete);
        // After deletion the user is gone from the store, the session is logged out, and the old
        // token throws.
        assertFalse(server.store.users.containsKey(user.userId));
        assertFalse(UserSession.getInstance().isLoggedIn());
        try {
            server.store.userForAccessToken(token);
            throw new AssertionError("the old token still works");
        } catch (ApiException expected) {
            // the session ended with the account
        }

        agree(login);
        click(login, R.id.tv_login_phone_login);
        PhoneLoginActivity phone = (PhoneLoginActivity) follow(login);
        type(phone, R.id.login_et_phone_account, "13900000063");
        type(phone, R.id.login_et_password, "abc123");
        // Logging in with the deleted number is refused as an unregistered phone.
        assertEquals("该手机号未注册", clickForToast(phone, R.id.login_tv_login));
    }

    @Test
    public void refreshingTheAccessTokenTradesTheRefreshTokenForANewPair() throws Exception {
        Store.User user = newUser("13900000064", "abc123");
        saveSession(user.phone);
        String oldAccess = LoginUtils.getAccessToken2();

        LoginUtils.refreshAccessToken();
        // The refresh is asynchronous, so the test waits until the saved access token changes.
        waitFor("a new access token", () -> !oldAccess.equals(LoginUtils.getAccessToken2()));
        String newAccess = LoginUtils.getAccessToken2();
        // The new token resolves to the same user, while the old one is refused.
        assertEquals(user.userId, server.store.userForAccessToken(newAccess).userId);
        try {
            server.store.userForAccessToken(oldAccess);
            throw new AssertionError("the old access token still works");
        } catch (ApiException expected) {
            // traded in
        }

        // A refresh token the server no longer honours leaves the saved session as it was.
        server.store.dropTokens(user.userId);
        LoginUtils.refreshAccessToken();
        // Waits a second for the failing refresh to finish, then checks that the saved access
        // token is unchanged.
        run(1000);
        assertEquals(newAccess, LoginUtils.getAccessToken2());
    }
}
