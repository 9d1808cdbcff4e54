package com.calmetia.wordstudy.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.user.login.LoginActivity;
import com.calmetia.wordstudy.user.login.PhoneLoginActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountEndpoints;
import stubserver.Protocol;
import stubserver.Store;

/** What the account tests share: the login screens reached as a user reaches them, typing, toasts. */
public abstract class AccountScenario extends AppScenario {

    /** A user the server knows, with a password (as the app digests it) and a grade. */
    protected static Store.User newUser(String phone, String password) {
        synchronized (server.store) {
            Store.User u = server.store.createUser(phone, Protocol.md5(password));
            u.grade = 2;
            u.nickName = "同学" + phone.substring(7);
            return u;
        }
    }

    protected static AccountEndpoints.Accounts accounts() {
        return AccountEndpoints.of(server.store);
    }

    /** LoginActivity, agreement ticked, "phone login" tapped: the phone + password screen. */
    protected static PhoneLoginActivity openPhoneLogin() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        agree(login);
        click(login, R.id.tv_login_phone_login);
        return (PhoneLoginActivity) follow(login);
    }

    /** Ticks the agreement box of the login screen (it keeps its state from the last time). */
    protected static void agree(Activity login) {
        if (!login.findViewById(R.id.login_iv_agree_selected).isSelected()) {
            click(login, R.id.login_iv_agree_selected);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        run(50);
    }

    /** Taps what shows the text (the view itself, or the row around it that takes the tap). */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + ScreenText.of(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        run(50);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text (the latest one shown). */
    protected static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Dialog waitForDialog(Class<? extends Dialog> type) {
        waitFor("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog showing that holds the view. */
    protected static Dialog waitForDialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog showing view " + viewId, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks and waits for the toast it leads to; returns the toast's text. */
    protected static String clickForToast(Activity a, int id) {
        int before = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }
}
