/*
 * Shows the account deletion screen: a tip text that includes the current user account, an
 * agreement checkbox toggled by tapping its image, and a delete button. Deletion is allowed only
 * while that image is selected. It then shows a progress dialog and calls
 * UserDeletePresenter.userDelete, whose result comes back through onUserDeleteSuccess or
 * onUserDeleteFailure.
 */
package com.calmetia.wordstudy.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.setting.presenter.UserDeletePresenter;
import com.calmetia.wordstudy.setting.contract.UserDeleteContract;
import com.calmetia.wordstudy.user.login.LoginActivity;
import com.calmetia.wordstudy.utils.LoginUtils;

/*
* 注销账号页
* */
public class UserDeleteActivity extends BaseTidoActivity<UserDeletePresenter> implements View.OnClickListener,
        UserDeleteContract.IView {
    private static final String TAG = "UserDeleteActivity";
    private TextView tv_user_delete_tips;
    private ImageView ivAgreeSelected;

    /**
     * start  UserDeleteActivity
     *
     * @param context
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, UserDeleteActivity.class));
    }

    @Override
    protected UserDeletePresenter initPresenter() {
        return new UserDeletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_delete;
    }


    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Hands off to the private overload, whose lookups use the activity's findViewById rather
        // than rootView.
        initView(rootView);

    }

    private void initView(View rootView) {
        setToolBarTitle("");
        setToolBarBottomLineVisible(false);
        tv_user_delete_tips = findViewById(R.id.tv_user_delete_tips);
        ivAgreeSelected = findViewById(R.id.iv_agree_selected);
        ivAgreeSelected.setOnClickListener(this);
        findViewById(R.id.tv_user_delete).setOnClickListener(this);
        // String.valueOf turns a null account object into the text null instead of throwing.
        String userDeleteTips = getResources().getString(R.string.user_delete_tips, String.valueOf(UserSession.getInstance().getUserAccount()));
        tv_user_delete_tips.setText(userDeleteTips);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_agree_selected:
                // The selected state of the image itself is the agreement flag that
                // isFunctionEnable reads; no separate field stores it.
                ivAgreeSelected.setSelected(!ivAgreeSelected.isSelected());
                break;
            case R.id.tv_user_delete:
                // Without agreement a hint toast is shown, and no progress dialog or request is
                // started.
                if (!isFunctionEnable()) {
                    return;
                }
                showProgressDialog();
                getPresenter().userDelete();
                break;
            default:
        }
    }

    /**
     * 复选框选中后才可以注销账号
     * @return
     */
    private boolean isFunctionEnable() {
        boolean isSelected = ivAgreeSelected.isSelected();
        if (!isSelected) {
            ToastUtil.showShortRes(R.string.user_delete_agreement_hint);
        }
        return isSelected;
    }

    @Override
    public void onUserDeleteSuccess() {
        // Signs out locally and opens the login screen; finish removes this screen so pressing
        // back does not return to the deleted account.
        LoginUtils.logout("","");
        LoginActivity.start(this);
        finish();
    }

    @Override
    public void onUserDeleteFailure(int code, String msg) {
        // Codes below 10 never show msg. Codes of 10 and above, for example 10 or 403, show the
        // server's msg.
        if (code < 10) {
            ToastUtil.showShort("");
        } else {
            ToastUtil.showShort(msg);
        }
        // The progress dialog is hidden after the toast in both branches.
        hideProgressDialog();
    }




    @Override
    public boolean enabledDefaultBack() {
        return true;
    }


}
