/*
 * Robolectric scenarios for the profile screens: the settings step after first login, editing sex,
 * birthday, grade and names, the name rules, and the city picker. Each test seeds a user in the
 * stub server's store, then either logs in or saves a session for it and opens the profile
 * directly. It edits through pickers, dialogs and the name screen, and checks three places: the
 * toast, the store's user record and what a freshly opened screen shows. cityPicker finds the
 * picker dialog that other steps search for text.
 */
package com.calmetia.wordstudy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.sign.UserInfoSettingActivity;
import com.calmetia.wordstudy.sign.util.GradeFormatter;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.user.city.CityDialogFragment;
import com.calmetia.wordstudy.user.login.PhoneLoginActivity;
import com.calmetia.wordstudy.user.userprofile.ui.ChangeBabyNameActivity;
import com.calmetia.wordstudy.user.userprofile.ui.UserInfoActivity;
import com.calmetia.wordstudy.wordstudybase.http.HostStrategyFactory;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.quatevex.ui.uibase.view.mypicker.WheelView;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import stubserver.Store;

/** First-run profile, profile edit (sex, birthday, grade, names), the nickname rule, the city picker. */
public class ProfileTest extends AccountScenario {

    /** The profile screen as the "mine" tab opens it, for a user who logged in before. */
    private static UserInfoActivity openProfile(Store.User user) {
        // Saves a logged-in session for the user, so the profile opens without going through login
        // screens.
        saveSession(user.phone);
        UserInfoActivity profile = launch(UserInfoActivity.class);
        // The nickname on screen marks that the profile has loaded from the server.
        waitFor("the profile", () -> ScreenText.of(profile).contains(user.nickName));
        return profile;
    }

    @Test
    public void aNewUserChoosesSexAndGradeAfterLoginThenReachesTheMainScreen() throws Exception {
        Store.User user = newUser("13900000051", "abc123");
        // With grade 0 in the store, login leads to the settings screen instead of the main
        // screen.
        user.grade = 0;
        PhoneLoginActivity phone = openPhoneLogin();
        type(phone, R.id.login_et_phone_account, "13900000051");
        type(phone, R.id.login_et_password, "abc123");
        click(phone, R.id.login_tv_login);

        UserInfoSettingActivity setting = (UserInfoSettingActivity) follow(phone);
        run(1000);
        // Choosing the girl option is saved as sex 2 in the store.
        assertEquals("性别修改成功", clickForToast(setting, R.id.tv_sex_woman));
        assertEquals(2, user.sex);
        run(1000);
        // Grades on this screen are labelled by getGradeName; the dialog on the profile screen
        // uses formatGrade instead.
        clickText(setting.findViewById(R.id.recycler_gradle), GradeFormatter.getGradeName(3));
        waitForToast("修改年级成功");
        assertEquals(3, user.grade);
        run(1000);
        click(setting, R.id.tv_user_finish);
        assertTrue(follow(setting) instanceof MainActivity);
    }

    @Test
    public void profileEditsAreSavedOnTheServerAndShownAgain() throws Exception {
        Store.User user = newUser("13900000052", "abc123");
        user.sex = 1;
        user.birthday = "2016-05-01";
        UserInfoActivity profile = openProfile(user);
        // Seeded sex 1 shows as the boy label, and the birthday shows as stored.
        assertEquals("男", text(profile, R.id.sex_tv));
        assertEquals("2016-05-01", text(profile, R.id.birth_tv));

        // Sex: the picker's wheel turned to 女.
        run(1000);
        click(profile, R.id.lv_user_sex);
        Dialog sexPicker = waitForDialogWith(R.id.select_sex);
        ((WheelView) sexPicker.findViewById(R.id.select_sex)).setCurrentItem(1);
        sexPicker.findViewById(R.id.submit).performClick();
        waitFor("sex saved", () -> user.sex == 2);

        // Birthday: 2015-03-08 on the three wheels (years start 150 years back).
        run(1000);
        click(profile, R.id.lv_user_birth);
        Dialog datePicker = waitForDialogWith(R.id.year);
        // The year wheel starts 150 years before now; in 2024 that is 1874, so 2015 is item 141.
        int minYear = Calendar.getInstance().get(Calendar.YEAR) - 150;
        ((WheelView) datePicker.findViewById(R.id.year)).setCurrentItem(2015 - minYear);
        ((WheelView) datePicker.findViewById(R.id.month)).setCurrentItem(2);
        ((WheelView) datePicker.findViewById(R.id.day)).setCurrentItem(7);
        datePicker.findViewById(R.id.submit).performClick();
        waitFor("birthday shown", () -> "2015-03-08".equals(text(profile, R.id.birth_tv)));
        assertEquals("2015-03-08", user.birthday);

        // Grade from its dialog.
        run(1000);
        click(profile, R.id.layout_grade);
        Dialog grades = waitForDialogWith(R.id.grade_recyclerview);
        clickText(grades.findViewById(R.id.grade_recyclerview), GradeFormatter.formatGrade(5));
        waitForToast("修改年级成功");
        assertEquals(5, user.grade);

        // Nickname and true name on their own screen.
        run(1000);
        click(profile, R.id.lv_nick_name);
        ChangeBabyNameActivity nick = (ChangeBabyNameActivity) follow(profile);
        type(nick, R.id.et_name, "小星星");
        // The save action is found by its text rather than by a view id.
        clickText(nick.getWindow().getDecorView(), nick.getString(R.string.save));
        waitForToast("修改昵称成功");
        assertEquals("小星星", user.nickName);
        assertEquals("小星星", text(profile, R.id.nickname_tv));
        run(1000);
        click(profile, R.id.lv_user_name);
        ChangeBabyNameActivity name = (ChangeBabyNameActivity) follow(profile);
        type(name, R.id.et_name, "李星");
        clickText(name.getWindow().getDecorView(), name.getString(R.string.save));
        waitForToast(name.getString(R.string.mod_truename_suc));
        assertEquals("李星", user.trueName);

        // Opened again, the screen shows what the server keeps.
        UserInfoActivity again = launch(UserInfoActivity.class);
        waitFor("the profile", () -> "小星星".equals(text(again, R.id.nickname_tv)));
        List<String> shown = ScreenText.of(again);
        assertTrue(shown.toString(), shown.contains("李星") && shown.contains("女") && shown.contains("2015-03-08")
                && shown.contains(GradeFormatter.format(5)));
    }

    @Test
    public void theNicknameRuleAndTheNameRuleRefuseBadNamesBeforeAnyRequest() throws Exception {
        Store.User user = newUser("13900000053", "abc123");
        UserInfoActivity profile = openProfile(user);
        run(1000);
        click(profile, R.id.lv_nick_name);
        ChangeBabyNameActivity nick = (ChangeBabyNameActivity) follow(profile);
        // The same save text serves both name screens, so it is read once and reused for the
        // true-name screen.
        String save = nick.getString(R.string.save);
        type(nick, R.id.et_name, "");
        clickText(nick.getWindow().getDecorView(), save);
        waitForToast("昵称不能为空");
        // Digits are refused; only Chinese and English letters pass.
        type(nick, R.id.et_name, "小明123");
        clickText(nick.getWindow().getDecorView(), save);
        waitForToast("昵称仅支持中英文");
        // Eleven letters, one over the limit of ten.
        type(nick, R.id.et_name, "abcdefghijk");
        clickText(nick.getWindow().getDecorView(), save);
        waitForToast("昵称不超过10位");
        // None of the three attempts reached the store; the seeded default nickname is still
        // there.
        assertEquals("同学0053", user.nickName);

        run(1000);
        click(profile, R.id.lv_user_name);
        ChangeBabyNameActivity name = (ChangeBabyNameActivity) follow(profile);
        // A single character is too short for a true name, so the stored true name stays empty.
        type(name, R.id.et_name, "李");
        clickText(name.getWindow().getDecorView(), save);
        waitForToast(name.getString(R.string.name_limit_less));
        assertEquals("", user.trueName);
    }

    @Test
    public void theCityPickerListsTheServersCitiesAndSavesTheChoice() throws Exception {
        Store.User user = newUser("13900000054", "abc123");
        UserInfoActivity profile = openProfile(user);
        run(1000);
        click(profile, R.id.layout_userCity);
        View picker = cityPicker(profile);
        waitFor("the provinces", () -> ScreenText.of(picker).contains("江苏省"));
        run(1000);
        // The province list comes from the stub server and includes these four.
        assertTrue(ScreenText.of(picker).containsAll(java.util.Arrays.asList("北京市", "上海市", "广东省", "四川省")));
        clickText(picker, "江苏省");
        waitFor("the cities of 江苏省", () -> ScreenText.of(picker).contains("南京市"));
        run(1000);
        clickText(picker, "南京市");

        waitForToast("修改城市成功");
        JSONObject stored = user.data.getJSONObject("profile");
        // The store keeps the city's code along with the province name, and the profile shows the
        // province and city joined by a space.
        assertEquals("320100", stored.getString("city"));
        assertEquals("江苏省", stored.getString("stairCityName"));
        assertTrue(ScreenText.of(profile).contains("江苏省 南京市"));

        // Opened again, the picker starts on the saved city.
        run(1000);
        click(profile, R.id.layout_userCity);
        View again = cityPicker(profile);
        // Reopened, the picker shows tabs for the saved province and city, and the list of that
        // province's cities.
        waitFor("the saved city's tabs", () -> ScreenText.of(again).containsAll(java.util.Arrays.asList("江苏省", "南京市", "苏州市")));
    }

    @Test
    public void theCityListOnceLoadedIsListedAgainWhenTheServerCannotBeReached() throws Exception {
        Store.User user = newUser("13900000055", "abc123");
        UserInfoActivity profile = openProfile(user);
        run(1000);
        click(profile, R.id.layout_userCity);
        View picker = cityPicker(profile);
        waitFor("the provinces", () -> ScreenText.of(picker).contains("江苏省"));
        // Every open city picker is dismissed, so the next tap opens a new one.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof CityDialogFragment) {
                ((DialogFragment) f).dismiss();
            }
        }
        run(1000);

        // The network is gone; the picker opened again lists the cities it kept.
        AppParamsManager.getInstance().getCacheManager()
                .putBoth(HostStrategyFactory.CUSTOM_API_HOST_KEY, "http://127.0.0.1:1");
        click(profile, R.id.layout_userCity);
        View again = cityPicker(profile);
        // The provinces still appear, so the list loaded earlier must have been kept on the
        // device.
        waitFor("the kept provinces", () -> ScreenText.of(again).contains("江苏省"));
    }

    private static View cityPicker(Activity host) {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        View[] root = new View[1];
        waitFor("the city picker", () -> {
            for (Fragment f : ((AppCompatActivity) host).getSupportFragmentManager().getFragments()) {
                // Only a picker whose dialog is showing counts; if several are showing, the last
                // one in the fragment list wins.
                if (f instanceof CityDialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    root[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
            return root[0] != null;
        });
        // The dialog's decor view is returned, so text searches cover the whole picker window.
        return root[0];
    }
}
