/*
 * Shows the account settings screen: two switches whose states are read from and written back to
 * the app cache under enable_exercise_music and enable_sound_effect (defaulting to true when
 * nothing is stored), a notification row that appears only while system notifications are off, an
 * entry to account management, and a sign-out action. Sign-out goes through a confirmation dialog
 * and then AppSettingsPresenter.logoutUser, which answers through onLogoutUserSuccess or
 * onLogoutUserFailure. A progress dialog is shown before the request and hidden in both callbacks.
 * The notification row is re-evaluated in onResume, so coming back from system settings updates
 * it.
 */
package com.calmetia.wordstudy.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.quatevex.common.Core;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.view.SwitchButton;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.dialog.BaseDialog;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.setting.presenter.AppSettingsPresenter;
import com.calmetia.wordstudy.setting.contract.AppSettingsContract;
import com.calmetia.wordstudy.user.UserEventTracker;
import com.calmetia.wordstudy.user.login.LoginActivity;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.utils.NotificationUtil;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

/**
 * 账户设置页
 */
public class AppSettingsActivity extends BaseParentActivity<AppSettingsPresenter> implements View.OnClickListener,
        AppSettingsContract.View {
    private static final String TAG = "AppSettingsActivity";
    private SwitchButton btnNotification;
    private LinearLayout llAccountManage, layoutNotification;
    private SwitchButton btnExerciseMusic;
    private SwitchButton btnSoundEffect;
    /**
     * Holds the sign-out confirmation dialog while it is shown; userLogout checks it to avoid
     * opening a second dialog, and the Yes handler sets it back to null after dismissing.
     */
    private BaseDialog mBaseDialog;

    /**
     * start  AppSettingsActivity
     *
     * @param context
     */
    public static void openAppSettingsActivity(Context context) {
        // A null context is ignored instead of throwing, so callers need not check it.
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, AppSettingsActivity.class));
    }

    @Override
    protected AppSettingsPresenter initPresenter() {
        return new AppSettingsPresenter();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle(R.string.account_settings);
        setToolBarBottomLineVisible(false);
        layoutNotification = rootView.findViewById(R.id.layout_notification);
        btnNotification = rootView.findViewById(R.id.btn_notification);
        btnExerciseMusic = rootView.findViewById(R.id.btn_exercise_music);
        btnSoundEffect = rootView.findViewById(R.id.btn_sound_effect);
        llAccountManage = rootView.findViewById(R.id.ll_account_manage);
        llAccountManage.setOnClickListener(this);
        rootView.findViewById(R.id.tv_sign_out).setOnClickListener(this);

        //运动背景音乐
        boolean isEnable = AppParamsManager.getInstance().getCacheManager().get("enable_exercise_music",
                Boolean.class, true);
        // setChecked runs before the listener is attached, so restoring the stored state does not
        // log, track or write the value back to the cache.
        btnExerciseMusic.setChecked(isEnable);
        LogUtil.debug(TAG, "initView() ->  isEnable = " + isEnable);
        btnExerciseMusic.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                LogUtil.debug(TAG, "initView() ->  onCheckedChanged() isChecked = " + isChecked);
                UserEventTracker.trackBackgroundClick(AppSettingsActivity.this.getContext(), isChecked ? "" : "");
                // Each toggle is stored at once, and the next initView reads this key, so the
                // switch keeps its state when the screen is opened again.
                AppParamsManager.getInstance().getCacheManager().put("enable_exercise_music", isChecked);
            }
        });

        //音效
        boolean isSoundEffectEnable = AppParamsManager.getInstance().getCacheManager().get("enable_sound_effect",
                Boolean.class, true);
        btnSoundEffect.setChecked(isSoundEffectEnable);
        LogUtil.debug(TAG, "initView() ->  isSoundEffectEnable = " + isSoundEffectEnable);
        btnSoundEffect.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                LogUtil.debug(TAG, "initView() ->  onCheckedChanged() " + "音效"
                        + " isChecked = " + isChecked);
                // Reports the new state as 1 for on and 0 for off.
                UserEventTracker.trackMusicClick(AppSettingsActivity.this.getContext(), isChecked ? "1" : "0");
                AppParamsManager.getInstance().getCacheManager().put("enable_sound_effect",
                        isChecked);
            }
        });

        // Only turning the switch on does anything, by opening the system notification settings;
        // turning it off is ignored here, and the real state is settled in onResume.
        btnNotification.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                if (isChecked) {
                    NotificationUtil.openNotificationSettings(AppSettingsActivity.this);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings opened above. If
        // notifications are now enabled, the whole row is hidden. Otherwise the row is shown and
        // the switch is forced back to off, so a switch turned on without granting the permission
        // goes back to off. That setChecked(false) reaches the listener only with false, which it
        // ignores.
        if (NotificationUtil.isNotificationEnabled(this)) {
            layoutNotification.setVisibility(View.GONE);

        } else {
            layoutNotification.setVisibility(View.VISIBLE);
            btnNotification.setChecked(false);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // When ClickUtils.isFastClick reports true the tap is dropped before either branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_account_manage) {
            TrackEvents.trackMyAccountClick();
            AccountManagerActivity.start(getActivity());
        } else if (v.getId() == R.id.tv_sign_out) {
            //退登
            userLogout();
        }
    }

    /**
     * 用户退出
     */
    private void userLogout() {
        // Returns if the confirmation dialog is already showing, so repeated sign-out taps show it
        // only once.
        if (mBaseDialog != null && mBaseDialog.isShowing()) {
            return;
        }
        BaseDialog.Builder builder = new BaseDialog.Builder(getActivity());
        builder.setTitleColor(ContextCompat.getColor(getContext(), R.color.color_222222))
                .setShowTitle(true)
                .setTitle((CharSequence) getString(R.string.logoff_hint))
                .setCancelable(false)
                .setWidthRatio(0.75f)
                .setItemTextSize(15)
                .setShowNoButton(true)
                .setNoTextColor(R.color.font_2)
                .setYesTextColor(R.color.font_9)
                .setYesButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed and forgotten before the request starts;
                        // showProgressDialog and logoutUser still run if mBaseDialog was already
                        // null.
                        if (mBaseDialog != null) {
                            ToastUtil.showShort(Core.getContext().getString(R.string.logoff_account_number));
                            mBaseDialog.dismiss();
                            mBaseDialog = null;
                        }
                        showProgressDialog();
                        getPresenter().logoutUser();
                    }
                });
        // Keeps the shown dialog so the guard at the top of this method and the Yes handler can
        // reach it.
        mBaseDialog = builder.show();
    }

    @Override
    public void onLogoutUserSuccess() {
        hideProgressDialog();
        // Local sign-out happens only after the server call succeeds; on failure the user stays
        // signed in and only sees the server's message.
        LoginUtils.logout("login_out", "AccountManagerActivity");
        LoginActivity.start(this);
        finish(); //否则在登录页按返回会回到已退出用户的设置页
    }

    @Override
    public void onLogoutUserFailure(int errorCode, String errorMsg) {
        hideProgressDialog();
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_settings;
    }
}
