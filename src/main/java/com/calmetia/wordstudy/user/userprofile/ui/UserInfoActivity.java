/*
 * Shows the signed-in user's profile (avatar, nickname, real name, sex, birthday, city and grade)
 * and lets the user edit each field. On start it asks LoadDataModel for user info, and on either
 * outcome it renders everything from the UserSession copy. It then resolves the stored city to
 * names through SelectCityModel. Sex, birthday, city and grade edits go through the presenter,
 * whose success and failure callbacks update labels, session and toasts. Name edits open
 * ChangeBabyNameActivity and are applied when a ModifyInfoEvent arrives on EventBus. The sex and
 * birthday pickers share mDialog, so only one of them can be open at a time.
 */
package com.calmetia.wordstudy.user.userprofile.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.statistics.StatisticsUtils;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.view.FontTextView;
import com.quatevex.ui.uibase.view.mypicker.ScreenMetrics;
import com.quatevex.ui.uibase.view.mypicker.SexPicker;
import com.quatevex.ui.uibase.view.mypicker.YearMonthDayPicker;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.event.ModifyInfoEvent;
import com.calmetia.wordstudy.launcher.stats.CountUtils2;
import com.calmetia.wordstudy.sign.util.GradeFormatter;
import com.calmetia.wordstudy.sign.view.LineLayout;
import com.calmetia.wordstudy.sign.view.SettingGradeLayout;
import com.calmetia.wordstudy.user.city.CityPickerBuilder;
import com.calmetia.wordstudy.user.city.OnSelectCityCallBackListener;
import com.calmetia.wordstudy.user.city.bean.OnSelectCityBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.userprofile.bean.SelectCityBean;
import com.calmetia.wordstudy.user.userprofile.contract.UserInfoContract;
import com.calmetia.wordstudy.user.userprofile.model.SelectCityModel;
import com.calmetia.wordstudy.user.userprofile.presenter.UserInfoPresenter;
import com.calmetia.wordstudy.utils.EventBusUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *    个人中心
 *
 * */
public class UserInfoActivity extends BaseTidoActivity<UserInfoPresenter> implements View.OnClickListener, SettingGradeLayout.OnSettingGradeListener, OnSelectCityCallBackListener, UserInfoContract.IView {

    private static final String TAG = "UserInfoActivity";

    private ImageView rvAvart;          // 头像
    private FontTextView tvNickname;    // 用户昵称
    private FontTextView tvTrueName;    // 真实姓名
    private FontTextView tvSex;         // 用户性别
    private FontTextView tvBirthday;    // 用户生日
    private LineLayout mLayoutUserCity; // 用户城市
    private LinearLayout rrlNick;       // 用户昵称
    private LinearLayout rrlTrueName;   // 用户姓名
    private LinearLayout rrlSex;        // 用户性别
    private LinearLayout rrlBirthday;   // 用户生日
    private LinearLayout rrlHeader;     // 用户头像
    private TextView tv_modify_avatar_tip;
    private LineLayout mLayoutgrade;// 年级
    /**
     * Bottom dialog shared by the sex and birthday pickers. Each show method returns early while
     * it is showing, and onDestroy dismisses it.
     */
    private Dialog mDialog;

    /**
     * Taken from UserSession in initUserData and read again after a sex update or a failed city
     * update. The nickname and real-name click handlers read the current values from it.
     */
    private UserInfoBean userInfoBean;

    /**
     * Built anew on each grade tap in showSettingGradeDialog. It is dismissed in onSelectGrade or
     * in onDestroy.
     */
    private ConfigurableDialog settingGradeDialog;

    /**
     * These four fields hold the city last resolved by initCityData or picked in onSelectCity.
     * onUpdateCitySuccess copies them into the session, so they must still describe the pending
     * choice when the server answers.
     */
    private String mStairCityName;      // 第一级城市名称
    private String mStairCityCode;      // 第一级城市编码
    private String mSubCityName;        // 第二级城市名称
    private String mSelectCode;         // 第二级城市编码

    private boolean hasModify;

    /**
     * Returns without doing anything when context is null. No extras are passed, because the
     * screen reads all its data from the session.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Calls the private one-argument overload, which binds the views, sets listeners and
        // registers for EventBus.
        initView(view);
        StatisticsUtils.onEvent(this, "pv_userinfo");
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_profile;
    }

    private void initView(View view) {
        setToolBarTitle("个人资料");
        setToolBarBottomLineVisible(false);
        // Paired with the unregister call at the start of onDestroy. While registered,
        // onModifyNameEvent receives ModifyInfoEvent posts.
        EventBusUtils.register(this);

        rvAvart = view.findViewById(R.id.riv_header);
        rrlHeader = view.findViewById(R.id.lv_user_header);
        tv_modify_avatar_tip = view.findViewById(R.id.tv_modify_avatar_tip);
        tvNickname = view.findViewById(R.id.nickname_tv);
        rrlNick = view.findViewById(R.id.lv_nick_name);
        tvTrueName = view.findViewById(R.id.truename_tv);
        rrlTrueName = view.findViewById(R.id.lv_user_name);
        tvSex = view.findViewById(R.id.sex_tv);
        rrlSex = view.findViewById(R.id.lv_user_sex);
        tvBirthday = view.findViewById(R.id.birth_tv);
        rrlBirthday = view.findViewById(R.id.lv_user_birth);
        mLayoutUserCity = (LineLayout) view.findViewById(R.id.layout_userCity);
        mLayoutUserCity.setOnClickListener(this);
        mLayoutgrade = view.findViewById(R.id.layout_grade);
        mLayoutgrade.setOnClickListener(this);
        // The header row and the avatar tip also get this listener, but onClick has no case for
        // their ids. Taps on them fall to the default branch and do nothing.
        rrlHeader.setOnClickListener(this);
        rrlNick.setOnClickListener(this);
        rrlBirthday.setOnClickListener(this);
        rrlTrueName.setOnClickListener(this);
        rrlSex.setOnClickListener(this);
        tv_modify_avatar_tip.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The progress dialog is hidden at the top of initUserData, which both callbacks reach.
        showProgressDialog();
        // The object passed to onSuccess is not read, because handleUserInfo ignores its argument.
        // Both paths render from UserSession, so after an error the screen shows whatever the
        // session already held.
        LoadDataModel.getUserInfo2(new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleUserInfo((UserInfoBean) data);

            }

            public void handleUserInfo(UserInfoBean data) {
                initUserData();
            }

            @Override
            public void onError(int code, String message) {
                initUserData();
            }
        });

    }


    /**
     * Fills every label from the session's user info and then starts the asynchronous city lookup.
     * The first dereference of userInfoBean is unguarded, so this relies on getUserInfo returning
     * an object.
     */
    private void initUserData() {
        hideProgressDialog();
        userInfoBean = UserSession.getInstance().getUserInfo();
        LogUtil.debug(TAG, "initView() userInfo = " + userInfoBean);
        updateAvatar(userInfoBean.getUserPic());
        String nickName = userInfoBean.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            // This fallback text is only displayed and is never written back to the session.
            nickName = "学生";
        }
        tvNickname.setText(nickName);
        String trueName = userInfoBean.getTrueName();
        tvTrueName.setText(trueName);
        String birthday = userInfoBean.getBirthday();
        try {
            // Sex code 1 shows male; any other value, such as 0 or 2, shows female.
            if (userInfoBean.getSex() == 1) {
                tvSex.setText(R.string.male);
            } else {
                tvSex.setText(R.string.female);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(birthday)) {
        }

        tvBirthday.setText(birthday);

        // Runs after the other labels are set, so the city row fills in later when SelectCityModel
        // calls back.
        initCityData();

        mLayoutgrade.setContentText(GradeFormatter.format(userInfoBean.getGrade()));
    }


    /**
     * Returns early when there is no user info. Otherwise it resolves the session's city value
     * into first- and second-level names and codes, and stores them in the four city fields and
     * the session.
     */
    private void initCityData() {
        if (userInfoBean == null) {
            return;
        }
        SelectCityModel model = new SelectCityModel();
        model.loadCityData(userInfoBean.getCity(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleCityData((SelectCityBean) data);
            }

            public void handleCityData(SelectCityBean city) {
                if (getActivity() == null) {
                    return;
                }
                // The update is posted with runOnUiThread, so it reaches the views on the main
                // thread whichever thread the model calls back on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新
                        mStairCityName = city.getStairCityName();
                        mStairCityCode = city.getStairCityCode();
                        mSubCityName = city.getSubCityName();
                        mSelectCode = city.getSubCityCode();
                        // Blank parts become empty strings around a single space. For example,
                        // first level "X" with a blank second level gives "X ", and two blanks
                        // give " ".
                        StringBuilder cityName = new StringBuilder(StringUtils.isBlank(mStairCityName) ? "" : mStairCityName);
                        cityName.append(" ").append(StringUtils.isBlank(mSubCityName) ? "" : mSubCityName);
                        LogUtil.debug(TAG, "cityCode = " + cityName.toString());
                        mLayoutUserCity.setContentText(cityName);
                        // Writes the resolved names and codes back into the session, replacing its
                        // city with this fuller form.
                        UserSession.getInstance().setCity(mStairCityName, mStairCityCode, mSubCityName, mSelectCode);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // A failed lookup leaves the city row and the four fields as they were.
                if (getActivity() == null) {
                    return;
                }
            }
        });
    }

    private void updateAvatar(String url) {
        // The session's default avatar is the placeholder. onUpdateSexSuccess calls this again
        // after the sex is saved.
        ImageLoader2.loadUrlWithPlaceholder(this, rvAvart, url, UserSession.getInstance().getDefaultAvatar());
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Each handled case first checks ClickUtils.isFastClick and returns on a rapid repeat, so
        // a double tap does not open two screens or dialogs.
        switch (v.getId()) {
            case R.id.layout_grade:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showSettingGradeDialog();
                break;
            case R.id.layout_userCity:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                //城市选择
                CityPickerBuilder.ofActivity(this).setOnSelectCityCallBackListener(this).show();

                break;
            case R.id.lv_nick_name:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.debug(TAG, " onClick(): nickName =" + userInfoBean.getNickName());
                // Passes the current value and a type code. onModifyNameEvent uses that type code
                // to decide which label and session field to update.
                ChangeBabyNameActivity.start(getActivity(), userInfoBean.getNickName(), ModifyInfoEvent.MODIFY_NICK_NAME);
                break;
            case R.id.lv_user_birth:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showDlgSelectTime();
                break;
            case R.id.lv_user_name:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtil.debug(TAG, " onClick(): trueName =" + userInfoBean.getTrueName());
                ChangeBabyNameActivity.start(getActivity(), userInfoBean.getTrueName(), ModifyInfoEvent.MODIFY_TRUE_NAME);
                break;
            case R.id.lv_user_sex:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showSelectSexDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy. Open dialogs are then dismissed so their windows do
        // not outlive the activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
        if (settingGradeDialog != null && settingGradeDialog.isShowing()) {
            settingGradeDialog.dismiss();
            settingGradeDialog = null;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread because it sets view text. Both branches read getModifyTrueName; for
     * a nickname edit that field carries the new nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyNameEvent(ModifyInfoEvent event) {
        if (event == null) {
            return;
        }

        //修改真实姓名
        if (event.getModifyType() == ModifyInfoEvent.MODIFY_TRUE_NAME) {
            String trueName = event.getModifyTrueName();
            tvTrueName.setText(trueName);
            UserSession.getInstance().setTrueName(trueName);

            //修改昵称
        } else if (event.getModifyType() == ModifyInfoEvent.MODIFY_NICK_NAME) {
            String trueName = event.getModifyTrueName();
            tvNickname.setText(trueName);
            UserSession.getInstance().setNickName(trueName);
        }
    }


    /**
     * 修改性别
     *
     * @param currentSex 选中的性别下标
     */
    private void modifyBabySex(int currentSex) {
        // Picker index 0 maps to sex code 1 (男), and any other index maps to 2 (女). For example,
        // index 1 gives code 2. This matches the preselection in showSelectSexDialog, which maps
        // code 1 to index 0 and anything else to index 1.
        int newSex = currentSex == 0 ? 1 : 2;
        String sexText = newSex == 1 ? "男" : "女";
        showProgressDialog();
        hasModify = true;
        // The label changes before the server replies. onUpdateSexFail restores it from the session.
        tvSex.setText(sexText);
        // The result arrives in onUpdateSexSuccess or onUpdateSexFail, and both hide the progress
        // dialog shown above.
        getPresenter().updateSex(newSex);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    @SuppressLint("InflateParams")
    private void showSelectSexDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            View outerView = LayoutInflater.from(getContext()).inflate(R.layout.timepicker_sex, null);
            ScreenMetrics metrics = new ScreenMetrics(this);
            final SexPicker picker = new SexPicker(this, outerView);
            picker.selectedIndex = metrics.getHeight();
            picker.setup();
            // Preselects the row matching the session's current sex, using the same index mapping
            // that modifyBabySex reverses.
            picker.selectItem(UserSession.getInstance().getUserInfo().getSex() == 1 ? 0 : 1);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.submit) {
                        int sexCode = picker.getSelectedItem();
                        modifyBabySex(sexCode);
                    } else {
                        // Cancel dismisses directly. On submit, modifyBabySex does the dismissing
                        // after sending the request.
                        mDialog.dismiss();
                    }
                }
            };

            outerView.findViewById(R.id.cancel).setOnClickListener(onClickListener);

            outerView.findViewById(R.id.submit).setOnClickListener(onClickListener);

            // The dialog is created only when there is an activity that is not finishing, so no
            // window is added for a closing screen.
            if (getActivity() != null && !getActivity().isFinishing()) {
                mDialog = new Dialog(getActivity(), R.style.Theme_dialog);
                mDialog.setContentView(outerView);
                if (mDialog.getWindow() != null) {
                    WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                    // Anchored at the bottom, as wide as the screen metrics report, with a slide
                    // up/down animation.
                    params.gravity = Gravity.BOTTOM;
                    params.width = metrics.getWidth();
                    mDialog.getWindow().setAttributes(params);
                    mDialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
                }
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SimpleDateFormat")
    private void showDlgSelectTime() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            final Calendar c = Calendar.getInstance();
            View outerView = LayoutInflater.from(this).inflate(R.layout.timepicker_ymd, null);
            ScreenMetrics metrics = new ScreenMetrics(this);
            // Range runs from January 1 of 150 years ago to December 31 of the current year. In
            // year Y, that is Y-150-01-01 through Y-12-31.
            final YearMonthDayPicker picker = new YearMonthDayPicker(this, outerView, c.get(Calendar.YEAR) - 150, 1, 1, c.get(Calendar.YEAR), 12, 31);
            picker.selectedIndex = metrics.getHeight();
            // Defaults to today's month and day ten years ago. Calendar.MONTH is zero-based, hence
            // the +1.
            picker.setSelected(c.get(Calendar.YEAR) - 10, c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
            try {
                // The stored birthday replaces the default only if it parses as yyyy-MM-dd and its
                // year, read from the formatter's calendar after parsing, is not after the current
                // year. Any parse error is swallowed and the default stays selected.
                if (!TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getBirthday())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.parse(UserSession.getInstance().getUserInfo().getBirthday());
                    Calendar calendar = sdf.getCalendar();
                    if (calendar.get(Calendar.YEAR) <= c.get(Calendar.YEAR)) {
                        picker.setDate(UserSession.getInstance().getUserInfo().getBirthday());
                    }
                }
            } catch (Exception e) {
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.submit) {
                        // Accepted only when the picker reports a date more than one year in the
                        // past. Otherwise a toast is shown and the dialog stays open for another
                        // choice.
                        if (picker.isBeforeOneYearAgo()) {
                            String newBitchDay = picker.getFormattedDash();
                            modifyBabyBirchDay(newBitchDay);
                            mDialog.dismiss();
                        } else {
                            ToastUtil.showShortRes(R.string.birthday_error_age);
                        }
                    } else {
                        mDialog.dismiss();
                    }

                }
            };
            outerView.findViewById(R.id.cancel).setOnClickListener(onClickListener);

            outerView.findViewById(R.id.submit).setOnClickListener(onClickListener);

            if (!isFinishing()) {
                mDialog = new Dialog(this, R.style.Theme_dialog);
                mDialog.setContentView(outerView);
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = metrics.getWidth();
                mDialog.getWindow().setAttributes(params);
                mDialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 修改生日
     *
     * @param newBitchDay
     */
    private void modifyBabyBirchDay(String newBitchDay) {
        // A blank date skips the presenter and goes to onUpdateBirthFail with a null message,
        // which shows the generic failure toast.
        if (StringUtils.isBlank(newBitchDay)) {
            LogUtil.debug(TAG, " -> : modifyBabyBirch(): newBitchDay = null");
            onUpdateBirthFail(0, null);
            return;
        }
        showProgressDialog();
        // The outcome arrives in onUpdateBirthSuccess or onUpdateBirthFail.
        getPresenter().updateBirth(newBitchDay);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onUpdateSexSuccess(int newSex) {
        hideProgressDialog();
        UserSession.getInstance().setSex(newSex);
        CountUtils2.onUserInfoChanged();
        EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODIFY_Other));
        userInfoBean = UserSession.getInstance().getUserInfo();
        updateAvatar(userInfoBean.getUserPic());
    }


    @Override
    public void onUpdateSexFail(int code, String msg) {
        hideProgressDialog();
        // Restores the label from the session, which still holds the pre-edit sex because only the
        // success path writes it.
        tvSex.setText(UserSession.getInstance().getUserInfo().getSex() == 1 ? R.string.male : R.string.female);
        if (StringUtils.isBlank(msg)) {
            LogUtil.debug(TAG, " -> : onUpdateSexFail(): ");
            ToastUtil.showShort("性别修改失败");
        } else {
            ToastUtil.showShort(msg);
        }
    }

    @Override
    public void onUpdateBirthSuccess(String newBitchDay) {
        hideProgressDialog();
        // The label and session change only on success. On failure the label keeps its old text,
        // since nothing changed it before the request.
        tvBirthday.setText(newBitchDay);
        UserSession.getInstance().setBirthday(newBitchDay);
    }


    @Override
    public void onUpdateBirthFail(int code, String msg) {
        hideProgressDialog();
        if (StringUtils.isBlank(msg)) {
            LogUtil.debug(TAG, " -> : modifyBabyBirchDayFailure(): ");
            ToastUtil.showShort("修改生日失败");
        } else {
            ToastUtil.showShort(msg);
        }
    }

    @Override
    public void onUpdateCitySuccess(int city) {
        // The label already shows the picked city from onSelectCity. This callback only persists
        // the four pending fields to the session; the city argument is only logged.
        LogUtil.debug(TAG, " -> : onUpdateCitySuccess(): city = " + city);
        LogUtil.debug(TAG, " -> : onUpdateCitySuccess(): mStairCityName = " + mStairCityName + ",subCityname = " + mSubCityName);
        UserSession.getInstance().setCity(mStairCityName, mStairCityCode, mSubCityName, mSelectCode);
        hideProgressDialog();
        ToastUtil.showShort("修改城市成功");
    }


    @Override
    public void onUpdateCityFail(int code, String msg) {
        hideProgressDialog();
        // The session still holds the previous city, so reading it again and running initCityData
        // puts the old names back on the label and in the four fields.
        userInfoBean = UserSession.getInstance().getUserInfo();
        initCityData();
        if (StringUtils.isBlank(msg)) {
            LogUtil.debug(TAG, " -> : onUpdateCityFail(): ");
            ToastUtil.showShort("修改城市失败");
        } else {
            ToastUtil.showShort(msg);
        }
    }


    @Override
    public void onUpdateGradeSuccess(int newGrade) {
        hideProgressDialog();
        // Writes the grade straight into the session's user info object before updating the label.
        UserSession.getInstance().getUserInfo().setGrade(newGrade);
        CountUtils2.onUserInfoChanged();
        ToastUtil.showShort("修改年级成功");
        if (mLayoutgrade != null)
            mLayoutgrade.setContentText(GradeFormatter.format(newGrade));
    }


    @Override
    public void onUpdateGradeFail(int code, String msg) {
        hideProgressDialog();
        if (StringUtils.isBlank(msg)) {
            LogUtil.debug(TAG, " -> : onUpdateCityFail(): ");
            ToastUtil.showShort("修改年级失败");

        } else {
            ToastUtil.showShort(msg);
        }
    }

    private void showSettingGradeDialog() {
        SettingGradeLayout contentView = new SettingGradeLayout(getActivity());
        contentView.setOnSettingGradeListener(this);
        // Width is the screen's short edge minus 100dp converted to pixels, and the dialog is
        // centred. Touching outside cancels it without a request. A choice arrives in
        // onSelectGrade.
        settingGradeDialog = new ConfigurableDialog.DialogBuilder(getActivity()).setContentView(contentView).setCanceledOnTouchOutside(true).setWidth(DisplayUtils.shortEdge - DeviceUtil.dpToPx(this, 100.0F)).setGravity(Gravity.CENTER).build();
        settingGradeDialog.show();
    }


    @Override
    public void onSelectGrade(int grade) {
        // Closes the grade dialog before sending the request. The result comes back through
        // onUpdateGradeSuccess or onUpdateGradeFail.
        if (settingGradeDialog != null && settingGradeDialog.isShowing()) {
            settingGradeDialog.dismiss();
        }
        getPresenter().updateGrade(grade);
    }

    /**
     * 选择城市的回调
     */

    @Override
    public void onSelectCity(OnSelectCityBean onSelectCityBean) {
        // A null selection is ignored and no request is sent.
        if (onSelectCityBean == null) return;
        mStairCityName = onSelectCityBean.getStairCityName();
        mStairCityCode = onSelectCityBean.getStairCityCode();
        mSubCityName = onSelectCityBean.getSubCityName();
        mSelectCode = onSelectCityBean.getSelectCode();
        //更新
        StringBuilder cityName = new StringBuilder(StringUtils.isBlank(mStairCityName) ? "" : mStairCityName);
        cityName.append(" ").append(StringUtils.isBlank(mSubCityName) ? "" : mSubCityName);
        LogUtil.debug(TAG, " -> : onSelectCity(): mStairCityName = " + mStairCityName + ",subCityname = " + mSubCityName);
        mLayoutUserCity.setContentText(cityName);
        int cityCode;
        LogUtil.infoWithSource(TAG, "Select_City", "onActivityResult()", " cityCode = " + mSelectCode);
        // The second-level code is sent as an int. For example, "123" becomes 123, while a null or
        // non-numeric code falls back to 0 and is still sent.
        try {
            cityCode = Integer.parseInt(mSelectCode);
        } catch (Exception e) {
            e.printStackTrace();
            cityCode = 0;
        }
        showProgressDialog();
        getPresenter().updateCity(cityCode);

    }


}
