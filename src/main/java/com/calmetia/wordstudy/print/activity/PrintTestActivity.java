/*
 * Test screen with one button that decodes a bundled drawable into a bitmap and passes it to
 * ImageUtils.getBitmapHash. It has no presenter and no other behavior.
 */
package com.calmetia.wordstudy.print.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.quatevex.common.utils.ImageUtils;
import com.quatevex.ui.uibase.base.BaseActivity;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.calmetia.wordstudy.R;

/**
 * 打印测试页面
 */

public class PrintTestActivity extends BaseActivity implements View.OnClickListener {

    ImageView imageView;

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.btn_print_pic).setOnClickListener(this);
        imageView = (ImageView)view.findViewById(R.id.imageView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_print_test;
    }

    /**
     * Returns no presenter, since this screen makes no requests.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_print_pic){
            doPhotoPrint();
        }
    }

    /**
     * 打印图片测试
     */
    private void doPhotoPrint(){
        // Any exception from decoding or hashing is only printed, and the screen stays open.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.test);
            ImageUtils.getBitmapHash(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }
}
