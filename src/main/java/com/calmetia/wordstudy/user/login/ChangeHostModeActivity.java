/*
 * Screen with two buttons that switch the HTTP host through HostConfig: the test button calls
 * updateBaseUrl(-1) and the release button calls updateBaseUrl(2). Each path asks
 * HostConfig.switchHost to switch, shows a toast only when it returns true, then calls
 * updateModule and closes the screen whether or not the switch succeeded.
 */
package com.calmetia.wordstudy.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class ChangeHostModeActivity extends BaseTidoActivity<BaseParentPresenter> implements View.OnClickListener {

    private View btnTest;
    private View btnRelease;

    /**
     * A null context returns without starting the screen.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChangeHostModeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_base_url;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle("切换环境");

        btnTest = view.findViewById(R.id.btn_test);
        btnRelease = view.findViewById(R.id.btn_release);
        btnTest.setOnClickListener(this);
        btnRelease.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_test) {//测试环境
            updateBaseUrl(-1);
        } else if (id == R.id.btn_release) {//正式环境
            updateBaseUrl(2);
        }
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    /**
     * The mode value goes to switchHost unchanged; a false result gives no message, and the page
     * still finishes.
     */
    private void updateBaseUrl(int mode) {
        boolean switchSuc = HostConfig.getInstance().switchHost(mode);
        if (switchSuc) {
            ToastUtil.showLong("切换成功");
        }
        updateModule();
        finish();
    }

    private void updateModule() {
    }
}
