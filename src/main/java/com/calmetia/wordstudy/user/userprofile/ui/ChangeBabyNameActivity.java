/*
 * Edits either the real name or the nickname on one screen, selected by the modifyType extra that
 * start puts in the Intent. initView reads the extras, sets the title, hint and input length limit
 * for that type, and fills the field with the passed name. Tapping the toolbar's right text
 * validates the input and calls the presenter. The presenter answers through the view callbacks,
 * which on success update the cached UserInfoBean in UserSession, post a ModifyInfoEvent and close
 * the screen. The real-name path remembers the sent value in sentTrueName, while the nickname path
 * reads the field again on success.
 */
package com.calmetia.wordstudy.user.userprofile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.event.ModifyInfoEvent;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.userprofile.contract.ChangeTrueNameContract;
import com.calmetia.wordstudy.user.userprofile.presenter.ChangeTrueNamePresenter;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.view.ClearEditText;

public class ChangeBabyNameActivity extends BaseTidoActivity<ChangeTrueNamePresenter> implements ChangeTrueNameContract.IChangeTrueNameView {

    private String babyName;
    /**
     * Set just before the presenter call, so that onChangeTrueNameSuc stores and posts exactly the
     * name that was sent.
     */
    private String sentTrueName;
    private static final String TAG = "ChangeBabyNameActivity";
    ClearEditText nameEt;
    /**
     * Compared against ModifyInfoEvent.MODIFY_TRUE_NAME and MODIFY_NICK_NAME. A value matching
     * neither leaves no title change and no length filter, and the save button then does nothing.
     */
    private int modifyType;

    @Override
    protected ChangeTrueNamePresenter initPresenter() {
        return new ChangeTrueNamePresenter();
    }

    /**
     * @param context
     * @param babyName   默认的名字
     * @param modifyType 修改类型
     */
    public static void start(Context context, String babyName, int modifyType) {
        Intent intent = new Intent(context, ChangeBabyNameActivity.class);
        intent.putExtra("babyName", babyName);
        intent.putExtra("modifyType", modifyType);
        context.startActivity(intent);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        nameEt = (ClearEditText) findViewById(R.id.et_name);

        setToolBarRightText(R.string.save);
        getCommonToolBarView().getRightText().setTextColor(getResources().getColor(R.color.color_818d9d));
        getCommonToolBarView().getRightText().setTextSize(14);

        babyName = getIntent().getStringExtra("babyName");
        // When the extra is missing, 11 is used, and which branch that selects depends on the
        // ModifyInfoEvent constants.
        modifyType = getIntent().getIntExtra("modifyType", 11);
        if (modifyType == ModifyInfoEvent.MODIFY_TRUE_NAME) {
            setToolBarTitle(R.string.mod_truename);
            nameEt.setHint(getResources().getString(R.string.set_truename));
            //长度限制10个字符
            nameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (modifyType == ModifyInfoEvent.MODIFY_NICK_NAME) {
            setToolBarTitle(R.string.mod_nickname);
            nameEt.setHint(getResources().getString(R.string.set_nickname));
            //长度限制20个字符
            nameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        // Runs after setFilters, so TextView applies the length filter to the passed name as well.
        nameEt.setText(babyName);
    }

    @Override
    public void onClickToolBarView(View exView, ToolBarView.ViewType mViewType) {
        // The base handler runs first. The save logic below only reacts to the RIGHT_TEXT view
        // type.
        super.onClickToolBarView(exView, mViewType);
        if (mViewType == ToolBarView.ViewType.RIGHT_TEXT) {
            final String trueName = getInputText();
            if (modifyType == ModifyInfoEvent.MODIFY_TRUE_NAME) {
                //判断当前输入姓名的格式是否正确
                if (isTrueFormat(trueName)) {
                    // Only reached when isTrueFormat has already shown no error toast.
                    sentTrueName = trueName;
                    getPresenter().changeTrueName(trueName);
                }
            } else if (modifyType == ModifyInfoEvent.MODIFY_NICK_NAME) {
                // The nickname path shows a progress dialog, while the real-name path calls the
                // presenter without one.
                modifyBabyNickName(trueName);
            }
        }
    }

    /**
     * Returns the trimmed text, or "" when it is blank. The nickname success callback reads it
     * again, so the saved nickname is whatever the field holds at that moment.
     */
    private String getInputText() {
        return StringUtils.isBlank(nameEt.getText().toString().trim()) ? "" : nameEt.getText().toString().trim();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_modtrue_name;
    }

    private void modifyBabyNickName(String newNickName) {
        if (checkNickName(newNickName)) {
            // Returning here, before showProgressDialog, means no dialog is left open when there
            // is no presenter.
            if (getPresenter() == null) {
                LogUtil.debug(TAG, " -> : modifyBabyNickName(): getPresenter() == null");
                ToastUtil.showShort("修改昵称失败，请稍后重试");
                return;
            }
            // Both nickname callbacks hide this dialog, whether the change succeeds or fails.
            showProgressDialog();
            getPresenter().changeNickName(newNickName);
        }
    }

    /**
     * Accepts 1 to 10 characters, each passing StringUtils.isLetterOrChinese. Each check shows its
     * own toast and returns false at the first problem. For example, an 11-character name stops at
     * the length check and never reaches the character scan.
     */
    private boolean checkNickName(String newNickName) {
        if (TextUtils.isEmpty(newNickName)) {
            ToastUtil.showShort("昵称不能为空");
            return false;
        }
        if (newNickName.length() > 10) {
            ToastUtil.showShort("昵称不超过10位");
            return false;
        }
        char[] chars = newNickName.toCharArray();
        for (char c : chars) {
            if (!StringUtils.isLetterOrChinese(c)) {
                ToastUtil.showShort("昵称仅支持中英文");
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts 2 to 10 characters, each passing StringUtils.isLetterOrChinese, and shows one toast
     * for the first rule broken. For example, "A" has length 1, so it gets the name_limit_less
     * toast and false. Input from getInputText is already trimmed, so an all-space entry arrives
     * as "" and hits the empty branch.
     */
    public boolean isTrueFormat(String name) {
        boolean isValidName = false;
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortRes(R.string.infoedit_tips_username);
        } else if (name.length() < 2) {
            ToastUtil.showShortRes(R.string.name_limit_less);
        } else if (name.length() > 10) {
            ToastUtil.showShortRes(R.string.name_limit_more);
        } else {
            char[] chars = name.toCharArray();
            for (char c : chars) {
                if (!StringUtils.isLetterOrChinese(c)) {
                    ToastUtil.showShortRes(R.string.name_regex);
                    // isValidName is still false here, so this returns false.
                    return isValidName;
                }
            }
            isValidName = true;
        }
        return isValidName;
    }

    @Override
    public void onChangeTrueNameSuc() {
        // Unlike the nickname path, there is no progress dialog to hide here.
        ToastUtil.showShortRes(R.string.mod_truename_suc);
        final String trueName = sentTrueName;
        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
        if (userInfoBean != null) {
            userInfoBean.setTrueName(trueName);
        }
        // UserSession is updated before the event is posted, so a receiver that reads the session
        // sees the new name.
        EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODIFY_TRUE_NAME, trueName));
        finish();
    }

    @Override
    public void onChangeTrueNameFail(int err, String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void changeNickNameSuccess() {
        // The dialog is hidden first, so it is gone before finish closes the screen.
        hideProgressDialog();
        ToastUtil.showShort("修改昵称成功");
        final String nickName = getInputText();
        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
        if (userInfoBean != null) {
            userInfoBean.setNickName(nickName);
        }
        EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODIFY_NICK_NAME, nickName));
        finish();
    }

    @Override
    public void changeNickNameFailure(String msg) {
        hideProgressDialog();
        ToastUtil.showShort(msg);
    }
}
