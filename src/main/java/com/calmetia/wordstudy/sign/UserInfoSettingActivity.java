/*
 * Lets the user pick a sex and a school grade, shows the current values from UserSession, and
 * sends each change to the server through UserInfoPresenter. initView binds the views, initData
 * builds the grade grid from SignInUtils.getSettingGrades, and initLazyData fills in the stored
 * values, loading user info first when the session has no user id. Taps change the highlights at
 * once and then call the presenter. The update callbacks hide the progress dialog, write
 * successful values back to UserSession and show a toast. The finish button, or a failed user info
 * load, opens MainActivity and closes this screen.
 */
package com.calmetia.wordstudy.sign;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.launcher.stats.CountUtils2;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.sign.adapter.UserGradleListAdapter;
import com.calmetia.wordstudy.sign.bean.SettingGradeBean;
import com.calmetia.wordstudy.sign.view.SettingGradeLayout;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.userprofile.contract.UserInfoContract;
import com.calmetia.wordstudy.user.userprofile.presenter.UserInfoPresenter;

import java.util.List;

/**
 * Serves as the view for UserInfoPresenter, whose update results arrive through the
 * UserInfoContract.IView callbacks below.
 */
public class UserInfoSettingActivity extends BaseTidoActivity<UserInfoPresenter> implements
        View.OnClickListener, SettingGradeLayout.OnSettingGradeListener, UserInfoContract.IView {
    private static final String TAG = "UserInfoSettingActivity";
    /**
     * 性别
     */
    private TextView tvSexName;
    /**
     * 年级
     */
    private TextView tvGradleName;
    /**
     * 设置组
     */
    private LinearLayout llSettingGroup;

    /**
     * 男
     */
    private TextView tvSexMan;
    /**
     * 女
     */
    private TextView tvSexWoMan;
    /**
     * 完成
     */
    private TextView tvFinish;
    /**
     * 年级列表
     */
    private RecyclerView recyclerGradle;

    /**
     * Session user info as last read by updateUserInfo or onUpdateSexSuccess; it stays null until
     * one of them runs.
     */
    private UserInfoBean userInfoBean;
    /**
     * Grade beans shown in the grid; the adapter position indexes straight into this list, and
     * each bean's status marks the selection.
     */
    private List<SettingGradeBean> mGradeBeanList;
    private UserGradleListAdapter mUserGradleListAdapter;
    /**
     * Last sex value sent from this screen, set back to 0 when the update fails. It starts at 0, which is neither 1 nor 2, so the first
     * tap always sends a request. Showing the stored value with updateRemote false does not set
     * it.
     */
    private int mLastSexType;

    /**
     * A null context does nothing; otherwise this screen opens with an intent that carries no
     * extras.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, UserInfoSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(R.string.user_info_setting_title);
        // The views bound here are used without null checks by initData, updatePadding and
        // updateUserSex, so this must run before them.
        tvSexName = (TextView) view.findViewById(R.id.tv_user_sex);
        tvGradleName = (TextView) view.findViewById(R.id.tv_user_grade);
        llSettingGroup = (LinearLayout) view.findViewById(R.id.ll_setting_group);
        tvSexMan = (TextView) view.findViewById(R.id.tv_sex_man);
        tvSexWoMan = (TextView) view.findViewById(R.id.tv_sex_woman);
        tvFinish = (TextView) view.findViewById(R.id.tv_user_finish);
        recyclerGradle = (RecyclerView) view.findViewById(R.id.recycler_gradle);
        // Both sex buttons and the finish button go to onClick.
        tvSexMan.setOnClickListener(this);
        tvSexWoMan.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mGradeBeanList = SignInUtils.getSettingGrades();
        mUserGradleListAdapter = new UserGradleListAdapter();

        // On tablets, updatePadding sets the grid and button sizes and picks the column count for
        // the current orientation.
        if (DeviceUtil.isTablet(getContext())) {
            updatePadding(getResources().getConfiguration());
        } else {
            // 宽度正好均分，不用适配平板
            int itemSpace = (DeviceUtil.getMinScreenSide(getContext()) - DisplayUtils.dpToPx(30.0F) * 2) / 3;
            int sexMargin = itemSpace - DisplayUtils.dpToPx(85.0F);
            int gradeHNum = 3;
            sexMargin /= 2;
            ((LinearLayout.LayoutParams) tvSexMan.getLayoutParams()).setMargins(sexMargin, WidgetUtils.dimen5, sexMargin, WidgetUtils.dimen5);
            ((LinearLayout.LayoutParams) tvSexWoMan.getLayoutParams()).setMargins(sexMargin, WidgetUtils.dimen5, sexMargin, WidgetUtils.dimen5);
            // Phones keep three columns in any orientation.
            recyclerGradle.setLayoutManager(new GridLayoutManager(getActivity(), gradeHNum));
        }

        // The click handler below reads mGradeBeanList by adapter position, which matches only
        // while the adapter shows this list in its given order.
        recyclerGradle.setAdapter(mUserGradleListAdapter);
        mUserGradleListAdapter.setData(mGradeBeanList);
        mUserGradleListAdapter.setOnItemHolderClickListener(new BaseRecyclerAdapter.OnItemHolderClickListener<SettingGradeBean, BaseViewHolder>() {
            @Override
            public void onItemClick(BaseViewHolder holder, SettingGradeBean item, View view, int position) {
                // Taps that ClickUtils reports as fast clicks are ignored, so a quick double tap
                // does not send two grade requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (CollectionUtils.isEmpty(mGradeBeanList)) {
                    return;
                }
                SettingGradeBean gradeBean = mGradeBeanList.get(position);
                // A null entry is logged and ignored.
                if (gradeBean == null) {
                    LogUtil.warnWithSourceToFile(TAG, "subject_view", "onClickTagView()", " qsString is null");
                    return;
                }

                exerciseData(gradeBean, position);
            }
        });

    }

    /**
     * A grade that is already selected sends nothing. Otherwise the old selection is cleared, this
     * grade is marked, the grid is redrawn and the grade is sent, all before the server replies.
     */
    private void exerciseData(SettingGradeBean gradeBean, int position) {

        LogUtil.infoWithSource(TAG, "subject_view", "getView()", " 开始处理选中 -- gradeBean = " + gradeBean);
        // 状态：7 = 选中，8 = 未选中
        if (gradeBean.getStatus() == SettingGradeBean.STATUS_SELECTED) {
            LogUtil.infoWithSource(TAG, "subject_view", "getView()", " 不处理已经选中的数据...");
            return;
        }
        int selected = (gradeBean.getStatus() == SettingGradeBean.STATUS_UNSELECTED) ? SettingGradeBean.STATUS_SELECTED : SettingGradeBean.STATUS_UNSELECTED;
        // Clearing runs before the new status is set; in the other order the new selection would
        // be wiped as well.
        unSelectedAll();
        gradeBean.setStatus(selected);
        mUserGradleListAdapter.notifyDataSetChanged();

        // The dialog is hidden again by onUpdateGradeSuccess or onUpdateGradeFail.
        showProgressDialog();
        getPresenter().updateGrade(gradeBean.getGrade());

    }

    /**
     * Marks every non-null bean unselected without redrawing; callers call notifyDataSetChanged
     * themselves.
     */
    private void unSelectedAll() {
        if (CollectionUtils.isEmpty(mGradeBeanList)) {
            return;
        }
        for (int index = 0; index < mGradeBeanList.size(); index++) {
            SettingGradeBean gradeBean = mGradeBeanList.get(index);
            if (gradeBean == null) {
                continue;
            }
            gradeBean.setStatus(SettingGradeBean.STATUS_UNSELECTED);
        }
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        LogUtil.debug(TAG, "initView() userInfo = " + userInfoBean);

        // With no user id in the session, user info is fetched first; a failed fetch leaves the
        // screen through settingFinish.
        if (TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getUserId())) {
            LoadDataModel.getUserInfo2(new DataCallBack<UserInfoBean>() {
                @Override
                public void onSuccess(UserInfoBean userInfo) {
                    onUserInfoLoaded(userInfo);
                }

                @Override
                public void onError(int errId, String errMsg) {
                    settingFinish();
                }

                // The loaded bean is not used, because updateUserInfo reads UserSession again.
                public void onUserInfoLoaded(UserInfoBean userInfoBean) {
                    updateUserInfo();
                }
            });
        } else {
            updateUserInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the tablet sizes and columns on each configuration change this activity
        // receives; on phones updatePadding only redraws the grid.
        updatePadding(newConfig);
    }

    /**
     * On tablets, the side padding is the short screen side times 100 / 1536, so 1536 px gives 100
     * and 2048 px gives 133. The two sex buttons are then spaced evenly, with four grid columns in
     * landscape and three in portrait.
     */
    private void updatePadding(Configuration newConfig) {
        if (DeviceUtil.isTablet(getContext())) {
            if (mUserGradleListAdapter != null) {
                mUserGradleListAdapter.setTablet(true);
            }
            int nSpanCount = 3; // column count
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                int width = DeviceUtil.getScreenWidth(getContext());
                // Landscape spreads across the full screen width but still takes its side padding
                // from the short side.
                int sidePadding = DeviceUtil.getMinScreenSide(getContext()) * 100 / 1536;
                llSettingGroup.setPadding(sidePadding, WidgetUtils.dimen20, sidePadding, 0);
                tvSexName.setPadding(0, WidgetUtils.dimen20, 0, WidgetUtils.dimen20);
                tvGradleName.setPadding(0, WidgetUtils.dimen20, 0, WidgetUtils.dimen20);

                // New params replace the ones from the layout, so only the size and margins set
                // here apply to the buttons.
                LinearLayout.LayoutParams maleParams = new LinearLayout.LayoutParams(WidgetUtils.dimen170, WidgetUtils.dimen45);
                LinearLayout.LayoutParams femaleParams = new LinearLayout.LayoutParams(WidgetUtils.dimen170, WidgetUtils.dimen45);

                // Each button sits centred in a quarter of the padded width.
                int space = (width - (sidePadding * 2)) / 4;
                int leftRightPadding = (space - WidgetUtils.dimen170) / 2;

                maleParams.setMargins(leftRightPadding, WidgetUtils.dimen15, leftRightPadding, WidgetUtils.dimen15);
                femaleParams.setMargins(leftRightPadding, WidgetUtils.dimen15, leftRightPadding, WidgetUtils.dimen15);

                tvSexMan.setLayoutParams(maleParams);
                tvSexWoMan.setLayoutParams(femaleParams);

                nSpanCount = 4;

                if (mUserGradleListAdapter != null) {
                    mUserGradleListAdapter.setLandscape(true);
                }
            } else {
                int width = DeviceUtil.getMinScreenSide(getContext());
                int sidePadding = width * 100 / 1536;
                llSettingGroup.setPadding(sidePadding, WidgetUtils.dimen20, sidePadding, 0);
                tvSexName.setPadding(0, WidgetUtils.dimen20, 0, WidgetUtils.dimen20);
                tvGradleName.setPadding(0, WidgetUtils.dimen20, 0, WidgetUtils.dimen20);

                if (mUserGradleListAdapter != null) {
                    mUserGradleListAdapter.setLandscape(false);
                }


                LinearLayout.LayoutParams maleParams = new LinearLayout.LayoutParams(WidgetUtils.dimen160, WidgetUtils.dimen40);
                LinearLayout.LayoutParams femaleParams = new LinearLayout.LayoutParams(WidgetUtils.dimen160, WidgetUtils.dimen40);

                // Portrait uses thirds of the short side instead, matching the three-column grid.
                int space = (width - (sidePadding * 2)) / 3;
                int leftRightPadding = (space - WidgetUtils.dimen160) / 2;

                maleParams.setMargins(leftRightPadding, WidgetUtils.dimen15, leftRightPadding, WidgetUtils.dimen15);
                femaleParams.setMargins(leftRightPadding, WidgetUtils.dimen15, leftRightPadding, WidgetUtils.dimen15);

                tvSexMan.setLayoutParams(maleParams);
                tvSexWoMan.setLayoutParams(femaleParams);


                nSpanCount = 3;
            }
            // A new layout manager is set each time so the span count follows the orientation.
            recyclerGradle.setLayoutManager(new GridLayoutManager(getActivity(), nSpanCount));
        }

        // This runs on phones too, redrawing the items after the tablet and landscape flags may
        // have changed.
        if (mUserGradleListAdapter != null) {
            mUserGradleListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the session's sex and grade without sending anything, since updateUserSex gets
     * updateRemote false. Only the first bean whose grade matches is marked selected; with no
     * match, none is.
     */
    private void updateUserInfo() {
        userInfoBean = UserSession.getInstance().getUserInfo();

        try {
            //性别
            int sexType = userInfoBean.getSex();
            updateUserSex(sexType, false);
            //年级
            int gradleType = userInfoBean.getGrade();

            if (CollectionUtils.isEmpty(mGradeBeanList)) {
                return;
            }
            for (int index = 0; index < mGradeBeanList.size(); index++) {
                SettingGradeBean gradeBean = mGradeBeanList.get(index);
                if (gradeBean == null) {
                    continue;
                }
                if (gradeBean.getGrade() == gradleType) {
                    gradeBean.setStatus(SettingGradeBean.STATUS_SELECTED);
                    break;
                }
            }

            if (mUserGradleListAdapter != null) {
                mUserGradleListAdapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            // Any exception, such as from a null session user info, is printed and the remaining
            // steps are skipped.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sex_man:
                updateUserSex(1, true);
                break;
            case R.id.tv_sex_woman:
                updateUserSex(2, true);
                break;
            case R.id.tv_user_finish:
                // 跳转到首页状态
                settingFinish();
                break;
            default:
        }
    }

    /**
     * Opens MainActivity and finishes this activity, so going back does not return here.
     */
    private void settingFinish() {
        MainActivity.start(this, 0);
        finish();
    }

    /**
     * Value 1 highlights the male button, 2 the female one, and any other value shows both plain.
     * A request is sent only when updateRemote is true.
     */
    private void updateUserSex(int sexType, boolean updateRemote) {
        // 1 = 男，2 = 女
        if (sexType == 1) {
            tvSexWoMan.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_0));
            tvSexWoMan.setBackgroundResource(R.drawable.bg_e3ebf1_conrner20);
            tvSexMan.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvSexMan.setBackgroundResource(R.drawable.bg_00b4ff_corner20);

        } else if (sexType == 2) {
            tvSexWoMan.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvSexWoMan.setBackgroundResource(R.drawable.bg_00b4ff_corner20);
            tvSexMan.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_0));
            tvSexMan.setBackgroundResource(R.drawable.bg_e3ebf1_conrner20);

        } else {

            tvSexMan.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_0));
            tvSexMan.setBackgroundResource(R.drawable.bg_e3ebf1_conrner20);

            tvSexWoMan.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_0));
            tvSexWoMan.setBackgroundResource(R.drawable.bg_e3ebf1_conrner20);

        }
        // No request is sent if the same sex was the last one sent from this screen without failing.
        if (updateRemote) {
            if (mLastSexType == sexType) {
                return;
            }
            mLastSexType = sexType;
            showProgressDialog();
            //更新服务器
            int remoteSex = 2;
            if (sexType == 1) {
                remoteSex = 1;
            }
            getPresenter().updateSex(remoteSex);
        }

    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void onUpdateSexSuccess(int sex) {
        hideProgressDialog();
        // Stores the sex the callback reports in the session, then refreshes userInfoBean from it.
        UserSession.getInstance().setSex(sex);
        CountUtils2.initUserInfo2();
        userInfoBean = UserSession.getInstance().getUserInfo();
        ToastUtil.showShort("性别修改成功");
    }

    @Override
    public void onUpdateSexFail(int errorId, String errMsg) {
        hideProgressDialog();
        // The reset means a repeat tap on the same button sends the request again.
        mLastSexType = 0;
        // A blank server message falls back to a fixed text.
        if (StringUtils.isBlank(errMsg)) {
            LogUtil.debug(TAG, " -> : onUpdateSexFail(): ");
            ToastUtil.showShort("性别修改失败");
        } else {
            ToastUtil.showShort(errMsg);
        }

    }

    @Override
    public void onUpdateGradeSuccess(int grade) {

        hideProgressDialog();
        // The grade is written straight onto the session's user info object, whereas sex goes
        // through UserSession.setSex.
        UserSession.getInstance().getUserInfo().setGrade(grade);
        CountUtils2.initUserInfo2();
        ToastUtil.showShort("修改年级成功");

    }

    @Override
    public void onUpdateGradeFail(int errorId, String errMsg) {
        // Only hides the dialog and shows a message; the grid keeps the grade chosen before the
        // request.
        hideProgressDialog();
        if (StringUtils.isBlank(errMsg)) {
            LogUtil.debug(TAG, " -> : onUpdateCityFail(): ");
            ToastUtil.showShort("修改年级失败");
        } else {
            ToastUtil.showShort(errMsg);
        }
    }

    @Override
    public void onSelectGrade(int grade) {
        // Sends the grade with no progress dialog and no change to the grid, unlike a tap handled
        // by exerciseData.
        getPresenter().updateGrade(grade);
    }

    /**
     * This screen requests only sex and grade changes, so the birth and city callbacks do nothing.
     */
    @Override
    public void onUpdateBirthSuccess(String birth) {

    }

    @Override
    public void onUpdateBirthFail(int errorId, String errMsg) {

    }

    @Override
    public void onUpdateCitySuccess(int cityId) {

    }

    @Override
    public void onUpdateCityFail(int errorId, String errMsg) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_profile_setting;
    }
}
