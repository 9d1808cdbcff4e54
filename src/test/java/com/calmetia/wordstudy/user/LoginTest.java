/*
 * Robolectric scenarios that drive the sign-in screens against a stub account server and check
 * both what the screens show and what the server's store holds afterwards. Each test seeds or
 * creates a user by phone number, types into fields, taps, and takes the next activity with
 * follow. It then checks the user id in UserSession and the store user that the saved access token
 * from LoginUtils resolves to. The store records, the session singleton and the saved token are
 * the state that the screens and the assertions share. logIn and drag are helpers used by several
 * tests: the plain typed login, and a finger gesture on the slider captcha.
 */
package com.calmetia.wordstudy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.captcha.view.CaptchaView;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.sign.UserInfoSettingActivity;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.user.login.BinderPhoneActivity;
import com.calmetia.wordstudy.user.login.FindPasswordActivity;
import com.calmetia.wordstudy.user.login.LoginActivity;
import com.calmetia.wordstudy.user.login.ModifyPasswordActivity;
import com.calmetia.wordstudy.user.login.PhoneLoginActivity;
import com.calmetia.wordstudy.user.login.RegisterActivity;
import com.calmetia.wordstudy.user.login.dialog.RegisterDialog;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.AccountEndpoints;
import stubserver.Protocol;
import stubserver.Store;

/** Phone + password login, the slider captcha, register, reset password, WeChat sign-in. */
public class LoginTest extends AccountScenario {

    /**
     * Types the number and the password, then taps login without waiting, so each caller follows
     * the next screen itself.
     */
    private static void logIn(PhoneLoginActivity phone, String number, String password) {
        type(phone, R.id.login_et_phone_account, number);
        type(phone, R.id.login_et_password, password);
        click(phone, R.id.login_tv_login);
    }

    @Test
    public void phoneAndPasswordLogInToTheMainScreen() throws Exception {
        Store.User user = newUser("13900000011", "abc123");
        PhoneLoginActivity phone = openPhoneLogin();
        logIn(phone, "13900000011", "abc123");

        // The user seeded by newUser goes straight to the main screen, with no profile step
        // between.
        Activity main = follow(phone);
        assertTrue(main instanceof MainActivity);
        assertEquals(user.userId, UserSession.getInstance().getUserInfo().getUserId());
        // The client and the server must agree: the token LoginUtils saved resolves in the store
        // to the same user id that the session holds.
        assertEquals(user.userId, server.store.userForAccessToken(LoginUtils.getAccessToken2()).userId);
        // Gives the main screen half a second to show the nickname; the dumped screen text is the
        // failure message if it is not there.
        run(500);
        assertTrue(ScreenText.of(main).toString(), ScreenText.of(main).contains(user.nickName));
    }

    @Test
    public void localChecksStopTheLoginAndAWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        newUser("13900000012", "abc123");
        PhoneLoginActivity phone = openPhoneLogin();

        // Ten digits, one fewer than the eleven-digit number that was seeded, so the phone format
        // check refuses it.
        type(phone, R.id.login_et_phone_account, "1390000001");
        type(phone, R.id.login_et_password, "abc123");
        assertEquals(phone.getString(R.string.login_regist_phone_format_error), clickForToast(phone, R.id.login_tv_login));

        type(phone, R.id.login_et_phone_account, "13900000012");
        // Five characters, one under the six that the message demands; the same text appears as a
        // toast and in the inline error hint.
        type(phone, R.id.login_et_password, "abc12");
        assertEquals(phone.getString(R.string.login_less_than_need_6), clickForToast(phone, R.id.login_tv_login));
        assertEquals(phone.getString(R.string.login_less_than_need_6), text(phone, R.id.tv_error_hint));

        // Right length but the wrong password, so the refusal is a literal text rather than a
        // string resource, and again it is shown in both places.
        type(phone, R.id.login_et_password, "abc124");
        assertEquals("密码错误，请重新输入", clickForToast(phone, R.id.login_tv_login));
        assertEquals("密码错误，请重新输入", text(phone, R.id.tv_error_hint));
        // The screen stays open and nothing is logged in; a missing login bean and a bean without
        // a token both count as logged out.
        assertFalse(phone.isFinishing());
        assertTrue(UserSession.getInstance().getLoginBean() == null
                || UserSession.getInstance().getLoginBean().getAccessToken() == null);
    }

    @Test
    public void afterThreeWrongPasswordsTheSliderCaptchaMustBePassed() throws Exception {
        newUser("13900000013", "abc123");
        PhoneLoginActivity phone = openPhoneLogin();
        type(phone, R.id.login_et_phone_account, "13900000013");
        type(phone, R.id.login_et_password, "wrong1");
        // Three refusals are counted; the fourth attempt below uses the right password and is
        // still held behind the captcha.
        for (int i = 0; i < 3; i++) {
            assertEquals("密码错误，请重新输入", clickForToast(phone, R.id.login_tv_login));
        }
        type(phone, R.id.login_et_password, "abc123");
        click(phone, R.id.login_tv_login);

        Dialog dialog = waitForDialogWith(R.id.login_vertifyView);
        // The picture must be laid out first, because the scale below divides its width by 300.
        waitFor("the captcha picture", () -> dialog.findViewById(R.id.login_vertifyView).getWidth() > 0);
        View picture = dialog.findViewById(R.id.login_vertifyView);
        // The stub server's last captcha gives the hole's centre in a picture 300 units wide; for
        // example, a 900 px wide view gives scale 3, so a hole at (120, 60) is dropped at (360,
        // 180).
        AccountEndpoints.Captcha truth = accounts().lastCaptcha();
        float scale = picture.getWidth() / 300f;

        // Dropped 30 px right of the hole: refused, the piece goes back.
        drag(picture, (truth.x + 30) * scale, truth.y * scale);
        // The miss is reported twice: as a toast and as the failure text inside the dialog.
        waitForToast("验证失败，请重试");
        assertEquals(phone.getString(R.string.login_captcha_fail_str), ((android.widget.TextView) dialog.findViewById(R.id.login_tv_captcha_msg)).getText().toString());
        // Waits 2.1 seconds so the piece is back at its start before the second drag begins.
        run(2100);

        // Dropped on the hole: passed, and the login goes on with the validate token.
        drag(picture, truth.x * scale, truth.y * scale);
        // A correct drop closes the dialog and lets the held login finish on the main screen.
        Activity main = follow(phone);
        assertTrue(main instanceof MainActivity);
        assertFalse(dialog.isShowing());
    }

    /** A finger puts the piece down at (x, y) of the picture (the piece's centre). */
    private static void drag(View picture, float x, float y) {
        // Draws the view once onto a throwaway bitmap before any touch is sent.
        picture.draw(new Canvas(Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888)));
        // One down time is shared by all three events so they form a single gesture; the move is
        // stamped 100 ms later and the lift 200 ms later.
        long t = SystemClock.uptimeMillis();
        float startY = picture.getHeight() / 2f;
        boolean held = false;
        // The piece starts somewhere in the left half: the finger tries where it may be.
        for (float startX = 8; startX < picture.getWidth() / 2f && !held; startX += 16) {
            for (float sy = 8; sy < picture.getHeight() && !held; sy += 16) {
                held = picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startX, sy, 0));
                startY = sy;
            }
        }
        // If no probe was consumed, the piece was not found and the test fails here rather than at
        // the drop.
        assertTrue("the finger finds the piece", held);
        // Jumps straight to the target in one move, then lifts at the same point, so (x, y) is
        // where the piece is dropped.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Leaves 100 ms for the view to judge the drop.
        run(100);
    }

    @Test
    public void registerWithTheSmsCodeThenGoOnToTheProfileScreen() throws Exception {
        PhoneLoginActivity phone = openPhoneLogin();
        click(phone, R.id.tv_newuser_regist);
        RegisterActivity register = (RegisterActivity) follow(phone);
        type(register, R.id.login_et_phone_account, "13900000021");
        // Asks for the registration code; the stub server records the SMS it would send, and the
        // test reads that record back.
        click(register, R.id.login_tv_code_gain);
        waitFor("the SMS", () -> accounts().smsCode("13900000021") != null);
        // The button shows a countdown ending in a fixed suffix while a new code cannot yet be
        // asked for.
        waitFor("the countdown", () -> text(register, R.id.login_tv_code_gain).endsWith("s后可重新获取"));

        type(register, R.id.login_et_verification_code, accounts().smsCode("13900000021"));
        type(register, R.id.login_et_setting_password, "pass1234");
        type(register, R.id.login_et_confirm_password, "pass1234");
        click(register, R.id.login_submit);

        Activity next = follow(register);
        // A new account goes on to the profile settings screen, not the main screen.
        assertTrue(next instanceof UserInfoSettingActivity);
        Store.User user = server.store.userByPhone("13900000021");
        assertNotNull(user);
        // The store keeps the MD5 of the password, so the expected value is hashed the same way.
        assertEquals(Protocol.md5("pass1234"), user.password);
        assertEquals(user.userId, server.store.userForAccessToken(LoginUtils.getAccessToken2()).userId);
    }

    @Test
    public void theCodeButtonOffersANewCodeAfterTheCountdownRanOutWhileTheScreenWasLeft() throws Exception {
        PhoneLoginActivity phone = openPhoneLogin();
        click(phone, R.id.tv_newuser_regist);
        // Built through a controller rather than follow so the test can drive the screen's
        // lifecycle; nextStarted gives the intent the login screen fired.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class, nextStarted(phone)).setup();
        RegisterActivity register = screen.get();
        type(register, R.id.login_et_phone_account, "13900000023");
        click(register, R.id.login_tv_code_gain);
        waitFor("the countdown", () -> text(register, R.id.login_tv_code_gain).endsWith("s后可重新获取"));

        // The user leaves to read the SMS and comes back after the minute.
        screen.pause().stop();
        // While the screen is stopped, the main looper's clock moves 61 seconds, more than the
        // minute-long countdown.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screen.restart().resume();
        // After coming back, the screen gets just over one second to update the label.
        run(1100);
        // The countdown ended while the screen was away, so the button offers a code again.
        assertEquals(register.getString(R.string.login_regist_code_gain), text(register, R.id.login_tv_code_gain));
    }

    @Test
    public void registeringAKnownPhoneSendsTheUserBackToLoginWithThePhoneFilledIn() throws Exception {
        newUser("13900000022", "abc123");
        PhoneLoginActivity phone = openPhoneLogin();
        click(phone, R.id.tv_newuser_regist);
        RegisterActivity register = (RegisterActivity) follow(phone);
        type(register, R.id.login_et_phone_account, "13900000022");
        click(register, R.id.login_tv_code_gain);

        Dialog dialog = waitForDialog(RegisterDialog.class);
        // For a number already in the store, a dialog appears instead of a code, and no SMS is
        // recorded.
        assertTrue(ScreenText.of(dialog.getWindow().getDecorView()).contains(phone.getString(R.string.login_phone_is_regist)));
        assertNull(accounts().smsCode("13900000022"));
        dialog.findViewById(R.id.tv_ok_quit).performClick();
        run(50);
        // Confirming closes the register screen and hands the number back to the phone login
        // screen's field.
        assertTrue(register.isFinishing());
        assertEquals("13900000022", text(phone, R.id.login_et_phone_account));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        Store.User user = newUser("13900000031", "old123");
        PhoneLoginActivity phone = openPhoneLogin();
        click(phone, R.id.tv_forget_pwd);
        FindPasswordActivity find = (FindPasswordActivity) follow(phone);
        type(find, R.id.phone_num, "13900000031");
        click(find, R.id.retry_verify_code);
        waitFor("the SMS", () -> accounts().smsCode("13900000031") != null);
        type(find, R.id.verify_code, accounts().smsCode("13900000031"));
        click(find, R.id.next_step_verify);

        // A correct code leads from the find-password screen to the screen that sets the new
        // password.
        ModifyPasswordActivity modify = (ModifyPasswordActivity) follow(find);
        type(modify, R.id.new_pwd, "new456");
        type(modify, R.id.verify_new_pwd, "new456");
        assertEquals(modify.getString(R.string.login_modify_pwd_suc), clickForToast(modify, R.id.submit_verify));
        // The user here is the store's own record, so the new hash shows on it right after the
        // save.
        assertEquals(Protocol.md5("new456"), user.password);

        // After the reset the flow returns to the general login screen, so the phone login has to
        // be picked again.
        LoginActivity login = (LoginActivity) follow(modify);
        click(login, R.id.tv_login_phone_login);
        PhoneLoginActivity again = (PhoneLoginActivity) follow(login);
        logIn(again, "13900000031", "new456");
        assertTrue(follow(again) instanceof MainActivity);
    }

    @Test
    public void wechatSignInOfABoundAccountLogsIn() throws Exception {
        WeChatApp.install();
        LoginActivity login = launch(LoginActivity.class);
        // The agreement is accepted before the WeChat button is tapped.
        agree(login);
        click(login, R.id.tv_login_wechat_login);
        // The request the app handed to the fake WeChat; a user-info scope is what it must ask
        // for.
        SendAuth.Req request = WeChatApp.authRequest(login);
        assertEquals("snsapi_userinfo", request.scope);

        // The stub server issues an auth code for an identity that the store already links to user
        // 100001, so no binding step follows.
        WeChatApp.answer(request, accounts().wechatAuthCode("wx-o-100001", null));
        assertTrue(follow(login) instanceof MainActivity);
        assertEquals("100001", server.store.userForAccessToken(LoginUtils.getAccessToken2()).userId);
    }

    @Test
    public void wechatSignInOfANewIdentityBindsAPhoneWhosePasswordThenLogsIn() throws Exception {
        WeChatApp.install();
        LoginActivity login = launch(LoginActivity.class);
        agree(login);
        click(login, R.id.tv_login_wechat_login);
        // An identity the store does not know yet, given a nickname, so the flow goes to phone
        // binding.
        WeChatApp.answer(WeChatApp.authRequest(login), accounts().wechatAuthCode("wx-o-new-41", "小红"));

        BinderPhoneActivity bind = (BinderPhoneActivity) follow(login);
        type(bind, R.id.edit_bind_phone, "13900000041");
        click(bind, R.id.login_tv_code_gain);
        waitFor("the SMS", () -> accounts().smsCode("13900000041") != null);
        type(bind, R.id.edit_verification_code, accounts().smsCode("13900000041"));
        type(bind, R.id.login_et_setting_password, "wx1234");
        type(bind, R.id.login_et_confirm_password, "wx1234");
        click(bind, R.id.tv_submit_bind_phone);

        // Binding creates the phone account and logs it in, and the store records the WeChat
        // identity under the account data.
        assertTrue(follow(bind) instanceof UserInfoSettingActivity);
        Store.User user = server.store.userByPhone("13900000041");
        assertEquals(user.userId, server.store.userForAccessToken(LoginUtils.getAccessToken2()).userId);
        assertEquals("wx-o-new-41", user.data.getJSONObject("account").getString("wechat"));

        // The password set there is the account's password for phone login too.
        PhoneLoginActivity phone = openPhoneLogin();
        logIn(phone, "13900000041", "wx1234");
        // Logging in by phone with the password set while binding also works; it leads to profile
        // settings, as the bind did.
        assertTrue(follow(phone) instanceof UserInfoSettingActivity);
    }
}
